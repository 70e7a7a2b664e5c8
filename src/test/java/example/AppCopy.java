package example;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.stream.Stream;

import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;

/** Test helper: a fresh copy of example/app, and runs of the start on it with a clean host. */
class AppCopy {
    /** Copies example/app into the folder and returns the copy. */
    static File copy(File folder) throws IOException {
        Path from = new File("example/app").toPath();
        Path to = new File(folder, "app").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to.toFile();
    }

    /** Runs the start as a new IDE session would (nothing open, nothing cached); returns what it printed. */
    static String run(String... args) throws Exception {
        for (Workspace wsp : new ArrayList<Workspace>(Ide.getWorkspaces().workspaces())) {
            Ide.closeWorkspace(wsp);
        }
        NodeFactory.clear();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Main.run(args);
        } finally {
            System.setOut(out);
        }
        out.print(buffer);
        return buffer.toString();
    }

    static String read(File app, String path) throws IOException {
        return new String(Files.readAllBytes(new File(app, path).toPath()), "UTF-8");
    }
}
