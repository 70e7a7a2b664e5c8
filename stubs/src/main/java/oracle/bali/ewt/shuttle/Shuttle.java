/*
 * Stand-in for the UI toolkit's shuttle: two list pickers side by side with buttons that move the
 * selected (or all) items from one list to the other. Headers are added with the constraints
 * "FromHeader" and "ToHeader".
 */
package oracle.bali.ewt.shuttle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class Shuttle extends JPanel {
    private ListPicker _from;
    private ListPicker _to;

    public Shuttle() {
        super(new GridBagLayout());
        JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 4));
        buttons.add(button(">", () -> move(_from, _to, false)));
        buttons.add(button(">>", () -> move(_from, _to, true)));
        buttons.add(button("<", () -> move(_to, _from, false)));
        buttons.add(button("<<", () -> move(_to, _from, true)));
        add(buttons, cell(1, 1, 0.0, GridBagConstraints.NONE));
    }

    public void setFromPicker(ListPicker picker) {
        if (_from != null) {
            remove(_from);
        }
        _from = picker;
        add(picker, cell(0, 1, 1.0, GridBagConstraints.BOTH));
    }

    public void setToPicker(ListPicker picker) {
        if (_to != null) {
            remove(_to);
        }
        _to = picker;
        add(picker, cell(2, 1, 1.0, GridBagConstraints.BOTH));
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        if ("FromHeader".equals(constraints)) {
            constraints = cell(0, 0, 0.0, GridBagConstraints.HORIZONTAL);
        } else if ("ToHeader".equals(constraints)) {
            constraints = cell(2, 0, 0.0, GridBagConstraints.HORIZONTAL);
        }
        super.addImpl(comp, constraints, index);
    }

    private static GridBagConstraints cell(int x, int y, double weight, int fill) {
        return new GridBagConstraints(x, y, 1, 1, weight, y == 1 ? 1.0 : 0.0, GridBagConstraints.CENTER,
                                      fill, new Insets(2, 4, 2, 4), 0, 0);
    }

    private static JButton button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.addActionListener(e -> action.run());
        return b;
    }

    @SuppressWarnings("unchecked")
    private static void move(ListPicker source, ListPicker target, boolean all) {
        if (source == null || target == null) {
            return;
        }
        JList srcList = source.getList();
        JList dstList = target.getList();
        DefaultListModel srcModel = editable(srcList);
        DefaultListModel dstModel = editable(dstList);
        List<Object> items;
        if (all) {
            items = new java.util.ArrayList<Object>();
            for (int i = 0; i < srcModel.getSize(); i++) {
                items.add(srcModel.getElementAt(i));
            }
        } else {
            items = srcList.getSelectedValuesList();
        }
        for (Object item : items) {
            srcModel.removeElement(item);
            dstModel.addElement(item);
        }
    }

    /** The list's model as a DefaultListModel, replacing a read-only model by an editable copy. */
    @SuppressWarnings("unchecked")
    private static DefaultListModel editable(JList list) {
        ListModel model = list.getModel();
        if (model instanceof DefaultListModel) {
            return (DefaultListModel) model;
        }
        DefaultListModel copy = new DefaultListModel();
        for (int i = 0; i < model.getSize(); i++) {
            copy.addElement(model.getElementAt(i));
        }
        list.setModel(copy);
        return copy;
    }
}
