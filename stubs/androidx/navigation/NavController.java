// Stand-in for AndroidX Navigation's NavController, which is not served here: it reads the
// fragment destinations of a graph in res/xml and swaps them in its host's container by id.
package androidx.navigation;

import android.content.res.XmlResourceParser;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class NavController {
    private final FragmentManager manager;
    private final int containerId;
    private final Map<Integer, String> destinations = new HashMap<>();
    private int startDestination;
    /**
     * Stays 0 until the first navigate call; the library shows the start destination as soon as
     * the graph is set.
     */
    private int currentDestination;
    private final Deque<Integer> previous = new ArrayDeque<>();

    public NavController(FragmentManager manager, int containerId, XmlResourceParser graph) {
        this.manager = manager;
        this.containerId = containerId;
        try {
            for (int type = graph.getEventType(); type != XmlPullParser.END_DOCUMENT; type = graph.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                int id = 0;
                String name = null;
                for (int i = 0; i < graph.getAttributeCount(); i++) {
                    String attribute = graph.getAttributeName(i);
                    if ("id".equals(attribute)) id = graph.getAttributeResourceValue(i, 0);
                    else if ("name".equals(attribute)) name = graph.getAttributeValue(i);
                    else if ("startDestination".equals(attribute)) startDestination = graph.getAttributeResourceValue(i, 0);
                }
                if ("fragment".equals(graph.getName())) destinations.put(id, name);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
    }

    public int getStartDestination() {
        return startDestination;
    }

    public int getCurrentDestinationId() {
        return currentDestination;
    }

    public void navigate(int destinationId) {
        navigate(destinationId, null, null);
    }

    public void navigate(int destinationId, Bundle args) {
        navigate(destinationId, args, null);
    }

    /** Shows the destination's fragment; it goes on the back stack unless it is the start. */
    public void navigate(int destinationId, Bundle args, NavOptions options) {
        // Only fragment destination ids are looked up here; the library also takes action ids and
        // nested graphs.
        String className = destinations.get(destinationId);
        if (className == null) {
            throw new IllegalArgumentException("Navigation destination " + destinationId + " is unknown to this NavController");
        }
        // Only singleTop is read from the options here; the library also applies their pop-up and
        // animation settings.
        if (options != null && options.singleTop && destinationId == currentDestination) return;
        FragmentTransaction transaction = manager.beginTransaction()
            .replace(containerId, Fragment.instantiate(className, args));
        if (currentDestination != 0) {
            transaction.addToBackStack(String.valueOf(destinationId));
            previous.push(currentDestination);
        }
        transaction.commit();
        currentDestination = destinationId;
    }

    public boolean popBackStack() {
        if (previous.isEmpty() || !manager.popBackStackImmediate()) return false;
        currentDestination = previous.pop();
        return true;
    }

    /** Pops until the destination is on top (or, inclusive, until it is gone too). */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        if (currentDestination != destinationId && !previous.contains(destinationId)) return false;
        while (currentDestination != destinationId) popBackStack();
        if (inclusive) popBackStack();
        return true;
    }
}
