/*
 * Builds a Swing panel where the user picks one permission action, listed either from a permission
 * class descriptor or from a plain array of action descriptors, and optionally narrowed by a text
 * filter. The list always starts with a no-privilege placeholder, which is selected after each
 * rebuild, and populatePrivileges appends the matching actions after it. A query runs from the
 * Query button, from Enter in the filter field, from every key release while Auto-Query is
 * checked, and from reset. The filter text and the Auto-Query state live in static fields, so a
 * new panel starts with whatever the last one left. The owning dialog must be supplied through
 * setParentDialog before the user presses Enter or double-clicks, because those handlers call it.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.util.ResourceUtils;

public class PrivilegePickerPanel extends JPanel
{
    private JLabel _privilegeLabel = new JLabel();
    private JTextField _privilegeField = new JTextField();
    private JLabel _pickerLabel = new JLabel();
    private JButton _queryButton = new JButton();
    private JCheckBox _autoSelectCB = new JCheckBox();
    /**
     * Backs _privilegeList; only clearPrivileges and populatePrivileges change its contents.
     */
    private DefaultListModel _privilegeListModel = new DefaultListModel();
    private JList _privilegeList = new JList(_privilegeListModel);
    private JScrollPane _privilegeListScroller = new JScrollPane(_privilegeList);
    /**
     * Dialog that hosts the panel; it is null until setParentDialog is called and null again after
     * reset, and the Enter and double-click handlers dereference it.
     */
    private JEWTDialog _parent = null;
    /**
     * Each constructor sets only one of these two sources; populatePrivileges takes the class
     * descriptor's actions when it is non-null and otherwise uses the array.
     */
    private PermissionClassDescriptor _permissionClassDescriptor = null;
    private PermissionActionDescriptor[] _permissionActionDescriptors = null;
    /**
     * Pending-query flag that processOkButton reads and clears.
     */
    private boolean _bQueryRequested = false;

    // Cache the "auto select" checkbox selection and the value in the text
    // field to persist the values across dialog invocations.
    private static boolean _autoSelect = false;
    /**
     * Updated from the text field on each populatePrivileges call and restored into the field by
     * jbInit; because it is static, every instance shares it.
     */
    private static String _privilegeFilter = "";

    public PrivilegePickerPanel(
        PermissionClassDescriptor permissionClassDescriptor)
    {
        super();

        try
        {
            _permissionClassDescriptor = permissionClassDescriptor;
            // Puts the placeholder in the list before the components are laid out; any exception
            // from jbInit is only printed, which leaves the panel partly built.
            clearPrivileges();
            jbInit();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public PrivilegePickerPanel(
        PermissionActionDescriptor[] actions)
    {
        super();

        try
        {
            _permissionActionDescriptors = actions;
            // Cleared explicitly so that populatePrivileges falls back to the action array passed
            // in.
            _permissionClassDescriptor = null;
            clearPrivileges();
            jbInit();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        ResourceUtils.resLabel(_privilegeLabel, _privilegeField,
                               Res.getString(Res.PRIVILEGE_FILTER));
        ResourceUtils.resLabel(_pickerLabel, _privilegeListScroller,
                               Res.getString(Res.SELECT_PRIVILEGE_LABEL));
        ResourceUtils.resButton(_queryButton, Res.getString(Res.QUERY_BUTTON));
        ResourceUtils.resButton(_autoSelectCB,
                                Res.getString(Res.AUTO_SELECT_LABEL));

        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new GridBagLayout());

        // Search row: label, filter field that alone stretches (weightx 1), Query button and
        // Auto-Query checkbox, each after the first separated by a 12-pixel left inset.
        searchPanel.add(_privilegeLabel, new GridBagConstraints
                                   (0, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));

        searchPanel.add(_privilegeField, new GridBagConstraints
                                   (1, 0, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 12, 0, 0), 0, 0));

        searchPanel.add(_queryButton, new GridBagConstraints
                                   (2, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 12, 0, 0), 0, 0));

        searchPanel.add(_autoSelectCB, new GridBagConstraints
                                   (3, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 12, 0, 0), 0, 0));

        this.setLayout(new GridBagLayout());

        // Outer grid: the search row, the list caption 10 pixels below it, then the list, which
        // alone has weighty 1 and fill BOTH and so takes any extra height.
        this.add(searchPanel, new GridBagConstraints
                                   (0, 0, 2, 1, 1.0, 0.0
                                    , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 0), 0, 0));

        this.add(_pickerLabel, new GridBagConstraints
                                   (0, 1, 2, 1, 1.0, 0.0
                                    , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(10, 0, 0, 0), 0, 0));

        this.add(_privilegeListScroller, new GridBagConstraints
                                   (0, 2, 2, 1, 1.0, 1.0
                                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(5, 0, 0, 0), 0, 0));

        _privilegeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _privilegeList.setLayoutOrientation(JList.VERTICAL);
        _privilegeList.setVisibleRowCount(-1);

        // Adjust the size so that it resonably occupies the given width.
        _privilegeListScroller.setPreferredSize(new Dimension(
            _privilegeListScroller.getPreferredSize().width, 240));
            

        _queryButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                populatePrivileges();
            }
        });

        _privilegeList.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e)
            {
                mouseClicked_privilegeList(e);
            }
        });

        _autoSelectCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                stateChanged_autoSelect(e);
            }
        });

        _privilegeField.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    // OK is enabled again once the Enter key is released
                    _parent.setOKButtonEnabled(false);
            }

            public void keyReleased(KeyEvent e)
            {
                // With Auto-Query on, every key release reruns the query, including arrows and
                // modifiers; with it off, only Enter does. Either way, releasing Enter re-enables
                // the OK button that keyPressed disabled.
                if (_autoSelectCB.isSelected()) {
                    populatePrivileges();
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        _parent.setOKButtonEnabled(true);
                } else {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        populatePrivileges();
                        _parent.setOKButtonEnabled(true);
                    }
                    
                }
            }
        });

        // set the cached values on the pane
        _privilegeField.setText(_privilegeFilter);
        // Runs after the change listener is registered and after the field text is restored, so
        // restoring a checked state fires stateChanged_autoSelect and fills the list using the
        // cached filter.
        _autoSelectCB.setSelected(_autoSelect);
    }

    protected void setParentDialog(JEWTDialog dialog)
    {
        _parent = dialog;
    }

    protected JComponent getFocusObject()
    {
        return _privilegeField;
    }

    protected void reset()
    {
        // Detaches the dialog, then rebuilds the list from the cached filter if Auto-Query was
        // left on, or shows only the placeholder otherwise.
        _parent = null;

        if (_autoSelect)
        {
            populatePrivileges();
        }
        else
        {
            clearPrivileges();
        }
    }

    private void clearPrivileges()
    {
        // Leaves exactly one entry, SecurityPanel.NO_PRIVILEGE, at index 0 and selected, so the
        // list has a selection before any query.
        _privilegeListModel.removeAllElements();
        _privilegeListModel.addElement(SecurityPanel.NO_PRIVILEGE);
        _privilegeList.setSelectedIndex(0);
    }

    private void populatePrivileges()
    {
        // Rebuilds from scratch, so the placeholder stays first and selected, and matches are
        // appended in descriptor order. For actions A, B and C, where only B's name passes
        // DtUtil.containFilter, the list becomes placeholder, B. A filter with no characters adds
        // every action, and a null action array leaves only the placeholder.
        clearPrivileges();

        PermissionActionDescriptor[] actions = null;
        if (_permissionClassDescriptor != null)
        {
            actions =
                _permissionClassDescriptor.getPermissionActionDescriptors();
        }
        else
        {
            actions = _permissionActionDescriptors;
        }
        // Saved to the static cache before filtering, so the next panel restores this text.
        _privilegeFilter = _privilegeField.getText();

        if (actions != null)
        {
            if (_privilegeFilter != null && _privilegeFilter.length() > 0)
            {
                for (int i = 0; i < actions.length; i++)
                {                    
                    if (DtUtil.containFilter(actions[i].getName(), _privilegeFilter)) {
                        _privilegeListModel.addElement(actions[i]);   
                    }
                }
            }
            else
            {
                for (int i = 0; i < actions.length; i++)
                {
                    _privilegeListModel.addElement(actions[i]);
                }
            }
        }
    }

    protected PermissionActionDescriptor getSelectedPrivilege()
    {
        // JList returns null here when nothing is selected.
        return (PermissionActionDescriptor)_privilegeList.getSelectedValue();
    }

    protected PermissionClassDescriptor getPermissionClassDescriptor()
    {
        return _permissionClassDescriptor;
    }

    private void mouseClicked_privilegeList(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            // A double-click closes the parent dialog through closeDialog(false); this requires
            // setParentDialog to have been called.
            _parent.closeDialog(false);
        }
    }

    private void stateChanged_autoSelect(ChangeEvent e)
    {
        // A ChangeListener fires on any change to the checkbox model, such as press or rollover,
        // not only on toggling, so while the box is checked the list can be rebuilt several times
        // per click. The static cache is written after the query.
        if (_autoSelectCB.isSelected())
        {
            populatePrivileges();
        }
        _autoSelect = _autoSelectCB.isSelected();
    }

    protected boolean processOkButton()
    {
        // When the pending flag is set, reruns the query, clears the flag and returns true;
        // otherwise returns false and leaves the list untouched.
        if (_bQueryRequested)
        {
            populatePrivileges();
            _bQueryRequested = false;

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // enforce a minimum width
        Dimension d = super.getPreferredSize();
        // Example: a computed 300 x 400 becomes 360 x 400, while wider results pass unchanged.
        if (d.width < 360) d.width = 360;
        return d;
    }
}
