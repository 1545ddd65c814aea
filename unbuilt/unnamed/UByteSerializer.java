/*
 * Serializes unsigned-byte values as an inline wrapper over the byte serializer, under the serial
 * name kotlin.UByte. Decoding reads one byte through the inline descriptor and wraps it; encoding
 * unwraps the stored byte and passes it on through that same descriptor.
 */
package unnamed;

public final class UByteSerializer implements Serializer {
    public static final UByteSerializer INSTANCE = new UByteSerializer();

    public static final InlineDescriptor descriptor = SerializationHelpers.inlineDescriptor(ByteSerializer.INSTANCE, "kotlin.UByte");

    @Override
    public final Object deserialize(Decoder decoder) {
        return new UByteValue(decoder.decodeInline(descriptor).decodeByte());
    }

    @Override
    public final void serialize(kotlinx.serialization.json.internal.b encoder, Object value) {
        byte data = ((UByteValue) value).data;
        encoder.h(descriptor).c(data);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
