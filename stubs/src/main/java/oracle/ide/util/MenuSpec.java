/* Stand-in for the IDE's menu description of an editor (label, mnemonic, icon); the stand-in has no menu to show it in. */
package oracle.ide.util;

import javax.swing.Icon;

public class MenuSpec {
    public MenuSpec(String label, int mnemonic, Icon icon) {
    }
}
