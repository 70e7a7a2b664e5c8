/* Stand-in for the UI toolkit's exception raised when help cannot be provided for a component. */
package oracle.bali.ewt.help;

public class HelpUnavailableException extends Exception {
}
