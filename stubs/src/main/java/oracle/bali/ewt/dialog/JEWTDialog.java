/*
 * Stand-in for the UI toolkit's standard dialog: a modal JDialog around a content component with
 * OK / Cancel (/ Help) buttons. Pressing OK first sends a vetoable "closing" event; a veto keeps
 * the dialog open and shows the veto message.
 */
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class JEWTDialog extends JDialog {
    private static final String CLOSING_PROPERTY = "dialogClosing";
    private static final int BUTTON_OK = 1;
    private static final int BUTTON_CANCEL = 2;
    private static final int BUTTON_HELP = 4;

    private final VetoableChangeSupport _vetoSupport = new VetoableChangeSupport(this);
    private final JButton _okButton = new JButton("OK");
    private final JButton _cancelButton = new JButton("Cancel");
    private final JButton _helpButton = new JButton("Help");
    private final JPanel _contentHolder = new JPanel(new BorderLayout());
    private Component _initialFocus;
    private boolean _okPressed;

    protected JEWTDialog(Window owner, String title, int buttons) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        _contentHolder.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        getContentPane().add(_contentHolder, BorderLayout.CENTER);

        JPanel buttonBar = new JPanel(new BorderLayout());
        buttonBar.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        if ((buttons & BUTTON_HELP) != 0) {
            JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            left.add(_helpButton);
            buttonBar.add(left, BorderLayout.WEST);
        }
        if ((buttons & BUTTON_OK) != 0) {
            right.add(_okButton);
        }
        if ((buttons & BUTTON_CANCEL) != 0) {
            right.add(_cancelButton);
        }
        buttonBar.add(right, BorderLayout.EAST);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);

        _okButton.addActionListener(e -> closeDialog(false));
        _cancelButton.addActionListener(e -> closeDialog(true));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog(true);
            }

            public void windowOpened(WindowEvent e) {
                if (_initialFocus != null) {
                    _initialFocus.requestFocusInWindow();
                }
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                     .put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
        getRootPane().getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(true);
            }
        });
        getRootPane().setDefaultButton(_okButton);
    }

    /** Creates a dialog owned by the parent's window; buttons is a mask of OK (1), Cancel (2), Help (4). */
    public static JEWTDialog createDialog(Component parent, String title, int buttons) {
        Window owner = parent instanceof Window ? (Window) parent
                : parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
        return new JEWTDialog(owner, title, buttons);
    }

    /** True for the vetoable event sent when the dialog is about to close with OK. */
    public static boolean isDialogClosingEvent(PropertyChangeEvent event) {
        return event != null && CLOSING_PROPERTY.equals(event.getPropertyName());
    }

    public void setContent(Component content) {
        _contentHolder.removeAll();
        _contentHolder.add(content, BorderLayout.CENTER);
    }

    public void setInitialFocus(Component component) {
        _initialFocus = component;
    }

    /** Makes the given button (OK 1, Cancel 2, Help 4) the one Enter presses. */
    public void setDefaultButton(int button) {
        JButton b = button == BUTTON_CANCEL ? _cancelButton : button == BUTTON_HELP ? _helpButton : _okButton;
        getRootPane().setDefaultButton(b);
    }

    public void setOKButtonEnabled(boolean enabled) {
        _okButton.setEnabled(enabled);
    }

    public void addVetoableChangeListener(VetoableChangeListener listener) {
        _vetoSupport.addVetoableChangeListener(listener);
    }

    /** Shows the dialog modally; true when it was closed with OK. */
    public boolean runDialog() {
        _okPressed = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return _okPressed;
    }

    /** Closes the dialog: cancelled false means OK (listeners may veto), true means Cancel. */
    public void closeDialog(boolean cancelled) {
        if (!cancelled && !closingAccepted()) {
            return;
        }
        _okPressed = !cancelled;
        setVisible(false);
    }

    private boolean closingAccepted() {
        try {
            _vetoSupport.fireVetoableChange(CLOSING_PROPERTY, Boolean.FALSE, Boolean.TRUE);
            return true;
        } catch (PropertyVetoException e) {
            if (e.getMessage() != null) {
                JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
    }
}
