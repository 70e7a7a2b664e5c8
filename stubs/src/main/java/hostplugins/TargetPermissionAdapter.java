/*
 * Stand-in for the permission adapter the task-flow and page plug-ins hand out for one of their
 * targets: the permission class, its category (the target kind the permissions hook recognizes) and
 * the permission name, kept in a HashStructure.
 */
package hostplugins;

import oracle.adfdtinternal.model.ide.security.panel.PermissionAdapter;
import oracle.javatools.data.HashStructure;

public class TargetPermissionAdapter extends PermissionAdapter {
    public TargetPermissionAdapter(String permissionClass, String category, String permissionName) {
        super(HashStructure.newInstance());
        setPermissionClassName(permissionClass);
        _hash.putString(CATEGORY, category);
        setPermissionName(permissionName);
    }

    public Object copyTo(Object target) {
        TargetPermissionAdapter copy = target instanceof TargetPermissionAdapter ? (TargetPermissionAdapter) target
            : new TargetPermissionAdapter(null, null, null);
        copy.setPermissionClassName(getPermissionClassName());
        copy._hash.putString(CATEGORY, getPermissionsCategory());
        copy.setPermissionName(getPermissionName());
        return copy;
    }
}
