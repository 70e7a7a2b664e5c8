/*
 * Stand-in for the IDE's search field: a text field that shows a grey prompt while empty and
 * fires search events to its listeners when the text has stopped changing for the typing delay,
 * or at once on Enter.
 */
package oracle.javatools.ui.search;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JTextField {
    /** How the field behaves; FILTER narrows as one types. */
    public static enum Style {
        FILTER
    }

    /** How long typing must pause before a search runs. */
    public static enum TypingDelay {
        SLOW(600);

        private final int _millis;

        TypingDelay(int millis) {
            _millis = millis;
        }
    }

    private final List<SearchListener> _listeners = new CopyOnWriteArrayList<>();
    private final Timer _timer = new Timer(TypingDelay.SLOW._millis, e -> fireSearch());
    private String _prompt;

    public SearchField() {
        super(20);
        _timer.setRepeats(false);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                _timer.restart();
            }

            public void removeUpdate(DocumentEvent e) {
                _timer.restart();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        addActionListener(e -> {
            _timer.stop();
            fireSearch();
        });
    }

    public void setPrompt(String prompt) {
        _prompt = prompt;
        setToolTipText(prompt);
        repaint();
    }

    public void setStyle(Style style) {
    }

    public void setTypingDelay(TypingDelay delay) {
        _timer.setInitialDelay(delay._millis);
        _timer.setDelay(delay._millis);
    }

    public void addSearchListener(SearchListener listener) {
        _listeners.add(listener);
    }

    private void fireSearch() {
        SearchEvent event = new SearchEvent(this, getText());
        for (SearchListener l : _listeners) {
            l.searchPerformed(event);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_prompt != null && getText().isEmpty() && !hasFocus()) {
            Insets in = getInsets();
            g.setColor(Color.GRAY);
            g.setFont(getFont().deriveFont(java.awt.Font.ITALIC));
            g.drawString(_prompt, in.left + 2, in.top + g.getFontMetrics().getAscent());
        }
    }
}
