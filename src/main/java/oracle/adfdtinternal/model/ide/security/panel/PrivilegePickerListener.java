/*
 * Lets a privilege picker ask its listener for the privileges to list for an event and for the
 * name to display.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.util.EventListener;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;

public interface PrivilegePickerListener extends EventListener {
    PermissionActionDescriptor[] getPrivileges(PrivilegePickerEvent privilegePickerEvent);

    String getDisplayedName();
}
