/*
 * Stand-in for the security library's policy of one application, kept in jazn-data.xml under
 * policy-store/applications/application: its app-roles (name, display-name, description, class,
 * members) and its jazn-policy grants (grantee principals, permissions with class, name, actions).
 */
package oracle.security.jps.service.policystore;

import java.security.CodeSource;
import java.security.Permission;
import java.security.Principal;
import java.security.UnresolvedPermission;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.security.jps.config.ExtendedProperty;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.info.CodeSourceEntry;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.GranteeEntry;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static oracle.security.jps.service.policystore.PolicyStore.child;
import static oracle.security.jps.service.policystore.PolicyStore.children;
import static oracle.security.jps.service.policystore.PolicyStore.makeChild;
import static oracle.security.jps.service.policystore.PolicyStore.setText;
import static oracle.security.jps.service.policystore.PolicyStore.text;

public class ApplicationPolicy
{
    private final PolicyStore store;
    private final String appName;

    ApplicationPolicy(PolicyStore store, String appName)
    {
        this.store = store;
        this.appName = appName;
    }

    // ---- application roles ----

    public List<AppRoleEntry> getAllAppRoleEntries() throws PolicyStoreException
    {
        List<AppRoleEntry> list = new ArrayList<>();
        for (Element role : children(child(application(store.read()), "app-roles"), "app-role"))
        {
            list.add(toEntry(role));
        }
        return list;
    }

    /** The roles whose name is name. */
    public List<AppRoleEntry> searchAppRoles(String name) throws PolicyStoreException
    {
        List<AppRoleEntry> list = new ArrayList<>();
        Element role = findRole(application(store.read()), name);
        if (role != null)
        {
            list.add(toEntry(role));
        }
        return list;
    }

    public AppRoleEntry createAppRole(String name, String displayName, String description,
                                      ExtendedProperty properties) throws PolicyStoreException
    {
        Document doc = store.read();
        Element app = application(doc);
        if (findRole(app, name) != null)
        {
            throw new PolicyObjectAlreadyExistsException("Application role exists: " + name);
        }
        Element role = makeChild(makeChild(app, "app-roles"), "app-role", true);
        setText(role, "name", name);
        setText(role, "display-name", displayName);
        setText(role, "description", description);
        setText(role, "class", JpsPrincipal.class.getName());
        store.write(doc);
        return toEntry(role);
    }

    /** Sets the role's display name and description (in the order createAppRole takes them). */
    public void alterAppRole(String name, String displayName, String description)
        throws PolicyStoreException
    {
        Document doc = store.read();
        Element role = requireRole(application(doc), name);
        setText(role, "display-name", displayName);
        setText(role, "description", description);
        store.write(doc);
    }

    /** Removes the role, and the role from every grant and role membership naming it. */
    public void removeAppRole(String name) throws PolicyStoreException
    {
        Document doc = store.read();
        Element app = application(doc);
        Element role = requireRole(app, name);
        role.getParentNode().removeChild(role);
        for (Element grant : children(child(app, "jazn-policy"), "grant"))
        {
            Element principals = child(grant, "grantee", "principals");
            for (Element p : children(principals, "principal"))
            {
                if (isAppRole(text(p, "class"), text(p, "name"), name))
                {
                    principals.removeChild(p);
                }
            }
            if (principals != null && children(principals, "principal").isEmpty())
            {
                grant.getParentNode().removeChild(grant);
            }
        }
        for (Element other : children(child(app, "app-roles"), "app-role"))
        {
            Element members = child(other, "members");
            for (Element m : children(members, "member"))
            {
                if (isAppRole(text(m, "class"), text(m, "name"), name))
                {
                    members.removeChild(m);
                }
            }
        }
        store.write(doc);
    }

    public void addPrincipalToAppRole(Principal principal, String roleName)
        throws PolicyStoreException
    {
        if (principal == null)
        {
            throw new PolicyStoreException("No principal to add to " + roleName);
        }
        Document doc = store.read();
        Element role = requireRole(application(doc), roleName);
        Element members = makeChild(role, "members");
        for (Element m : children(members, "member"))
        {
            if (samePrincipal(text(m, "class"), text(m, "name"),
                              principal.getClass().getName(), principal.getName()))
            {
                throw new PolicyObjectAlreadyExistsException(principal.getName() + " is in " + roleName);
            }
        }
        Element member = makeChild(members, "member", true);
        setText(member, "class", principal.getClass().getName());
        setText(member, "name", principal.getName());
        store.write(doc);
    }

