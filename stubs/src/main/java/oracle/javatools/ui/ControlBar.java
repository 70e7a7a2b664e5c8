/* Stand-in for the IDE's control bar: a row of small buttons (add, edit, delete, ...). */
package oracle.javatools.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class ControlBar extends JPanel {
    public ControlBar() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
    }
}
