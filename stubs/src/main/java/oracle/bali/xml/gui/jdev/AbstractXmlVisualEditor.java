/* Stand-in for the IDE's base of visual editors over an XML file node (the context's node). */
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

public abstract class AbstractXmlVisualEditor extends Editor {
    /** usage names what the model is opened for; the stand-in does not need it. */
    protected AbstractXmlVisualEditor(XmlUsage usage) {
    }

    /** The XML model of the context's node, or null when that is no XML file node. */
    protected XmlModel getCurrentXmlModel() {
        Context context = getContext(null);
        if (context != null && context.getNode() instanceof XMLSourceNode) {
            return ((XMLSourceNode) context.getNode()).getModel(context.getProject());
        }
        return null;
    }
}