    // ---- grants ----

    public List<GrantEntry> getGrantEntries() throws PolicyStoreException
    {
        List<GrantEntry> list = new ArrayList<>();
        for (Element grant : children(child(application(store.read()), "jazn-policy"), "grant"))
        {
            GranteeEntry grantee = null;
            Element principals = child(grant, "grantee", "principals");
            if (principals != null)
            {
                List<PrincipalEntry> entries = new ArrayList<>();
                for (Element p : children(principals, "principal"))
                {
                    entries.add(new PrincipalEntry(text(p, "class"), text(p, "name")));
                }
                grantee = new GranteeEntry(entries);
            }
            List<PermissionEntry> perms = new ArrayList<>();
            for (Element p : children(child(grant, "permissions"), "permission"))
            {
                perms.add(toPermissionEntry(p));
            }
            list.add(new GrantEntry(grantee, perms));
        }
        return list;
    }

    /**
     * Grants the permissions to the principals (the code source is not kept). A permission already
     * granted to them is left as it is and reported once the others are added.
     */
    public void grant(Principal[] principals, CodeSource codeSource, Permission[] permissions)
        throws PolicyStoreException
    {
        List<PrincipalEntry> grantee = toPrincipalEntries(principals);
        Document doc = store.read();
        Element grant = findGrant(application(doc), grantee, true);
        Element perms = makeChild(grant, "permissions");
        boolean existed = false;
        for (Permission perm : permissions)
        {
            PermissionEntry pe = toPermissionEntry(perm);
            if (findPermission(grant, pe) != null)
            {
                existed = true;
                continue;
            }
            Element p = makeChild(perms, "permission", true);
            setText(p, "class", pe.getClassName());
            setText(p, "name", pe.getName());
            setText(p, "actions", pe.getActions());
        }
        store.write(doc);
        if (existed)
        {
            throw new PolicyObjectAlreadyExistsException("Already granted");
        }
    }

    /** Revokes the permissions from the principals; a grant left with no permissions goes. */
    public void revoke(Principal[] principals, CodeSource codeSource, Permission[] permissions)
        throws PolicyStoreException
    {
        // The code source is ignored in this stub, so the grant is found by its principals alone;
        // the security library's policy store also keys a grant on its code source.
        List<PrincipalEntry> grantee = toPrincipalEntries(principals);
        Document doc = store.read();
        Element grant = findGrant(application(doc), grantee, false);
        boolean missing = grant == null;
        for (int i = 0; grant != null && i < permissions.length; i++)
        {
            Element p = findPermission(grant, toPermissionEntry(permissions[i]));
            if (p == null)
            {
                missing = true;
            }
            else
            {
                p.getParentNode().removeChild(p);
            }
        }
        if (grant != null && children(child(grant, "permissions"), "permission").isEmpty())
        {
            grant.getParentNode().removeChild(grant);
        }
        store.write(doc);
        if (missing)
        {
            throw new PolicyObjectNotFoundException("No such grant");
        }
    }

    /** Replaces the permission from, granted to the principals, by to. */
    public void modifyGrant(List<PrincipalEntry> principals, CodeSourceEntry codeSource,
                            PermissionEntry from, PermissionEntry to) throws PolicyStoreException
    {
        // The codeSource argument is ignored in this stub, so the grant is matched on principals
        // alone; the security library also matches the grant's code source.
        Document doc = store.read();
        Element grant = findGrant(application(doc), principals, false);
        Element p = grant == null || from == null ? null : findPermission(grant, from);
        if (p == null || to == null)
        {
            throw new PolicyObjectNotFoundException("No such grant");
        }
        setText(p, "class", to.getClassName());
        setText(p, "name", to.getName());
        setText(p, "actions", to.getActions());
        store.write(doc);
    }

    // ---- helpers ----

    private Element application(Document doc) throws PolicyStoreException
    {
        Element app = PolicyStore.findApplication(doc, appName);
        if (app == null)
        {
            throw new PolicyObjectNotFoundException("No application policy " + appName);
        }
        return app;
    }

