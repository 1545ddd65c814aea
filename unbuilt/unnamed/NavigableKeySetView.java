/*
 * NavigableSet view over a NavigableMap's keys. Each query such as ceiling, floor, higher or lower
 * asks the map for the matching key. Each range or descending request wraps the matching sub-map
 * in a new view with the same owner. The poll methods take an element through an iterator and
 * remove it there.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableKeySetView extends MapKeySet implements NavigableSet {
    public final MapOwner owner;

    public NavigableKeySetView(MapOwner mapOwner, NavigableMap navigableMap) {
        super(mapOwner, navigableMap);
        this.owner = mapOwner;
    }

    @Override
    public final NavigableMap getBackingMap() {
        return (NavigableMap) (SortedMap) this.map;
    }

    @Override
    public final Object ceiling(Object obj) {
        return getBackingMap().ceilingKey(obj);
    }

    @Override
    public final Iterator descendingIterator() {
        return ((DescendingSet) descendingSet()).iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        NavigableMap descendingMap = getBackingMap().descendingMap();
        // Views made from this one keep the same owner, so nested range and descending views all
        // share it.
        return new NavigableKeySetView(this.owner, descendingMap);
    }

    @Override
    public final Object floor(Object obj) {
        return getBackingMap().floorKey(obj);
    }

    @Override
    public final NavigableSet headSet(Object obj, boolean z) {
        NavigableMap headMap = getBackingMap().headMap(obj, z);
        return new NavigableKeySetView(this.owner, headMap);
    }

    @Override
    public final Object higher(Object obj) {
        return getBackingMap().higherKey(obj);
    }

    @Override
    public final Object lower(Object obj) {
        return getBackingMap().lowerKey(obj);
    }

    @Override
    public final Object pollFirst() {
        MapIterator it = (MapIterator) iterator();
        // An empty set gives null instead of throwing.
        if (!it.hasNext()) {
            return null;
        }
        Object next = it.next();
        it.remove();
        return next;
    }

    @Override
    public final Object pollLast() {
        // pollLast takes the first element of the descending view, which is the highest key.
        Iterator descendingIterator = descendingIterator();
        if (!descendingIterator.hasNext()) {
            return null;
        }
        Object next = descendingIterator.next();
        descendingIterator.remove();
        return next;
    }

    @Override
    public final NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        NavigableMap subMap = getBackingMap().subMap(obj, z, obj2, z2);
        return new NavigableKeySetView(this.owner, subMap);
    }

    @Override
    public final NavigableSet tailSet(Object obj, boolean z) {
        NavigableMap tailMap = getBackingMap().tailMap(obj, z);
        return new NavigableKeySetView(this.owner, tailMap);
    }

    /**
     * The one-argument forms follow SortedSet bounds. For keys 1, 2 and 3, headSet(2) gives 1,
     * tailSet(2) gives 2 and 3, and subSet(1, 3) gives 1 and 2.
     */
    @Override
    public final SortedSet headSet(Object obj) {
        return headSet(obj, false);
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return subSet(obj, true, obj2, false);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return tailSet(obj, true);
    }
}
