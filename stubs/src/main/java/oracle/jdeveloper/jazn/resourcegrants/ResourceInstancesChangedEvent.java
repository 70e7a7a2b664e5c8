/*
 * Stand-in for the IDE's event telling its policy overview editor that the instances of a
 * resource type changed. That editor does not exist in this host, so the event reaches no one.
 */
package oracle.jdeveloper.jazn.resourcegrants;

import oracle.ide.model.Workspace;

public final class ResourceInstancesChangedEvent {
    private ResourceInstancesChangedEvent() {
    }

    public static void fireResourceInstancesChanged(Workspace workspace, String resourceType) {
    }
}
