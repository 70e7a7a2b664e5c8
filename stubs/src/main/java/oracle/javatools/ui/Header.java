/*
 * Stand-in for the IDE's section header: a title line with optional action controls on the right.
 * A page-level header is fixed; lower levels can be expanded and collapsed by clicking the title
 * (property "expanded" is fired).
 */
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Header extends JPanel {
    public static enum Level {
        PAGE,
        SUB,
        SUBSUB
    }

    private final JLabel _title = new JLabel();
    private final JPanel _controls = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private Level _level = Level.SUB;
    private boolean _expanded = true;

    public Header() {
        super(new BorderLayout());
        setOpaque(false);
        _controls.setOpaque(false);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.FLAT_EDITOR_BORDER),
                BorderFactory.createEmptyBorder(2, 0, 2, 0)));
        add(_title, BorderLayout.CENTER);
        add(_controls, BorderLayout.EAST);
        _title.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (_level != Level.PAGE) {
                    setExpanded(!_expanded);
                }
            }
        });
        updateTitle();
    }

    public Level getLevel() {
        return _level;
    }

    public void setLevel(Level level) {
        _level = level;
        updateTitle();
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public void setExpanded(boolean expanded) {
        boolean old = _expanded;
        _expanded = expanded;
        updateTitle();
        firePropertyChange("expanded", old, expanded);
    }

    public void setText(String text) {
        _title.setText(text);
    }

    public void addActionControl(Component control) {
        _controls.add(control);
        _controls.revalidate();
    }

    private void updateTitle() {
        Font base = getFont() != null ? getFont() : _title.getFont();
        float size = _level == Level.PAGE ? base.getSize2D() + 4 : _level == Level.SUB ? base.getSize2D() + 1
                : base.getSize2D();
        _title.setFont(base.deriveFont(Font.BOLD, size));
        _title.setToolTipText(_level == Level.PAGE ? null : (_expanded ? "Collapse" : "Expand"));
    }
}
