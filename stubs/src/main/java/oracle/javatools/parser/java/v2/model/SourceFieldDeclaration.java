/* Stand-in for the IDE's Java source model: a field declaration with an optional initializer. */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;

public class SourceFieldDeclaration extends SourceMember {
    private final String type;
    private final String name;
    private final int modifiers;
    private final String initializer;

    public SourceFieldDeclaration(String type, String name, int modifiers, String initializer) {
        this.type = type;
        this.name = name;
        this.modifiers = modifiers;
        this.initializer = initializer;
    }

    @Override
    void print(StringBuilder out, String indent, SourceFile file) {
        out.append(indent);
        if (modifiers != 0) {
            out.append(Modifier.toString(modifiers)).append(' ');
        }
        out.append(file.useType(type)).append(' ').append(name);
        if (initializer != null && !initializer.isBlank()) {
            String init = initializer.strip();
            // Callers may hand the initializer with its closing semicolon.
            if (init.endsWith(";")) {
                init = init.substring(0, init.length() - 1).strip();
            }
            out.append(" = ").append(init);
        }
        out.append(";\n");
    }
}
