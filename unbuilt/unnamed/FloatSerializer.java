/*
 * Serializer for Float values: a shared singleton exposes a primitive descriptor, decodes by
 * reading a float and boxing it, and encodes by narrowing any Number to float.
 */
package unnamed;

public final class FloatSerializer implements Serializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();

    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Float", PrimitiveKind.FLOAT);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return Float.valueOf(decoder.decodeFloat());
    }

    @Override
    public void serialize(kotlinx.serialization.json.internal.b encoder, Object obj) {
        // Any Number is accepted and narrowed with floatValue, so a Double loses precision rather
        // than failing.
        encoder.g(((Number) obj).floatValue());
    }
}
