/*
 * Adapts a seekable stream into a MediaDataSource so the media framework can pull bytes at any
 * offset. readAt tracks the stream's offset in position and seeks only when a request starts
 * somewhere else. After a failed read it sets position to -1, which forces a seek on the next
 * call.
 */
package app.media;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {

  public final SeekableStreams.SeekableStream stream;
  public long position;

  public StreamMediaDataSource(SeekableStreams.SeekableStream stream) {
    this.stream = stream;
  }

  @Override
  public int readAt(long position, byte[] buffer, int offset, int size) {
    if (size == 0) {
      return 0;
    }
    if (position < 0) {
      return -1;
    }
    try {
      if (this.position != position) {
        // Seeks when the offset is unknown or the target lies before the end of the available
        // bytes. For example, at 100 with 50 available, any target below 150 seeks and 200 returns
        // -1.
        if (this.position < 0 || position < this.position + stream.available()) {
          this.stream.seek(position);
          this.position = position;
        } else {
          return -1;
        }
      }
      if (size > stream.available()) {
        size = stream.available();
      }
      int bytesRead = this.stream.read(buffer, offset, size);
      if (bytesRead >= 0) {
        this.position += bytesRead;
        return bytesRead;
      }
    } catch (IOException ignored) {
    }
    this.position = -1L;
    return -1;
  }

  @Override
  public long getSize() {
    // -1 tells MediaDataSource callers the total size is unknown.
    return -1L;
  }

  @Override
  public void close() {
  }
}
