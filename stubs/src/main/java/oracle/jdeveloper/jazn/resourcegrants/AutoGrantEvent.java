/*
 * Stand-in for the IDE's auto-grant event, which asks its policy overview editor to grant an
 * action to a principal. That editor does not exist in this host (its hook is off, see
 * JaznDataEditor.isOverviewHookEnabled), so the event reaches no one.
 */
package oracle.jdeveloper.jazn.resourcegrants;

import oracle.ide.model.Workspace;

public final class AutoGrantEvent {
    private AutoGrantEvent() {
    }

    public static void fireAutoGrant(Workspace workspace, String principalClass, String principalName,
                                     String permissionClass, String permissionName, String actions) {
    }
}
