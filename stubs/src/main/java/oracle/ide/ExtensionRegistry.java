/* Stand-in for the IDE's extension registry: the hooks filled from extension manifests, by element name. */
package oracle.ide;

import java.util.HashMap;
import java.util.Map;

import javax.ide.extension.ElementName;

public class ExtensionRegistry {
    private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

    private final Map<ElementName, Object> _hooks = new HashMap<>();

    protected ExtensionRegistry() {
    }

    public static ExtensionRegistry getExtensionRegistry() {
        return INSTANCE;
    }

    public synchronized Object getHook(ElementName name) {
        return _hooks.get(name);
    }

    /** Host call: makes the hook known under its manifest element name. */
    public synchronized void registerHook(ElementName name, Object hook) {
        _hooks.put(name, hook);
    }
}
