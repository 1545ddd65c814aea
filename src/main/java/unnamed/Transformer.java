/*
 * A single-method function type from one value to another, both untyped Object.
 */
package unnamed;

/** One step that fills or maps the value it is given (telemetry payloads, metric groups). */
public interface Transformer {
    Object invoke(Object value);
}
