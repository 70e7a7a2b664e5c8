/*
 * Stand-in for the IDE's node migrator: a named registry of migrators, each running its helpers over
 * the nodes being migrated and saving what they changed.
 */
package oracle.ide.migration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Node;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.panels.TraversableContext;

public class NodeMigrator {
    private static final Map<String, NodeMigrator> MIGRATORS = new HashMap<>();

    static {
        register(ProjectMigrator.MIGRATOR_NAME, new ProjectMigrator());
    }

    private final List<NodeMigratorHelper> _helpers = new ArrayList<>();

    public static synchronized NodeMigrator getNodeMigrator(String name) {
        return MIGRATORS.get(name);
    }

    /** Host call: makes a migrator known under a name. */
    public static synchronized void register(String name, NodeMigrator migrator) {
        MIGRATORS.put(name, migrator);
    }

    public synchronized void addHelper(NodeMigratorHelper helper) {
        if (!_helpers.contains(helper)) {
            _helpers.add(helper);
        }
    }

    public synchronized List<NodeMigratorHelper> getHelpers() {
        return new ArrayList<>(_helpers);
    }

    /**
     * Host call: runs every helper over the nodes (all pending), marks them complete and saves the
     * nodes the helpers left changed. Returns the records.
     */
    public MigrationInfo[] migrate(Node... nodes) {
        MigrationInfo[] infos = new MigrationInfo[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            infos[i] = new MigrationInfo(nodes[i]);
        }
        TraversableContext tc = new TraversableContext();
        for (NodeMigratorHelper helper : getHelpers()) {
            helper.migrate(infos, tc);
        }
        for (MigrationInfo info : infos) {
            if (info.getMigrationStatus() == MigrationInfo.MIGRATION_PENDING) {
                info.setMigrationStatus(MigrationInfo.MIGRATION_COMPLETE);
            }
        }
        saveChanged(infos);
        return infos;
    }

    /** Saves the changed nodes; the project migrator also saves the changed files of each project. */
    protected void saveChanged(MigrationInfo[] infos) {
        for (MigrationInfo info : infos) {
            Node node = info.getNode();
            if (node != null && node.isDirty()) {
                try {
                    node.save();
                } catch (IOException e) {
                    info.setMigrationStatus(MigrationInfo.MIGRATION_FAILED);
                    e.printStackTrace();
                }
            }
        }
    }
}
