/*
 * Edits two tables and turns their rows into descriptor arrays through getActionDescriptors and
 * getTargetDescriptors. The action table holds name and display-name strings. The target table
 * holds PermissionTargetDescriptor objects, which are picked from a combo-box editor of four fixed
 * choices. jbInit builds the layout, seeds one row in each table and registers buttonUpdater on
 * both selection models. updateButtons then enables the remove buttons only while a row is
 * selected, and enables Add Target only while there are fewer rows than combo choices. Both remove
 * buttons share itemRemover, and removeRows uses the event source to choose the table.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;
import oracle.bali.share.sort.Sort;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.builder.cls.ClassBuilderPanel;

/**
 * JaasPermissionBuilderPanel
 * Panel to permit editing of Targets to generate target descriptors
 * or editing of Actions to generate action descriptor.
 * Simply prompts author for a list of targets and a list of actions
 * and uses that data to generate PermissionTargetDescriptor[] and
 * PermissionActionDescriptor[].
 */
public class JaasPermissionBuilderPanel extends ClassBuilderPanel {

    private JScrollPane actionScrollPane = new JScrollPane();
    private JTable actionTable = new JTable();
    private JButton addActionBtn = new JButton();
    private JButton removeActionBtn = new JButton();
    private JScrollPane targetScrollPane = new JScrollPane();
    private JTable targetTable = new JTable();
    private JComboBox targetComboBox = new JComboBox();
    private JButton addTargetBtn = new JButton();
    private JButton removeTargetBtn = new JButton();
    /**
     * Starts with zero rows. Column 0 is the name that getUniqueAction checks for clashes, and
     * column 1 is the display name; getActionDescriptors reads both as Strings.
     */
    private DefaultTableModel actionModel = new DefaultTableModel(new String[]
                                                                  { "Name", "Display Name" }, 0);
    /**
     * Each cell holds a PermissionTargetDescriptor object set by the combo editor or by the add
     * button, because getTargetDescriptors casts every cell back to that type.
     */
    private DefaultTableModel targetModel = new DefaultTableModel(new String[]
                                                                  { "Target" }, 0);

