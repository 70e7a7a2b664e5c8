/*
 * Tests the policies editor by operating its window as a user would. The window has a Task Flows
 * tab and a Web Pages tab, each with tables for targets, roles and actions, plus filter and sort
 * buttons, a Show: menu in the top margin, and Pause and Help buttons. secure() makes a secured
 * copy with test-all granted on existing targets. reopen() closes any editor, opens a new one on
 * the ViewController project, and waits with settle(), because targets are found in the
 * background. The helpers at the end touch Swing only through edt, and AuthorizationPanelTest
 * reuses the static ones. The editor field is cleared after every test.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import oracle.adfdt.model.ide.security.SecurityPolicyUtil;
import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesActionsPanel;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesEditor;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesRolesPanel;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesTargetsPanel;
import oracle.adfdtinternal.model.ide.security.panel.PolicyTarget;
import hostplugins.TaskFlowPermission;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Ide;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.javatools.ui.search.SearchField;
import oracle.security.jps.config.ExtendedProperty;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;

import org.w3c.dom.Element;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J7-J11: the policies editor, driven through its window's controls as a user does. */
public class PoliciesEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String JAZN = "src/META-INF/jazn-data.xml";
    static final String FLOW = "ViewController/public_html/WEB-INF/orders-flow.xml";

    /**
     * app is set by secure(). editor is set by reopen() and set back to null by close().
     */
    File app;
    PoliciesEditor editor;

    /** A secured copy of the sample, test-all granted on its task flow and page, open in the editor. */
    void open() throws Exception {
        secure();
        reopen();
    }

    /**
     * Securing is kept apart from opening, so tests can add roles, files or grants before the
     * editor reads them.
     */
    void secure() throws Exception {
        app = AppCopy.copy(tmp.getRoot());
        AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "basic");
        AppCopy.run("autogrant", app.getPath(), "ViewController", "existing");
    }

    /** Opens the editor in a new IDE session, the web project active. */
    void reopen() throws Exception {
        // Any open editor is closed first, so the editor obtained below is a new one.
        close();
        AppCopy.run("status", app.getPath());
        Ide.setActiveProject(Ide.getActiveWorkspace().findProject("ViewController"));
        editor = Windows.openPoliciesEditor(Ide.getActiveWorkspace());
        settle();
    }

    @After
    public void close() throws Exception {
        if (editor != null) {
            // The editor is closed on the event thread. Setting the field to null makes the @After
            // call a no-op when a test already closed it.
            edt(() -> { EditorManager.getEditorManager().closeEditors(List.of(editor)); return null; });
            editor = null;
        }
    }

    @Test
    public void opensOnTheTaskFlowsAndPagesWithTheirGrants() throws Exception {
        open();
        // This is the first tabbed pane found, which holds the Task Flows and Web Pages tabs.
        JTabbedPane tabs = find(editor.getGUI(), JTabbedPane.class, t -> true);
        assertEquals("Task Flows", tabs.getTitleAt(0));
        assertEquals("Web Pages", tabs.getTitleAt(1));
        assertEquals(List.of("orders-flow"), names(targets(0)));
        select(targets(0), 0);
        assertEquals(List.of("test-all"), names(roles(0)));
        // A task-flow grant has four actions, and test-all holds only the first, view.
        assertEquals(List.of(true, false, false, false), values(actions(0)));

        tab(1);
        // Pages are listed by name in ascending order. Only main.jspx, at row 1, carries a
        // test-all grant.
        assertEquals(List.of("about.jspx", "main.jspx", "welcome.jsp"), names(targets(1)));
        select(targets(1), 0);
        assertEquals(List.of(), names(roles(1)));
        select(targets(1), 1);
        assertEquals(List.of("test-all"), names(roles(1)));
        // The page permission offers five actions.
        assertEquals(5, values(actions(1)).size());

        // Another plug-in opens it through the plug-in's own call.
        close();
        edt(() -> { SecurityPolicies.showAdfPoliciesEditor(Ide.getActiveWorkspace()); return null; });
        // The editor was opened by another call, so it is taken from the editor manager. close()
        // then still has one to close.
        editor = (PoliciesEditor) EditorManager.getEditorManager().getCurrentEditor();
        settle();
        assertEquals(List.of("orders-flow"), names(targets(0)));
    }

    @Test
    public void anActionCheckboxGrantsAndRevokes() throws Exception {
        open();
        tab(1);
        select(targets(1), 1);
        // Row 2 of the page actions is edit. Each tick is written to the policy file at once, with
        // no save step.
        click(actions(1), 2);
        assertTrue(AppCopy.read(app, JAZN).contains("<actions>edit,view</actions>"));
        reopen();
        tab(1);
        select(targets(1), 1);
        // After reopening, the ticks are read back from the file: view and edit.
        assertEquals(List.of(true, false, true, false, false), values(actions(1)));
        click(actions(1), 0);
        assertTrue(AppCopy.read(app, JAZN).contains("<actions>edit</actions>"));
        click(actions(1), 2);
        // Unticking the last action removes the whole grant, so the page definition disappears
        // from the file.
        assertFalse(AppCopy.read(app, JAZN).contains("mainPageDef"));
        assertEquals(List.of(false, false, false, false, false), values(actions(1)));
    }

    @Test
    public void rolesOfTheApplicationAreAddedAndRemoved() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        secure();
        ApplicationPolicy policy = SecurityPolicyUtil.getApplicationPolicy(Ide.getActiveWorkspace());
        // The roles are created through the policy API before reopening, so the editor lists them.
        policy.createAppRole("manager", "Manager", "", new ExtendedProperty());
        policy.createAppRole("clerk", "Clerk", "", new ExtendedProperty());
        reopen();
        select(targets(0), 0);
        Component rolesPanel = find(tabPanel(0), PoliciesRolesPanel.class, p -> true);
        // The Add Application Role dialog lists only the two new roles, since test-all is already
        // on the flow. Both are selected and then OK is pressed.
        dialog(() -> { button(rolesPanel, "Add Application Role").doClick(); return null; }, w -> {
            JList list = find(w, JList.class, l -> true);
            assertEquals(2, list.getModel().getSize());
            list.setSelectionInterval(0, 1);
        });
        settle();
        // Roles are listed by name, and each added role receives view on the task flow.
        assertEquals(List.of("clerk", "manager", "test-all"), names(roles(0)));
        String flow = " /WEB-INF/orders-flow.xml#orders-flow view";
        assertTrue(grants().containsAll(List.of("clerk" + flow, "manager" + flow, "test-all" + flow)));
        // Row 1 is manager in the sorted list.
        select(roles(0), 1);
        press(rolesPanel, "Remove Role");
        assertEquals(List.of("clerk", "test-all"), names(roles(0)));
        assertFalse(grants().contains("manager" + flow));
        assertTrue(grants().contains("clerk" + flow));
    }

    @Test
    public void filtersNarrowSortOrdersAndLibrariesWiden() throws Exception {
        secure();
        // Giving the browse view a page makes browse.jspx a page included in a bounded task flow.
        // Such a page stays hidden until its filter button is pressed.
        write(FLOW, AppCopy.read(app, FLOW)
              .replace("<view id=\"browse\"/>", "<view id=\"browse\"><page>/browse.jspx</page></view>"));
        AutoGrantTest.newPage(app, "browse");
        // The jar in the project folder carries a task-flow definition, lib-flow. It is listed
        // only after the button that shows imported library task flows is pressed.
        try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(app, "ViewController/lib.jar")))) {
            jar.putNextEntry(new ZipEntry("META-INF/lib-flow.xml"));
            jar.write("<adfc-config><task-flow-definition id=\"lib-flow\"/></adfc-config>".getBytes());
        }
        reopen();
        Component flows = tabPanel(0);
        press(flows, "Show task flows imported from ADF libraries");
        assertEquals(List.of("lib-flow", "orders-flow"), names(targets(0)));
        // Each hide button narrows the list further. Hiding flows with grants removes orders-flow,
        // and hiding flows without grants then removes lib-flow too.
        press(flows, "Hide bounded task flows with grants");
        assertEquals(List.of("lib-flow"), names(targets(0)));
        press(flows, "Hide bounded task flows without any grants");
        assertEquals(List.of(), names(targets(0)));

        tab(1);
        Component pages = tabPanel(1);
        assertEquals(List.of("about.jspx", "main.jspx", "welcome.jsp"), names(targets(1)));
        press(pages, "Show pages included in a bounded task flow");
        assertEquals(List.of("about.jspx", "browse.jspx", "main.jspx", "welcome.jsp"), names(targets(1)));
        // Hiding unsecurable pages leaves the two pages that have page definitions, main and
        // browse. Sorting descending then puts main first.
        press(pages, "Hide unsecurable pages");
        press(pages, "Sort Descending");
        assertEquals(List.of("main.jspx", "browse.jspx"), names(targets(1)));
        press(pages, "Show web pages with test-all grants only");
        assertEquals(List.of("main.jspx"), names(targets(1)));
        // The test-all filter button toggles, so the second press lifts the filter again.
        press(pages, "Show web pages with test-all grants only");
        press(pages, "Sort Ascending");
        assertEquals(List.of("browse.jspx", "main.jspx"), names(targets(1)));
        // The search keeps only names that match "br".
        search(pages, "br");
        assertEquals(List.of("browse.jspx"), names(targets(1)));
    }

    @Test
    public void showWidensToAllOrSeveralProjectsPauseStopsAndHelpFollowsTheTab() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        secure();
        write("Model/public_html/report.jspx", "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"/>");
        reopen();
        // The help topic follows the selected tab.
        assertEquals("f1_adfpolicytaskflow_html", editor.getGUI().getHelpUrl());
        press(editor.getFixedTopMargin(), "Help");
        tab(1);
        assertEquals("f1_adfpolicywebpages_html", editor.getGUI().getHelpUrl());
        // report.jspx was written into the Model project before reopening, so it shows up once all
        // projects are shown.
        show("All Projects");
        assertEquals(List.of("about.jspx", "main.jspx", "report.jspx", "welcome.jsp"), names(targets(1)));
        show("Model");
        assertEquals(List.of("report.jspx"), names(targets(1)));
        // Multiple Projects opens a chooser. ViewController is moved from the available list with
        // ">" and the chooser is confirmed, so pages of both projects are listed.
        dialog(() -> { pick("Multiple Projects"); return null; }, w -> {
            JList available = findAll(w, JList.class, l -> true).get(0);
            for (int i = 0; i < available.getModel().getSize(); i++) {
                if (available.getModel().getElementAt(i).toString().equals("ViewController")) {
                    available.setSelectedIndex(i);
                }
            }
            find(w, JButton.class, b -> ">".equals(b.getText())).doClick();
        });
        settle();
        assertEquals(List.of("about.jspx", "main.jspx", "report.jspx", "welcome.jsp"), names(targets(1)));

        // Pause while the targets of Model are being found: the search stops, the list stays as it was.
        show("ViewController");
        PoliciesTargetsPanel panel = find(tabPanel(1), PoliciesTargetsPanel.class, p -> true);
        AbstractButton pause = button(editor.getFixedTopMargin(), "Pause");
        // The panel's monitor is held from picking Model until Pause is pressed. A target search
        // that locks the panel therefore cannot end before the pause.
        synchronized (panel) {
            edt(() -> { pick("Model"); return null; });
            // The loop waits at most 100 × 50 ms, that is 5 s, for Pause to appear.
            for (int i = 0; i < 100 && !edt(pause::isShowing); i++) {
                Thread.sleep(50);
            }
            assertTrue(edt(pause::isShowing));
            edt(() -> { pause.doClick(); return null; });
        }
        settle();
        // The paused search leaves ViewController's pages in place, and Pause is hidden again.
        assertEquals(List.of("about.jspx", "main.jspx", "welcome.jsp"), names(targets(1)));
        assertFalse(edt(pause::isShowing));
    }

    @Test
    public void followsOutsideChangesAndPagesJoiningOrLeavingTheProject() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        secure();
        // The "new" mode makes a page added later receive a test-all grant.
        AppCopy.run("autogrant", app.getPath(), "ViewController", "new");
        Workspace wsp = Ide.getActiveWorkspace();
        ApplicationPolicy policy = SecurityPolicyUtil.getApplicationPolicy(wsp);
        Principal manager = policy.createAppRole("manager", "Manager", "", new ExtendedProperty()).getApplicationRole();
        String flow = "/WEB-INF/orders-flow.xml#orders-flow";
        // manager gets view on the flow, so the sorted roles are manager and test-all, and row 1
        // is test-all.
        policy.grant(new Principal[] { manager }, null, new Permission[] { new TaskFlowPermission(flow, "view") });
        reopen();
        select(targets(0), 0);
        select(roles(0), 1);
        // Someone else changes the file; the user comes back to the editor's window.
        List<PrincipalEntry> testAll = List.of(new PrincipalEntry(JpsPrincipal.class.getName(), "test-all"));
        // The policy is changed behind the editor's back: test-all's grant becomes customize,view.
        policy.modifyGrant(testAll, null, new PermissionEntry(TaskFlowPermission.class.getName(), flow, "view"),
                           new PermissionEntry(TaskFlowPermission.class.getName(), flow, "customize,view"));
        // Each of the window's own listeners is called with an activation event, instead of
        // focusing a real window.
        edt(() -> {
            Window w = SwingUtilities.getWindowAncestor(editor.getGUI());
            for (java.awt.event.WindowListener l : w.getWindowListeners()) {
                l.windowActivated(new WindowEvent(w, WindowEvent.WINDOW_ACTIVATED));
            }
            return null;
        });
        settle();
        // After reloading, test-all stays selected and its actions show the outside change: view
        // and customize.
        assertEquals(1, edt(roles(0)::getSelectedRow).intValue());
        assertEquals(List.of(true, true, false, false), values(actions(0)));

        tab(1);
        press(tabPanel(1), "Sort Descending");
        Project prj = wsp.findProject("ViewController");
        // The thread snapshot lets awaitBackgroundWork wait for what the project add starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        prj.add(NodeFactory.findOrCreate(URLFactory.newFileURL(AutoGrantTest.newPage(app, "orders"))));
        Main.awaitBackgroundWork(before);
        settle();
        // The new orders.jspx takes its place in the descending order, and it is granted to
        // test-all.
        assertEquals(List.of("welcome.jsp", "orders.jspx", "main.jspx", "about.jspx"), names(targets(1)));
        assertTrue(grants().contains("test-all view.pageDefs.ordersPageDef view"));

        // A page hidden by a filter leaves; the one selected stays selected. Then the selected one leaves.
        select(targets(1), 2);
        // Hiding unsecurable pages leaves orders and main. about.jspx is already hidden when it
        // leaves the project, and main.jspx stays selected at row 1.
        press(tabPanel(1), "Hide unsecurable pages");
        prj.remove(NodeFactory.findOrCreate(URLFactory.newFileURL(new File(app, "ViewController/public_html/about.jspx"))));
        settle();
        assertEquals(List.of("orders.jspx", "main.jspx"), names(targets(1)));
        assertEquals(1, edt(targets(1)::getSelectedRow).intValue());
        assertEquals(List.of("test-all"), names(roles(1)));
        // The selected page now leaves the project, and its grant is removed from the file.
        prj.remove(NodeFactory.findOrCreate(URLFactory.newFileURL(new File(app, "ViewController/public_html/main.jspx"))));
        settle();
        assertEquals(List.of("orders.jspx"), names(targets(1)));
        assertFalse(AppCopy.read(app, JAZN).contains("mainPageDef"));
    }

    /** The grants of a page that leaves are revoked with its own permission class, whatever is selected. */
    @Test
    public void aPageLeavingWhileNothingIsSelectedLosesItsGrants() throws Exception {
        open();
        tab(1);
        Project prj = Ide.getActiveWorkspace().findProject("ViewController");
        prj.remove(NodeFactory.findOrCreate(URLFactory.newFileURL(new File(app, "ViewController/public_html/main.jspx"))));
        settle();
        // No row is selected, yet main.jspx's grant is still revoked when it leaves.
        assertEquals(List.of("about.jspx", "welcome.jsp"), names(targets(1)));
        assertFalse(AppCopy.read(app, JAZN).contains("mainPageDef"));
    }

    /** Unchecking an action leaves whole a granted action whose name holds it ("review" for "view"). */
    @Test
    public void uncheckingAnActionLeavesTheOtherActionsWhole() throws Exception {
        secure();
        String flow = "/WEB-INF/orders-flow.xml#orders-flow";
        List<PrincipalEntry> testAll = List.of(new PrincipalEntry(JpsPrincipal.class.getName(), "test-all"));
        // The view grant is widened to "review,view", so one granted action name contains the
        // other.
        SecurityPolicyUtil.getApplicationPolicy(Ide.getActiveWorkspace()).modifyGrant(testAll, null,
            new PermissionEntry(TaskFlowPermission.class.getName(), flow, "view"),
            new PermissionEntry(TaskFlowPermission.class.getName(), flow, "review,view"));
        reopen();
        select(targets(0), 0);
        // Row 0 is view, and unticking it must keep review intact.
        click(actions(0), 0);
        assertTrue(grants().contains("test-all " + flow + " review"));
    }

    /** Equal targets (same name and node label) are one in a hash set. */
    @Test
    public void equalTargetsHashAlike() {
        // Both targets are built with null arguments. They become equal only through the name and
        // node label set below.
        List<PolicyTarget> two = List.of(new PolicyTarget(null, null), new PolicyTarget(null, null));
        for (PolicyTarget t : two) {
            t.setTargetName("orders-flow");
            t.setNodeLabel("file:/app/ViewController/public_html/WEB-INF/orders-flow.xml");
        }
        assertEquals(1, new HashSet<PolicyTarget>(two).size());
    }

    /** The task flow of a project not shown is edited: the edit goes through. */
    @Test
    public void aTaskFlowOfAProjectNotShownIsEdited() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        open();
        show("Model");
        Project prj = Ide.getActiveWorkspace().findProject("ViewController");
        // The flow belongs to ViewController while only Model is shown. The test has no assertion,
        // so it fails only if the edit or its commit throws.
        XmlModel model = ((XMLSourceNode) NodeFactory.findOrCreate(URLFactory.newFileURL(new File(app, FLOW)))).getModel(prj);
        model.startTransaction("add a page");
        Element view = (Element) model.getDocument().getElementsByTagNameNS("*", "view").item(0);
        Element page = view.getOwnerDocument().createElementNS(view.getNamespaceURI(), "page");
        page.setTextContent("/about.jspx");
        view.appendChild(page);
        model.commitTransaction();
    }

    /** A closed editor no longer follows the policy file: it saves no edit made there afterwards. */
    @Test
    public void aClosedEditorLeavesThePolicyFileAlone() throws Exception {
        open();
        close();
        String before = AppCopy.read(app, JAZN);
        // The model is taken with no project, after the editor is closed.
        XmlModel model = ((XMLSourceNode) NodeFactory.findOrCreate(URLFactory.newFileURL(new File(app, JAZN)))).getModel(null);
        model.startTransaction("edit");
        model.getDocument().getDocumentElement().appendChild(model.getDocument().createComment("edited"));
        model.commitTransaction();
        // Running an empty task on the event thread lets any queued reaction to the edit run
        // before the file is compared.
        edt(() -> null);
        assertEquals(before, AppCopy.read(app, JAZN));
    }

    /** The targets are loaded in the background, the table is touched only on the event thread. */
    @Test
    public void loadingTargetsTouchesTheTableOnlyOnTheEventThread() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // A copy-on-write list is used because repaint requests may arrive from several threads.
        List<String> offEdt = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The current manager is kept so the finally block can restore it for later tests.
        RepaintManager old = edt(() -> RepaintManager.currentManager((Component) null));
        edt(() -> {
            RepaintManager.setCurrentManager(new RepaintManager() {
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    if (!SwingUtilities.isEventDispatchThread()) {
                        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                            // The class-name prefix also matches the panel's nested classes, such
                            // as PoliciesTargetsPanel$1.
                            if (e.getClassName().startsWith(PoliciesTargetsPanel.class.getName())) {
                                offEdt.add(e.toString());
                            }
                        }
                    }
                    // The request is still passed on, so painting works as usual while it is being
                    // watched.
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            return null;
        });
        try {
            open();
            tab(1);
        } finally {
            edt(() -> { RepaintManager.setCurrentManager(old); return null; });
        }
        assertEquals(List.of(), offEdt);
    }

    // ---- driving the window ----

    static <T> T edt(Callable<T> call) throws Exception {
        // The arrays carry the result and any checked exception out of the Runnable. The exception
        // is rethrown on the calling thread. invokeAndWait throws if called from the event thread
        // itself, so the helpers meant for that thread, such as pick, do not use edt.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // The cast is unchecked. The caller's type parameter decides what the result is taken to
        // be.
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Lets the editor's searches for targets ("Finding targets" in its toolbar) and the updates they post end. */
    void settle() throws Exception {
        // Polls at most 100 × 100 ms, that is 10 s. The i >= 1 check makes it wait at least 200
        // ms, so a search that has just been started has time to show its label. After 10 s it
        // returns without failing.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            boolean finding = edt(() -> editor != null && find(editor.getFixedTopMargin(), JLabel.class,
                                                              l -> "Finding targets".equals(l.getText())) != null);
            if (i >= 1 && !finding) {
                return;
            }
        }
    }

    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        List<T> all = findAll(root, type, test);
        // Returns null when nothing matches, otherwise the first match in depth-first order.
        return all.isEmpty() ? null : all.get(0);
    }

    static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // The root itself is checked first, so a caller may pass the wanted component directly, as
        // click does with the cell editor.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(findAll(c, type, test));
            }
        }
        return found;
    }

    Component tabPanel(int tab) {
        // getComponentAt returns a tab's content whether or not that tab is selected.
        return find(editor.getGUI(), JTabbedPane.class, t -> true).getComponentAt(tab);
    }

    void tab(int tab) throws Exception {
        edt(() -> { find(editor.getGUI(), JTabbedPane.class, t -> true).setSelectedIndex(tab); return null; });
        settle();
    }

    JTable targets(int tab) {
        return find(find(tabPanel(tab), PoliciesTargetsPanel.class, p -> true), JTable.class, t -> true);
    }

    JTable roles(int tab) {
        return find(find(tabPanel(tab), PoliciesRolesPanel.class, p -> true), JTable.class, t -> true);
    }

    JTable actions(int tab) {
        return find(find(tabPanel(tab), PoliciesActionsPanel.class, p -> true), JTable.class, t -> true);
    }

    static void select(JTable table, int row) throws Exception {
        edt(() -> { table.setRowSelectionInterval(row, row); return null; });
    }

    /** Clicks the action's checkbox in the actions table. */
    static void click(JTable actions, int row) throws Exception {
        edt(() -> {
            actions.editCellAt(row, 0);
            // The checkbox may sit inside the editor component, so it is looked up rather than
            // cast.
            find(actions.getEditorComponent(), JCheckBox.class, b -> true).doClick();
            // Stopping the edit commits the ticked value to the table, which is what writes the
            // grant.
            actions.getCellEditor().stopCellEditing();
            return null;
        });
    }

    /** Presses the button of the panel whose tooltip or text starts with the text. */
    void press(Component panel, String tooltip) throws Exception {
        edt(() -> { button(panel, tooltip).doClick(); return null; });
        settle();
    }

    static AbstractButton button(Component panel, String tooltip) {
        // && binds tighter than ||, so a button matches by the start of its tooltip or by the
        // start of its text.
        AbstractButton button = find(panel, AbstractButton.class, b -> b.getToolTipText() != null
                                     && b.getToolTipText().startsWith(tooltip) || b.getText() != null && b.getText().startsWith(tooltip));
        if (button == null) {
            throw new AssertionError("no button " + tooltip);
        }
        return button;
    }

    /** Opens a dialog through the action (on the event thread), lets fill set it up and presses OK. */
    static void dialog(Callable<?> open, Consumer<Window> fill) throws Exception {
        dialog(open, fill, "OK");
    }

    /** The same, pressing the named button. */
    static void dialog(Callable<?> open, Consumer<Window> fill, String answer) throws Exception {
        // invokeLater is used because a modal dialog blocks the call that opens it. The test
        // thread must stay free to find the dialog and close it.
        SwingUtilities.invokeLater(() -> {
            try {
                open.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Window dialog = null;
        // Polls at most 100 × 50 ms, that is 5 s, and takes the first showing JDialog among all
        // windows.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        return w;
                    }
                }
                return null;
            });
        }
        Window shown = dialog;
        edt(() -> {
            fill.accept(shown);
            // The answer button is matched by its exact text.
            find(shown, JButton.class, b -> answer.equals(b.getText())).doClick();
            return null;
        });
        // Five rounds of a 100 ms sleep followed by a flush of the event queue let the dialog
        // close and its effects run.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            edt(() -> null);
        }
    }

    /** The grants of the application policy as "role permission-name actions". */
    static List<String> grants() throws Exception {
        List<String> list = new ArrayList<>();
        // One string is produced per principal per permission, so a grant with 2 principals and 3
        // permissions gives 6 strings.
        for (GrantEntry g : SecurityPolicyUtil.getApplicationPolicy(Ide.getActiveWorkspace()).getGrantEntries()) {
            for (PrincipalEntry p : g.getGranteeEntry().getPrincipalEntries()) {
                for (PermissionEntry e : g.getPermissionEntries()) {
                    list.add(p.getPrincipal().getName() + " " + e.getName() + " " + e.getActions());
                }
            }
        }
        return list;
    }

    void write(String path, String text) throws Exception {
        File f = new File(app, path);
        // Missing parent folders, such as Model/public_html, are created first.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /** Types the text into the tab's search field and presses Enter. */
    void search(Component tab, String text) throws Exception {
        edt(() -> {
            SearchField field = find(tab, SearchField.class, f -> true);
            field.setText(text);
            // postActionEvent fires the field's action listeners, as pressing Enter does.
            field.postActionEvent();
            return null;
        });
        settle();
    }

    /** Picks the entry of the editor's Show: menu. */
    void show(String entry) throws Exception {
        edt(() -> { pick(entry); return null; });
        settle();
    }

    /** Picks the entry of the editor's Show: menu; call on the event thread. */
    void pick(String entry) {
        // The first MenuToolButton in the top margin opens the Show: menu. The popup may live in
        // any window, so every window is searched for a showing item with the exact text.
        find(editor.getFixedTopMargin(), MenuToolButton.class, b -> true).doClick();
        for (Window w : Window.getWindows()) {
            JMenuItem item = find(w, JMenuItem.class, i -> i.isShowing() && entry.equals(i.getText()));
            if (item != null) {
                item.doClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    static List<String> names(JTable table) throws Exception {
        return edt(() -> {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < table.getRowCount(); i++) {
                Object v = table.getValueAt(i, 0);
                // The targets table holds PolicyTarget values and the roles table holds Principal
                // values. Any other value would fail the cast.
                list.add(v instanceof PolicyTarget ? ((PolicyTarget) v).getTargetName()
                         : ((java.security.Principal) v).getName());
            }
            return list;
        });
    }

    static List<Boolean> values(JTable table) throws Exception {
        return edt(() -> {
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 0 of an actions table holds the tick of each action as a Boolean.
                list.add((Boolean) table.getValueAt(i, 0));
            }
            return list;
        });
    }
}
