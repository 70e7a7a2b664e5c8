/* Stand-in for the IDE's DOM position factory. */
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public final class DomPositionFactory {
    private DomPositionFactory() {
    }

    /** The position after the last child of container. */
    public static DomPosition inside(Node container) {
        return new DomPosition(container);
    }
}
