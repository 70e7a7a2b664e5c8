/* Stand-in for the security library's per-thread context; here it only carries the security environment table. */
package oracle.adf.share;

import java.util.Hashtable;

public class ADFContext
{
    private static final ThreadLocal<ADFContext> current = ThreadLocal.withInitial(ADFContext::new);

    private final SecurityContext securityContext = new SecurityContext();

    public static ADFContext getCurrent()
    {
        return current.get();
    }

    public SecurityContext getSecurityContext()
    {
        return securityContext;
    }

    /** The security settings of the context. */
    public static class SecurityContext
    {
        private final Hashtable<Object, Object> environment = new Hashtable<>();

        /** The live table of security settings. */
        public Hashtable<Object, Object> getEnvironment()
        {
            return environment;
        }
    }
}
