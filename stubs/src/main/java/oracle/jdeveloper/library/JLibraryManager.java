/* Stand-in for the IDE's library manager: every library name asked for is known, by name. */
package oracle.jdeveloper.library;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JLibraryManager {
    private static final Map<String, JLibrary> LIBRARIES = new LinkedHashMap<>();

    private JLibraryManager() {
    }

    public static synchronized JLibrary findLibrary(String name) {
        return name == null ? null : LIBRARIES.computeIfAbsent(name, JLibrary::new);
    }
}
