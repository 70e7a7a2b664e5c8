/*
 * Stand-in for the IDE's rich hint label: read-only HTML text whose links run registered actions.
 * A link "http:name" (or "name") runs the action registered under "name".
 */
package oracle.javatools.ui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

public class RichHintLabel extends JEditorPane {
    private final Map<String, Action> _actions = new HashMap<>();

    public RichHintLabel() {
        super("text/html", "");
        setEditable(false);
        setOpaque(false);
        setBorder(null);
        putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(UIManager.getFont("Label.font"));
        addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String link = e.getDescription();
                if (link != null && link.startsWith("http:")) {
                    link = link.substring("http:".length());
                }
                Action action = _actions.get(link);
                if (action != null) {
                    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, link));
                }
            }
        });
    }

    public void setHtmlText(String html) {
        setText("<html><body>" + html + "</body></html>");
    }

    public void registerAction(String name, Action action) {
        _actions.put(name, action);
    }
}
