/* Stand-in for the IDE's XML context of a node: the XML file node and the project it is used in. */
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;

public class JDevXmlContext extends XmlContext {
    private final XMLSourceNode _node;
    private final Project _project;

    public JDevXmlContext(XMLSourceNode node, Project project) {
        _node = node;
        _project = project;
    }

    public XMLSourceNode getIdeDocument() {
        return _node;
    }

    public Project getProject() {
        return _project;
    }

    public XmlModel getModel() {
        return _node.getModel(_project);
    }
}
