/* Stand-in for the IDE's server web descriptor node: the server descriptor in a project's <HTML root>/WEB-INF/. */
package oracle.jdeveloper.xml.wl.war;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Project;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WeblogicWebAppNode extends XMLSourceNode {
    private static final String NS = "http://xmlns.oracle.com/weblogic/weblogic-web-app";

    public WeblogicWebAppNode(URL url) {
        super(url);
    }

    /** The project's server descriptor node, or null when there is none. */
    public static WeblogicWebAppNode findInElement(Project project) {
        return (WeblogicWebAppNode) findInWebInf(project, "weblogic.xml", WeblogicWebAppNode.class, false);
    }

    /**
     * The project's server descriptor node, made (a new document, unsaved) when missing; addToProject adds
     * the file to the project's files. openEditor is not used by the stand-in.
     */
    public static WeblogicWebAppNode findOrCreateIn(Project project, boolean addToProject, boolean openEditor) {
        WeblogicWebAppNode node =
            (WeblogicWebAppNode) findInWebInf(project, "weblogic.xml", WeblogicWebAppNode.class, true);
        if (node != null && addToProject && !project.contains(node.getURL())) {
            project.add(node);
        }
        return node;
    }

    /** The server descriptor object model, or null when the file has no root element. */
    public WeblogicWebApp getWeblogicWebApp() {
        Element root = getRootElement();
        return root == null ? null : new WeblogicWebApp(root);
    }

    protected void initNewDocument(Document doc) {
        doc.appendChild(doc.createElementNS(NS, "weblogic-web-app"));
    }
}
