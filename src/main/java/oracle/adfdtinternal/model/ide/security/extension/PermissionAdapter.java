package oracle.adfdtinternal.model.ide.security.extension;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ide.util.MetaClass;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;
import oracle.ide.extension.LazyClassAdapter;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * A HashStructureAdapter for permission elements.
 */
public final class PermissionAdapter extends HashStructureAdapter {

    /**
     * Creates an adapter for the specified hash.
     * @param hash the hash to adapt
     * @return an adapter for the hash.
     */
    public static PermissionAdapter getInstance(HashStructure hash) {
        // A new adapter is created on every call; nothing is cached.
        return new PermissionAdapter(hash);
    }

    // private constructor
    private PermissionAdapter(HashStructure hash) {
        super(hash);
    }

    /**
     * Returns the DISPLAY-NAME property of the permission element, or if null, returns the
     * display-name of the permission class.
     * @return The value of the DISPLAY-NAME property of the permission element.
     */
    public String getDisplayName() {
        String display = _hash.getString("display-name");
        if (display == null) {
            PermissionClassDescriptor desc = getPermissionClassDescriptor();
            return (desc != null ? desc.getDisplayName() : null);
        }
        return display;
    }

    /**
     * Returns the PermissionClassDescriptor for this permission element.
     * @return the PermissionClassDescriptor, or null if it cannot be created.
     */
    public PermissionClassDescriptor getPermissionClassDescriptor() {
        // Any failure, such as an unloadable implementation class, is printed and yields null.
        // Callers must expect null.
        try {
            List<PermissionActionDescriptor> actions = getPermissionActionDescriptors();
            List<PermissionTargetDescriptor> targets = getPermissionTargetDescriptors();
            Class cls = getImplementationClass();
            return new PermissionClassDescriptor(_hash.getString("display-name", new PermissionClassDescriptor(cls).getDisplayName()), cls,
                                                 actions.toArray(new PermissionActionDescriptor[actions.size()]),
                                                 targets.toArray(new PermissionTargetDescriptor[targets.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns list of PermissionActionDescriptor.
     * @return all defined PermissionActionDescriptor(s), an empty list if no actions are defined.
     */
    public List<PermissionActionDescriptor> getPermissionActionDescriptors() {
        ArrayList<PermissionActionDescriptor> list = new ArrayList<PermissionActionDescriptor>();
        
        // A declared actions element always wins, even when it is empty. The class's static method
        // is consulted only when the element is absent.
        HashStructure hash = _hash.getHashStructure("actions");
        Actions actions = (hash != null ? Actions.getInstance(hash) : null);
        if (actions != null) {
            for (ActionAdapter action : actions.getActions()) {
                if (action != null) {
                    list.add(action.getPermissionActionDescriptor());
                }
            }
        }
        else {
            try {
                Class cls = getImplementationClass(); 
                if (cls != null && ADFPermission.class.isAssignableFrom(cls)) {
                    // The method must be public, static and take no arguments, since it is invoked
                    // with a null target. Any reflective failure leaves the list empty.
                    Method method = cls.getMethod("getPermissionActionDescriptors", new Class[] { });
                    PermissionActionDescriptor[] descriptors = 
                        (PermissionActionDescriptor[])method.invoke(null, new Object[] { });
                    for (int i=0; i < descriptors.length; ++i) {
                        list.add(descriptors[i]);
                    }
                }
            }
            catch (Exception e) {
                // Nothing useful
            }
        }	
        return list;
    }

    /**
     * Returns list of PermissionTargetDescriptor.
     * @return all defined PermissionTargetDescriptor(s), an empty list if no targets are defined.
     */
    public List<PermissionTargetDescriptor> getPermissionTargetDescriptors() {
        ArrayList<PermissionTargetDescriptor> list = new ArrayList<PermissionTargetDescriptor>();
        
        // Same rule as for actions: declared targets win, and the class is asked only when there
        // is no targets element.
        HashStructure hash = _hash.getHashStructure("targets");
        Targets targets = (hash != null ? Targets.getInstance(hash) : null);
        if (targets != null) {
            for (TargetAdapter target : targets.getTargets()) {
                if (target != null) {
                    list.add(target.getPermissionTargetDescriptor());
                }
            }
        }
        else {
            try {
                Class cls = getImplementationClass(); 
                if (cls != null && ADFPermission.class.isAssignableFrom(cls)) {
                    Method method = cls.getMethod("getPermissionTargetDescriptors", new Class[] { });
                    PermissionTargetDescriptor[] descriptors = 
                        (PermissionTargetDescriptor[])method.invoke(null, new Object[] { });
                    for (int i=0; i < descriptors.length; ++i) {
                        list.add(descriptors[i]);
                    }
                }
            }
            catch (Exception e) {
                // Nothing useful
            }
        }
        return list;
    }

    /**
     * Returns true if the specified targetName represents a permission target, 
     * in this permission. 
     * @return true, targetName  matches one of the targets defined.
     */
    public boolean recognize(String targetName) {
        // Check for null value.
        if (targetName == null) return false;
        // "*" matches every permission, even one with no targets.
        if (targetName.equals("*")) return true;
        // Prepare for loop
        List<PermissionTargetDescriptor> targets = getPermissionTargetDescriptors();
        if (targets != null) {
            // targetName is compiled as a regular expression and must match a descriptor's whole
            // name. For example, "page.*" matches "pageDefinition". An invalid pattern throws
            // PatternSyntaxException to the caller.
            Pattern pattern = Pattern.compile(targetName);
            for (PermissionTargetDescriptor descriptor : targets) {
                if (descriptor != null) {
                    Matcher matcher = pattern.matcher(descriptor.getName());
                    if (matcher.matches()) return true;
                }
            }    
        }
        return false;
    }
    
    // Returns implementation class
    private Class getImplementationClass() throws ClassNotFoundException {
        // The class comes from the implementation-class element's text. ClassNotFoundException
        // propagates to callers, which catch it.
        LazyClassAdapter adapter = LazyClassAdapter.getInstance(_hash);
        MetaClass mClass = adapter.getMetaClass("implementation-class/#text");
        return mClass.toClass();
    }
}
