/* Stand-in for the IDE's context: the workspace, project, node and selection an action works on. */
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class Context {
    private Workspace _workspace;
    private Project _project;
    private Node _node;
    private Element[] _selection = new Element[0];

    public Context(Workspace workspace, Project project) {
        _workspace = workspace;
        _project = project;
    }

    /** The first argument is the IDE view the context comes from; the stand-in has none. */
    public Context(Object view, Workspace workspace, Project project, Node node) {
        _workspace = workspace;
        _project = project;
        setNode(node);
    }

    /** A context for the node in the active workspace and project. */
    public static Context newIdeContext(Node node) {
        return new Context(null, Ide.getActiveWorkspace(), Ide.getActiveProject(), node);
    }

    public Workspace getWorkspace() {
        return _workspace;
    }

    public Project getProject() {
        return _project;
    }

    public void setProject(Project project) {
        _project = project;
    }

    public Node getNode() {
        return _node;
    }

    public void setNode(Node node) {
        _node = node;
        if (node != null && _selection.length == 0) {
            _selection = new Element[] { node };
        }
    }

    public Element[] getSelection() {
        return _selection;
    }

    public void setSelection(Element[] selection) {
        _selection = selection == null ? new Element[0] : selection;
    }
}
