/*
 * Reads shorts from a ByteBuffer at offset plus index, giving 0 once index reaches limit.
 */
package app.buffer;

import com.google.android.gms.internal.ads.wh0;

import java.nio.ByteBuffer;

public class ByteBufferReader
{
  public int count;
  public ByteBuffer buffer;
  public int offset;
  public int limit;
  
  public final int readShort(int index) {
    if (index < this.limit) {
      return this.buffer.getShort(this.offset + index);
    }
    return 0;
  }
  
  public ByteBufferReader() {
    // Creates the shared static instance only if none exists yet.
    if (wh0.t == null) {
      wh0.t = new wh0();
    }
  }
}
