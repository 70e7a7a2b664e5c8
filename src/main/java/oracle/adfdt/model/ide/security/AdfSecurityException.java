package oracle.adfdt.model.ide.security;

/**
 * Exception thrown by ADF security APIs.
 */
public class AdfSecurityException extends Exception
{
  public AdfSecurityException()
  {
  }

  /**
   * The text says why the call was rejected, for example a missing workspace.
   */
  public AdfSecurityException(String text)
  {
    super(text);
  }
}
