/* Stand-in for the IDE's command controller: handles and enables the actions routed to it. */
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
    /** Runs the action; true when this controller handled it. */
    boolean handleEvent(IdeAction action, Context context);

    /** Sets the action's state (e.g. enabled); true when this controller decided it. */
    boolean update(IdeAction action, Context context);
}
