/*
 * Abstract class with no members, with one lint check suppressed.
 */
package app.work;

import android.annotation.SuppressLint;

@SuppressLint("AddedAbstractMethod")
public abstract class WorkRequestStub {
}
