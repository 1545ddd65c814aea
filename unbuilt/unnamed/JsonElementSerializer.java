package unnamed;

public final class JsonElementSerializer implements Serializer {
  public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();

  /**
   * Deserializes the input value from the decoder using the provided decoder.
   *
   * @param decoder the decoder
   * @return the deserialized value
   */
  @Override
  public final Object deserialize(Decoder decoder) {
    return JsonDecoder.asJsonDecoder(decoder).decodeJsonElement();
  }

  /**
   * Serializes the given value using the provided encoder.
   *
   * @param encoder the encoder
   * @param value   the value to serialize
   */
  @Override
  public final void serialize(kotlinx.serialization.json.internal.b encoder, Object value) {

    JsonElement element = (JsonElement) value;
    // A null element fails here with NullPointerException before any encoding starts.
    element.getClass();
        JsonDecoder.checkEncoder(encoder);
        // Each concrete element kind is handed to its own serializer. Any other subtype ends in
        // noWhenBranchMatched.
        if (element instanceof Literal) {
          encoder.p(LiteralSerializer.INSTANCE, element);
        } else if (element instanceof ObjectElement) {
          encoder.p(ObjectElementSerializer.INSTANCE, element);
        } else if (element instanceof ArrayElement) {
          encoder.p(ArrayElementSerializer.INSTANCE, element);
        } else {
          Errors.noWhenBranchMatched();
        }

  }

  /**
   * Returns the descriptor for this serializer.
   *
   * @return the descriptor for this serializer
   */
  @Override
  public final Descriptor getDescriptor() {
    return descriptor;
  }

  /**
   * The descriptor's element list is filled by SwitchFunction mode 10, which registers the five
   * JSON element kinds.
   */
  public static final BuiltDescriptor descriptor = StreamUtils.buildDescriptor("kotlinx.serialization.json.JsonElement", ViewVisibilityAnimator.kind, new Descriptor[0], new SwitchFunction(10));
}
