/* Stand-in for the IDE's label helpers: "&" in a text marks the mnemonic character. */
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static void resLabel(JLabel label, Component target, String text) {
        int idx = mnemonicIndex(text);
        label.setText(strip(text));
        if (idx >= 0) {
            label.setDisplayedMnemonic(text.charAt(idx + 1));
        }
        label.setLabelFor(target);
    }

    public static void resButton(AbstractButton button, String text) {
        int idx = mnemonicIndex(text);
        button.setText(strip(text));
        if (idx >= 0) {
            button.setMnemonic(text.charAt(idx + 1));
        }
    }

    private static int mnemonicIndex(String text) {
        if (text == null) {
            return -1;
        }
        int idx = text.indexOf('&');
        return idx >= 0 && idx + 1 < text.length() ? idx : -1;
    }

    private static String strip(String text) {
        int idx = mnemonicIndex(text);
        return idx < 0 ? text : text.substring(0, idx) + text.substring(idx + 1);
    }
}
