/* Stand-in for the IDE's copy contract: copies this object's state into a target (or a new object). */
package oracle.javatools.util;

public interface Copyable {
    /** Copies into target (a new instance when target is null) and returns it. */
    Object copyTo(Object target);
}
