/*
 * Stand-in for the IDE itself: the open workspaces, the active workspace and project, lifecycle
 * listeners, environment options and command ids.
 */
package oracle.ide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.config.EnvironOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;

public final class Ide {
    private static final Workspaces WORKSPACES = new Workspaces();
    private static final List<IdeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final EnvironOptions OPTIONS = new EnvironOptions();
    private static volatile Workspace _activeWorkspace;
    private static volatile Project _activeProject;
    private static int _nextCmdId = 1000;

    private Ide() {
    }

    public static Workspaces getWorkspaces() {
        return WORKSPACES;
    }

    public static Workspace getActiveWorkspace() {
        return _activeWorkspace;
    }

    public static Project getActiveProject() {
        return _activeProject;
    }

    public static void setActiveWorkspace(Workspace workspace) {
        _activeWorkspace = workspace;
    }

    public static void setActiveProject(Project project) {
        _activeProject = project;
    }

    public static EnvironOptions getEnvironOptions() {
        return OPTIONS;
    }

    public static synchronized int createCmdID(String name) {
        return _nextCmdId++;
    }

    /** The stand-in host has its add-ins loaded already, so a new listener is told at once. */
    public static void addIdeListener(IdeListener listener) {
        LISTENERS.add(listener);
        listener.addinsLoaded(new IdeEvent(WORKSPACES));
    }

    /**
     * Host call: opens the application in a folder (the folder's single .jws file, or the .jws file
     * given), adds it to the open workspaces and makes it the active one.
     */
    public static Workspace openWorkspace(File folderOrJws) throws IOException {
        File jws = folderOrJws;
        if (folderOrJws.isDirectory()) {
            File[] found = folderOrJws.listFiles((d, n) -> n.endsWith(".jws"));
            if (found == null || found.length == 0) {
                throw new FileNotFoundException("No .jws file in " + folderOrJws);
            }
            jws = found[0];
        }
        if (!jws.isFile()) {
            throw new FileNotFoundException(jws.getPath());
        }
        Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(jws));
        if (!(node instanceof Workspace)) {
            throw new IOException("Not a workspace: " + jws);
        }
        Workspace wsp = (Workspace) node;
        wsp.open();
        WORKSPACES.add(wsp);
        setActiveWorkspace(wsp);
        return wsp;
    }

    /** Host call: closes an open workspace. */
    public static void closeWorkspace(Workspace wsp) {
        WORKSPACES.remove(wsp);
        if (_activeWorkspace == wsp) {
            _activeWorkspace = null;
            _activeProject = null;
        }
        wsp.close();
    }
}
