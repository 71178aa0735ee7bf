package app.widgets;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keys are kept in order in keys and looked up through map; put keeps the two in step.
 */
public class OrderedMap<K, V> {

    public final ArrayList<K> keys = new ArrayList<>();
    public final HashMap<K, V> map = new HashMap<>();

    public void put(K key, V value) {
        if (!map.containsKey(key))
            keys.add(key);
        map.put(key, value);
    }
}
