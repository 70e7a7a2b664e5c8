/*
 * Stand-in for the IDE's node for the application's framework configuration file (in the application's
 * hidden settings folder). A missing file is an empty document: the code adds the root element itself.
 */
package oracle.adf.share.dt.config;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class ADFConfigNode extends XMLSourceNode {
    public ADFConfigNode(URL url) {
        super(url);
    }
}
