/*
 * Stand-in for the IDE's sorted combo box model: added items go in order of their text (case
 * ignored); insertElementAt still puts an item exactly where asked.
 */
package oracle.ide.controls;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel {
    public SortedComboBoxModel() {
    }

    @SuppressWarnings("unchecked")
    public void addElement(Object item) {
        String text = String.valueOf(item);
        int i = 0;
        while (i < getSize() && String.valueOf(getElementAt(i)).compareToIgnoreCase(text) <= 0) {
            i++;
        }
        insertElementAt(item, i);
        if (getSize() == 1 && getSelectedItem() == null) {
            setSelectedItem(item);
        }
    }
}
