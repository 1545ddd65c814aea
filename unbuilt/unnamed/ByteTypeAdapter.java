/*
 * Converts JSON numbers to and from Byte values, with JSON null mapping to Java null in both
 * directions.
 */
package unnamed;

import java.io.IOException;

public class ByteTypeAdapter extends TypeAdapterBase {
    @Override
    public final Object read(JsonReader jsonReader) {
        // token 9 marks a JSON null
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }

        int result;
        try {
            result = jsonReader.nextInt();
        } catch (NumberFormatException e) {
            // A non-integer token is rethrown as ParseFailure with the same code as the range
            // error.
            throw new ParseFailure(e, 4);
        }

        // Accepts -128 through 255, so unsigned byte values pass: 200 becomes (byte) 200 = -56.
        if (result > 255 || result < -128) {
            StringBuilder stringBuilder = new StringBuilder("Lossy conversion from ");
            stringBuilder.append(result);
            stringBuilder.append(" to byte; at path ");
            stringBuilder.append(jsonReader.getPath(true));
            throw new ParseFailure(4, stringBuilder.toString());
        }

        return (byte) result;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            // byteValue keeps only the low eight bits, so 300 is written as 44.
            jsonWriter.value(number.byteValue());
        }
    }
}
