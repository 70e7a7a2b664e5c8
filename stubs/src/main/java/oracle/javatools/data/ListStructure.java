/* Stand-in for the IDE's list of property values (strings or nested HashStructures). */
package oracle.javatools.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListStructure {
    final List<Object> _items = new ArrayList<>();
    HashStructure _parent;

    protected ListStructure() {
    }

    public static ListStructure newInstance() {
        return new ListStructure();
    }

    public int size() {
        return _items.size();
    }

    public Object get(int index) {
        return _items.get(index);
    }

    public Iterator iterator() {
        return new ArrayList<>(_items).iterator();
    }

    public boolean add(Object value) {
        if (value instanceof HashStructure) {
            ((HashStructure) value)._parentList = this;
        }
        _items.add(value);
        changed();
        return true;
    }

    public boolean remove(Object value) {
        boolean done = _items.remove(value);
        if (done) {
            changed();
        }
        return done;
    }

    void changed() {
        if (_parent != null) {
            _parent.changed();
        }
    }
}
