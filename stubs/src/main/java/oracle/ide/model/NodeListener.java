/* Stand-in for the IDE's node listener: told when nodes of a registered type are saved or deleted. */
package oracle.ide.model;

public class NodeListener implements java.util.EventListener {
    public NodeListener() {
    }

    public void nodeSaved(NodeEvent e) {
    }

    public void nodeDeleted(NodeEvent e) {
    }
}
