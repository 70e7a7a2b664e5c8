/* Stand-in for the IDE's wizard / dialog page context, passed to migration helpers. */
package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

public class TraversableContext {
    private final Map<String, Object> _data = new HashMap<>();

    public Object get(String key) {
        return _data.get(key);
    }

    public void put(String key, Object value) {
        _data.put(key, value);
    }
}
