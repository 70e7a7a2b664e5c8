/*
 * Empty JPanel subclass whose only member is a default constructor.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import javax.swing.JPanel;

public class PoliciesTargetsTreePanel extends JPanel {
    public PoliciesTargetsTreePanel() {
        super();
    }
}
