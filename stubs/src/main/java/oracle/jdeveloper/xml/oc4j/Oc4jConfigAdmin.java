/* Stand-in for the IDE's embedded application server configuration: only its folder is asked for. */
package oracle.jdeveloper.xml.oc4j;

import java.io.File;

public final class Oc4jConfigAdmin {
    private Oc4jConfigAdmin() {
    }

    /** The embedded server's configuration folder (a folder under the temp directory). */
    public static File getEmbeddedOc4jConfigDir() {
        return new File(System.getProperty("java.io.tmpdir"), "embedded-server-config");
    }
}
