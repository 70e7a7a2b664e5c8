/* Stand-in for the UI toolkit's list picker: one side of a shuttle, a scrolling JList. */
package oracle.bali.ewt.shuttle;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class ListPicker extends JScrollPane {
    private final JList _list;

    public ListPicker(JList list) {
        super(list);
        _list = list;
        setPreferredSize(new Dimension(180, 200));
    }

    JList getList() {
        return _list;
    }
}
