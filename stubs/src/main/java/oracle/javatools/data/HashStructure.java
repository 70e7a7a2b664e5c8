/*
 * Stand-in for the IDE's property map: named string values, nested HashStructures and ListStructures.
 * Keys may be paths ("a/b/#text"); a nested map read as a string gives its "#text" value.
 * Listeners are told of changes; StructureIO writes and reads it as XML.
 */
package oracle.javatools.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HashStructure {
    final Map<String, Object> _values = new LinkedHashMap<>();
    HashStructure _parent;
    ListStructure _parentList;
    private final List<StructureChangeListener> _listeners = new CopyOnWriteArrayList<>();
    private int _batch;
    private boolean _pending;

    protected HashStructure() {
    }

    public static HashStructure newInstance() {
        return new HashStructure();
    }

    // reading

    private Object lookup(String key) {
        HashStructure h = this;
        String[] parts = key.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            Object o = h._values.get(parts[i]);
            if (o instanceof ListStructure && ((ListStructure) o).size() > 0) {
                o = ((ListStructure) o).get(0);
            }
            if (!(o instanceof HashStructure)) {
                return null;
            }
            h = (HashStructure) o;
        }
        return h._values.get(parts[parts.length - 1]);
    }

    public Object getObject(String key) {
        return lookup(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object o = lookup(key);
        if (o instanceof HashStructure) {
            o = ((HashStructure) o)._values.get("#text");
        }
        return o == null || o instanceof ListStructure || o instanceof HashStructure
            ? defaultValue : o.toString().trim();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String s = getString(key, null);
        return s == null ? defaultValue : Boolean.parseBoolean(s);
    }

    public HashStructure getHashStructure(String key) {
        Object o = lookup(key);
        return o instanceof HashStructure ? (HashStructure) o : null;
    }

    public ListStructure getListStructure(String key) {
        Object o = lookup(key);
        return o instanceof ListStructure ? (ListStructure) o : null;
    }

    /** The HashStructures under the key: the items of a list, or a single nested map; null if none. */
    public List getAsList(String key) {
        Object o = lookup(key);
        if (o instanceof ListStructure) {
            List<Object> list = new ArrayList<>();
            for (Object item : ((ListStructure) o)._items) {
                list.add(item);
            }
            return list;
        }
        if (o != null) {
            return Collections.singletonList(o);
        }
        return null;
    }

    // writing

    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            put(key, value);
        }
    }

    /** Like putString(key, value); a null value removes the key. */
    public void putString(String key, String value, boolean removeIfNull) {
        if (value == null && !removeIfNull) {
            return;
        }
        putString(key, value);
    }

    public void putHashStructure(String key, HashStructure value) {
        if (value == null) {
            remove(key);
            return;
        }
        value._parent = this;
        value._parentList = null;
        put(key, value);
    }

    public void putListStructure(String key, ListStructure value) {
        if (value == null) {
            remove(key);
            return;
        }
        value._parent = this;
        put(key, value);
    }

    public HashStructure getOrCreateHashStructure(String key) {
        HashStructure h = getHashStructure(key);
        if (h == null) {
            h = newInstance();
            putHashStructure(key, h);
        }
        return h;
    }

    public ListStructure getOrCreateListStructure(String key) {
        ListStructure l = getListStructure(key);
        if (l == null) {
            l = ListStructure.newInstance();
            putListStructure(key, l);
        }
        return l;
    }

    public Object remove(String key) {
        Object old = _values.remove(key);
        if (old != null) {
            changed();
        }
        return old;
    }

    private void put(String key, Object value) {
        Object old = _values.put(key, value);
        if (!value.equals(old)) {
            changed();
        }
    }

    // change notification

    public void addStructureChangeListener(StructureChangeListener l) {
        _listeners.add(l);
    }

    /** Runs the changes and then tells the listeners once. */
    public void applyBatchChanges(Runnable changes) {
        _batch++;
        try {
            changes.run();
        } finally {
            _batch--;
        }
        if (_batch == 0 && _pending) {
            _pending = false;
            changed();
        }
    }

    void changed() {
        if (_batch > 0) {
            _pending = true;
            return;
        }
        StructureChangeEvent e = new StructureChangeEvent(this);
        for (StructureChangeListener l : _listeners) {
            l.structureValuesChanged(e);
        }
        if (_parent != null) {
            _parent.changed();
        } else if (_parentList != null) {
            _parentList.changed();
        }
    }

    public String toString() {
        return _values.toString();
    }
}
