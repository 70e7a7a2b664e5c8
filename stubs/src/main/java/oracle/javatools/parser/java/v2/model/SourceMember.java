/* Stand-in for the IDE's Java source model: a member of a class body (field or method) that prints itself. */
package oracle.javatools.parser.java.v2.model;

public abstract class SourceMember {
    /** Appends this member's Java text, indented, shortening type names through the file's imports. */
    abstract void print(StringBuilder out, String indent, SourceFile file);
}
