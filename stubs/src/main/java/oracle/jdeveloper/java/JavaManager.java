/*
 * Stand-in for the IDE's per-project Java class lookup: loads classes from the project's output
 * folder <Project>/classes, then from the running JVM's class path.
 */
package oracle.jdeveloper.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;

public class JavaManager {
    private static final Map<Project, JavaManager> MANAGERS = new WeakHashMap<>();

    private final File classesDir;
    private URLClassLoader loader;

    private JavaManager(File classesDir) {
        this.classesDir = classesDir;
    }

    /** The manager of a project (one per project); null for a null project. */
    public static synchronized JavaManager getJavaManager(Project project) {
        if (project == null) {
            return null;
        }
        return MANAGERS.computeIfAbsent(project, p -> new JavaManager(getClassesDir(p)));
    }

    /** <Project>/classes. */
    private static File getClassesDir(Project project) {
        return new File(URLFileSystem.toFile(project.getBaseDirectory()), "classes");
    }

    /**
     * The project's class loader. Its parent is the loader of the running host, which serves the
     * JVM's class path, so library classes are the same Class objects the host uses.
     */
    public synchronized ClassLoader getClassLoader() {
        if (loader == null) {
            try {
                // A folder URL must end in '/', even before the folder exists.
                URL url = new URL(classesDir.getAbsoluteFile().toURI().toURL().toExternalForm().replaceFirst("/?$", "/"));
                loader = new URLClassLoader(new URL[] { url }, JavaManager.class.getClassLoader());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return loader;
    }

    /** The class of that name on the project's class path, or null if it cannot be loaded. */
    public JavaClass getClass(String name) {
        try {
            return new JavaClass(Class.forName(name, false, getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
