/*
 * Shared singleton literal whose text is "null" and whose serializer is
 * NullLiteralSerializer.INSTANCE.
 */
package unnamed;

public final class NullLiteral extends Literal {
    public static final NullLiteral INSTANCE = new NullLiteral();

    @Override
    public final String getLiteral() {
        return "null";
    }

    public final Serializer serializer() {
        return NullLiteralSerializer.INSTANCE;
    }

}
