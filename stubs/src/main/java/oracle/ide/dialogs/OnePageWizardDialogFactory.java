/* Stand-in for the IDE's factory of one-page dialogs built around a panel. */
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class OnePageWizardDialogFactory {
    private static final int OK_CANCEL_HELP = 7;

    private OnePageWizardDialogFactory() {
    }

    /** A dialog (OK, Cancel, Help) showing the panel, with focus first on the given component. */
    public static JEWTDialog createJEWTDialog(Component panel, Component initialFocus, String title) {
        return create(panel, initialFocus, title, OK_CANCEL_HELP);
    }

    /**
     * Shows the panel in a dialog with the given buttons (OK 1, Cancel 2, Help 4); the listener
     * may veto closing with OK. True when the dialog was closed with OK.
     */
    public static boolean runDialog(Component panel, Component initialFocus, String title, int buttons,
                                    VetoableChangeListener listener) {
        JEWTDialog dialog = create(panel, initialFocus, title, buttons);
        if (listener != null) {
            dialog.addVetoableChangeListener(listener);
        }
        try {
            return dialog.runDialog();
        } finally {
            dialog.dispose();
        }
    }

    private static JEWTDialog create(Component panel, Component initialFocus, String title, int buttons) {
        JEWTDialog dialog = JEWTDialog.createDialog(
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), title, buttons);
        dialog.setContent(panel);
        dialog.setInitialFocus(initialFocus);
        dialog.setResizable(true);
        // One-page dialogs are at least this wide, so a lone text field has room to type in.
        dialog.setMinimumSize(new Dimension(360, 0));
        return dialog;
    }
}
