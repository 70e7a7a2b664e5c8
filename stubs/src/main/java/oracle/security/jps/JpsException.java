/* Stand-in for the security library's base checked exception. */
package oracle.security.jps;

public class JpsException extends Exception
{
    public JpsException(String message)
    {
        super(message);
    }

    public JpsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
