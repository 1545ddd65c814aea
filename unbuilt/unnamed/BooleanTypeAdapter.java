/*
 * JSON adapter for Boolean values. read turns token kind 9 into null by consuming it with
 * nextNull, and reads any other token with nextBoolean.
 */
package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapterBase {
    @Override
    public final Object read(JsonReader jsonReader) {
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        return Boolean.valueOf(jsonReader.nextBoolean());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // true, false or null, as tokens that read takes back.
        jsonWriter.value((Boolean) obj);
    }
}
