/* Stand-in for the security library's listener to jps-config.xml changes. */
package oracle.adf.share.dt.jps;

import java.util.EventListener;

public interface JpsConfigListener extends EventListener
{
    /** A credential store was added to the application's jps-config.xml. */
    void credStoreAdded(JpsConfigEvent e);
}
