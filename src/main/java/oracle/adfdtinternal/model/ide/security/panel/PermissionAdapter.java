/*
 * Lets a HashStructure act as a permission model for the security panels. Class name, target, ACL
 * id and security class are stored as string keys. Operation-to-privilege pairs are kept as a list
 * of small maps. Any change to the underlying structure is passed on to PropertyChangeListeners as
 * one unnamed event, so views can refresh no matter which key changed.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;

public abstract class PermissionAdapter extends HashStructureAdapter 
                                        implements SecurityPanelModel {
    private PropertyChangeSupport properties = new PropertyChangeSupport(this);
    private StructureChangeListener listener =
        new StructureChangeListener() {
            public void structureValuesChanged(StructureChangeEvent e) {
                // Old and new values differ, so PropertyChangeSupport always fires. The null
                // property name tells listeners that any property may have changed.
                properties.firePropertyChange(null, false, true);
            }
        };
    /**
     * Keys for the operation/privilege list, the category, the default target names and the
     * security class.
     */
    protected static final String OPERATIONS = "__operations-map__";
    protected static final String CATEGORY = "__category__";
    protected static final String TARGETS = "__targets__";
    protected static final String SECURITY_CLASS = "__security-class__";
    
    public PermissionAdapter(HashStructure hash) {
        super(hash);
        // The listener is registered once per adapter and is never removed in this class.
        _hash.addStructureChangeListener(listener);
    }
        
    public void setPermissionClassName(String clsName) {
        _hash.putString("permissionClass", clsName, true);
    }
        
    public String getPermissionClassName() {
        return _hash.getString("permissionClass");
    }
        
    public void setPermissionName(String permissionName) {
        _hash.putString("target", permissionName, true);
    }
        
    public String getPermissionName() {
        return _hash.getString("target");
    }
    
    
    public void setSecurityClass(QName clsName) {
        // Stored as QName.toString, which getSecurityClass reads back with QName.valueOf; null
        // removes the value.
        _hash.putString(SECURITY_CLASS, clsName != null? clsName.toString(): null, true);
    }
    
    public QName getSecurityClass() {
        String str = _hash.getString(SECURITY_CLASS);
        return str != null? QName.valueOf(str): null;
    }
        
    public void setPrivilege(final String operation, final String privilege) {
        // The lookup, any new list and the update run as one batch of structure changes.
        _hash.applyBatchChanges(new Runnable() {
            public void run() {
                ListStructure privileges =
                        _hash.getListStructure(OPERATIONS);
                if(privileges == null) {
                    privileges = ListStructure.newInstance();
                    _hash.putListStructure(OPERATIONS, privileges);
                }
                for (Iterator i = privileges.iterator(); i != null && i.hasNext(); ) {
                    HashStructure mapping = (HashStructure) i.next();
                    // Updates an existing mapping for the operation, so setting the same operation
                    // twice keeps one entry with the latest privilege.
                    if (mapping != null && operation.equals(mapping.getString("operation"))) {
                        mapping.putString("privilege", privilege, true);
                        return;
                    }
                }
                // A new operation is appended, so getOperations lists operations in the order they
                // were first set.
                HashStructure mapping = HashStructure.newInstance();
                mapping.putString("operation", operation, true);
                mapping.putString("privilege", privilege, true);
                privileges.add(mapping);
                return;
            }
        });
    }
        
    /**
     * Linear search over the mappings; a null operation, a missing list or an unknown operation
     * gives null.
     */
    public String getPrivilege(String operation) {
        if (operation == null) {
            return null;
        }
        ListStructure list = _hash.getListStructure(OPERATIONS);
        for (Iterator i = list != null? list.iterator(): null; i != null && i.hasNext();) {
            HashStructure mapping = (HashStructure) i.next();
            if (operation.equals(mapping.getString("operation"))) {
                return mapping.getString("privilege");
            }
        }
        return null;
    }
        
    public void setACLId(String aclId) {
        _hash.putString("aclId", aclId, true);
    }
        
    public String getACLId() {
        return _hash.getString("aclId");
    }
        
    public String[] getOperations() {
        ArrayList result = new ArrayList();
        ListStructure list = _hash.getListStructure(OPERATIONS);
        for (Iterator i = list != null? list.iterator(): null; i != null && i.hasNext();) {
            HashStructure mapping = (HashStructure) i.next();
            result.add(mapping.getString("operation"));
        }
        // Gives an empty array when no operations have been stored.
        return (String[]) result.toArray(new String[result.size()]);
    }

    public PermissionActionDescriptor getDefaultAction(Object obj, String operation) {
        // Always null here; subclasses can override it to supply a default action.
        return null;
    }
    
    public String[] getDefaultPermissionNames() {
        ArrayList result = new ArrayList();
        ListStructure list = _hash.getListStructure(TARGETS);
        for (Iterator i = list != null? list.iterator(): null; i != null && i.hasNext();) {
            // The list elements are stored in a String array, so the targets list must hold only
            // strings.
            result.add(i.next());
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    public String getPermissionsCategory() {
        return _hash.getString(CATEGORY);
    }
        
    public void addPropertyChangeListener(PropertyChangeListener l) {
        properties.addPropertyChangeListener(l);
    }
        
    public void removePropertyChangeListener(PropertyChangeListener l) {
        properties.removePropertyChangeListener(l);
    }
}
