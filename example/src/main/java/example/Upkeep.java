package example;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/** The start's verbs that do what the host does around the filter upkeep and migration. */
class Upkeep {
    static void credstore(Workspace wsp) throws Exception {
        throw new UnsupportedOperationException("credstore");
    }

    static void save(Project prj) throws Exception {
        throw new UnsupportedOperationException("save");
    }

    static void migrate(Workspace wsp) throws Exception {
        throw new UnsupportedOperationException("migrate");
    }
}
