/*
 * Task that skips a stream's remaining bytes, sends command 9 for the stream id and removes the
 * stream from its owner's table.
 */
package unnamed;

import java.io.IOException;

public final class NamedStreamTask extends NamedTask {
  public final StreamConnection owner;
  public final int streamId;
  public final ByteSource source;
  public final int length;

  public NamedStreamTask(String name, StreamConnection owner, int streamId, ByteSource source, int length, @SuppressWarnings("unused") boolean isCopyControlBucket) {
    super(name, true);
    this.owner = owner;
    this.streamId = streamId;
    this.source = source;
    this.length = length;
  }

  @Override
  public final long execute() {
    try {
      //noinspection ConstantConditions
      owner.fileUtils.getClass();
      final ByteSource source = this.source;
      {
        source.skip(length);
      }
      owner.writer.sendCommand(streamId, 9);
      // If skip or sendCommand throws IOException, this removal does not happen and the exception
      // is swallowed.
      synchronized (owner) {
        owner.streams.remove(streamId);
      }
    } catch (IOException ignored) {
    }
    return -1;
  }
}
