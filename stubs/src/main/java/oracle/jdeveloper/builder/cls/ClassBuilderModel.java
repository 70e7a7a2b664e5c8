/*
 * Stand-in for the IDE's class-builder model: holds the new class's name, package and base class,
 * checks them, builds the Java source (generate), writes it to <Project>/src/<pkg>/<Name>.java,
 * adds that file to the project and hands its node to postProcess.
 */
package oracle.jdeveloper.builder.cls;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.lang.model.SourceVersion;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;

public abstract class ClassBuilderModel {
    private final Context context;
    private String className;
    private String packageName = "";
    private String baseClass;
    private String error;

    public ClassBuilderModel(Context context) {
        this.context = context;
    }

    /** What kind of class this builder makes, e.g. "Permission". */
    public abstract String getBuilderType();

    /** The stem of the proposed class name: the first free <base><n> in the package. */
    protected abstract String getBaseName();

    protected abstract String getDefaultBaseClass();

    protected String[] getDefaultBaseClasses() {
        return new String[] { getDefaultBaseClass() };
    }

    /** True if generate gives the class a public no-argument constructor. */
    protected boolean hasDefaultConstructor() {
        return false;
    }

    /** The context's project, or the active one. */
    protected Project getProject() {
        Project p = context != null ? context.getProject() : null;
        return p != null ? p : Ide.getActiveProject();
    }

    public String getClassName() {
        if (className == null) {
            int n = 1;
            while (sourceFile(packageName, getBaseName() + n).exists()) {
                n++;
            }
            className = getBaseName() + n;
        }
        return className;
    }

    public void setClassName(String name) {
        className = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String pkg) {
        packageName = pkg == null ? "" : pkg;
    }

    public String getBaseClass() {
        return baseClass != null ? baseClass : getDefaultBaseClass();
    }

    public void setBaseClass(String cls) {
        baseClass = (cls == null || cls.isEmpty()) ? null : cls;
    }

    /** Why the last createClass refused, or null. */
    public String getError() {
        return error;
    }

    /**
     * Checks the new class: a valid name and package, no such source in the project yet, and a base
     * class found on the project's class path that can be extended. Sets the error otherwise.
     */
    protected boolean validateClassType(String fqName, String pkgName) {
        error = null;
        if (!SourceVersion.isName(fqName) || getClassName().contains(".")
                || (!pkgName.isEmpty() && !SourceVersion.isName(pkgName))) {
            error = "Not a valid class name: " + fqName;
        } else if (sourceFile(pkgName, getClassName()).exists()) {
            error = "The class " + fqName + " already exists.";
        } else {
            JavaManager mgr = JavaManager.getJavaManager(getProject());
            JavaClass base = mgr == null ? null : mgr.getClass(getBaseClass());
            if (base == null) {
                error = "The base class " + getBaseClass() + " is not on the project's class path.";
            } else {
                try {
                    int mods = Class.forName(getBaseClass(), false, mgr.getClassLoader()).getModifiers();
                    if (Modifier.isFinal(mods) || Modifier.isInterface(mods)) {
                        error = "The class " + getBaseClass() + " cannot be extended.";
                    }
                } catch (ClassNotFoundException e) {
                    error = "The base class " + getBaseClass() + " is not on the project's class path.";
                }
            }
        }
        return error == null;
    }

    /** Fills in the new class; the base model adds the no-argument constructor if asked for. */
    protected void generate(SourceFile sf, SourceClass cl) {
        if (hasDefaultConstructor()) {
            cl.getSourceMembers().add(new SourceMethod(null, cl.getName(), Modifier.PUBLIC));
        }
    }

    /** The last step with the new file's node; the IDE would open it in an editor, the stand-in does nothing. */
    protected void postProcess(Node node) {
    }

    /**
     * Validates, generates, writes and adds the class to the project, then calls postProcess.
     * Returns the node, or null (see getError) if the class was refused or could not be written.
     */
    public Node createClass() {
        if (getProject() == null) {
            error = "There is no project to add the class to.";
            return null;
        }
        String name = getClassName();
        String fqName = packageName.isEmpty() ? name : packageName + "." + name;
        if (!validateClassType(fqName, packageName)) {
            return null;
        }
        SourceFile sf = new SourceFile(packageName);
        SourceClass cl = new SourceClass(name, getBaseClass(), Modifier.PUBLIC);
        sf.addSourceClass(cl);
        generate(sf, cl);

        File file = sourceFile(packageName, name);
        Node node;
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), sf.getText(), StandardCharsets.UTF_8);
            node = NodeFactory.findOrCreate(file.toURI().toURL());
        } catch (IOException e) {
            error = "Cannot write " + file + ": " + e.getMessage();
            return null;
        }
        getProject().add(node);
        postProcess(node);
        return node;
    }

    private File sourceFile(String pkg, String name) {
        File dir = new File(URLFileSystem.toFile(getProject().getBaseDirectory()), "src");
        if (!pkg.isEmpty()) {
            dir = new File(dir, pkg.replace('.', File.separatorChar));
        }
        return new File(dir, name + ".java");
    }
}