    private JLabel actionsPrompt = new JLabel();
    private JLabel targetsPrompt = new JLabel();
    // This listener when registered to each JTable will enable/disable buttons
    // depending on their parent JTable's current selection.
    private final ListSelectionListener buttonUpdater = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Events fired while a selection is still being dragged are skipped, so the buttons
            // update once the selection settles.
            if (!e.getValueIsAdjusting()) {
                // The source is the selection model of one of the two tables, and updateButtons
                // maps it back to its table.
                updateButtons((ListSelectionModel)e.getSource());
            }
        }
    };
    
    // This actionListener will handle button clicks for both remove buttons.
    private final ActionListener itemRemover = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // One listener serves both remove buttons, and removeRows decides which table to edit.
            removeRows(e);
        }
    };

    /**
     * Serves as both the name and the display name of the seeded row, so the first added action
     * becomes "action2".
     */
    private static final Object DEFAULT_ACTION = "action1";
    /**
     * The same object is the first combo choice, so the seeded target row matches an item the
     * editor can show.
     */
    private static final Object DEFAULT_TARGET =
        new PermissionTargetDescriptor("attributeValue", "Attribute");

    public JaasPermissionBuilderPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            // If jbInit throws, the trace is printed and the panel stays partly built.
            e.printStackTrace();
        }
    }

    /**
     * Models are attached before rows are seeded, and the listeners are registered after seeding.
     * The closing updateButtons calls set the starting state: nothing is selected, so both remove
     * buttons are off, while Add Target is on because 1 row is fewer than 4 choices.
     */
    private void jbInit() throws Exception {
        // actionTable
        ResourceUtils.resLabel(actionsPrompt, actionTable, 
                               Res.getString(Res.ACTION_BTN)); // &Actions:
        actionScrollPane.getViewport().setBackground (UIManager.getColor ("Table.background"));
        actionTable.setModel(actionModel);
        actionTable.getSelectionModel().
                    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // actionButtons
        ResourceUtils.resButton(addActionBtn, 
                                Res.getString(Res.ADD_BTN)); // &Add
        addActionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addActionBtn_actionPerformed(e);
            }
        });
        ResourceUtils.resButton(removeActionBtn, Res.getString(Res.REMOVE_BTN)); // &Remove
        removeActionBtn.addActionListener(itemRemover);
        
        // targetTable
        ResourceUtils.resLabel(targetsPrompt, targetTable,
                               Res.getString(Res.TARGET_LABEL)); // &Targets:
        targetScrollPane.getViewport().setBackground (UIManager.getColor ("Table.background"));;
        targetTable.setModel(targetModel);
        targetTable.getSelectionModel().
                    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableColumn targetColumn = targetTable.getColumnModel().getColumn(0);
        // targetComboBox
        targetComboBox.setModel(new SortedComboBoxModel());
        // These four descriptors are the only choices the editor offers, and their count caps the
        // target rows in updateButtons.
        targetComboBox.addItem(DEFAULT_TARGET);
        targetComboBox.addItem(new PermissionTargetDescriptor("action", "Method"));
        targetComboBox.addItem(new PermissionTargetDescriptor("pageDefinition", "Page Definition"));
        targetComboBox.addItem(new PermissionTargetDescriptor("portlet", "Portlet"));
        // Choosing an item stores the descriptor object itself in the cell, not its text.
        targetColumn.setCellEditor(new DefaultCellEditor(targetComboBox));
        // targetButtons
        ResourceUtils.resButton(addTargetBtn, Res.getString(Res.ADD_TARGET_BTN)); // A&dd
        addTargetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addTargetBtn_actionPerformed(e);
            }
        });
        ResourceUtils.resButton(removeTargetBtn, Res.getString(Res.REMOVE_TARGET_BTN)); // Re&move
        removeTargetBtn.addActionListener(itemRemover);

        actionScrollPane.getViewport().add(actionTable, null);
        targetScrollPane.getViewport().add(targetTable, null);
        // The grid starts at row 3 and uses columns 0 to 2. Each table spans two columns and two
        // rows, with its add and remove buttons stacked in column 2 beside it.
        this.add(actionsPrompt, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                  ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 8), 0, 0));
        // A weighty of 0.7 here against 0.3 for the target table gives the action table most of
        // the extra height.
        this.add(actionScrollPane, new GridBagConstraints(0, 4, 2, 2, 1.0, 0.7
                                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 8), 0, 0));
        // Add is anchored SOUTH in the upper row and Remove NORTH in the lower one, with equal
        // weights, so the pair meets at the middle of the table.
        this.add(addActionBtn, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.25
                                  ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(removeActionBtn, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.25
                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(targetsPrompt, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                                  ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 8), 0, 0));
        this.add(targetScrollPane, new GridBagConstraints(0, 7, 2, 2, 1.0, 0.3
                                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 8), 0, 0));
        this.add(addTargetBtn, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.25
                                  ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(removeTargetBtn, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.25
                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));


        // Initialized table data:
        actionModel.addRow(new Object[] { DEFAULT_ACTION, DEFAULT_ACTION });
        targetModel.addRow(new Object[] { DEFAULT_TARGET });
        // Register as listeners:
        actionTable.getSelectionModel().addListSelectionListener(buttonUpdater);
        targetTable.getSelectionModel().addListSelectionListener(buttonUpdater);
        // Update button state to reflect initial selection
        updateButtons(actionTable.getSelectionModel());
        updateButtons(targetTable.getSelectionModel());
    }

    /**
     * The new name is also its display name, as in the first row. The new last row is then
     * selected.
     */
    private void addActionBtn_actionPerformed(ActionEvent e) {
        String action = getUniqueAction();
        actionModel.addRow(new Object[]{ action, action });
        // Selecting the new last row fires buttonUpdater, which enables Remove.
        actionTable.setRowSelectionInterval(actionTable.getRowCount() -1 , 
                                            actionTable.getRowCount() -1);
    }

    /**
     * Tries "action1", "action2" and so on, and returns the first that no row has in column 0. For
     * rows "action1" and "action3", "action1" is skipped and "action2" is returned. The loop ends
     * because there are finitely many rows.
     */
    private String getUniqueAction() {
        String base = "action";
        int suffix=1;
        search:
        while (true) {
            // The suffix is used first and then incremented, so the next attempt moves to the next
            // number.
            String result = base + suffix++;
            for (int i=actionModel.getRowCount()-1; i >= 0; --i) {
                // If action exists, don't use, and continue search.
                if (result.equals(actionModel.getValueAt(i, 0))) continue search;
            }
            return result;
        }
    }

    private void addTargetBtn_actionPerformed(ActionEvent e) {
        if (targetTable.getCellEditor() != null) {
            // A pending combo choice is committed to its own row before the model grows.
            targetTable.getCellEditor().stopCellEditing();
        }
        targetModel.addRow(new Object[]{ DEFAULT_TARGET });
        // The new row is selected on a later event-queue turn. The row >= 0 check covers a table
        // that has emptied by then.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int row = targetTable.getRowCount() -1;
                if (row >= 0) { 
                    targetTable.setRowSelectionInterval(row,row);
                }
            }
        });
    }

    private void removeRows(ActionEvent e) {
        // Any source other than removeActionBtn is treated as the target table's button.
        JTable table = (e.getSource() == removeActionBtn)?actionTable:targetTable;
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        // A pending edit is committed into its own row before rows are removed.
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
        // Get selected rows and anchor before removing.
        int[] rows = table.getSelectedRows();
        // JTable gives the lowest selected index here, or -1 when nothing is selected.
        int anchor = table.getSelectedRow();
        // Sort descending
        Sort.qSort(rows, rows.length, false);
        for (int i=0;i < rows.length; ++i) {
            model.removeRow(rows[i]);
        }
        // Set new anchor point
        int lastRow = table.getRowCount()-1;
        // With five rows and rows 3 and 4 selected, the anchor is 3 and lastRow becomes 2, so row
        // 2 is selected. With no selection the anchor is -1 and row 0 is selected. An empty table
        // gets no selection.
        if (lastRow >= 0) {
            if (anchor > lastRow) table.setRowSelectionInterval(lastRow, lastRow);
            else if (anchor < 0)  table.setRowSelectionInterval(0, 0);
            else table.setRowSelectionInterval(anchor, anchor);
        }
        // Update button states
        updateButtons(table.getSelectionModel());
    }

    private void updateButtons(ListSelectionModel model) {
        // Any model other than the action table's is treated as the target table's.
        JTable table = (model == actionTable.getSelectionModel())?actionTable:targetTable;
        int row = table.getSelectedRow();
        if (table == targetTable) {
            // Add-Target should be enabled if all Targets haven't been used;
            // that is the targetModel.getRowCount() < the # of targets in the combobox
            addTargetBtn.
                         setEnabled(table.getRowCount() < targetComboBox.getItemCount());
            removeTargetBtn.setEnabled(row >= 0);
        }
        else { // actionTable
            removeActionBtn.setEnabled(row >= 0);
        }
    }

    public PermissionActionDescriptor[] getActionDescriptors() {
        ArrayList actions = new ArrayList();
        int rows = actionTable.getRowCount();
        for (int i=0; i < rows; ++i) {
            // Cells are cast to String, so edited action values must stay strings.
            actions.add(new PermissionActionDescriptor((String)actionTable.getValueAt(i, 0), 
                                                       (String)actionTable.getValueAt(i, 1)));
        }
        return (PermissionActionDescriptor[])actions.toArray(new PermissionActionDescriptor[actions.size()]);
    }

    public PermissionTargetDescriptor[] getTargetDescriptors() {
        ArrayList targets = new ArrayList();
        int rows = targetTable.getRowCount();
        for (int i=0; i < rows; ++i) {
            targets.add((PermissionTargetDescriptor)targetTable.getValueAt(i, 0));
        }
        return (PermissionTargetDescriptor[])targets.toArray(new PermissionTargetDescriptor[targets.size()]);
    }
}
