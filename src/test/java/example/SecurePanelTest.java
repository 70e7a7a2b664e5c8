/*
 * Tests drive a secure-operations SecurityPanel through its Swing components the way a user would,
 * then check what the shared OperationsModel holds. Each test first calls session() to copy the
 * sample app into a temporary folder and make its ViewController project active. The panel is then
 * built over the model, either through open() or directly. Dialogs are driven through the dialog
 * helper: its first lambda triggers the window, and its second acts on that window.
 * privilegeButton and pick locate the privilege editor's "..." button and a picker entry.
 */
package example;

import static example.PoliciesEditorTest.button;
import static example.PoliciesEditorTest.dialog;
import static example.PoliciesEditorTest.edt;
import static example.PoliciesEditorTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.PermissionsHook;
import oracle.adfdtinternal.model.ide.security.panel.FlatSecurityPanel;
import oracle.adfdtinternal.model.ide.security.panel.SecurityAddin;
import oracle.adfdtinternal.model.ide.security.panel.SecurityPanel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.compiler.Compiler;
import oracle.ide.extension.HashStructureHook;
import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J12, J13: the secure-operations panel over a caller's model, driven as a user does. */
public class SecurePanelTest {
    /**
     * The rule gives each test its own empty root, so every session works on a fresh copy of the
     * sample app.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The model is named "orders" and has three operations: view, create and delete. The tests
     * read privileges and names back from this field after driving the panel.
     */
    final Windows.OperationsModel model = Windows.OperationsModel.create("orders", "view", "create", "delete");

    /** The panel the caller builds over the model, in a new IDE session on a copy of the sample. */
    SecurityPanel open(boolean ds) throws Exception {
        // The session must be set up first, because the panel is built against the active
        // workspace and the project returned here.
        Project prj = session();
        // ds is passed straight through; open(true) yields a panel whose isCustomPrivilegePicker()
        // is true in the registered-picker test.
        return edt(() -> Windows.securePanel(Ide.getActiveWorkspace(), prj, ds, model));
    }

