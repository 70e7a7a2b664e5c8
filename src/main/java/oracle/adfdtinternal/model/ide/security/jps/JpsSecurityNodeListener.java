package oracle.adfdtinternal.model.ide.security.jps;

import java.net.URL;

import oracle.adf.share.dt.jps.JpsConfigEvent;
import oracle.adf.share.dt.jps.JpsConfigListener;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

/**
 * Adds the JpsFilter to web.xml once jps-config.xml has a credstore service instance.
 */
public class JpsSecurityNodeListener extends NodeListener implements JpsConfigListener {

  private static JpsSecurityNodeListener _instance;
  private static final String CREDSTORE_NAME = "credstore";
  private static final String JPS_CONFIG = "jps-config.xml";

  /**
   * Each construction replaces the shared instance, so getInstance returns the latest listener.
   * Lazy creation is not synchronized.
   */
  public JpsSecurityNodeListener() {
      super();
      _instance = this;
  }


  public static JpsSecurityNodeListener getInstance(){
    if (_instance == null){
      _instance = new JpsSecurityNodeListener();
    }
    return _instance;
  }

  /**
   *  Adds the JpsFilter to all projects of the workspace once a
   *  "credstore" has been added to jps-config.xml.
   *
   * @param e
   */
 
  public void credStoreAdded(JpsConfigEvent e){

      Workspace wsp = e.getWorkspace();
    
      if (wsp != null){
        // false means the remove.anonymous.role param is not added.
        JpsFilterUtils.addJpsServlet(wsp, false);
      }
    }


/* When a web.xml is saved, checks whether the application's jps-config.xml
 * has a credstore and, if so, makes sure the JpsFilter is added.
 */

public void nodeSaved(NodeEvent e) {

    Node node = e.getNode();
    if (node instanceof WebAppNode){
      // Uses the active workspace, which need not be the one owning the saved node.
      Workspace wsp = Ide.getActiveWorkspace();

      if (wsp != null){
          ApplicationContent content = ApplicationContent.getInstance(wsp);

          // jps-config.xml is read from the application's META-INF.
          URL url = URLFactory.newURL(content.getApplicationMetaInfURL(), JPS_CONFIG);          
          JpsConfig config = JpsConfigUtils.readJpsConfigFromFile(url);
            
          // The filter is added only when a config was read and it defines a credstore instance.
          if (config != null && JpsConfigUtils.getServiceInstance(config, CREDSTORE_NAME) != null){
            // Edits only the saved node, and neither commits nor saves it.
            JpsFilterUtils.addJpsServlet((WebAppNode)node, false, wsp);
          }
      }
    }
}
}
