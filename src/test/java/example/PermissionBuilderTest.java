/*
 * Tests the permission class builder by creating its model and page directly and editing the
 * page's Swing components, with no dialog shown. Gallery is a subclass that calls the builder's
 * own factory methods and enters the page the way a wizard does. onEntry loads the page from the
 * wizard state, and onExit must run before createClass so the page's edits reach the model. The
 * first test then waits for the build and checks the generated source and the project's library.
 * It also loads the compiled class to call its descriptor methods and constructor.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.JaasPermissionBuilder;
import oracle.adfdtinternal.model.ide.security.extension.JaasPermissionBuilderPanel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.compiler.Compiler;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.builder.cls.ClassBuilderModel;
import oracle.jdeveloper.wizard.common.BaliWizardState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J15: the new permission class builder, driven as its dialog drives it, without showing the dialog. */
public class PermissionBuilderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the builder's model and page as the class gallery does. */
    static class Gallery extends JaasPermissionBuilder {
        /**
         * Model, state and page are built together in the constructor, and each test reads them
         * back from here.
         */
        ClassBuilderModel model;
        BaliWizardState state;
        JaasPermissionBuilderPanel page;

        Gallery(Project prj) {
            Context context = new Context(Ide.getActiveWorkspace(), prj);
            model = _createModel(context);
            state = new BaliWizardState(model);
            // The cast assumes buildPanel returns the builder's own panel type.
            page = (JaasPermissionBuilderPanel) buildPanel(context, state);
            // onEntry loads the page's fields and tables from the state. Until it runs, the
            // components the tests look up are not filled in.
            page.onEntry(state);
        }
    }

    private Project open() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        Main.register(app);
        Workspace wsp = Ide.openWorkspace(app);
        Project prj = wsp.findProject("ViewController");
        Ide.setActiveProject(prj);
        return prj;
    }

    /**
     * Walks the tree depth-first and adds each match before the matches inside it. It fills and
     * returns the caller's list, so order follows the component tree.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> into) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                into.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, into);
            }
        }
        return into;
    }

    /** Clicks the page's first "Add" button, the one of the actions table. */
    private static void addAction(JaasPermissionBuilderPanel page) {
        // The first matching button in tree order belongs to the actions table, which comes before
        // the targets table on the page.
        for (AbstractButton b : find(page, AbstractButton.class, new ArrayList<>())) {
            if (b.getText().equals("Add")) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError("no Add button");
    }

    @Test
    public void classWithTwoActionsAndATargetIsWrittenCompiledAndGetsTheLibrary() throws Exception {
        Project prj = open();
        Gallery gallery = new Gallery(prj);
        // The user names the class, adds a second action, edits both and picks the Method target.
        List<JTextField> fields = find(gallery.page, JTextField.class, new ArrayList<>());
        // Text field 0 is the class name and field 1 is the package, as the source path
        // view/security/OrderPermission.java confirms.
        fields.get(0).setText("OrderPermission");
        fields.get(1).setText("view.security");
        addAction(gallery.page);
        List<JTable> tables = find(gallery.page, JTable.class, new ArrayList<>());
        // Tables come in page order: index 0 holds actions and index 1 holds targets.
        JTable actions = tables.get(0);
        actions.setValueAt("read", 0, 0);
        actions.setValueAt("Read", 0, 1);
        actions.setValueAt("write", 1, 0);
        actions.setValueAt("Write", 1, 1);
        // The target cell is set to a descriptor object, not text, replacing the default target
        // row.
        tables.get(1).setValueAt(new PermissionTargetDescriptor("action", "Method"), 0, 0);
        // onExit copies the page's edits into the model. createClass would not see them without
        // this call.
        gallery.page.onExit(gallery.state);
        // createClass returns null on failure, and the model's error text then serves as the
        // assertion message.
        assertTrue(gallery.model.getError(), gallery.model.createClass() != null);
        // The model compiles after the repaint and runs postBuild on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        Compiler.getCompiler().waitForBuild();
        SwingUtilities.invokeAndWait(() -> { });

        File base = new File(prj.getBaseDirectory().toURI());
        String source = AppCopy.read(base, "src/view/security/OrderPermission.java");
        assertTrue(source, source.contains("public class OrderPermission extends ADFPermission {"));
        assertTrue(source, source.contains("{new PermissionActionDescriptor(\"read\", \"Read\"), "
                                           + "new PermissionActionDescriptor(\"write\", \"Write\")}"));
        assertTrue(source, source.contains("{new PermissionTargetDescriptor(\"action\", \"Method\")}"));
        assertTrue(AppCopy.read(base, "ViewController.jpr").contains("\"BC4J Security\""));

        File classes = new File(base, "classes");
        // Using the test's class loader as parent means ADFPermission resolves to the same class
        // here as in the generated class. Without that, isAssignableFrom would fail.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() },
                                                        getClass().getClassLoader())) {
            Class<?> cls = loader.loadClass("view.security.OrderPermission");
            assertTrue(ADFPermission.class.isAssignableFrom(cls));
            Method getActions = cls.getMethod("getPermissionActionDescriptors");
            PermissionActionDescriptor[] a = (PermissionActionDescriptor[]) getActions.invoke(null);
            assertEquals("write", a[1].getName());
            assertEquals("Write", a[1].getValue());
            Method getTargets = cls.getMethod("getPermissionTargetDescriptors");
            assertEquals("action", ((PermissionTargetDescriptor[]) getTargets.invoke(null))[0].getName());
            ADFPermission p = (ADFPermission) cls.getConstructor(String.class, String.class)
                .newInstance("orders", "Read, write");
            assertEquals("read,write", p.getActions());
        }
    }

    @Test
    public void aTargetRemovedWhileItsCellIsEditedCanBeAddedAgain() throws Exception {
        // With no project, only the page is exercised, so nothing is written to disk.
        Gallery gallery = new Gallery(null);
        JTable targets = find(gallery.page, JTable.class, new ArrayList<>()).get(1);
        targets.setRowSelectionInterval(0, 0);
        targets.editCellAt(0, 0);
        List<AbstractButton> buttons = find(gallery.page, AbstractButton.class, new ArrayList<>());
        // skip(1) passes over the actions table's Remove and Add buttons and uses the targets
        // table's. The remove happens while the target cell is still being edited.
        buttons.stream().filter(b -> b.getText().equals("Remove")).skip(1).findFirst().get().doClick();
        buttons.stream().filter(b -> b.getText().equals("Add")).skip(1).findFirst().get().doClick();
        // After removing and adding again there is exactly one target.
        assertEquals(1, gallery.page.getTargetDescriptors().length);
    }

    @Test
    public void addedActionIsShownByItsName() throws Exception {
        Gallery gallery = new Gallery(null);
        addAction(gallery.page);
        // Index 0 is the page's initial action, so index 1 is the one just added. Its name and its
        // display value are both "action2".
        PermissionActionDescriptor added = gallery.page.getActionDescriptors()[1];
        assertEquals("action2", added.getName());
        assertEquals("action2", added.getValue());
    }
}
