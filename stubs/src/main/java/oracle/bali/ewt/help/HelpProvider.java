/* Stand-in for the UI toolkit's help provider: a component that can show help about itself. */
package oracle.bali.ewt.help;

import java.awt.Component;

public interface HelpProvider {
    void showHelp(Component component) throws HelpUnavailableException;
}
