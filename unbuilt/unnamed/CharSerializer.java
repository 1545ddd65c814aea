/*
 * Serializer for Character values. Its singleton has a primitive descriptor named "kotlin.Char" of
 * kind CHAR; deserialize reads with decodeChar and serialize passes the Character to the encoder's
 * d method.
 */
package unnamed;

public final class CharSerializer implements Serializer {
    public static final CharSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeChar();
    }

    @Override
    public final void serialize(kotlinx.serialization.json.internal.b encoder, Object value) {
        encoder.d((Character)value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // INSTANCE and the descriptor are built once, when the class is initialised.
        INSTANCE = new CharSerializer();
        descriptor = new PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR);
    }
}