    private static Element findRole(Element app, String name)
    {
        for (Element role : children(child(app, "app-roles"), "app-role"))
        {
            if (name != null && name.equals(text(role, "name")))
            {
                return role;
            }
        }
        return null;
    }

    private static Element requireRole(Element app, String name) throws PolicyStoreException
    {
        Element role = findRole(app, name);
        if (role == null)
        {
            throw new PolicyObjectNotFoundException("No application role " + name);
        }
        return role;
    }

    private static AppRoleEntry toEntry(Element role)
    {
        return new AppRoleEntry(text(role, "name"), text(role, "display-name"), text(role, "description"));
    }

    /** The grant whose grantee names exactly these principals; made when asked and missing. */
    private static Element findGrant(Element app, List<PrincipalEntry> grantee, boolean create)
    {
        for (Element grant : children(child(app, "jazn-policy"), "grant"))
        {
            List<Element> ps = children(child(grant, "grantee", "principals"), "principal");
            if (ps.size() != grantee.size())
            {
                continue;
            }
            boolean all = true;
            for (PrincipalEntry want : grantee)
            {
                boolean found = false;
                for (Element p : ps)
                {
                    found |= samePrincipal(text(p, "class"), text(p, "name"), want.getClassName(), want.getName());
                }
                all &= found;
            }
            if (all)
            {
                return grant;
            }
        }
        if (!create)
        {
            return null;
        }
        Element grant = makeChild(makeChild(app, "jazn-policy"), "grant", true);
        Element principals = makeChild(makeChild(grant, "grantee"), "principals");
        for (PrincipalEntry pe : grantee)
        {
            Element p = makeChild(principals, "principal", true);
            setText(p, "class", pe.getClassName());
            setText(p, "name", pe.getName());
        }
        return grant;
    }

    private static Element findPermission(Element grant, PermissionEntry want)
    {
        for (Element p : children(child(grant, "permissions"), "permission"))
        {
            PermissionEntry have = toPermissionEntry(p);
            if (same(have.getClassName(), want.getClassName()) && same(have.getName(), want.getName())
                && actionSet(have.getActions()).equals(actionSet(want.getActions())))
            {
                return p;
            }
        }
        return null;
    }

    private static PermissionEntry toPermissionEntry(Element p)
    {
        String actions = text(p, "actions");
        return new PermissionEntry(text(p, "class"), text(p, "name"), actions != null ? actions : text(p, "action"));
    }

    private static PermissionEntry toPermissionEntry(Permission perm) throws PolicyStoreException
    {
        if (perm == null)
        {
            throw new PolicyStoreException("No permission given");
        }
        if (perm instanceof UnresolvedPermission)
        {
            UnresolvedPermission u = (UnresolvedPermission) perm;
            return new PermissionEntry(u.getUnresolvedType(), u.getUnresolvedName(), u.getUnresolvedActions());
        }
        return new PermissionEntry(perm.getClass().getName(), perm.getName(), perm.getActions());
    }

    private static List<PrincipalEntry> toPrincipalEntries(Principal[] principals) throws PolicyStoreException
    {
        List<PrincipalEntry> list = new ArrayList<>();
        for (Principal p : principals)
        {
            if (p == null)
            {
                throw new PolicyStoreException("No principal given");
            }
            list.add(new PrincipalEntry(p.getClass().getName(), p.getName()));
        }
        return list;
    }

    /**
     * Principals are the same when their names match and they are of the same kind: the anonymous
     * role, the authenticated role, or any other principal.
     */
    private static boolean samePrincipal(String class1, String name1, String class2, String name2)
    {
        return same(name1, name2) && kind(class1).equals(kind(class2));
    }

    private static boolean isAppRole(String cls, String name, String roleName)
    {
        return same(name, roleName) && kind(cls).isEmpty();
    }

    private static String kind(String cls)
    {
        if (cls == null)
        {
            return "";
        }
        return cls.contains("AnonymousRole") ? "anonymous" : cls.contains("AuthenticatedRole") ? "authenticated" : "";
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /** Actions as a set: split at commas, trimmed, lower case. */
    private static Set<String> actionSet(String actions)
    {
        Set<String> set = new LinkedHashSet<>();
        if (actions != null)
        {
            for (String a : actions.split(","))
            {
                if (!a.trim().isEmpty())
                {
                    set.add(a.trim().toLowerCase());
                }
            }
        }
        return set;
    }
}
