/* Stand-in for the IDE's wizard page: a Swing panel (grid-bag laid out) told when it is entered and left. */
package oracle.jdeveloper.wizard.common;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BaliWizardPanel extends JPanel {
    public BaliWizardPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** Called before the page shows: load the fields from the state. */
    public void onEntry(BaliWizardState state) {
    }

    /** Called when the page is accepted: store the fields into the state. */
    public void onExit(BaliWizardState state) {
    }
}
