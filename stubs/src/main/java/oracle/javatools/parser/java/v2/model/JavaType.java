/* Stand-in for the IDE's Java type model: a type known by its qualified name. */
package oracle.javatools.parser.java.v2.model;

public interface JavaType {
    /** The qualified name, e.g. "java.lang.String" or "int[]". */
    String getQualifiedName();
}
