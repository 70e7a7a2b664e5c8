/* Stand-in for the IDE's launcher of wizard dialogs. */
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class WizardLauncher {
    private WizardLauncher() {
    }

    /** Runs the dialog modally; true when it was finished with OK. */
    public static boolean runDialog(JEWTDialog dialog) {
        return dialog.runDialog();
    }
}
