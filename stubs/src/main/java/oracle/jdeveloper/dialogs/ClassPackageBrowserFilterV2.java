/* Stand-in for the IDE's class browser filter: decides which packages and classes the browser lists. */
package oracle.jdeveloper.dialogs;

import oracle.javatools.parser.java.v2.model.JavaClass;

public interface ClassPackageBrowserFilterV2 {
    boolean acceptPackage(String pkg);

    boolean acceptClass(JavaClass cls);
}
