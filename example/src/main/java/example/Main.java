/*
 * Runs one command-line job against the ADF security plug-in outside the IDE. run checks the
 * application folder, makes the plug-in's one-time registrations, opens the workspace and, for
 * verbs that take one, makes the named project active. It then dispatches on the verb, calling the
 * plug-in's utilities directly or handing off to Windows and Upkeep. Afterwards it waits for the
 * non-daemon threads the job started and saves all nodes; the window verbs skip both. Command-line
 * mistakes surface as IllegalArgumentException and plug-in refusals as AdfSecurityException, which
 * main turns into exit codes.
 */
package example;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import oracle.adfdt.model.ide.security.AdfSecurityException;
import oracle.adfdt.model.ide.security.AdfSecurityUtil;
import oracle.adfdt.model.ide.security.SecurityPolicyUtil;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardEvent;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardHelper;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardListener;
import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.extension.PermissionsHook;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefsHook;
import oracle.adfdtinternal.model.ide.security.jps.JpsSecurityNodeListener;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesEditorAddin;
import oracle.adfdtinternal.model.ide.security.wizard.FormPageMigrator;
import oracle.adfdtinternal.model.ide.security.wizard.JpsFilterMigrator;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.extension.HashStructureHook;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.security.jps.service.policystore.ApplicationPolicy;

import hostplugins.PagePoliciesAdaptor;
import hostplugins.TaskFlowPoliciesAdaptor;

/**
 * The start: does the host IDE's part for this plug-in (opens the application folder, makes the
 * registrations the IDE makes from the plug-in's manifest, sets the active workspace and project),
 * then runs the job named on the command line through the plug-in's own classes.
 */
public class Main {
    static final String USAGE =
        "usage: enable <app> <project> authentication|authorization basic|digest|form|https [<login> <error>]"
        + " | disable <app> | status <app> | autogrant <app> <project> none|new|existing|all"
        + " | add|remove <app> <project> <file> | policy <app> | editor <app> [<project>] | secure <app> <project> [ds]"
        + " | authorization <app> <project> <permission-class> <target> | permission <app> <project>"
        + " | credstore <app> | save <app> <project> | migrate <app>";

