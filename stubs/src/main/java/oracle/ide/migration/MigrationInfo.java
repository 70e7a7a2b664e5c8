/* Stand-in for the IDE's migration record: a node to migrate and how far its migration got. */
package oracle.ide.migration;

import oracle.ide.model.Node;

public class MigrationInfo {
    public static final int MIGRATION_PENDING = 0;
    public static final int MIGRATION_COMPLETE = 1;
    public static final int MIGRATION_FAILED = 2;

    private final Node _node;
    private int _status = MIGRATION_PENDING;

    public MigrationInfo(Node node) {
        _node = node;
    }

    public Node getNode() {
        return _node;
    }

    public int getMigrationStatus() {
        return _status;
    }

    public void setMigrationStatus(int status) {
        _status = status;
    }
}
