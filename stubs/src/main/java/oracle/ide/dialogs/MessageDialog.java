/*
 * Stand-in for the IDE's message boxes, shown with JOptionPane. Headless, nothing can be shown,
 * so the message goes to standard error and confirm() answers no.
 */
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class MessageDialog {
    private MessageDialog() {
    }

    /** Shows an error message; helpTopic names the help page for it (no help is shown). */
    public static void error(Component parent, String message, String title, String helpTopic) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Asks a yes/no question; true for yes. */
    public static boolean confirm(Component parent, String message, String title, String helpTopic) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message + " (no answer possible, taken as no)");
            return false;
        }
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                                             JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
