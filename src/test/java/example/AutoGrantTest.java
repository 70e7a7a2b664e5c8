/*
 * Tests the automatic granting of pages and task flows to the test-all role, and the read API for
 * the application policy. Each test builds a secured copy with secured() and drives it through
 * AppCopy.run commands. The "policy" command returns a text listing that the tests search for
 * expected "grant:" lines. newPage writes a page and its page definition to disk without adding
 * them to any project, so a test can choose when the page joins the project.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import oracle.adfdt.model.ide.security.AdfSecurityException;
import oracle.adfdt.model.ide.security.SecurityPolicyUtil;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.security.jps.service.policystore.ApplicationPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J5 (auto-grant) and J6 (the policy API) through the start. */
public class AutoGrantTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Expected policy-listing lines take the form "grant: <role> <permission class> <target>
     * <actions>".
     */
    static final String TASK_FLOW = "grant: test-all hostplugins.TaskFlowPermission /WEB-INF/orders-flow.xml#orders-flow view";
    static final String MAIN_PAGE = "grant: test-all hostplugins.RegionPermission view.pageDefs.mainPageDef view";
    static final String NEW_PAGE = "grant: test-all hostplugins.RegionPermission view.pageDefs.ordersPageDef view";

    static File secured(File folder) throws Exception {
        File app = AppCopy.copy(folder);
        AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "basic");
        return app;
    }

    /** A page with its page definition, not yet in any project's view of the IDE. */
    static File newPage(File app, String name) throws Exception {
        // The page definition's id is the name plus "PageDef" in package view.pageDefs. For
        // "orders" this gives the target view.pageDefs.ordersPageDef that NEW_PAGE expects.
        File page = new File(app, "ViewController/public_html/" + name + ".jspx");
        Files.write(page.toPath(), "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"/>".getBytes());
        Files.write(new File(app, "ViewController/src/view/pageDefs/" + name + "PageDef.xml").toPath(),
                    ("<pageDefinition xmlns=\"http://xmlns.oracle.com/adfm/uimodel\" id=\"" + name
                     + "PageDef\" Package=\"view.pageDefs\"/>").getBytes());
        return page;
    }

    @Test
    public void existingTargetsAreGrantedToTestAll() throws Exception {
        File app = secured(tmp.getRoot());
        AppCopy.run("autogrant", app.getPath(), "ViewController", "existing");
        String policy = AppCopy.run("policy", app.getPath());
        assertTrue(policy.contains("role: test-all"));
        assertTrue(policy.contains(TASK_FLOW));
        assertTrue(policy.contains(MAIN_PAGE));
        // Splitting on "grant: " yields one more piece than there are grants. Three pieces
        // therefore means exactly the two grants checked above.
        assertEquals(2, policy.split("grant: ").length - 1);
        // The chosen mode is stored in the project file, where it appears as v="existing".
        assertTrue(AppCopy.read(app, "ViewController/ViewController.jpr").contains("v=\"existing\""));
    }

    @Test
    public void aPageAddedLaterIsGrantedOnlyWithNew() throws Exception {
        File app = secured(tmp.getRoot());
        // The page is added while no auto-grant mode is set, so no grant appears for it.
        AppCopy.run("add", app.getPath(), "ViewController", newPage(app, "orders").getPath());
        assertFalse(AppCopy.run("policy", app.getPath()).contains(NEW_PAGE));
        AppCopy.run("autogrant", app.getPath(), "ViewController", "new");
        // The same page is added again after switching to "new", this time by its project-relative
        // path, and only now is it granted.
        AppCopy.run("add", app.getPath(), "ViewController", "public_html/orders.jspx");
        String policy = AppCopy.run("policy", app.getPath());
        assertTrue(policy.contains(NEW_PAGE));
        // The "new" mode grants only pages added after it is set, so the existing main page stays
        // ungranted.
        assertFalse(policy.contains(MAIN_PAGE));
    }

    @Test
    public void anUnsecuredApplicationIsRefused() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        try {
            AppCopy.run("autogrant", app.getPath(), "ViewController", "all");
            fail();
        } catch (AdfSecurityException e) {
            // The refused command must leave no policy file behind.
            assertFalse(new File(app, "src/META-INF/jazn-data.xml").exists());
        }
    }

    @Test
    public void theGrantGoesToTheApplicationOfTheProject() throws Exception {
        File a = secured(tmp.newFolder("a"));
        File b = secured(tmp.newFolder("b"));
        AppCopy.run("autogrant", a.getPath(), "ViewController", "new");
        Workspace wa = Ide.getActiveWorkspace();
        Ide.openWorkspace(b);
        // The thread snapshot lets awaitBackgroundWork wait for the threads started by the add
        // below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The page is added to project a's ViewController while workspace b is the open one. The
        // grant must still land in a's policy file and not in b's.
        wa.findProject("ViewController").add(NodeFactory.findOrCreate(URLFactory.newFileURL(newPage(a, "orders"))));
        Main.awaitBackgroundWork(before);
        assertTrue(AppCopy.read(a, "src/META-INF/jazn-data.xml").contains("view.pageDefs.ordersPageDef"));
        assertFalse(AppCopy.read(b, "src/META-INF/jazn-data.xml").contains("view.pageDefs.ordersPageDef"));
    }

    @Test
    public void thePolicyApiReadsTheApplicationPolicy() throws Exception {
        File app = secured(tmp.getRoot());
        AppCopy.run("autogrant", app.getPath(), "ViewController", "all");
        Workspace wsp = Ide.getActiveWorkspace();
        assertEquals("SecureApp", SecurityPolicyUtil.getAppName(wsp));
        assertEquals("authenticated-role", SecurityPolicyUtil.getAuthenticatedRole(wsp).getName());
        ApplicationPolicy policy = SecurityPolicyUtil.getApplicationPolicy(wsp);
        assertEquals("test-all", policy.getAllAppRoleEntries().get(0).getName());
        // The first grant holds both permissions given to test-all: the task flow and the main
        // page.
        assertEquals(2, policy.getGrantEntries().get(0).getPermissionEntries().size());
        // A copy that was never secured has no policy, so the call returns null.
        assertNull(SecurityPolicyUtil.getApplicationPolicy(Ide.openWorkspace(AppCopy.copy(tmp.newFolder("u")))));
    }
}
