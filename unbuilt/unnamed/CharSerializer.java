package unnamed;

public final class CharSerializer implements Serializer {
    public static final CharSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    @Override
    public final Object deserialize(Decoder decoder) {
        Object value = decoder.decodeChar();
        return value;
    }

    @Override
    public final void serialize(kotlinx.serialization.json.internal.b encoder, Object value) {
        // value must be a Character. Anything else throws ClassCastException.
        encoder.d((Character)value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        PrimitiveDescriptor result = descriptor;
        return result;
    }

    static {
        // Single shared instance. Its descriptor is named "kotlin.Char" with kind CHAR.
        CharSerializer instance = new CharSerializer();
        INSTANCE = instance;
        PrimitiveKind kind = PrimitiveKind.CHAR;
        descriptor = new PrimitiveDescriptor("kotlin.Char", kind);
    }
}
