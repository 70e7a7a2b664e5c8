/*
 * Shows the actions of the parent's current permission class as a one-column checkbox table for
 * one target and role, and writes each toggle back to the application policy. `updateRole` takes
 * the rows from the parent's `PermissionClassDescriptor` and the role's comma-separated action
 * string from `_policyHash`. Ticking a box calls `updateAction`, which rewrites that string in
 * `ActionsTableModel`, replaces the grant inside the parent's XML model transaction, then updates
 * `_policyHash` and the parent. The outer panel and the table model hold the same action list
 * object. `CheckboxEditor` both renders and edits, reusing one `CheckboxCell` per row. A warning
 * border and tooltip flag a target and role that have no actions.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.security.Principal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.panel.controls.TitleBarComponent;
import oracle.bali.xml.model.XmlModel;
import oracle.javatools.ui.Colors;
import oracle.security.jps.service.policystore.ApplicationPolicy;

/*
 * List of actions for a resource <--> role
 */
public class PoliciesActionsPanel extends JPanel 
{
    private ActionsTableModel _actionsModel = null;
    private MyTable _actionsTable = null;
    private ArrayList<PermissionActionDescriptor> _actionsList = null;
    private PoliciesTabPanel _parent = null;
    private ApplicationPolicy  _appPolicy = null;
    /**
     * Maps a target's permission name to a HashMap from role Principal to that role's
     * comma-separated action string; it is swapped by `updatePolicy` and written by
     * `updateAction`.
     */
    private HashMap _policyHash = null;
    /**
     * `_currTarget` and `_currRole` must both be set before `updateAction` runs; both are null
     * after `clearActions`.
     */
    private PolicyTarget _currTarget = null;
    private Principal   _currRole = null;
    private Border warningBorder = BorderFactory.createLineBorder(Colors.FIELD_WARNING_INNER);
    /**
     * Non-null only while the warning border is shown; `MyTable` returns it for every cell.
     */
    private String _tooltip = null;
    
    public PoliciesActionsPanel(PoliciesTabPanel policyTabPanel,
                                ApplicationPolicy appPolicy, HashMap policyHash) 
    {
        super();
        _parent = policyTabPanel;
        _appPolicy = appPolicy;
        _policyHash = policyHash;
        jbInit();
    }

