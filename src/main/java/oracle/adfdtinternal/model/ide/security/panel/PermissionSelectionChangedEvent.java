/*
 * Carries the `PermissionClassBrowser` that raised a selection change and the descriptor now
 * chosen, possibly `NO_PERMISSION`, to a `PermissionSelectionListener`.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.util.EventObject;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;

public class PermissionSelectionChangedEvent extends EventObject
{
    PermissionClassDescriptor _selection;

    public PermissionSelectionChangedEvent(PermissionClassBrowser source, PermissionClassDescriptor selection) {
        super(source);
        _selection = selection;
    }


    public PermissionClassDescriptor getSelectedPermission() 
    {
        return _selection;
    }
}
