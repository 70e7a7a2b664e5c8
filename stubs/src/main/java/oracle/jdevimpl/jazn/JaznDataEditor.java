/*
 * Stand-in for the IDE's own editor of the policy file (jazn-data.xml). It shows the file's
 * location only. The IDE's policy overview hook is not present in this host.
 */
package oracle.jdevimpl.jazn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;

public class JaznDataEditor extends Editor {
    private JLabel _gui;

    public JaznDataEditor() {
    }

    /** Whether the policy overview editor handles grants through events; never, in this host. */
    public static boolean isOverviewHookEnabled() {
        return false;
    }

    public Component getGUI() {
        if (_gui == null) {
            Context context = getContext(null);
            Node node = context != null ? context.getNode() : null;
            _gui = new JLabel(node != null ? "Policy file: " + node.getLongLabel() : "No policy file",
                              SwingConstants.CENTER);
        }
        return _gui;
    }
}
