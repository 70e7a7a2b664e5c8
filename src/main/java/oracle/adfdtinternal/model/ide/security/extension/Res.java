/*
 * A resource bundle whose integer keys are indices into _contents. The shared instance is loaded
 * by class name and loader through BundleLoader, which can pick a locale variant such as Res_en or
 * Res_ja. The static getters read from that instance, so each key constant must match the position
 * of its string in _contents.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class Res extends ArrayResourceBundle
{
  /**
   * Loaded once when the class initializes and shared by every static getter.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle( 
        Res.class.getName(), Res.class.getClassLoader() );

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * The bundle reads its values by index from this array, which is why keys 0 to 7 must line up
   * with the eight entries.
   */
  protected Object[] getContents()
  {
    return _contents;
  }

  public static String getString( int key )
  {
    return resources.getStringImpl( key );
  }

  public static char getChar( int key )
  {
    return resources.getCharImpl( key );
  }

  public static Integer getInteger( int key )
  {
    return resources.getIntegerImpl( key );
  }

  // The set of keys, which are in 1-to-1 correspondence with objects in _contents
  public static final int JAASPERMBLDER_TITLE = 0;
  public static final int JAASPERMBLDER_LONG_LABEL = 1;
  public static final int ACTION_BTN = 2;
  public static final int ADD_BTN = 3;
  public static final int REMOVE_BTN = 4;
  public static final int TARGET_LABEL = 5;
  public static final int ADD_TARGET_BTN = 6;
  public static final int REMOVE_TARGET_BTN = 7;
  // ending index is 7

  private static final Object[] _contents = new Object[]
  {
    // Display Name
    "JAAS Permission",
    // Permission Builder Panel
    "Create a custom JAAS compliant Permission class. The class is expected to extend ADFPermission in order to retain design time integration.",
    // &Actions:
    "&Actions:",
    // &Add
    "&Add",
    // &Remove
    "&Remove",
    // &Targets:
    "&Targets:",
    // A&dd
    "A&dd",
    // Re&move
    "Re&move",
  };
}
