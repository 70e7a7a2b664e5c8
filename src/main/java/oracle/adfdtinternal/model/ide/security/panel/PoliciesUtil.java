/*
 * Static helpers that let the IDE's security panels read and edit the JPS application policy of a
 * workspace. getApplicationPolicy resolves the workspace's META-INF jps-config.xml URI and reuses
 * a cached PolicyStore for it, or builds one through a JpsContext. If that context has no policy
 * store, one is added to the config, the file is rewritten and the context is built again. The
 * application policy is then found or created. grantPolicy, revokePolicy and replacePolicy turn a
 * permission descriptor, target and action string into grant changes on that policy, and
 * refreshPolicyHash rebuilds caller-owned maps of target to principal actions from the current
 * grants. The anonymous service, both special roles and the authenticated role name live in static
 * fields shared by all workspaces.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.UnresolvedPermission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.jps.JpsConfigWriter;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.security.jps.ContextFactory;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsException;
import oracle.security.jps.config.ExtendedProperty;
import oracle.security.jps.internal.api.provisioning.ProvisioningUtil;
import oracle.security.jps.internal.api.util.JpsPrincipalUtil;
import oracle.security.jps.principals.JpsAnonymousRole;
import oracle.security.jps.principals.JpsAuthenticatedRole;
import oracle.security.jps.principals.JpsPrincipalType;
import oracle.security.jps.service.anonymous.AnonymousService;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyObjectAlreadyExistsException;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;
import oracle.security.jps.service.policystore.PolicyStore;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.info.CodeSourceEntry;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.GranteeEntry;
import oracle.security.jps.service.policystore.info.InfoFactory;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;

public class PoliciesUtil {
    /**
     * Policy stores keyed by jps-config.xml URI. This class never removes entries. Synchronized, as
     * callers for different workspaces hold different locks.
     */
    private static Map _policyStoreHash = Collections.synchronizedMap(new HashMap());
    /**
     * Service looked up through the active workspace's JpsContext and kept across calls by
     * getAnonymousService.
     */
    private static AnonymousService anonymousService = null;
    /**
     * Cleared when looking up the anonymous service throws.
     */
    private static boolean _hasAnonymousService = true;
    /**
     * Last role returned by getAnonymousRole; overwritten on each successful call.
     */
    private static JpsAnonymousRole anonymousRole = null;
    /**
     * Built once by getAuthenticatedRole and then reused for every workspace.
     */
    private static JpsAuthenticatedRole authenticatedRole = null;
    /**
     * Cached result of getAuthenticatedRoleName; once set, jps-config.xml is not read for it
     * again.
     */
    private static String authenticatedRoleName = null;
    /**
     * Fixed role id passed to the authenticated role factory and as the last argument of
     * getJpsSIProperty.
     */
    private static final String authenticatedRoleId = "authenticated-role";

    /**
     * Uses whichever workspace is active in the IDE; with none, the overload below returns null.
     */
    public static ApplicationPolicy getApplicationPolicy() {
        Workspace wsp = Ide.getActiveWorkspace();
        return getApplicationPolicy(wsp);
    }

    /**
     * Locks on the workspace so two callers for the same workspace don't both build a store for
     * one URI. A cached store is refreshed before reuse. Otherwise a store is made only if
     * jps-config.xml already exists, so a missing file yields null here rather than a new config.
     * Any failure, including a null URI, is printed and null is returned.
     */
    public static ApplicationPolicy getApplicationPolicy(Workspace wsp) {
        ApplicationPolicy appPolicy = null;
        if (wsp != null) {
            synchronized (wsp) {
                try {
                    URI uri = getJpsConfigURL(wsp);
                    PolicyStore policyStore = (PolicyStore) _policyStoreHash.get(uri);
                    if (policyStore != null) {
                        policyStore.refresh();
                    } else if (URLFileSystem.exists(uri.toURL())) {
                        JpsContext jpsContext = getJpsContext(uri);
                        if (jpsContext != null) {
                            policyStore = (PolicyStore) jpsContext.getServiceInstance(PolicyStore.class);
                            // When the config declares no policy store service, createPolicyStore
                            // adds one to the file and opens a new context.
                            if (policyStore == null) {
                                policyStore = createPolicyStore(wsp, uri);
                            }
                            // A null store can be put here; the next lookup then sees null and
                            // tries to build the store again.
                            _policyStoreHash.put(uri, policyStore);
                        }
                    }
                    if (policyStore != null) {
                        appPolicy = getAppPolicy(wsp, policyStore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appPolicy;
    }

    /**
     * With exactly one configured application that name is used, otherwise the workspace short
     * label before its first dot, e.g. two apps and a workspace labelled "Shop.jws" give "Shop".
     * The policy is fetched when any application exists and is created when missing. If creation
     * reports that it already exists, it is fetched instead. Failures are printed and give null.
     */
    protected static ApplicationPolicy getAppPolicy(Workspace wsp, PolicyStore policyStore) {
        try {
            List<String> lstApp = policyStore.getConfiguredApplications();
            String appName = null;
            if (lstApp.size() == 1) {
                appName = lstApp.get(0);
            } else {
                appName = getAppName(wsp);
            }
            ApplicationPolicy appPolicy = null;
            // With no configured applications the lookup is skipped and the policy is created
            // under the workspace-derived name.
            if (lstApp.size() > 0) {
                try {
                    appPolicy = policyStore.getApplicationPolicy(appName);
                } catch (PolicyObjectNotFoundException e) {
                    // the policy is created below
                }
            }
            if (appPolicy == null) {
                try {
                    appPolicy = policyStore.createApplicationPolicy(appName);
                } catch (PolicyObjectAlreadyExistsException e) {
                    appPolicy = policyStore.getApplicationPolicy(appName);
                }
            }
            return appPolicy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads or creates the workspace's jps-config.xml, adds a policy store service to it, writes
     * it to uri, then opens a fresh context from the rewritten file. Any failure, including a null
     * context, gives null.
     */
    private static PolicyStore createPolicyStore(Workspace wsp, URI uri) {
        PolicyStore policyStore;
        try {
            JpsConfig config = readOrCreateJpsConfig(wsp);
            JpsConfigUtils.addPolicyStore(config);
            JpsConfigWriter writer = JpsConfigWriter.getDefaultWriter(uri.toURL());
            JpsConfigUtils.writeJpsConfig(config, writer);
            JpsContext jpsContext = getJpsContext(uri);
            policyStore = (PolicyStore) jpsContext.getServiceInstance(PolicyStore.class);
        } catch (Exception e) {
            e.printStackTrace();
            policyStore = null;
        }
        return policyStore;
    }

    /**
     * Passes the callback handler CBH to the provisioning factory. Returns null when no factory is
     * available for uri or when anything throws.
     */
    private static JpsContext getJpsContext(URI uri) {
        try {
            ContextFactory ctxFact = ProvisioningUtil.getContextFactory(uri, CBH);
            if (ctxFact == null) {
                return null;
            }
            return ctxFact.getContext();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when no workspace is active.
     */
    protected static URI getJpsConfigURL() {
        Workspace wsp = Ide.getActiveWorkspace();
        if (wsp == null) {
            return null;
        }
        return getJpsConfigURL(wsp);
    }

    /**
     * Resolves jps-config.xml inside the application's META-INF. If the URL can't become a URI,
     * spaces in its path are escaped and it is retried, e.g. /work/My App/jps-config.xml becomes
     * /work/My%20App/jps-config.xml. Other illegal characters still fail, and any failure returns
     * null.
     */
    public static URI getJpsConfigURL(Workspace wsp) {
        try {
            ApplicationContent appContent = ApplicationContent.getInstance(wsp);
            URL url = appContent.getApplicationMetaInfURL();
            URL newUrl = URLFactory.newURL(url, "jps-config.xml");
            try {
                return newUrl.toURI();
            } catch (URISyntaxException e) {
                String file = newUrl.getFile().replace(" ", "%20");
                newUrl = new URL(newUrl.getProtocol(), newUrl.getHost(), newUrl.getPort(), file);
                return newUrl.toURI();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected static String getAppName() {
        return getAppName(Ide.getActiveWorkspace());
    }

    /**
     * Keeps the workspace's short label up to, but not including, its first dot, e.g. "HR.jws"
     * gives "HR".
     */
    public static String getAppName(Workspace wsp) {
        if (wsp == null) {
            return null;
        }
        String appName = wsp.getShortLabel();
        int index = appName.indexOf(".");
        appName = appName.substring(0, index);
        return appName;
    }

    /**
     * Reads authenticated.role.name from the idstore.loginmodule service instance, defaulting to
     * "authenticated-role". The first result, taken from whichever workspace is active at that
     * moment, is cached.
     */
    private static String getAuthenticatedRoleName() {
        if (authenticatedRoleName != null) {
            return authenticatedRoleName;
        }
        authenticatedRoleName = getJpsSIProperty("idstore.loginmodule", "authenticated.role.name", "authenticated-role", authenticatedRoleId);
        return authenticatedRoleName;
    }

    /**
     * Returns the cached service only when it is set and an earlier lookup failed; otherwise it
     * looks the service up again through the active workspace's context. A failure clears
     * _hasAnonymousService and keeps any earlier service.
     */
    private static AnonymousService getAnonymousService() {
        if (anonymousService != null && !_hasAnonymousService) {
            return anonymousService;
        }
        try {
            URI uri = getJpsConfigURL();
            JpsContext jpsContext = getJpsContext(uri);
            anonymousService = (AnonymousService) jpsContext.getServiceInstance(AnonymousService.class);
        } catch (Exception e) {
            e.printStackTrace();
            _hasAnonymousService = false;
        }
        return anonymousService;
    }

    /**
     * Null when the service is unavailable or throws; each call asks the service again and records
     * the result in anonymousRole.
     */
    public static JpsAnonymousRole getAnonymousRole() {
        AnonymousService service = getAnonymousService();
        if (service != null) {
            try {
                anonymousRole = service.getAnonymousRole();
                return anonymousRole;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Built lazily from the configured role name with the fixed id, and kept once created; null if
     * creation throws.
     */
    public static JpsAuthenticatedRole getAuthenticatedRole() {
        try {
            if (authenticatedRole == null) {
                String name = getAuthenticatedRoleName();
                if (name != null) {
                    authenticatedRole = (JpsAuthenticatedRole) JpsPrincipalUtil.createJpsApplicationRole(authenticatedRoleId, null, null, name, null, null, JpsPrincipalType.JPS_AUTHENTICATED_ROLE);
                }
            }
            return authenticatedRole;
        } catch (JpsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ensures the application has a role named test-all. The anonymous role is added as a member
     * only when this call creates the role, so an existing role keeps its members unchanged. The
     * role is then searched for and its first match returned, or null if none is found or anything
     * throws.
     */
    public static Principal getTestRole(ApplicationPolicy appPolicy) {
        try {
            String testRole = "test-all";
            boolean roleExists = false;
            try {
                appPolicy.createAppRole(testRole, testRole, "", new ExtendedProperty());
            } catch (PolicyObjectAlreadyExistsException e) {
                roleExists = true;
            }
            if (!roleExists) {
                appPolicy.addPrincipalToAppRole(getAnonymousRole(), testRole);
            }
            List<AppRoleEntry> roles = appPolicy.searchAppRoles(testRole);
            if (roles != null && roles.size() > 0) {
                AppRoleEntry role = roles.get(0);
                return role.getApplicationRole();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns defaultValue when there is no config, no such service instance, or no such property
     * in it.
     */
    private static String getJpsSIProperty(String serviceInstanceName, String property, String defaultValue, String roleName) {
        String displayRoleName = defaultValue;
        JpsConfig jpsConfig = readOrCreateJpsConfig();
        if (jpsConfig != null) {
            ServiceInstanceType serviceInstance = JpsConfigUtils.getServiceInstance(jpsConfig, serviceInstanceName);
            PropertyType prop = serviceInstance != null ? JpsConfigUtils.getProperty(serviceInstance, property) : null;
            if (prop != null) {
                displayRoleName = prop.getValue();
            }
        }
        return displayRoleName;
    }

    private static JpsConfig readOrCreateJpsConfig() {
        Workspace wsp = Ide.getActiveWorkspace();
        return readOrCreateJpsConfig(wsp);
    }

    /**
     * When jps-config.xml is absent, a default config named after the workspace is written there
     * first and returned. An existing file has its IDE node found or created before being parsed.
     * Failures give null.
     */
    private static JpsConfig readOrCreateJpsConfig(Workspace wsp) {
        if (wsp == null) {
            return null;
        }
        try {
            URL url = getJpsConfigURL(wsp).toURL();
            if (!URLFileSystem.exists(url)) {
                String appName = getAppName(wsp);
                JpsConfig jpsConfig = JpsConfigUtils.createDefaultConfig(appName);
                JpsConfigUtils.writeJpsConfigToFile(jpsConfig, url);
                return jpsConfig;
            }
            NodeFactory.findOrCreate(url);
            return JpsConfigUtils.readJpsConfigFromFile(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Instantiates the descriptor's permission class through its public (String, String)
     * constructor, passing target as the name and action as the actions. A null descriptor, or a
     * class without that constructor, gives null.
     */
    public static Permission newPermission(PermissionClassDescriptor descriptor, String target, String action) {
        try {
            if (descriptor == null) {
                return null;
            }
            Class permClass = descriptor.getPermissionClass();
            Class[] params = {String.class, String.class};
            Constructor ctr = permClass.getConstructor(params);
            return (Permission) ctr.newInstance(target, action);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blank fromActions means nothing was granted, so toActions is granted. Blank toActions means
     * everything is removed, so fromActions is revoked. Otherwise the existing grant is modified
     * in place. E.g. fromActions "view" and toActions "  " revokes view, because blanks are tested
     * after trim.
     */
    public static void replacePolicy(ApplicationPolicy appPolicy, Principal p, PermissionClassDescriptor descriptor, String target, String fromActions, String toActions) {
        if (fromActions == null || fromActions.trim().length() == 0) {
            grantPolicy(appPolicy, p, descriptor, target, toActions);
        } else if (toActions == null || toActions.trim().length() == 0) {
            revokePolicy(appPolicy, p, descriptor, target, fromActions);
        } else {
            replacePolicy2(appPolicy, p, descriptor, target, fromActions, toActions);
        }
    }

    /**
     * Identifies the grantee by principal class name and name, and swaps the permission entry for
     * fromActions with one for toActions, with no code source. Failures are printed, not thrown.
     */
    private static void replacePolicy2(ApplicationPolicy appPolicy, Principal p, PermissionClassDescriptor descriptor, String target, String fromActions, String toActions) {
        try {
            List<PrincipalEntry> lstPl = new ArrayList<>();
            PrincipalEntry pl1 = InfoFactory.newPrincipalEntry(p.getClass().getName(), p.getName());
            lstPl.add(pl1);
            PermissionEntry pm1 = newPermissionEntry(descriptor, target, fromActions);
            PermissionEntry pm2 = newPermissionEntry(descriptor, target, toActions);
            CodeSourceEntry cs = null;
            appPolicy.modifyGrant(lstPl, cs, pm1, pm2);
        } catch (PolicyObjectNotFoundException e) {
            e.printStackTrace();
        } catch (PolicyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the entry from the permission class name rather than an instance, so no constructor
     * lookup is needed.
     */
    public static PermissionEntry newPermissionEntry(PermissionClassDescriptor descriptor, String target, String action) {
        try {
            if (descriptor == null) {
                return null;
            }
            Class permClass = descriptor.getPermissionClass();
            return InfoFactory.newPermissionEntry(permClass.getName(), target, action);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty actions grant nothing. A grant that already exists is ignored silently; other
     * failures are printed.
     */
    public static void grantPolicy(ApplicationPolicy appPolicy, Principal p, PermissionClassDescriptor descriptor, String target, String actions) {
        try {
            if (actions != null && actions.length() > 0) {
                Permission perm = newPermission(descriptor, target, actions);
                appPolicy.grant(new Principal[]{p}, null, new Permission[]{perm});
            }
        } catch (PolicyObjectAlreadyExistsException e) {
            // already granted
        } catch (PolicyObjectNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as grantPolicy but revoking; failures are printed or ignored, never thrown.
     */
    public static void revokePolicy(ApplicationPolicy appPolicy, Principal p, PermissionClassDescriptor descriptor, String target, String actions) {
        try {
            if (actions != null && actions.length() > 0) {
                Permission perm = newPermission(descriptor, target, actions);
                appPolicy.revoke(new Principal[]{p}, null, new Permission[]{perm});
            }
        } catch (PolicyObjectAlreadyExistsException e) {
        } catch (PolicyObjectNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds or creates the workspace's jazn-data node for the 11.0 schema and saves it at once;
     * null for a null workspace or on failure.
     */
    public static JaznDataNode getJaznDataNode(Workspace wsp) {
        try {
            if (wsp == null) {
                return null;
            }
            JaznDataNode node = JaznDataNode.findOrCreateIn(wsp, "http://xmlns.oracle.com/oracleas/schema/jazn-data-11_0.xsd", false, false);
            node.save();
            return node;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverts the node to its stored state; null is ignored and failures are printed.
     */
    public static void updateJaznDataNode(JaznDataNode node) {
        try {
            if (node != null) {
                node.revert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both caller-owned maps and refills them from the policy's grants. policyHash maps
     * each permission target to a map of principal to action string, and grantedHash marks targets
     * with at least one non-empty action string. Grants without a grantee are skipped. When one
     * principal appears in several grants for a target, the last one read wins.
     */
    public static void refreshPolicyHash(ApplicationPolicy appPolicy, HashMap policyHash, HashMap grantedHash) {
        policyHash.clear();
        grantedHash.clear();
        try {
            List<GrantEntry> grantEntries = appPolicy.getGrantEntries();
            for (GrantEntry ge : grantEntries) {
                List<PermissionEntry> permissions = ge.getPermissionEntries();
                GranteeEntry geEntry = ge.getGranteeEntry();
                if (geEntry != null) {
                    List<PrincipalEntry> principals = ge.getGranteeEntry().getPrincipalEntries();
                    for (PrincipalEntry pe : principals) {
                        Principal principal = pe.getPrincipal();
                        for (PermissionEntry p : permissions) {
                            Permission perm = p.getPermission();
                            String target = null;
                            String actions = null;
                            // getName on an UnresolvedPermission returns the permission's class
                            // name, so the unresolved name and actions are read instead.
                            if (perm instanceof UnresolvedPermission) {
                                UnresolvedPermission urp = (UnresolvedPermission) perm;
                                target = urp.getUnresolvedName();
                                actions = urp.getUnresolvedActions();
                            } else {
                                target = perm.getName();
                                actions = perm.getActions();
                            }
                            HashMap grantToRoles = (HashMap) policyHash.get(target);
                            if (grantToRoles == null) {
                                grantToRoles = new HashMap();
                            }
                            grantToRoles.put(principal, actions);
                            policyHash.put(target, grantToRoles);
                            // Action strings made only of commas, e.g. ",,", do not mark the
                            // target as granted.
                            if (actions != null && actions.replace(",", "").length() > 0) {
                                grantedHash.put(target, true);
                            }
                        }
                    }
                }
            }
        } catch (PolicyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callbacks are accepted and left unhandled.
    private static CallbackHandler CBH = new CallbackHandler() {
        @Override
        public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
            if (callbacks != null && callbacks.length != 0) {
                for (Callback cb : callbacks) {
                }
            }
        }
    };
}
