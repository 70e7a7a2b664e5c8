/*
 * Stand-in for the IDE's jps-config.xml node: the application's META-INF/jps-config.xml. Its content is
 * read and written by the security library's configuration reader and writer; a missing file is an empty
 * document here.
 */
package oracle.jdeveloper.xml.oc4j.jps;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;

public class JpsConfigNode extends XMLSourceNode {
    public JpsConfigNode(URL url) {
        super(url);
    }

    /** The workspace's jps-config.xml node. schema and the two flags are not used by the stand-in. */
    public static JpsConfigNode findOrCreateIn(Workspace workspace, String schema, boolean add, boolean open) {
        URL url = URLFactory.newURL(ApplicationContent.getInstance(workspace).getApplicationMetaInfURL(),
                                    "jps-config.xml");
        return (JpsConfigNode) NodeFactory.findOrCreate(JpsConfigNode.class, url);
    }
}
