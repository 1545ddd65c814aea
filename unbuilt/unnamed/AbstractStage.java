/*
 * Abstract Serializer base that adds no members of its own.
 */
package unnamed;

public abstract class AbstractStage
implements Serializer {
}
