/* Stand-in for the IDE's DOM position: where a node is to be inserted (here: at the end of a container). */
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public class DomPosition {
    private final Node _container;

    DomPosition(Node container) {
        _container = container;
    }

    public Node getContainer() {
        return _container;
    }
}
