/*
 * Marker interface adding no members beyond those of BaseInterface.
 */
package unnamed;

public interface ExtendableMarker extends BaseInterface {
}