    /**
     * Exit code 2 marks a bad command line and 1 a refusal from the plug-in; any other exception
     * leaves main unchanged.
     */
    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.err.println(USAGE);
            System.exit(2);
        } catch (AdfSecurityException e) {
            System.err.println("refused: " + e.getMessage());
            System.exit(1);
        }
    }

    /** Runs one verb; a mistake on the command line is an IllegalArgumentException. */
    static void run(String[] args) throws Exception {
        // Argument 0 is the verb and argument 1 the application folder, and both are read for
        // every verb before dispatch.
        String verb = arg(args, 0);
        File appDir = new File(arg(args, 1));
        if (!appDir.isDirectory()) {
            throw new IllegalArgumentException("no such application: " + appDir);
        }
        // The hooks and listeners are registered before the workspace is opened, so they already
        // exist while it opens and while any verb runs.
        register(appDir);
        Workspace wsp = Ide.openWorkspace(appDir);
        Project prj = null;
        // Verbs that act on the whole application ignore a third argument; for the rest it names a
        // project, which is looked up and made active. With only two arguments prj stays null, and
        // a verb that needs a project then fails in project() with "missing project"; editor works
        // either way.
        if (args.length > 2 && !verb.equals("disable") && !verb.equals("status") && !verb.equals("policy")
            && !verb.equals("credstore") && !verb.equals("migrate")) {
            prj = wsp.findProject(args[2]);
            if (prj == null) {
                throw new IllegalArgumentException("no such project: " + args[2]);
            }
            Ide.setActiveProject(prj);
        }
        // Snapshot of the live threads before the verb runs, so awaitBackgroundWork waits only for
        // threads started after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        switch (verb) {
            case "enable": enable(wsp, project(prj), args); break;
            case "disable": AdfSecurityUtil.disableAdfSecurity(wsp); break;
            case "status": System.out.println("security enabled: " + AdfSecurityUtil.isSecurityEnabled(wsp)); break;
            case "autogrant": autogrant(wsp, project(prj), arg(args, 3)); break;
            case "add": case "remove": addOrRemove(verb, project(prj), arg(args, 3)); break;
            case "policy": policy(wsp); break;
            // The window verbs return here, so neither the wait for background threads nor the
            // Save All below runs after them.
            case "editor": Windows.editor(wsp); return;
            case "secure": Windows.secure(wsp, project(prj), args.length > 3 && args[3].equals("ds")); return;
            case "authorization": Windows.authorization(project(prj), arg(args, 3), arg(args, 4)); return;
            case "permission": Windows.permission(project(prj)); return;
            case "credstore": Upkeep.credstore(wsp); break;
            case "save": Upkeep.save(project(prj)); break;
            case "migrate": Upkeep.migrate(wsp); break;
            default: throw new IllegalArgumentException("unknown verb: " + verb);
        }
        awaitBackgroundWork(before);
        // The IDE's Save All, as a user does after the job.
        NodeFactory.saveAll();
    }

    /**
     * Set by the first register call and never cleared, so later runs in the same JVM, such as
     * repeated test runs, skip the registrations.
     */
    private static boolean _registered;

    /**
     * The registrations the IDE makes once for this plug-in, from its manifest and from the other
     * plug-ins.
     */
    static void register(File appDir) throws Exception {
        if (_registered) {
            return;
        }
        _registered = true;
        // The manifest is looked for as extension.xml in the application folder's parent; failing
        // that, example/extension.xml relative to the working directory is used.
        File manifest = new File(appDir.getParentFile(), "extension.xml");
        if (!manifest.isFile()) {
            manifest = new File("example/extension.xml");
        }
        HashStructureHook.load(SecurityPrefsHook.NAME, new SecurityPrefsHook(), manifest);
        HashStructureHook.load(PermissionsHook.NAME, new PermissionsHook(), manifest);
        EditorManager.getEditorManager().registerEditorAddin(PoliciesEditorAddin.getInstance());
        SecurityPolicies.registerTargetType(SecurityPolicies.TASKFLOW_ADAPTOR, new TaskFlowPoliciesAdaptor());
        SecurityPolicies.registerTargetType(SecurityPolicies.WEBPAGE_ADAPTOR, new PagePoliciesAdaptor());
        Node.addNodeListenerForType(WebAppNode.class, JpsSecurityNodeListener.getInstance());
        JpsConfigUtils.addJpsConfigListener(JpsSecurityNodeListener.getInstance());
        FormPageMigrator.initProjectMigrator();
        JpsFilterMigrator.initProjectMigrator();
        // Prints the workspace label each time the wizard helper reports that a policy store was
        // created.
        AdfSecurityWizardHelper.addListener(new AdfSecurityWizardListener() {
            public void policyStoreCreated(AdfSecurityWizardEvent e) {
                System.out.println("policy store created: " + e.getWorkspace().getShortLabel());
            }
        });
    }

    static void enable(Workspace wsp, Project prj, String[] args) throws AdfSecurityException {
        // Maps the verb's words to the plug-in's option numbers: authentication gives 0 + 1 = 1,
        // authorization gives 1 + 1 = 2.
        int option = choice(arg(args, 3), "authentication", "authorization") + 1;
        // The login kind is the position in the list: basic 0, digest 1, form 2, https 3.
        int login = choice(arg(args, 4), "basic", "digest", "form", "https");
        // Custom pages are used only when both are given (seven arguments). With six, the login
        // page alone is ignored and the default pages apply.
        boolean defaultPages = args.length < 7;
        String loginPage = defaultPages ? null : args[5];
        String errorPage = defaultPages ? null : args[6];
        Node[] nodes = AdfSecurityUtil.enableAdfSecurity(wsp, prj, option, login, defaultPages, loginPage,
                                                         errorPage, true, null);
        for (Node node : nodes) {
            System.out.println("changed: " + node.getURL().getPath());
        }
    }

    static void autogrant(Workspace wsp, Project prj, String option) throws AdfSecurityException {
        int i = choice(option, "none", "new", "existing", "all");
        // Index to flags: none 0 gives false, false; new 1 gives true, false; existing 2 gives
        // false, true; all 3 gives true, true.
        AdfSecurityUtil.setAutoGrantOption(wsp, prj, i == 1 || i == 3, i == 2 || i == 3);
        System.out.println("auto-grant: " + option);
    }

    static void addOrRemove(String verb, Project prj, String file) throws Exception {
        File f = new File(file);
        // A relative path is resolved against the project's base directory, not the working
        // directory.
        if (!f.isAbsolute()) {
            f = new File(oracle.ide.net.URLFileSystem.toFile(prj.getBaseDirectory()), file);
        }
        Node node = NodeFactory.findOrCreate(oracle.ide.net.URLFactory.newFileURL(f));
        if (verb.equals("add")) {
            prj.add(node);
        } else {
            prj.remove(node);
        }
        System.out.println(verb + ": " + f.getPath());
    }

    /**
     * The plug-in grants and updates its editor on threads of its own. The IDE keeps running while
     * they work; this one-job host waits for the ones started since before (and those they start)
     * before it saves and ends.
     */
    static void awaitBackgroundWork(Set<Thread> before) throws InterruptedException {
        // Each pass joins every qualifying thread and then rescans, since a joined thread may have
        // started others. The loop ends after a pass that finds nothing to join.
        for (boolean found = true; found; ) {
            found = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Skips threads alive before the verb, the current thread, daemons and the
                // toolkit's threads named with the AWT- prefix.
                if (!before.contains(t) && t != Thread.currentThread() && !t.isDaemon()
                    && !t.getName().startsWith("AWT-") && t.isAlive()) {
                    t.join();
                    found = true;
                }
            }
        }
    }

    static void policy(Workspace wsp) throws Exception {
        System.out.println("application: " + SecurityPolicyUtil.getAppName(wsp));
        // The authenticated role is printed before the policy is looked up, so it appears even
        // when there is no policy store.
        System.out.println("authenticated role: " + SecurityPolicyUtil.getAuthenticatedRole(wsp).getName());
        ApplicationPolicy policy = SecurityPolicyUtil.getApplicationPolicy(wsp);
        if (policy == null) {
            System.out.println("no policy store");
            return;
        }
        for (Object role : policy.getAllAppRoleEntries()) {
            System.out.println("role: " + ((oracle.security.jps.service.policystore.info.AppRoleEntry) role).getName());
        }
        // Prints one line for each principal and permission of a grant: a grant with two
        // principals and three permissions gives six lines.
        for (oracle.security.jps.service.policystore.info.GrantEntry grant : policy.getGrantEntries()) {
            for (oracle.security.jps.service.policystore.info.PrincipalEntry p : grant.getGranteeEntry().getPrincipalEntries()) {
                for (oracle.security.jps.service.policystore.info.PermissionEntry perm : grant.getPermissionEntries()) {
                    System.out.println("grant: " + p.getName() + " " + perm.getClassName() + " " + perm.getName()
                                       + " " + perm.getActions());
                }
            }
        }
    }

    /**
     * Guards the verbs that need a project; run leaves prj null when no third argument was given.
     */
    static Project project(Project prj) {
        if (prj == null) {
            throw new IllegalArgumentException("missing project");
        }
        return prj;
    }

    /**
     * The index must be below args.length: with three arguments, arg(args, 3) throws "missing
     * argument".
     */
    static String arg(String[] args, int i) {
        if (args.length <= i) {
            throw new IllegalArgumentException("missing argument");
        }
        return args[i];
    }

    /**
     * Matching is exact and case-sensitive through List.indexOf. The result is the value's
     * position in the order given, and a value not in the list is rejected.
     */
    static int choice(String value, String... choices) {
        int i = Arrays.asList(choices).indexOf(value);
        if (i < 0) {
            throw new IllegalArgumentException("expected one of " + Arrays.toString(choices) + ": " + value);
        }
        return i;
    }
}
