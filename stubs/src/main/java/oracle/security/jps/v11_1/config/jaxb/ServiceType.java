/* Stand-in for the security library's jps-config.xml service kinds (a provider's type attribute). */
package oracle.security.jps.v11_1.config.jaxb;

public enum ServiceType
{
    LOGIN,
    ANONYMOUS,
    KEY_STORE,
    CREDENTIAL_STORE,
    POLICY_STORE,
    IDENTITY_STORE,
    AUDIT,
    TRUST,
    PDP;

    /** The kind written as text, or null when the text names no known kind. */
    public static ServiceType fromValue(String value)
    {
        for (ServiceType t : values())
        {
            if (t.name().equals(value))
            {
                return t;
            }
        }
        return null;
    }

    public String value()
    {
        return name();
    }
}
