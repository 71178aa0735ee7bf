package app.widgets;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keys are meant to be kept in list order and looked up through map; nothing here keeps the two in
 * step.
 */
public class OrderedMap<K, V> {

    public final ArrayList<K> list = new ArrayList<>();
    public final HashMap<K, V> map = new HashMap<>();
}
