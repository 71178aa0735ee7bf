package app.widgets;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keys are kept in list order and looked up through map; put keeps the two in step.
 */
public class OrderedMap<K, V> {

    public final ArrayList<K> list = new ArrayList<>();
    public final HashMap<K, V> map = new HashMap<>();

    public void put(K key, V value) {
        if (!map.containsKey(key))
            list.add(key);
        map.put(key, value);
    }
}
