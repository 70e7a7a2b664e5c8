/* Stand-in for the IDE's migration helper: a plug-in's step run when older nodes are migrated. */
package oracle.ide.migration;

import oracle.ide.panels.TraversableContext;

public abstract class NodeMigratorHelper {
    protected NodeMigratorHelper() {
    }

    public abstract void migrate(MigrationInfo[] migrationInfos, TraversableContext tc);

    public abstract String getNodeMigratorHelperVersion();
}
