/* Stand-in for the IDE's Java source model: a top-level class with a base class and ordered members. */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SourceClass {
    private final String name;
    private final String superclass; // qualified, or null
    private final int modifiers;
    private final List<SourceMember> members = new ArrayList<>();

    public SourceClass(String name, String superclass, int modifiers) {
        this.name = name;
        this.superclass = superclass;
        this.modifiers = modifiers;
    }

    public String getName() {
        return name;
    }

    /** The live member list: adding to it adds to the class. */
    public List<SourceMember> getSourceMembers() {
        return members;
    }

    /** The field declarations, in source order (a copy). */
    public List<SourceFieldDeclaration> getSourceFieldDeclarations() {
        List<SourceFieldDeclaration> fields = new ArrayList<>();
        for (SourceMember m : members) {
            if (m instanceof SourceFieldDeclaration) {
                fields.add((SourceFieldDeclaration) m);
            }
        }
        return fields;
    }

    /** The constructor with exactly these parameter types, or null. */
    public SourceMethod getSourceConstructor(JavaType[] parameterTypes) {
        for (SourceMember m : members) {
            if (m instanceof SourceMethod) {
                SourceMethod method = (SourceMethod) m;
                if (method.isConstructor() && method.hasParameters(parameterTypes)) {
                    return method;
                }
            }
        }
        return null;
    }

    void print(StringBuilder out, SourceFile file) {
        if (modifiers != 0) {
            out.append(Modifier.toString(modifiers)).append(' ');
        }
        out.append("class ").append(name);
        if (superclass != null && !superclass.equals("java.lang.Object")) {
            out.append(" extends ").append(file.useType(superclass));
        }
        out.append(" {\n");
        for (SourceMember m : members) {
            m.print(out, "    ", file);
        }
        out.append("}\n");
    }
}
