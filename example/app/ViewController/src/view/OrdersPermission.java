/*
 * Defines an ADF permission with a fixed set of actions and targets, which two static getters
 * expose. The constructor passes the name and action list straight to ADFPermission, so the
 * superclass decides which actions a granted instance implies.
 */
package view;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;

/** The sample application's permission on its orders: view, create, update, delete, approve. */
public class OrdersPermission extends ADFPermission
{
    /**
     * There are five actions, each given as a lowercase key followed by its capitalized label.
     */
    private static final PermissionActionDescriptor[] ACTIONS = {
        new PermissionActionDescriptor("view", "View"),
        new PermissionActionDescriptor("create", "Create"),
        new PermissionActionDescriptor("update", "Update"),
        new PermissionActionDescriptor("delete", "Delete"),
        new PermissionActionDescriptor("approve", "Approve") };

    private static final PermissionTargetDescriptor[] TARGETS = {
        new PermissionTargetDescriptor("orders", "Orders") };

    public OrdersPermission(String name, String actions)
    {
        super(name, actions);
    }

    public static PermissionActionDescriptor[] getPermissionActionDescriptors()
    {
        return ACTIONS;
    }

    public static PermissionTargetDescriptor[] getPermissionTargetDescriptors()
    {
        return TARGETS;
    }
}