    private void jbInit() 
    {
        try 
        {

            _actionsModel = new ActionsTableModel();
            _actionsTable = new MyTable(_actionsModel);
            // Column 0 is the only column; one `CheckboxEditor` serves as both its editor and its
            // renderer.
            _actionsTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            DtUtil.initTableVisual(_actionsTable);

            CheckboxEditor editor = new CheckboxEditor();
            TableColumn  column = _actionsTable.getColumnModel().getColumn(0);
            column.setCellEditor(editor);
            column.setCellRenderer(editor);

            TitleBarComponent thePanel =  new TitleBarComponent(_actionsTable);
            thePanel.setTitleComponent(new JLabel(Res.getString(Res.ACTIONS)));
        
            this.setLayout(new BorderLayout());
            add(thePanel, BorderLayout.CENTER);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    public void onClose()
    {
        
    }
    
    /**
     * Only replaces the references; the table is not refreshed until the next `updateRole`.
     */
    protected void updatePolicy(ApplicationPolicy appPolicy, HashMap policyHash)
    {
        _appPolicy = appPolicy;
        _policyHash = policyHash;
    }
    
    /**
     * Toggles one action for the current target and role. The policy grant is replaced inside an
     * XML model transaction, the new string is mirrored into _policyHash, the parent's grant is
     * updated and the changes are committed. When the transaction fails it is rolled back and the
     * row shows the old actions again. Needs _currTarget and _currRole set and row within
     * _actionsList.
     */
    protected void updateAction(int row, boolean selected)
    {
        // fromActions is captured before `setAction` changes the model, so `replacePolicy` gets
        // both the old and new strings and a failure can restore the old one.
        String pTarget = _currTarget.getTargetPermissionName();
        String fromActions = _actionsModel.getActions();
        PermissionActionDescriptor action = _actionsList.get(row);
        _actionsModel.setAction(row, action, selected);
        String toActions = _actionsModel.getActions();
        XmlModel model = _parent.getXmlModel();
     
        try
        {
            model.startTransaction("Update security policy");
            PoliciesUtil.replacePolicy(_appPolicy, _currRole, _parent.getPermissionClassDescriptor(), pTarget, fromActions, toActions);
            model.commitTransaction();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Rolling back and then restoring fromActions makes the checkbox show the previous
            // state; the early return skips the hash and parent updates.
            model.rollbackTransaction();
            _actionsModel.setActions(fromActions);
            return;
        }
        
        // The hash is updated only after a successful commit. It assumes an entry exists for the
        // target, which `updateRole` checks before it loads any rows.
        HashMap roles = (HashMap)_policyHash.get(_currTarget.getTargetPermissionName());
        roles.put(_currRole, toActions);
        
        // Ticking uses the three-argument `updateGrant` and unticking the two-argument one.
        // `updateBorder` follows so the warning appears when the last action is cleared.
        if(selected)
          _parent.updateGrant(_currTarget, _currRole, true);
        else
          _parent.updateGrant(_currTarget, _currRole);
        updateBorder();

        _parent.commitChanges();
    }

    /**
     * Ends any edit in progress before the rows are removed. Clearing empties the list object
     * shared with the model but keeps the action string; the warning goes away because the target
     * becomes null.
     */
    protected void clearActions()
    {
        // first stop any cell editing
        _actionsTable.getColumnModel().getColumn(0).getCellEditor().stopCellEditing();
        _currTarget = null;
        _currRole = null;
        _actionsModel.clearActionsList();
        updateBorder();
    }
    
    /**
     * Rows appear only when the hash has an entry for the target and the role is non-null; a role
     * with no entry gives null actions, so every box is unchecked. With selectFirstAction, row 0
     * is ticked through `updateAction`, which is a real policy change and is committed.
     */
    protected void updateRole(PolicyTarget target, Principal role, boolean selectFirstAction)
    {
        // first stop any cell editing
        _actionsTable.getColumnModel().getColumn(0).getCellEditor().stopCellEditing();
        _currTarget = target;
        _currRole = role;
        
        HashMap roles = null;
        String actions = null;
        
        if(_currTarget != null)
            roles = (HashMap)_policyHash.get(_currTarget.getTargetPermissionName());
        if(roles != null && _currRole != null)
        {
            actions = (String)roles.get(_currRole);
            _actionsList = getPermissionActions();
        }
        else
            _actionsList = null;
        // `setActionsList` reports the new rows as inserted, then `setActions` repaints everything
        // with the new check states.
        _actionsModel.setActionsList(_actionsList);
        _actionsModel.setActions(actions);
        
        if(selectFirstAction && _actionsList != null && _actionsList.size() > 0)
          updateAction(0,true);
        
        updateBorder();
    }

    /**
     * Warns only when both a target and a role are chosen but the action string is null or empty.
     */
    private void updateBorder()
    {
        String actions = _actionsModel.getActions();
        if(_currTarget != null && _currRole != null && (actions == null || actions.length()==0))
        {
            _actionsTable.setBorder(warningBorder);
            _tooltip = Res.getString(Res.NO_ACTION_WARNING);
        }
        else
        {
            _actionsTable.setBorder(null);
            _tooltip = null;
        }
    }
    
    /**
     * Copies the descriptor's actions in order. A null descriptor gives an empty list, so the
     * table shows zero rows rather than none at all.
     */
    private ArrayList<PermissionActionDescriptor> getPermissionActions()
    {
        PermissionClassDescriptor descriptor = _parent.getPermissionClassDescriptor();
        if(descriptor != null)
        {
            PermissionActionDescriptor[] actions = descriptor.getPermissionActionDescriptors();
            ArrayList<PermissionActionDescriptor> myList = new ArrayList<PermissionActionDescriptor>(actions.length);
            
            for(PermissionActionDescriptor a:actions )
                myList.add(a);

            return myList;
        }
        return new ArrayList<PermissionActionDescriptor>();
    }
    
    
    /////////////////////////////////////////////////////////
    // table model of actions list
    //
    /////////////////////////////////////////////////////////
    class ActionsTableModel extends AbstractTableModel
    {
        ArrayList<PermissionActionDescriptor> _actionsList;
        String                 _actions;
        
        public ActionsTableModel()
        {
        }

        public int getRowCount()
        {
            return  (_actionsList == null) ? 0: _actionsList.size();
        }

        public int getColumnCount()
        {
            return 1;
        }

        /**
         * A row is checked when its lowercased action name equals one comma-separated token
         * exactly. Example: with "read,write", an action named "Write" becomes "write", which
         * matches. A row beyond the count gives false.
         */
        public boolean getValueAt(int row)
        {
            if(_actions == null || _actions.length() <= 0) return false;
            int rowCount = getRowCount();
            if(row < rowCount)
            {
                String action = _actionsList.get(row).getName().toLowerCase();
                for(String s: _actions.split(","))
                {
                    if(s.equals(action))
                        return true;
                }
            }
            return false;
        }

        public Object getValueAt(int row, int col)
        {
            return getValueAt(row);
        }

        /**
         * Reports rows 0 to size-1 as inserted; a null or empty list fires no event.
         */
        protected void setActionsList(ArrayList<PermissionActionDescriptor> newList)
        {
            _actionsList = newList;
            int rowIx = getRowCount() - 1;
            if(rowIx >= 0)
                fireTableRowsInserted(0, rowIx);
        }
        
        /**
         * Clears the list in place, which is the same object the outer panel holds, and reports
         * every row deleted; it does nothing when there are no rows.
         */
        protected void clearActionsList()
        {
            int rowIx = getRowCount();
            if(rowIx > 0)
            {
                _actionsList.clear();
                fireTableRowsDeleted(0, rowIx - 1);
            }
        }

        protected String getActions()
        {
            return _actions;
        }

        /**
         * Selecting inserts the lowercased name in sorted order. Deselecting removes its first
         * occurrence as a whole token and tidies the commas. For example, "read,view,write" minus
         * "view" becomes "read,,write" and then "read,write", and "review,view" minus "view"
         * becomes "review".
         */
        protected void setAction(int row, PermissionActionDescriptor action, boolean isSelected)
        {
            String myAction = action.getName().toLowerCase();
            if(isSelected)
            {
              // The first action becomes the whole string, so it has no commas.
              if(_actions == null || _actions.length() == 0)
              {
                _actions = myAction;
              }
              else
                _actions = addActionSorted(_actions, myAction);
            }
            else
            {
                // The lookbehind and lookahead require a comma or a string edge on each side, and
                // `Pattern.quote` keeps the name literal.
                _actions = _actions.replaceFirst("(?<![^,])" + Pattern.quote(myAction) + "(?![^,])", "");
                // Removing one token leaves at most one stray comma: doubled inside, or at one
                // end. Removing the only token gives "", which `updateBorder` then flags.
                _actions = _actions.replaceAll(",,", ",");
                if(_actions.startsWith(","))
                    _actions = _actions.substring(1);
                else if(_actions.endsWith(","))
                    _actions = _actions.substring(0, _actions.length()-1);
            }
            fireTableRowsUpdated(row,row);
        }

        /**
         * Puts the new name first, then the tokens of the current string, and does a selection
         * sort. For each position, smaller later elements are swapped into a, which then holds the
         * smallest remaining. Example: "read,write" plus "view" gives [view,read,write]; at i=0,
         * read replaces view, so the order is read, view, write. The result is joined with commas
         * in a reused thread-local builder.
         */
        private String addActionSorted(String actions, String actionNew)
        {
            StringBuilder s = _STRING_BUILDER.get();
            if(s == null)
            {
                s =  new StringBuilder(100);
                _STRING_BUILDER.set(s);
            }
            s.setLength(0);
            Vector<String> origVector  = new Vector<String>();
            origVector.add(actionNew);
            for(String a: _actions.split(","))
                origVector.add(a);
            Vector actionsVector  = new Vector<String>();
            String a;
            int j;
            for(int i=0; i < origVector.size(); i++)
            {
                a = origVector.elementAt(i);
                for(j=i+1; j < origVector.size(); j++)
                {
                    if(a.compareTo(origVector.elementAt(j)) > 0)
                         a = origVector.set(j, a);  // normal vector sort
                }
                actionsVector.add(i,a);
              }
            for(int i=0; i<actionsVector.size(); i++)
            {
                if(i > 0 && i < actionsVector.size())
                    s.append(",");
                s.append((String)actionsVector.elementAt(i));
            }
            return s.toString();
        }

        /**
         * Replaces the whole string and repaints all rows; null shows every box unchecked.
         */
        protected void setActions(String actions)
        {
            _actions = actions;
            fireTableDataChanged();
        }

        /**
         * Every cell is editable, so a click reaches the `CheckboxCell` component.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return true;
        }
    }
    
    
    /////////////////////////////////////////////////////////
    // renderer and editor of table cell
    //
    /////////////////////////////////////////////////////////
    class CheckboxEditor extends DefaultCellEditor implements TableCellRenderer
    {
        /**
         * Caches one `CheckboxCell` per row index. A cell's listener is bound to its row for good,
         * so a row index keeps the same component across role changes.
         */
        HashMap cbs = new HashMap();
        
        public CheckboxEditor()
        {
            // The text field only satisfies the `DefaultCellEditor` constructor; both overridden
            // component methods return a `CheckboxCell` instead.
            super(new JTextField());
        }

        public Component getTableCellRendererComponent(JTable table, Object value, 
                                                       boolean isSelected, boolean hasFocus, 
                                                       int row, int column)
        {
            return getComponent(table, value, isSelected, row);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, 
                                                     boolean isSelected, int row, int column)
        {
            return getComponent(table, value, isSelected, row);
        }

        private CheckboxCell  getComponent(JTable table, Object value, boolean isSelected, int row)
        {         
            CheckboxCell cb = (CheckboxCell) cbs.get(row);
            if(cb == null)
            {
                cb = new CheckboxCell(row);
                cbs.put(row, cb);
            }
            // The label comes from the descriptor's `getValue`, while the check state is matched
            // on `getName`.
            cb.setText(_actionsList.get(row).getValue());
            // value is the Boolean from the model's `getValueAt`; null shows unchecked.
            cb.setSelected(((value != null) && ((Boolean)value)));
            return cb;
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return true;
        }
    }
    
    ///////////////////////////////////////////////
    // table cell component
    class CheckboxCell extends JPanel
    {
        JCheckBox cb = new JCheckBox();
        JPanel spacer = new JPanel();

        /**
         * Lays out the checkbox at the left with a 3-pixel inset and lets the spacer take the rest
         * of the width. The model defines no `setValueAt`, so a click reaches the policy only
         * through this action listener calling `updateAction` for the captured row.
         */
        protected CheckboxCell(int row)
        {    
            DtUtil.initBackgroundColor(this);
            DtUtil.initBackgroundColor(cb);
            DtUtil.initBackgroundColor(spacer);
            cb.setBorder(null);
            this.setLayout(new GridBagLayout());
            add(cb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 3, 0, 0), 0, 0));
            add(spacer, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
            final int cellRow = row;
            cb.addActionListener(new ActionListener()
            {
                 public void actionPerformed(ActionEvent e)
                 {
                     updateAction(cellRow, ((JCheckBox)e.getSource()).isSelected());
                 }
            });
        
        }
        protected void setText(String text)
        {
            cb.setText(text);
        }
        
        protected void setSelected(boolean isSelected)
        {
            cb.setSelected(isSelected);
        }
        
        protected boolean isSelected()
        {
            return cb.isSelected();
        }
    }
    
    /**
     * Shows the same tooltip over every cell, or none when `_tooltip` is null.
     */
    class MyTable extends JTable
    {
        public MyTable(TableModel dm)
        {
            super(dm);
        }
        
        public String getToolTipText(MouseEvent event)
        {
            return _tooltip;
        }
        
    }
    
    /**
     * Used by `addActionSorted`, which creates it on a thread's first call with a capacity of 100
     * and resets its length on every call.
     */
    private static final ThreadLocal<StringBuilder> _STRING_BUILDER = new ThreadLocal<StringBuilder>();

}
