/* Stand-in for the IDE's view of a class on a project's class path: here a view of a loaded java.lang.Class. */
package oracle.javatools.parser.java.v2.model;

public class JavaClass implements JavaType {
    private final Class<?> cls;

    public JavaClass(Class<?> cls) {
        this.cls = cls;
    }

    public String getQualifiedName() {
        return cls.getName();
    }

    /** True if a value of the other class can be assigned to this one. */
    public boolean isAssignableFrom(JavaClass other) {
        return other != null && cls.isAssignableFrom(other.cls);
    }

    @Override
    public String toString() {
        return cls.getName();
    }
}
