/* Stand-in for the security library's provisioning helper: a context factory for a jps-config.xml. */
package oracle.security.jps.internal.api.provisioning;

import java.io.File;
import java.net.URI;

import javax.security.auth.callback.CallbackHandler;

import oracle.security.jps.ContextFactory;
import oracle.security.jps.JpsException;

public final class ProvisioningUtil
{
    private ProvisioningUtil()
    {
    }

    /** A factory over the jps-config.xml at uri (a file: URI); the handler is not needed here. */
    public static ContextFactory getContextFactory(URI uri, CallbackHandler handler) throws JpsException
    {
        if (uri == null || !"file".equals(uri.getScheme()))
        {
            throw new JpsException("Not a jps-config.xml file: " + uri);
        }
        return new ContextFactory(new File(uri));
    }
}
