/* Stand-in for the IDE's Java source model: a method or constructor with parameters and a body. */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SourceMethod extends SourceMember {
    private final String returnType; // null for a constructor
    private final String name;
    private final int modifiers;
    private final List<String[]> parameters = new ArrayList<>(); // {type, name}
    private final SourceBlock block = new SourceBlock();

    /** A method; a null return type makes it a constructor. */
    public SourceMethod(String returnType, String name, int modifiers) {
        this.returnType = returnType;
        this.name = name;
        this.modifiers = modifiers;
    }

    public SourceBlock getBlock() {
        return block;
    }

    public boolean isConstructor() {
        return returnType == null;
    }

    public void addParameter(String type, String paramName) {
        parameters.add(new String[] { type, paramName });
    }

    /** True if the parameter types are exactly the given ones, compared by qualified name. */
    boolean hasParameters(JavaType[] types) {
        if (types.length != parameters.size()) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!parameters.get(i)[0].equals(types[i].getQualifiedName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    void print(StringBuilder out, String indent, SourceFile file) {
        out.append('\n').append(indent);
        if (modifiers != 0) {
            out.append(Modifier.toString(modifiers)).append(' ');
        }
        if (returnType != null) {
            out.append(file.useType(returnType)).append(' ');
        }
        out.append(name).append('(');
        for (int i = 0; i < parameters.size(); i++) {
            if (i > 0) {
                out.append(", ");
            }
            out.append(file.useType(parameters.get(i)[0])).append(' ').append(parameters.get(i)[1]);
        }
        out.append(") ");
        block.print(out, indent);
    }
}
