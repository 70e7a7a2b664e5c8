/* Stand-in for the IDE's search event: carries the field's text when the search ran. */
package oracle.javatools.ui.search;

import java.util.EventObject;

public class SearchEvent extends EventObject {
    private final String _searchText;

    public SearchEvent(Object source, String searchText) {
        super(source);
        _searchText = searchText;
    }

    public String getSearchText() {
        return _searchText;
    }
}
