/*
 * Reads one queue element's bytes from a ring-shaped file. After every read the position is
 * wrapped through the queue file, and reading stops at the element's length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

//An input stream which reads an element's bytes from a queue file.
public final class QueueFileInputStream extends InputStream {
  public final QueueFile queueFile;
  public int position;
  /* Number of bytes remaining in this element. */
  public int remaining;

  public QueueFileInputStream(QueueFile queueFile, QueueElement element) {
    this.queueFile = queueFile;
    // Data starts 4 bytes after the element's offset.
    this.position = queueFile.wrapPosition(element.offset + 4);
    this.remaining = element.length;
  }

  @Override
  public final int read(byte[] buffer, int offset, int count) throws IOException {
    if (buffer == null) {
      //noinspection ConstantConditions
      Preconditions.checkNotNull("buffer");
      return 0;
    }
    // OR-ing offset and count sets the sign bit when either one is negative, so a single test
    // rejects both.
    if ((offset | count) < 0 || count > buffer.length - offset) {
      throw new ArrayIndexOutOfBoundsException();
    }
    if (remaining <= 0) {
      return -1;
    }

    // For example, a request for 16 bytes with 10 left returns 10 and sets remaining to 0, so the
    // next call returns -1.
    if (count > remaining) count = remaining;
    queueFile.readRing(position, offset, count, buffer);
    position = queueFile.wrapPosition(position + count);
    remaining -= count;
    return count;
  }

  @Override
  public final int read() throws IOException {
    final RandomAccessFile file = queueFile.file;
    if (remaining == 0) {
      return -1;
    }
    // Reads one byte per call straight from the backing file at the current position.
    file.seek(position);
    int result = file.read();
    this.position = queueFile.wrapPosition(position + 1);
    --remaining;
    return result;
  }
}
