/*
 * Serves the login screen strings from an array bundle. The static initializer loads the bundle
 * once for this class name, and the static getters index into it with the int constants below,
 * which equal positions in the contents array.
 */
package oracle.adfdtinternal.model.ide.security.objects;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class Res extends ArrayResourceBundle
{
  /**
   * Assigned once in the static block, and read by every static getter.
   */
  private static final ArrayResourceBundle resources ;

  public static final ArrayResourceBundle getInstance()
  {
      return resources;
  }

  protected Object[] getContents()
  {
      return contents;
  }


  /**
   * Example: getString(LOGIN_ERROR) passes 5 and returns entry 5 of the loaded bundle's array.
   */
  public static String getString(final int key)
  {
      return resources.getStringImpl(key);
  }

  public static char getChar(final int key)
  {
      return resources.getCharImpl(key);
  }

  public static Integer getInteger(final int key)
  {
      return resources.getIntegerImpl(key);
  }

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
   * Static initializers run in textual order, so contents is already set if the loader creates a
   * Res instance here. A bundle that is not an ArrayResourceBundle fails the cast with
   * ClassCastException.
   */
  static
  {
      ArrayResourceBundle rb = (ArrayResourceBundle) BundleLoader.getBundle(
        Res.class.getName(),
        Res.class.getClassLoader());
    resources = rb;
  }

  
  public static final int LOGIN_TITLE = 0;
  public static final int LOGIN_USER = 1;
  public static final int LOGIN_PASSWORD = 2;
  public static final int LOGIN_SUBMIT = 3;
  public static final int ERROR_TITLE = 4;
  public static final int LOGIN_ERROR = 5;
  public static final int WELCOME_TITLE = 6;
  public static final int WELCOME_MESSAGE = 7;

 }
