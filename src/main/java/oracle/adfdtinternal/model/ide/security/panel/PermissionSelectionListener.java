package oracle.adfdtinternal.model.ide.security.panel;

/**
 * Listen for changes in the permission selection.
 */
public interface PermissionSelectionListener 
{
    /**
     * Called each time the browser fires a selection.
     */
    public void permissionSelectionChanged(PermissionSelectionChangedEvent event);
}
