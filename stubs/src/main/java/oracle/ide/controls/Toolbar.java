/* Stand-in for the IDE's toolbar: a non-floating Swing tool bar. */
package oracle.ide.controls;

import javax.swing.JToolBar;

public class Toolbar extends JToolBar {
    public Toolbar() {
        setFloatable(false);
        setRollover(true);
    }
}
