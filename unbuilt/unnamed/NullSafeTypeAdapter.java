/*
 * Adds null handling around another adapter in both directions. Reading token kind 9 consumes it
 * and gives null, and writing null emits a JSON null. Only non-null values reach the delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class NullSafeTypeAdapter extends TypeAdapterBase {
    public final TypeAdapterBase delegate;

    public NullSafeTypeAdapter(TypeAdapterBase delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, JsonReadException {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        // Every token other than kind 9 is left for the delegate, including malformed input.
        return delegate.read(reader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        // Reached only with a non-null value.
        delegate.write(jsonWriter, obj);
    }

    @Override
    public final String toString() {
        // The delegate's own toString shows inside the brackets.
        return "NullSafeTypeAdapter[" + this.delegate + "]";
    }
}
