/*
 * Declares six calls on an IInterface, taking an int, bytes, a wrapped object with a string, or
 * nothing.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import wrapper.WrappedObject;

public interface ll1 extends IInterface {
   void Q(int value);

   void d0(byte[] data);

   void f2(WrappedObject object, String value);

   void p();

   void q0();

   void z(int value);
}
