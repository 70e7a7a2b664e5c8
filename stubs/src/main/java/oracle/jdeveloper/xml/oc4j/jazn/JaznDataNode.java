/* Stand-in for the IDE's jazn-data.xml node: the application's META-INF/jazn-data.xml (the policy store file). */
package oracle.jdeveloper.xml.oc4j.jazn;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JaznDataNode extends XMLSourceNode {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private String _schema = "http://xmlns.oracle.com/oracleas/schema/jazn-data-11_0.xsd";

    public JaznDataNode(URL url) {
        super(url);
    }

    /**
     * The workspace's jazn-data.xml node; a missing file gives a new jazn-data document (unsaved) for
     * schema. The two flags (add to the application, open an editor) are not used by the stand-in.
     */
    public static JaznDataNode findOrCreateIn(Workspace workspace, String schema, boolean add, boolean open) {
        URL url = URLFactory.newURL(ApplicationContent.getInstance(workspace).getApplicationMetaInfURL(),
                                    "jazn-data.xml");
        JaznDataNode node = (JaznDataNode) NodeFactory.findOrCreate(JaznDataNode.class, url);
        if (!node.isOpen() && schema != null) {
            node._schema = schema;
        }
        return node;
    }

    /** The jazn-data.xml object model, or null when the file has no root element. */
    public JaznData getJaznData() {
        Element root = getRootElement();
        return root == null ? null : new JaznData(root);
    }

    /** The object model (a JaznData). */
    public Object getDescriptor() {
        return getJaznData();
    }

    protected void initNewDocument(Document doc) {
        Element root = doc.createElement("jazn-data");
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", XSI);
        root.setAttributeNS(XSI, "xsi:noNamespaceSchemaLocation", _schema);
        doc.appendChild(root);
    }
}
