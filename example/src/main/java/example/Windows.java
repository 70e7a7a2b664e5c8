package example;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/** The start's verbs that show one of the plug-in's windows in a frame. */
class Windows {
    static void editor(Workspace wsp) throws Exception {
        throw new UnsupportedOperationException("editor");
    }

    static void secure(Workspace wsp, Project prj, boolean ds) throws Exception {
        throw new UnsupportedOperationException("secure");
    }

    static void authorization(Project prj, String permissionClass, String target) throws Exception {
        throw new UnsupportedOperationException("authorization");
    }

    static void permission(Project prj) throws Exception {
        throw new UnsupportedOperationException("permission");
    }
}
