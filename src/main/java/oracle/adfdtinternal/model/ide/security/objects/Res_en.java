/*
 * Locale variant whose getContents supplies the same eight strings, at the same indexes, as the
 * base bundle.
 */
package oracle.adfdtinternal.model.ide.security.objects;

import oracle.ide.util.ArrayResourceBundle;

public final class Res_en extends ArrayResourceBundle
{
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Order must match the key constants: index 5 is the invalid-login message and index 7 the
   * welcome text.
   */
  private static final Object[] contents =
  {
    /* 000 */  "Login",
    /* 001 */  "Username",
    /* 002 */  "Password",
    /* 003 */  "Submit",
    /* 004 */  "Error",
    /* 005 */  "Invalid username or password",
    /* 006 */  "Welcome",
    /* 007 */  "Login accepted.  Welcome.",
  };
  
  /**
   * These duplicate the base class constants, so changing one set without the others points keys
   * at different entries.
   */
  public static final int LOGIN_TITLE = 0;
  public static final int LOGIN_USER = 1;
  public static final int LOGIN_PASSWORD = 2;
  public static final int LOGIN_SUBMIT = 3;
  public static final int ERROR_TITLE = 4;
  public static final int LOGIN_ERROR = 5;
  public static final int WELCOME_TITLE = 6;
  public static final int WELCOME_MESSAGE = 7;

  
}
