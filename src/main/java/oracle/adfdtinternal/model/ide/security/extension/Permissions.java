package oracle.adfdtinternal.model.ide.security.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/*
 * Collection of permission element adapters.
 * Permission elements can be defined directly as:
 * <permissions> <permission /> </permissions> and
 * <hooks> <permissions /> </hooks><permissions><permission /></permissions>
 * The shared representation is collection of permission hash elements,
 * <permission> <permission /> </permission>.
 * 
 */
public final class Permissions extends HashStructureAdapter {
    // private constructor for internal instantiation.
    private Permissions(HashStructure hash) {
        super(hash);
    }

    /**
     * Creates an adapters for the specified hash element.
     * @param hash The hash element to adapt.
     * @return An adapter for hash.
     */
    public static Permissions getInstance(HashStructure hash) {
        return new Permissions(hash);
    }

    /**
     * Returns list of defined and discovered permission elements.
     * @return A list of all defined PermissionClassDescriptors, an empty list if no elements are found.
     */
    public List<PermissionClassDescriptor> getPermissionClassDescriptors() {
        // Returns null when there are no permission elements; an empty unmodifiable list is
        // returned then.
        List<HashStructure> list = _hash.getAsList("permission");
        List<PermissionClassDescriptor> permissions =
            (list != null ? new ArrayList<PermissionClassDescriptor>(list.size()) : 
             Collections.<PermissionClassDescriptor>emptyList());
        if (list != null) {
            for (HashStructure hash : list) {
                // An entry is null when its descriptor cannot be built, so the list size always
                // equals the number of permission elements.
                permissions.add(PermissionAdapter.getInstance(hash).getPermissionClassDescriptor());
            }
        }
        return Collections.unmodifiableList(permissions);
    }

    /**
     * Returns a list of all defined and discovered permission elements that
     * recognize the specified target. These permissions may be matched
     * against the current target. 
     *
     * If the specified target is "*", all permissions are returned.
     * If the specified target is null, an empty list is returned.
     *
     * @param targetName a String matched against all targets of all permissions. 
     * @return A list of recognized PermissionClassDescriptor(s), an empty list if no elements are found.
     */
    public List<PermissionClassDescriptor> recognize(String targetName) {
        // A null target is recognized by no element, giving an empty list, while "*" returns every
        // element.
        List<HashStructure> list = _hash.getAsList("permission");
        List<PermissionClassDescriptor> permissions =
            (list != null ? new ArrayList<PermissionClassDescriptor>(list.size()) : 
             Collections.<PermissionClassDescriptor>emptyList());

        if (list != null) {
            for (HashStructure hash : list) {
                PermissionAdapter adapter = PermissionAdapter.getInstance(hash);
                // recognize builds the target descriptors once, and getPermissionClassDescriptor
                // builds them again.
                if (adapter.recognize(targetName)) {
                    permissions.add(adapter.getPermissionClassDescriptor());
                }
            }
        }
        return Collections.unmodifiableList(permissions);
    }
}
