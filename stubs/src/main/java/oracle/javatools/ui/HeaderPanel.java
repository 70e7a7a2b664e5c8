/*
 * Stand-in for the IDE's header panel: a Header above an optional static help text and a hosted
 * component, which is hidden while the header is collapsed.
 */
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel {
    private final Header _header = new Header();
    private final JLabel _helpText = new JLabel();
    private final JPanel _body = new TransparentPanel();
    private Component _hosted;

    public HeaderPanel() {
        super(new BorderLayout());
        setOpaque(false);
        JPanel top = new TransparentPanel();
        top.setLayout(new BorderLayout());
        top.add(_header, BorderLayout.NORTH);
        _helpText.setForeground(Colors.HINT_TEXT);
        _helpText.setVisible(false);
        top.add(_helpText, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        _body.setLayout(new BorderLayout());
        add(_body, BorderLayout.CENTER);
        _header.addPropertyChangeListener("expanded", e -> {
            _body.setVisible(_header.isExpanded());
            revalidate();
            repaint();
        });
        _body.setVisible(_header.isExpanded());
    }

    public Header getHeader() {
        return _header;
    }

    public Component getHostedComponent() {
        return _hosted;
    }

    public void setHostedComponent(Component component) {
        if (_hosted != null) {
            _body.remove(_hosted);
        }
        _hosted = component;
        if (component != null) {
            _body.add(component, BorderLayout.CENTER);
        }
        revalidate();
    }

    /** Indents the hosted component below the header. */
    public void setComponentIndented(boolean indented) {
        _body.setBorder(indented ? BorderFactory.createEmptyBorder(0, 12, 0, 0) : null);
    }

    public void setStaticHelpText(String text) {
        _helpText.setText(text);
        _helpText.setVisible(text != null && text.length() > 0);
    }
}
