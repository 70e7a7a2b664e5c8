/*
 * Locale variant of the same bundle. Its contents array holds eight entries written as Unicode
 * escapes, one per key constant, in the base bundle's order.
 */
package oracle.adfdtinternal.model.ide.security.objects;

import oracle.ide.util.ArrayResourceBundle;

public final class Res_ja extends ArrayResourceBundle
{
  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
  {
    /* 000 */  "\u30ed\u30b0\u30a4\u30f3",
    /* 001 */  "\u30e6\u30fc\u30b6\u30fc\u540d",
    /* 002 */  "\u30d1\u30b9\u30ef\u30fc\u30c9",
    /* 003 */  "\u9001\u4fe1",
    /* 004 */  "\u30a8\u30e9\u30fc",
    /* 005 */  "\u30e6\u30fc\u30b6\u30fc\u540d\u307e\u305f\u306f\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u7121\u52b9\u3067\u3059",
    /* 006 */  "\u3088\u3046\u3053\u305d",
    /* 007 */  "\u30ed\u30b0\u30a4\u30f3\u304c\u53d7\u3051\u5165\u308c\u3089\u308c\u307e\u3057\u305f\u3002\u3088\u3046\u3053\u305d\u3002",
  };

  /**
   * These have the same values as the base bundle's constants, so code using the Res constants
   * indexes this array correctly.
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
