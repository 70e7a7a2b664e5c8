/* Stand-in for the IDE's XML model selection: the DOM nodes selected in the model. */
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.List;

public class Selection {
    private final List<Object> _nodes = new ArrayList<>();

    public void set(List nodes) {
        _nodes.clear();
        _nodes.addAll(nodes);
    }

    public void clear() {
        _nodes.clear();
    }
}
