/*
 * Stand-in for the IDE's project migrator: migrates projects, then saves the changed files below each
 * project's folder. A project needs migration when its .jpr holds a "version" property older than
 * VERSION (no property: made by this IDE); a migrated project gets VERSION.
 */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;

public class ProjectMigrator extends NodeMigrator {
    public static final String MIGRATOR_NAME = "oracle.ide.model.ProjectMigrator";
    public static final String VERSION = "11.1.1.1.0";
    private static final String VERSION_KEY = "version";

    public ProjectMigrator() {
    }

    /** Host call: true when the project was written by an older IDE. */
    public static boolean isMigrationNeeded(Project prj) {
        String v = prj.getProperties().getString(VERSION_KEY);
        if (v == null) {
            return false;
        }
        String[] a = v.split("\\."), b = VERSION.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** Migrates as NodeMigrator does; the projects migrated get the current version. */
    public MigrationInfo[] migrate(Node... nodes) {
        MigrationInfo[] infos = super.migrate(nodes);
        for (MigrationInfo info : infos) {
            if (info.getNode() instanceof Project && info.getMigrationStatus() == MigrationInfo.MIGRATION_COMPLETE) {
                ((Project) info.getNode()).getProperties().putString(VERSION_KEY, VERSION);
            }
        }
        return infos;
    }

    protected void saveChanged(MigrationInfo[] infos) {
        super.saveChanged(infos);
        for (MigrationInfo info : infos) {
            if (!(info.getNode() instanceof Project)) {
                continue;
            }
            String base = ((Project) info.getNode()).getBaseDirectory().toExternalForm();
            for (Node node : NodeFactory.cached()) {
                URL url = node.getURL();
                if (url != null && url.toExternalForm().startsWith(base) && !(node instanceof Project)
                    && node.isOpen() && node.isDirty()) {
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
}
