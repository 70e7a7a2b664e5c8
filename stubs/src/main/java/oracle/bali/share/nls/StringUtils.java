/* Stand-in for the UI toolkit's string helpers for translated labels. */
package oracle.bali.share.nls;

public final class StringUtils {
    private StringUtils() {
    }

    /** Removes the mnemonic marker '&' from a label; "&&" stands for a literal '&'. */
    public static String stripMnemonic(String label) {
        if (label == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '&') {
                if (i + 1 < label.length() && label.charAt(i + 1) == '&') {
                    sb.append('&');
                    i++;
                }
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