    Project session() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        AppCopy.run("status", app.getPath());
        // The project is looked up by name in the active workspace and made active before any
        // panel is built over it.
        Project prj = Ide.getActiveWorkspace().findProject("ViewController");
        Ide.setActiveProject(prj);
        return prj;
    }

    @Test
    public void aBrowsedClassACustomNameAndAPrivilegePerOperationGoToTheModel() throws Exception {
        // Swing windows cannot be shown without a display, so the test is skipped there rather
        // than failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        SecurityPanel panel = open(false);
        dialog(() -> { button(panel, "Browse").doClick(); return null; },
               w -> find(w, JList.class, l -> true).setSelectedValue("view.OrdersPermission", false));
        // The name combo is found as the one currently showing "orders", the model's name; its
        // last item leads to the window where a custom name is typed.
        JComboBox<?> names = find(panel, JComboBox.class, c -> "orders".equals(c.getSelectedItem()));
        dialog(() -> { names.setSelectedIndex(names.getItemCount() - 1); return null; },
               w -> find(w, JTextField.class, f -> true).setText("orders.archive"));
        JTable ops = find(panel, JTable.class, t -> true);
        // Auto-Query, then Enter in the filter: OK must be usable again.
        boolean[] okAfterEnter = new boolean[1];
        dialog(() -> { privilegeButton(ops, 0).doClick(); return null; }, w -> {
            find(w, JCheckBox.class, b -> true).doClick();
            JTextField filter = find(w, JTextField.class, f -> true);
            filter.setText("vi");
            // Enter is delivered straight to each key listener of the filter field instead of
            // through the event queue, so its effect is visible before OK is checked.
            for (KeyListener l : filter.getKeyListeners()) {
                l.keyPressed(new KeyEvent(filter, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                l.keyReleased(new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
            // The OK state is recorded before pick() selects "view", so the assertion tests the
            // state that Enter left behind.
            okAfterEnter[0] = find(w, JButton.class, b -> "OK".equals(b.getText())).isEnabled();
            pick(w, "view");
        });
        assertTrue(okAfterEnter[0]);
        // Row 1 is create: its picker is filtered with "cr" and queried before create is selected.
        dialog(() -> { privilegeButton(ops, 1).doClick(); return null; }, w -> {
            find(w, JTextField.class, f -> true).setText("cr");
            button(w, "Query").doClick();
            pick(w, "create");
        });
        // Row 2 is delete: it gets no picker, and its column-1 checkbox is clicked instead. The
        // assertion below expects "delete" as that operation's privilege.
        edt(() -> { ops.editCellAt(2, 1); ((JCheckBox) ops.getEditorComponent()).doClick(); return null; });

        assertEquals("view.OrdersPermission", model.getPermissionClassName());
        assertEquals("orders.archive", model.getPermissionName());
        assertEquals(Arrays.asList("view", "create", "delete"),
                     Arrays.asList(model.getPrivilege("view"), model.getPrivilege("create"), model.getPrivilege("delete")));
    }

    /** The flat panel shows the name combo too: a custom name is listed and selected there. */
    @Test
    public void theFlatPanelSelectsACustomName() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Project prj = session();
        SecurityPanel panel = edt(() -> {
            // The project is compiled in a context of the active workspace and project, inside the
            // same event-thread call that builds the flat panel.
            Compiler.getCompiler().compile(new Context(Ide.getActiveWorkspace(), prj), true, null, true);
            SecurityPanel p = new FlatSecurityPanel();
            p.setModel(model);
            return p;
        });
        dialog(() -> { button(panel, "Browse").doClick(); return null; },
               w -> find(w, JList.class, l -> true).setSelectedValue("view.OrdersPermission", false));
        JComboBox<?> names = find(panel, JComboBox.class, c -> "orders".equals(c.getSelectedItem()));
        dialog(() -> { names.setSelectedIndex(names.getItemCount() - 1); return null; },
               w -> find(w, JTextField.class, f -> true).setText("orders.archive"));
        // The combo itself must show the typed name once its dialog has closed, not only the
        // model.
        assertEquals("orders.archive", names.getSelectedItem());
    }

    /**
     * The panel given other models: a row's checkbox writes the default action of the operation
     * the row holds now, and after a fixed class and no model the name is shown again.
     */
    @Test
    public void aPanelGivenOtherModelsFollowsEach() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The class is fixed before the panel is built, so the panel opens with no class to browse
        // for.
        model.setPermissionClassName("view.OrdersPermission");
        SecurityPanel panel = open(false);
        JTable ops = find(panel, JTable.class, t -> true);
        edt(() -> { ops.editCellAt(2, 1); ((JCheckBox) ops.getEditorComponent()).doClick(); return null; });
        // The default action of this model is named after the operation, so a checkbox that writes
        // the default action writes the operation's own name.
        Windows.OperationsModel approvals = new Windows.OperationsModel(HashStructure.newInstance()) {
            public PermissionActionDescriptor getDefaultAction(Object obj, String operation) {
                return new PermissionActionDescriptor(operation, operation);
            }
        };
        approvals.setPermissionClassName("view.OrdersPermission");
        // Each operation starts with a null privilege, so any value found later was written by the
        // panel; row 2 is expected to hold "approve".
        for (String op : new String[] { "view", "create", "approve" }) {
            approvals.setPrivilege(op, null);
        }
        edt(() -> { panel.setModel(approvals); panel.setObject(approvals); return null; });
        // The cell coordinates are the same as before the swap, but they must now act on the new
        // model's row 2.
        edt(() -> { ops.editCellAt(2, 1); ((JCheckBox) ops.getEditorComponent()).doClick(); return null; });
        assertEquals("approve", approvals.getPrivilege("approve"));

        // Passing null and then a fresh model that has no class set must bring the name combo back
        // into view.
        edt(() -> { panel.setModel(null); panel.setModel(Windows.OperationsModel.create("orders", "view")); return null; });
        assertTrue(find(panel, JComboBox.class, c -> "orders".equals(c.getSelectedItem())).isVisible());
    }

    @Test
    public void theRegisteredPickerOffersItsPrivilegesAndUnregisteredTheNormalOne() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SecurityPanel panel = open(true);
        assertTrue(panel.isCustomPrivilegePicker());
        JTable ops = find(panel, JTable.class, t -> true);
        List<String> offered = new ArrayList<>();
        dialog(() -> { privilegeButton(ops, 0).doClick(); return null; }, w -> {
            // An empty filter followed by Query lists every privilege the registered picker
            // offers.
            find(w, JTextField.class, f -> true).setText("");
            button(w, "Query").doClick();
            JList<?> list = find(w, JList.class, l -> true);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                offered.add(((PermissionActionDescriptor) list.getModel().getElementAt(i)).getName());
            }
            pick(w, "privilege3");
        });
        // The names are compared in list order: UNSECURED first, then privilege1 to privilege4.
        assertEquals(List.of("UNSECURED", "privilege1", "privilege2", "privilege3", "privilege4"), offered);
        // Row 0 is view, so the picked privilege3 lands on view.
        assertEquals("privilege3", model.getPrivilege("view"));

        // After the "sample" listener is removed, a newly built panel no longer reports a custom
        // picker.
        SecurityAddin.getInstance().removePrivilegePickerListener("sample");
        assertFalse(edt(() -> new SecurityPanel(false, true)).isCustomPrivilegePicker());
    }

    /** A model naming a class the project no longer has: every operation is listed, unsecured. */
    @Test
    public void aModelWhoseClassIsGoneListsEveryOperationUnsecured() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        model.setPermissionClassName("view.GonePermission");
        // Privileges are set beforehand so the test can check that the panel clears them.
        model.setPrivilege("view", "view");
        model.setPrivilege("create", "create");
        Project prj = session();
        SecurityPanel[] panel = new SecurityPanel[1];
        // The panel is built inside the dialog's action and captured through an array; the window
        // handler does nothing.
        dialog(() -> panel[0] = Windows.securePanel(Ide.getActiveWorkspace(), prj, false, model), message -> { });
        JTable ops = find(panel[0], JTable.class, t -> true);
        // Three rows means every operation of the model is still listed even though its class is
        // gone.
        assertEquals(3, ops.getRowCount());
        assertNull(model.getPrivilege("view"));
        assertNull(model.getPrivilege("create"));
    }

    /** A permission another plug-in declares without a display name still fixes the panel's class. */
    @Test
    public void aHookPermissionWithoutADisplayNameFixesTheClass() throws Exception {
        // There is no headless check here; open() is used to set up the session and the active
        // project.
        open(false);
        File manifest = tmp.newFile("hook.xml");
        // The manifest declares an implementation class with one action, view, and one target,
        // report, but no display name.
        Files.writeString(manifest.toPath(), "<permissions xmlns='http://xmlns.oracle.com/ide/extension'><permission>"
            + "<implementation-class>hostplugins.TaskFlowPermission</implementation-class>"
            + "<actions><action><name>view</name></action></actions>"
            + "<targets><target><name>report</name></target></targets></permission></permissions>");
        HashStructureHook.load(PermissionsHook.NAME, new PermissionsHook(), manifest);
        // The model's category is set to the manifest's target name, "report", before the panel is
        // given the model.
        model.getHashStructure().putString("__category__", "report");
        SecurityPanel panel = edt(() -> { SecurityPanel p = new SecurityPanel(); p.setModel(model); return p; });
        assertTrue(panel.isNoCustomPrivilege());
        assertEquals("hostplugins.TaskFlowPermission", model.getPermissionClassName());
    }

    /** Starts editing the operation's privilege and gives the cell's "..." button. */
    static JButton privilegeButton(JTable ops, int row) {
        // The row is selected before editing, so the editor starts on the intended row.
        ops.changeSelection(row, 1, false, false);
        ops.editCellAt(row, 1);
        // The editor component exists only after editCellAt, so the "..." button is searched for
        // inside it.
        return find(ops.getEditorComponent(), JButton.class, b -> "...".equals(b.getText()));
    }

    /** Selects the privilege of that name in the picker's list. */
    static void pick(Window picker, String name) {
        JList<?> list = find(picker, JList.class, l -> true);
        // The loop does not stop at the first match: if names repeat, the last one is selected,
        // and an unknown name leaves the selection unchanged.
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (name.equals(((PermissionActionDescriptor) list.getModel().getElementAt(i)).getName())) {
                list.setSelectedIndex(i);
            }
        }
    }
}
