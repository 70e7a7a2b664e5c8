/*
 * Stand-in for the IDE's compiler: compiles the Java sources selected in a context with javax.tools
 * into <Project>/classes (class path: that folder plus the running JVM's class path), then tells the
 * PostBuilder whether it succeeded.
 */
package oracle.ide.compiler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

public class Compiler {
    private static final Compiler INSTANCE = new Compiler();

    private volatile Thread _lastBuild;

    public static Compiler getCompiler() {
        return INSTANCE;
    }

    /**
     * Compiles the context's selected .java nodes (with rebuild, every .java file under <Project>/src).
     * If synchronous, returns after the build and the PostBuilder call; otherwise builds on a
     * background thread.
     */
    public void compile(Context context, boolean rebuild, PostBuilder postBuilder, boolean synchronous) {
        Runnable build = () -> {
            boolean ok = false;
            try {
                ok = build(context, rebuild);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (postBuilder != null) {
                    postBuilder.postBuild(ok);
                }
            }
        };
        if (synchronous) {
            build.run();
        } else {
            Thread thread = new Thread(build, "compiler");
            _lastBuild = thread;
            thread.start();
        }
    }

    /** Waits until the last background build has ended and told its PostBuilder (the IDE's build log). */
    public void waitForBuild() throws InterruptedException {
        Thread thread = _lastBuild;
        if (thread != null) {
            thread.join();
        }
    }

    private boolean build(Context context, boolean rebuild) {
        Project project = context.getProject();
        if (project == null) {
            return false;
        }
        File base = URLFileSystem.toFile(project.getBaseDirectory());
        File srcDir = new File(base, "src");
        File outDir = new File(base, "classes");
        List<String> files = new ArrayList<>();
        if (rebuild) {
            collect(srcDir, files);
        } else {
            for (Element e : context.getSelection()) {
                if (e instanceof Node && ((Node) e).getURL() != null) {
                    File f = URLFileSystem.toFile(((Node) e).getURL());
                    if (f != null && f.getName().endsWith(".java")) {
                        files.add(f.getPath());
                    }
                }
            }
        }
        if (files.isEmpty()) {
            return true;
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            System.err.println("No Java compiler in this runtime.");
            return false;
        }
        outDir.mkdirs();
        List<String> args = new ArrayList<>(List.of(
            "-d", outDir.getPath(),
            "-classpath", outDir.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
            "-sourcepath", srcDir.getPath(),
            "-encoding", "UTF-8", "-proc:none", "-nowarn"));
        args.addAll(files);
        return javac.run(null, null, null, args.toArray(new String[0])) == 0;
    }

    private static void collect(File dir, List<String> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().endsWith(".java")) {
                out.add(f.getPath());
            }
        }
    }
}
