/*
 * Tests that the authorization panel creates, edits, grants, saves and deletes application roles,
 * writing them into the policy file of a secured copy of the sample application. Each test copies
 * the sample into a temporary folder, enables authorization, opens the panel on the event thread
 * for one permission class and target, and takes the panel's first table as its roles grid. The
 * helpers at the end press role buttons through their dialogs, look up a role's row by its first
 * column, and tick action checkboxes through the cell editor. All of these helpers work on the
 * shared panel and roles fields, so a test that opens another panel must reassign both.
 */
package example;

import static example.PoliciesEditorTest.button;
import static example.PoliciesEditorTest.dialog;
import static example.PoliciesEditorTest.edt;
import static example.PoliciesEditorTest.find;
import static example.PoliciesEditorTest.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import oracle.adfdt.model.ide.security.SecurityPolicyUtil;
import oracle.adfdtinternal.model.ide.security.panel.AuthorizationPanel;
import oracle.ide.Ide;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J14: the authorization panel for a permission class of the project, driven as a user does. */
public class AuthorizationPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String JAZN = "src/META-INF/jazn-data.xml";

    File app;
    AuthorizationPanel panel;
    JTable roles;

    @Before
    public void open() throws Exception {
        // The panel and its modal dialogs need a real display, so on a headless machine each test
        // is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        app = AppCopy.copy(tmp.getRoot());
        // Authorization is enabled before the panel opens, so the copy already has the policy file
        // that saveChanges writes into.
        AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "basic");
        panel = edt(() -> Windows.authorizationPanel(Ide.getActiveProject(), "view.OrdersPermission", "orders"));
        // The predicate accepts any table, so this is the first JTable in a depth-first walk of
        // the panel, which is the roles grid.
        roles = find(panel, JTable.class, t -> true);
    }

    @Test
    public void aRoleIsMadeEditedGrantedSavedAndDeleted() throws Exception {
        // The one-element array lets the lambda write the row. The listener keeps the first row of
        // the latest INSERT event and leaves the value alone for any other event type.
        int[] inserted = { -1 };
        roles.getModel().addTableModelListener(e -> inserted[0] = e.getType() == TableModelEvent.INSERT ? e.getFirstRow() : inserted[0]);
        role("Add", "clerk", "Order Clerk", "Enters orders");
        // The added role must be inserted as the last row. For example, with four rows after the
        // add, the insert event must have reported row 3.
        assertEquals(roles.getRowCount() - 1, inserted[0]);
        int clerk = row("clerk");
        edt(() -> { roles.setRowSelectionInterval(clerk, clerk); return null; });
        // Only two values are given because the helper fills the enabled fields in order. The
        // saved file shows that they land in the display name and the description.
        role("Edit", "Head Clerk", "Runs the order desk");
        // Columns 1 and 2 are the first two action columns. Ticking both produces the grant
        // "view,create" that is checked after the save.
        check(clerk, 1);
        check(clerk, 2);
        edt(() -> { panel.saveChanges(); return null; });
        String jazn = AppCopy.read(app, JAZN);
        assertTrue(jazn.contains("<display-name>Head Clerk</display-name>"));
        assertTrue(jazn.contains("<description>Runs the order desk</description>"));
        assertEquals(List.of("clerk orders view,create"), PoliciesEditorTest.grants());

        // Delete asks a question first. That dialog needs no input and is answered with its "Yes"
        // button.
        dialog(() -> { button(panel, "Delete").doClick(); return null; }, question -> { }, "Yes");
        edt(() -> { panel.saveChanges(); return null; });
        assertFalse(AppCopy.read(app, JAZN).contains("clerk"));
        // row returns -1 once no row holds the name.
        assertEquals(-1, row("clerk"));

        // The task-flow plug-in's permission: its actions are columns, and a ticked one is granted.
        String flow = "/WEB-INF/orders-flow.xml#orders-flow";
        // The panel and the roles grid are both replaced, so that check and row act on the
        // task-flow panel from here on.
        panel = edt(() -> Windows.authorizationPanel(Ide.getActiveProject(), "hostplugins.TaskFlowPermission", flow));
        roles = find(panel, JTable.class, t -> true);
        List<String> columns = new ArrayList<>();
        // Column 0 holds the role, so the action names are the headers of columns 1 and up.
        for (int c = 1; c < roles.getColumnCount(); c++) {
            columns.add(roles.getColumnName(c));
        }
        assertEquals(List.of("View", "Customize", "Grant", "Personalize"), columns);
        // The first action column is View, so this tick should be saved as the "view" action for
        // authenticated-role.
        check(row("authenticated-role"), 1);
        edt(() -> { panel.saveChanges(); return null; });
        assertTrue(AppCopy.read(app, JAZN).contains("<class>hostplugins.TaskFlowPermission</class>"));
        assertEquals(List.of("authenticated-role " + flow + " view"), PoliciesEditorTest.grants());
    }

    /** The caller clears the panel, then gives the target again: the grant edited before the save stays. */
    @Test
    public void anEditSurvivesTheCallerClearingThePanelAndGivingTheTargetAgain() throws Exception {
        int authenticated = row("authenticated-role");
        // The first tick is saved. The second tick, made after the save, is the edit that must
        // survive the panel being cleared and given its target again.
        check(authenticated, 1);
        edt(() -> { panel.saveChanges(); return null; });
        check(authenticated, 2);
        // With no model, the panel shows its target chooser, which is why the Browse button's
        // container is expected to be visible.
        edt(() -> { panel.setModel(null); return null; });
        assertTrue(button(panel, "Browse").getParent().isVisible());
        // A new model for the same target and class stands in for the caller giving the target
        // again. The pending "create" tick must still be written on the next save.
        Windows.OperationsModel orders = Windows.OperationsModel.create("orders");
        orders.setPermissionClassName("view.OrdersPermission");
        edt(() -> { panel.setModel(orders); panel.saveChanges(); return null; });
        assertEquals(List.of("authenticated-role orders view,create"), PoliciesEditorTest.grants());
    }

    @Test
    public void theAnonymousRolesNameAndATakenOneAreRefused() throws Exception {
        // Row count is taken after clerk exists, so the two refused adds below can be checked to
        // add no rows.
        role("Add", "clerk", "", "");
        int rows = roles.getRowCount();
        for (String name : new String[] { "anonymous-role", "clerk" }) {
            role("Add", name, "", "");
            // Each refused add shows a message dialog. Passing a no-op opener makes this helper
            // just wait for that message and press its OK button.
            dialog(() -> null, message -> { });
        }
        assertEquals(rows, roles.getRowCount());
        List<String> names = new ArrayList<>();
        for (AppRoleEntry role : SecurityPolicyUtil.getApplicationPolicy(Ide.getActiveWorkspace()).getAllAppRoleEntries()) {
            names.add(role.getName());
        }
        // Only clerk reaches the policy: neither the reserved anonymous-role name nor a second
        // clerk is stored.
        assertEquals(List.of("clerk"), names);
    }

    /** Presses the role button and fills the role dialog's editable fields in order. */
    void role(String button, String... values) throws Exception {
        // Values go into the enabled text fields by position. Passing more values than the dialog
        // has enabled fields would make fields.get throw.
        dialog(() -> { button(panel, button).doClick(); return null; }, w -> {
            List<JTextField> fields = findAll(w, JTextField.class, JTextField::isEnabled);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
        });
    }

    int row(String role) throws Exception {
        // The grid is read on the event thread. The row index returned is a view row, which check
        // and setRowSelectionInterval expect.
        return edt(() -> {
            for (int r = 0; r < roles.getRowCount(); r++) {
                if (role.equals(roles.getValueAt(r, 0))) {
                    return r;
                }
            }
            return -1;
        });
    }

    /** Clicks the role's checkbox for the action in that column. */
    void check(int row, int column) throws Exception {
        // editCellAt must come first so the cell's editor component exists. The cast assumes that
        // editor is a JCheckBox, and doClick toggles it as a user click would.
        edt(() -> { roles.editCellAt(row, column); ((JCheckBox) roles.getEditorComponent()).doClick(); return null; });
    }
}
