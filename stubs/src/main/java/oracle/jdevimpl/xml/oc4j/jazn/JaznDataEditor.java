/*
 * Stand-in for the IDE's dialog over the policy file (users, application roles, grants). It shows
 * the page asked for (its path) and the file; editing there is not offered by this host. The
 * result tells whether the dialog was closed with OK.
 */
package oracle.jdevimpl.xml.oc4j.jazn;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.jdeveloper.xml.oc4j.jazn.JaznData;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;

public class JaznDataEditor {
    private static final int OK_CANCEL = 3;

    private final JaznDataNode _node;

    public JaznDataEditor(JaznDataNode node, JaznData data) {
        _node = node;
    }

    public boolean showDialog(Component parent) {
        return showDialog(parent, null);
    }

    /** Opens the dialog on the page named by the path (e.g. section, realm or application, page). */
    public boolean showDialog(Component parent, String[] path) {
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
        panel.add(new JLabel(path != null ? String.join(" > ", path) : "Policies"));
        panel.add(new JLabel("File: " + (_node != null && _node.getURL() != null ? _node.getURL() : "")));
        JEWTDialog dialog = JEWTDialog.createDialog(parent, "Edit Policies", OK_CANCEL);
        dialog.setContent(panel);
        try {
            return dialog.runDialog();
        } finally {
            dialog.dispose();
        }
    }
}
