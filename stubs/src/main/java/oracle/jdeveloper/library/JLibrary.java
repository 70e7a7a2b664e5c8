/* Stand-in for the IDE's library definition (only its name matters here). */
package oracle.jdeveloper.library;

public final class JLibrary {
    private final String _name;

    public JLibrary(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
