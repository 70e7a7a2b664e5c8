/* Stand-in for the IDE's model helpers. */
package oracle.javatools.util;

import java.util.Objects;

public final class ModelUtil {
    private ModelUtil() {
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
