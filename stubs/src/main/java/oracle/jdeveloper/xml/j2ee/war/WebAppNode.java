/* Stand-in for the IDE's web.xml node: <HTML root>/WEB-INF/web.xml of a project; getWebApp() views its DOM. */
package oracle.jdeveloper.xml.j2ee.war;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Project;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebAppNode extends XMLSourceNode {
    private static final String NS = "http://java.sun.com/xml/ns/javaee";

    public WebAppNode(URL url) {
        super(url);
    }

    /** The project's web.xml node, or null when the project has none (not a web project). */
    public static WebAppNode findInElement(Project project) {
        return (WebAppNode) findInWebInf(project, "web.xml", WebAppNode.class, false);
    }

    /** The web.xml object model (the web-app element), or null when the file has none. */
    public WebApp getWebApp() {
        Element root = getRootElement();
        return root == null ? null : new WebApp(root);
    }

    protected void initNewDocument(Document doc) {
        Element root = doc.createElementNS(NS, "web-app");
        root.setAttribute("version", "2.5");
        doc.appendChild(root);
    }
}
