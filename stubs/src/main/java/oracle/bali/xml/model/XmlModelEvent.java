/* Stand-in for the IDE's XML model event: what kind of change the model went through. */
package oracle.bali.xml.model;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class XmlModelEvent extends EventObject {
    private final boolean _treeChanged;
    private final boolean _documentChanged;

    XmlModelEvent(XmlModel model, boolean treeChanged, boolean documentChanged) {
        super(model);
        _treeChanged = treeChanged;
        _documentChanged = documentChanged;
    }

    public AbstractModel getModel() {
        return (AbstractModel) getSource();
    }

    /** Elements or text changed. */
    public boolean isDomTreeChanged() {
        return _treeChanged;
    }

    public boolean isDomStructureChanged() {
        return _treeChanged;
    }

    /** The whole document was replaced (read again from its file). */
    public boolean isDomDocumentChanged() {
        return _documentChanged;
    }

    public boolean isDomAttributeChanged() {
        return _treeChanged;
    }

    /** Always false: the stand-in has no undo. */
    public boolean isInUndoOrRedo() {
        return false;
    }

    /** No property changes are reported (no parse problems and the like): always null. */
    public PropertyChangeEvent getPropertyChange(String property) {
        return null;
    }
}
