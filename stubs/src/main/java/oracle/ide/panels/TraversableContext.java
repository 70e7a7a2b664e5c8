/* Stand-in for the IDE's wizard / dialog page context, passed to migration helpers. */
package oracle.ide.panels;

public class TraversableContext {
}
