/* Stand-in for the security library's context factory over one jps-config.xml file. */
package oracle.security.jps;

import java.io.File;

import oracle.adf.share.dt.jps.JpsConfigReader;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;

public class ContextFactory
{
    private final File configFile;

    /** A factory over the jps-config.xml file configFile. */
    public ContextFactory(File configFile)
    {
        this.configFile = configFile;
    }

    /** The file's default context, read now. */
    public JpsContext getContext() throws JpsException
    {
        JpsConfig config;
        try
        {
            config = JpsConfigReader.getDefaultReader(configFile.toURI().toURL()).read();
        }
        catch (java.net.MalformedURLException e)
        {
            throw new JpsException("Bad file " + configFile, e);
        }
        String name = config.getJpsContexts().getDefault();
        for (JpsContextType ctx : config.getJpsContexts().getJpsContext())
        {
            if (ctx.getName() != null && ctx.getName().equals(name))
            {
                return new JpsContext(ctx, configFile.getAbsoluteFile().getParentFile());
            }
        }
        throw new JpsException("No default context in " + configFile);
    }
}
