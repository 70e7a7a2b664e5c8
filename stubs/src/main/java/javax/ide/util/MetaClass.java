/* Stand-in for the extension API's lazily loaded class: a class name and the loader to load it with. */
package javax.ide.util;

public final class MetaClass {
    private final ClassLoader _loader;
    private final String _className;

    public MetaClass(ClassLoader loader, String className) {
        _loader = loader;
        _className = className;
    }

    public Class toClass() throws ClassNotFoundException {
        if (_className == null) {
            throw new ClassNotFoundException("no class name");
        }
        return Class.forName(_className.trim(), true, _loader);
    }

    public String toString() {
        return _className;
    }
}
