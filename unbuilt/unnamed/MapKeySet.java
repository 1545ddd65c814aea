/*
 * SortedSet of the keys of a SortedMap: first, last and comparator read the map, and each range
 * view wraps the matching sub-map in a new key set with the same owner.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * {@code SortedSet} view of the keys of a {@code SortedMap}.
 */
public class MapKeySet extends DescendingSet implements SortedSet
{
    public final MapOwner owner;

    public MapKeySet(MapOwner owner, SortedMap map)
    {
        super(owner, map);
        this.owner = owner;
    }

    public SortedMap sortedMap()
    {
        // Narrows the inherited map; the constructor takes a SortedMap, so the cast holds for
        // instances made through it.
        return (SortedMap) map;
    }

    @Override
    public final Object first()
    {
        // On an empty map firstKey, and lastKey below, throw NoSuchElementException.
        return sortedMap().firstKey();
    }

    @Override
    public final Object last()
    {
        return sortedMap().lastKey();
    }

    @Override
    public final Comparator comparator()
    {
        return sortedMap().comparator();
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement)
    {
        // The sub-map is a live range of the backing map, so the returned set reflects later
        // changes to it; headSet and tailSet work the same way.
        return new MapKeySet(owner, sortedMap().subMap(fromElement, toElement));
    }

    @Override
    public SortedSet headSet(Object toElement)
    {
        return new MapKeySet(owner, sortedMap().headMap(toElement));
    }

    @Override
    public SortedSet tailSet(Object fromElement)
    {
        return new MapKeySet(owner, sortedMap().tailMap(fromElement));
    }
}
