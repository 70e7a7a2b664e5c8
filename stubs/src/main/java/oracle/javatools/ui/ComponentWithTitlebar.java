/* Stand-in for the IDE's component with a title bar: a control bar above a hosted component. */
package oracle.javatools.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentWithTitlebar extends JPanel {
    private JComponent _component;
    private ControlBar _controlBar;

    public ComponentWithTitlebar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(Colors.FLAT_EDITOR_BORDER));
    }

    public void setComponent(JComponent component) {
        if (_component != null) {
            remove(_component);
        }
        _component = component;
        add(component, BorderLayout.CENTER);
        revalidate();
    }

    public void setControlBar(ControlBar controlBar) {
        if (_controlBar != null) {
            remove(_controlBar);
        }
        _controlBar = controlBar;
        add(controlBar, BorderLayout.NORTH);
        revalidate();
    }
}
