/* Stand-in for the UI toolkit's help helpers: attaches a help provider to a component (F1 asks it). */
package oracle.bali.ewt.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class HelpUtils {
    private static final String KEY = "oracle.bali.ewt.help.HelpProvider";

    private HelpUtils() {
    }

    public static void setHelpProvider(final JComponent component, final HelpProvider provider) {
        component.putClientProperty(KEY, provider);
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                 .put(KeyStroke.getKeyStroke("F1"), KEY);
        component.getActionMap().put(KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    provider.showHelp(component);
                } catch (HelpUnavailableException x) {
                    // no help: nothing to show
                }
            }
        });
    }
}
