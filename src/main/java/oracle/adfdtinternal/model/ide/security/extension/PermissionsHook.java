package oracle.adfdtinternal.model.ide.security.extension;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;

/**
 * Hook for permission adapters.
 */
public final class PermissionsHook extends HashStructureHook {
    /**
     * ElementName associated with <code>Permissions</code> instances.
     */
    public static final ElementName NAME =
        new ElementName
        ("http://xmlns.oracle.com/ide/extension", "permissions");

    /**
     * Adapts the hash.
     */
    public Permissions getPermissions() {
        // Each call wraps the hook's current hash in a new Permissions adapter.
        return Permissions.getInstance(getHashStructure());
    }
}
