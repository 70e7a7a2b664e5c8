/* Stand-in for the IDE's Java source model: the statement block of a method body. */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

public class SourceBlock {
    private final List<String> statements = new ArrayList<>();

    /** Adds one statement; its text is taken as written. */
    public void addStatement(String statement) {
        statements.add(statement);
    }

    void print(StringBuilder out, String indent) {
        out.append("{\n");
        for (String s : statements) {
            out.append(indent).append("    ").append(s).append('\n');
        }
        out.append(indent).append("}\n");
    }
}
