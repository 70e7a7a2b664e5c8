/*
 * Stand-in for the page plug-in's permission class: a page definition (its full name, e.g.
 * "view.pageDefs.mainPageDef") with its actions. Declared through the permissions hook.
 */
package hostplugins;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;

public class RegionPermission extends ADFPermission {
    private static final PermissionActionDescriptor[] ACTIONS = {
        new PermissionActionDescriptor("view", "View"),
        new PermissionActionDescriptor("customize", "Customize"),
        new PermissionActionDescriptor("edit", "Edit"),
        new PermissionActionDescriptor("grant", "Grant"),
        new PermissionActionDescriptor("personalize", "Personalize") };

    private static final PermissionTargetDescriptor[] TARGETS = {
        new PermissionTargetDescriptor("pageDefinition", "Page Definition") };

    public RegionPermission(String name, String actions) {
        super(name, actions);
    }

    public static PermissionActionDescriptor[] getPermissionActionDescriptors() {
        return ACTIONS;
    }

    public static PermissionTargetDescriptor[] getPermissionTargetDescriptors() {
        return TARGETS;
    }
}
