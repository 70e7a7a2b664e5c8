/* Stand-in for the IDE's menu description of an editor (label, mnemonic, icon); the stand-in only keeps them. */
package oracle.ide.util;

import javax.swing.Icon;

public class MenuSpec {
    private final String _label;
    private final int _mnemonic;
    private final Icon _icon;

    public MenuSpec(String label, int mnemonic, Icon icon) {
        _label = label;
        _mnemonic = mnemonic;
        _icon = icon;
    }
}
