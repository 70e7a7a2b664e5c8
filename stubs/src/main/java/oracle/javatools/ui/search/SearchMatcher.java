/* Stand-in for the IDE's search matcher: tells whether a text matches the search text. */
package oracle.javatools.ui.search;

import java.util.Locale;

public final class SearchMatcher {
    private final String _text;
    private final boolean _ignoreCase;

    private SearchMatcher(String text, boolean ignoreCase) {
        _text = text == null ? "" : text;
        _ignoreCase = ignoreCase;
    }

    /** Matches texts that contain the search text, ignoring case if asked. */
    public static SearchMatcher getSubstringMatcher(String text, boolean ignoreCase) {
        return new SearchMatcher(text, ignoreCase);
    }

    public boolean matches(String candidate) {
        if (candidate == null) {
            return false;
        }
        if (_ignoreCase) {
            return candidate.toLowerCase(Locale.ROOT).contains(_text.toLowerCase(Locale.ROOT));
        }
        return candidate.contains(_text);
    }
}
