/*
 * Collects the elements of one named serial descriptor. It keeps parallel lists of names,
 * descriptors, annotations and optional flags, plus a set that rejects a name seen before. Index i
 * in each list describes the i-th element added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ElementRegistry {
    public final String serialName;
    public final ArrayList names;
    public final HashSet seen;
    public final ArrayList descriptors;
    public final ArrayList annotations;
    public final ArrayList optionals;

    public ElementRegistry(String serialName) {
        this.serialName = serialName;
        this.names = new ArrayList<>();
        this.seen = new HashSet<>();
        this.descriptors = new ArrayList<>();
        this.annotations = new ArrayList<>();
        this.optionals = new ArrayList<>();
    }

    /**
     * Appends one element. A duplicate name throws IllegalArgumentException naming the element and
     * this registry's serialName.
     */
    public static void addElement(ElementRegistry obj, String name, SerialDescriptor element) {
        // A null element throws NullPointerException before anything is recorded.
        element.getClass();

        // HashSet.add returns false for a name already present. The check comes before any list
        // changes, so a rejected call leaves the registry as it was.
        if (!obj.seen.add(name)) {
            String registryName = obj.serialName;
            StringBuilder msg = MessageFormatter.format("Element with name '", name, "' is already registered in ");
            msg.append(registryName);
            throw new IllegalArgumentException(msg.toString());
        } else {
            obj.names.add(name);
            obj.descriptors.add(element);
            // Each new element starts with the empty annotation list and is not optional.
            obj.annotations.add(EmptyElementList.INSTANCE);
            obj.optionals.add(false);
        }
    }
}
