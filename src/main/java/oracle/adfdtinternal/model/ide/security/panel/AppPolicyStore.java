/*
 * Indexes the application roles in a policy XML tree and resolves a principal and target to the
 * DOM element backing its grant. setContext stores the root and marks the index stale, and
 * getXmlElement rebuilds it lazily through populateContext. populateContext registers each
 * app-role of the first application, then attaches each jazn-policy grant's permissions to the
 * role named by that grant's first principal. Roles and permissions are matched by comparing name
 * and class-name strings.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.security.Principal;
import java.util.ArrayList;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class AppPolicyStore {
  
  /**
   * Stays false until populateContext finishes; setContext resets it so the next lookup rebuilds
   * from the new root.
   */
  private boolean _initialized = false;
  private Element _parentElement = null;
  /**
   * May hold two entries with the same name and class, since app-roles are registered without a
   * duplicate check.
   */
  private ArrayList<ApplicationRole> _appRoles = new ArrayList<ApplicationRole>();
  
  public AppPolicyStore () {
  }
  
  /**
   * Roles from the previous root remain until the next getXmlElement call clears them and
   * reparses.
   */
  public void setContext(Element parentElement) {
    _initialized = false;
    _parentElement = parentElement;
  }
  
  private void populateContext() {
    
    // Reads policy-store/applications/application, collecting its app-roles
    // and the permissions granted to them in jazn-policy.
    
    if (_appRoles != null) {
      _appRoles.clear();
    }
    // With no root the list stays empty but the store is still marked initialized, so lookups
    // return null.
    if (_parentElement != null) {
      
      Element elem = null;
      Element app = null;
      NodeList list;

      // getElementsByTagNameNS searches all descendants, and only the first match is used at each
      // level, so later application elements are never read.
      list = _parentElement.getElementsByTagNameNS(null, "policy-store");
      if ((list != null) && (list.getLength() > 0)) {
        elem = (Element) list.item(0);

        list = elem.getElementsByTagNameNS(null, "applications");
        if ((list != null) && (list.getLength() > 0)) {
          elem = (Element) list.item(0);

          list = elem.getElementsByTagNameNS(null, "application");
          if ((list != null) && (list.getLength() > 0)) {
            app = (Element) list.item(0);

            list = app.getElementsByTagNameNS(null, "app-roles");
            if ((list != null) && (list.getLength() > 0)) {
              elem = (Element) list.item(0);

              // Each app-role is registered with createAlways true, so every entry with both a
              // name and a class adds a role.
              list = elem.getElementsByTagNameNS(null, "app-role");
              for (int i = 0; i < list.getLength(); i++) {
                Element appRole = (Element) list.item(i);
                this.getAppRole(appRole,true);
              } 
            } 
        
            list = app.getElementsByTagNameNS(null, "jazn-policy");
            if ((list != null) && (list.getLength() > 0)) {
              elem = (Element) list.item(0);

              // Only the first grantee, principals and principal of a grant are read. That
              // principal resolves to an existing role with the same name and class; otherwise it
              // becomes a new role backed by the principal element.
              NodeList grants = elem.getElementsByTagNameNS(null, "grant");
              for (int i = 0; i < grants.getLength(); i++) {
                Element grant = (Element) grants.item(i);
                ApplicationRole role  = null;
                Permission      perm  = null;
                NodeList        grantees = grant.getElementsByTagNameNS(null, "grantee");
                if ((grantees != null) && (grantees.getLength() > 0)) {
                  elem = (Element) grantees.item(0);
                  list = elem.getElementsByTagNameNS(null, "principals");
                  if ((list != null) && (list.getLength() > 0)) {
                    elem = (Element) list.item(0);
                    list = elem.getElementsByTagNameNS(null, "principal");
                    if ((list != null) && (list.getLength() > 0)) {
                      elem = (Element) list.item(0);
                      role = this.getAppRole(elem,false);
                    } 
                  } 
                } 
          
                if (role != null) {
                  NodeList permissions = grant.getElementsByTagNameNS(null, "permissions");
                  if ((list != null) && (list.getLength() > 0)) {
                    elem = (Element) permissions.item(0);
              
                    // Every permission element anywhere under the grant is parsed. Several grants
                    // for one role add to the same permission list.
                    NodeList permissionList = grant.getElementsByTagNameNS(null, "permission");
                    if ((permissionList != null) && (permissionList.getLength() > 0)) {
                      for (int j = 0; j < permissionList.getLength(); j++) {
                        Element permission = (Element) permissionList.item(j);
                        perm =  this.getPermission(permission);
                        if (perm != null) {
                          role.addPermission(perm);  
                        }
                      }
                    }
                  }             
                } 
              } 
            } 
          } 
        } 
      } 
    }
    // Set even when nothing was found, so an empty or unmatched tree is not reparsed on every
    // lookup.
    _initialized = true;
  }

  /**
   * Reads the direct children named name and class, with the last of each winning, and returns
   * null if either is missing. With createAlways false, the first registered role with equal
   * strings is reused, so grant permissions land on the app-role parsed earlier.
   */
  private ApplicationRole getAppRole(Element appRole, boolean createAlways) {
    ApplicationRole retValue = null;
    NodeList nodelist = appRole.getChildNodes();
    if (nodelist != null && nodelist.getLength () > 0) {
                    
      String name = null;
      String className = null;
      
      for (int j = 0; j < nodelist.getLength(); j++) {
        if (nodelist.item(j) instanceof Element) {
          Element elem = (Element) nodelist.item(j);
          String  nodeName = elem.getNodeName();
          if ("name".equals(nodeName)) {
            name = this.findFirstTextNode(elem);
          } else if ("class".equals(nodeName)) {
            className = this.findFirstTextNode(elem);
          }
        } 
      }
      if ((name != null) && (className != null)) {
        if (!createAlways) {
          for (int j = 0; j < _appRoles.size(); j++) {
            ApplicationRole role = _appRoles.get(j);
            if (name.equals(role.getName()) && className.equals(role.getClassName())) {
              return role;
            }
          }
        }
        retValue = new ApplicationRole(name,className,appRole);
        _appRoles.add(retValue);
      }
    }
    return retValue;
  }
  
  /**
   * The action is optional and may stay null. A permission without a name or class yields null,
   * and the caller skips it.
   */
  private Permission getPermission(Element permission) {
    Permission retValue = null;
    NodeList nodelist = permission.getChildNodes();
    if (nodelist != null && nodelist.getLength () > 0) {
                    
      String name = null;
      String className = null;
      String action = null;
      
      for (int j = 0; j < nodelist.getLength(); j++) {
        if (!(nodelist.item(j) instanceof Element)) {
          continue;
        }
        Element elem = (Element) nodelist.item(j);
        String  nodeName = elem.getNodeName();
        if ("name".equals(nodeName)) {
          name = this.findFirstTextNode(elem);
        } else if ("class".equals(nodeName)) {
          className = this.findFirstTextNode(elem);
        }else if ("action".equals(nodeName)) {
          action = this.findFirstTextNode(elem);
        }
      }
      if ((name != null) && (className != null)) {
        retValue = new Permission(name,className,action,permission);
      }
    }
    return retValue;
  }
  
  /**
   * role must not be null. Its runtime class name is compared with the stored class string: a
   * principal of class p.RoleImpl named admin matches name admin with class p.RoleImpl. Only the
   * first matching role is examined, and its first permission equal to the target's name and class
   * is returned; otherwise the role's own element is returned. No matching role gives null.
   */
  public Element getXmlElement(PermissionClassDescriptor descriptor, PolicyTarget target, Principal role) {
    
    if (!_initialized) {
      this.populateContext();
    }
    Element retValue = null;
    
    String rolename = role.getName();
    String roleclass = role.getClass().getName();
    for (int i = 0; i < _appRoles.size(); i++) {
      ApplicationRole approle = _appRoles.get(i);
      if (rolename.equals (approle.getName()) && approle.getClassName().equals(roleclass)) {
        ArrayList<Permission> perms = approle.getPermissions();
        if (perms != null) {
          for (int j = 0; j < perms.size(); j++) {
            Permission perm = perms.get(j);
            String permName = target.getTargetPermissionName();
            String permClassName = target.getPermClassName();
            
            // Falls back to the descriptor's permission class. If both are null, no permission can
            // match and the role element is returned.
            if (permClassName == null && descriptor != null) {
              permClassName = descriptor.getPermissionClass().getName();
            }  
            if (perm.getName().equals(permName) && perm.getClassName().equals(permClassName)) {
              return perm.getElement();
            }
          }          
        }
        return approle.getElement();
      }
    }
    return retValue;
  }
  
  /**
   * Returns the data of the first direct Text child, untrimmed, so whitespace in the XML takes
   * part in later equality checks. CDATA sections have a different node type and are skipped. An
   * element with no text child gives null.
   */
  static String findFirstTextNode(Element elem) {

    NodeList childNodes  = elem.getChildNodes();
    int      n           = childNodes.getLength();

    for (int i = 0; i < n; i++) {
            Node node = childNodes.item(i);
      
                if (node.getNodeType() == Node.TEXT_NODE) {
                        return ((Text) node).getData();
                    }
          }

    return null;

  }


  class  ApplicationRole {
    private String _name = null;
    private String _className = null;
    private Element _element = null;
    
    /**
     * This live list is returned by getPermissions, and populateContext appends to it through
     * addPermission.
     */
    ArrayList<Permission> permissions = new ArrayList<Permission>();
    
    ApplicationRole(String name, String className, Element elem) {
      _name = name;
      _className  = className;
      _element = elem;
    }
    
    void addPermission(Permission perm) {
      permissions.add(perm);
    }
    
    String getName() {
      return _name;
    }
    
    String getClassName() {
      return _className;
    }
    
    Element getElement() {
      return _element;
    }
    
    ArrayList<Permission> getPermissions() {
      return permissions;
    }
  }
  
  /**
   * The action is stored but is not consulted when getXmlElement matches a target.
   */
  class  Permission {
    private String _name = null;
    private String _className = null;
    private String _action = null;
    private Element _element = null;
    
    Permission(String name, String className, String action, Element elem) {
      _name = name;
      _className  = className;
      _action = action;
      _element = elem;
    }
    
    String getName() {
      return _name;
    }
    
    String getClassName() {
      return _className;
    }
    
    String getAction() {
      return _action;
    }
    
    Element getElement() {
      return _element;
    }
  }
}
