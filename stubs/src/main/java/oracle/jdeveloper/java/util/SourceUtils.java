/* Stand-in for the IDE's helpers that edit the Java source model: add fields, methods, parameters and statements. */
package oracle.jdeveloper.java.util;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;

public final class SourceUtils {
    private SourceUtils() {
    }

    /** A new field (not yet in the class); the initializer may end with its semicolon. */
    public static SourceFieldDeclaration createField(SourceClass cls, String type, String name,
                                                     int modifiers, String initializer) {
        return new SourceFieldDeclaration(type, name, modifiers, initializer);
    }

    /** Adds the member just before or just after an existing one (at the end if that one is absent). */
    public static void addMember(SourceClass cls, SourceMember member, SourceMember anchor, boolean before) {
        List<SourceMember> members = cls.getSourceMembers();
        int i = members.indexOf(anchor);
        if (i < 0) {
            members.add(member);
        } else {
            members.add(before ? i : i + 1, member);
        }
    }

    /** Adds a method with an empty body at the end of the class. */
    public static SourceMethod addMethod(SourceClass cls, String returnType, String name, int modifiers) {
        SourceMethod m = new SourceMethod(returnType, name, modifiers);
        cls.getSourceMembers().add(m);
        return m;
    }

    public static void addMethodParameter(SourceMethod method, String type, String name) {
        method.addParameter(type, name);
    }

    /** Adds "target.method(args);", or "method(args);" with a null target (e.g. a super call). */
    public static void addMethodCallStatement(SourceBlock block, String target, String method, String[] args) {
        StringBuilder s = new StringBuilder();
        if (target != null) {
            s.append(target).append('.');
        }
        s.append(method).append('(').append(args == null ? "" : String.join(", ", args)).append(");");
        block.addStatement(s.toString());
    }

    public static void addReturn(SourceBlock block, String expression) {
        block.addStatement(expression == null ? "return;" : "return " + expression + ";");
    }
}
