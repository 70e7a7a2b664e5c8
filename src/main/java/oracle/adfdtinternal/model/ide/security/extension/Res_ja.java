package oracle.adfdtinternal.model.ide.security.extension;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Entries must keep the same index order as Res. Each string carries its mnemonic as "(&X)",
 * keeping the same mnemonic letters as the other bundles.
 */
public final class Res_ja extends ArrayResourceBundle
{

  protected Object[] getContents()
  {
    return _contents;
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
    "JAAS権限",
    // Permission Builder Panel
    "カスタムJAAS準拠権限クラスを作成します。このクラスは、デザインタイム統合を保持するためにADFPermissionを拡張する必要があります。",
    // &Actions:
    "アクション(&A):",
    // &Add
    "追加(&A)",
    // &Remove
    "削除(&R)",
    // &Targets:
    "ターゲット(&T):",
    // A&dd
    "追加(&D)",
    // Re&move
    "削除(&M)",
  };
}
