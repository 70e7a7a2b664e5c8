/*
 * Stand-in for the task-flow plug-in's permission class: a task flow (its document path and id, e.g.
 * "/WEB-INF/orders-flow.xml#orders-flow") with its actions. Declared through the permissions hook.
 */
package hostplugins;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;

public class TaskFlowPermission extends ADFPermission {
    private static final PermissionActionDescriptor[] ACTIONS = {
        new PermissionActionDescriptor("view", "View"),
        new PermissionActionDescriptor("customize", "Customize"),
        new PermissionActionDescriptor("grant", "Grant"),
        new PermissionActionDescriptor("personalize", "Personalize") };

    private static final PermissionTargetDescriptor[] TARGETS = {
        new PermissionTargetDescriptor("taskFlow", "Task Flow") };

    public TaskFlowPermission(String name, String actions) {
        super(name, actions);
    }

    public static PermissionActionDescriptor[] getPermissionActionDescriptors() {
        return ACTIONS;
    }

    public static PermissionTargetDescriptor[] getPermissionTargetDescriptors() {
        return TARGETS;
    }
}
