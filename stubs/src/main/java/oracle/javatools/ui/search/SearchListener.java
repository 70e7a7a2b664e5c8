/* Stand-in for the IDE's search field listener. */
package oracle.javatools.ui.search;

import java.util.EventListener;

public interface SearchListener extends EventListener {
    /** The search text changed (after the typing delay) or Enter was pressed. */
    void searchPerformed(SearchEvent e);

    /** The field's search category changed. */
    void searchCategoryChanged(SearchEvent e);
}
