/*
 * Abstract FilterInputStream whose read(byte[]) passes the caller's buffer straight to the wrapped
 * stream. This skips FilterInputStream's route through the three-argument read, so a subclass
 * override of that read is not used for this call.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CountingInputStream extends FilterInputStream {
    @Override
    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    public CountingInputStream(InputStream in) {
        super(in);
    }
}
