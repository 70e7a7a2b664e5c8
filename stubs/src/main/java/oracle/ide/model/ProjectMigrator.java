/* Stand-in for the IDE's project migrator: migrates projects, then saves the changed files below each project's folder. */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;

public class ProjectMigrator extends NodeMigrator {
    public static final String MIGRATOR_NAME = "oracle.ide.model.ProjectMigrator";

    public ProjectMigrator() {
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
