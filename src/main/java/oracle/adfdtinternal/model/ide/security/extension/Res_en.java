package oracle.adfdtinternal.model.ide.security.extension;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Entries must stay in the same index order as Res, because lookups are by those integer keys.
 */
public final class Res_en extends ArrayResourceBundle
{

  protected Object[] getContents()
  {
    return _contents;
  }

  // The set of keys, which are in 1-to-1 correspondence with objects in _contents
  public static final int JAASPERMBLDER_TITLE = 0;
  /**
   * Keys must match the values in Res; only the strings may differ.
   */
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
