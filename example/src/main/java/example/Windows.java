package example;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.JaasPermissionBuilder;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefsHook;
import oracle.adfdtinternal.model.ide.security.panel.AdfNoPolicyStoreException;
import oracle.adfdtinternal.model.ide.security.panel.AuthorizationPanel;
import oracle.adfdtinternal.model.ide.security.panel.PermissionAdapter;
import oracle.adfdtinternal.model.ide.security.panel.SamplePrivilegePickerListener;
import oracle.adfdtinternal.model.ide.security.panel.SecurityAddin;
import oracle.adfdtinternal.model.ide.security.panel.SecurityPanel;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.compiler.Compiler;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.model.JProjectLibraries;

/** The start's verbs that show one of the plug-in's windows in a frame. */
class Windows {
    static void editor(Workspace wsp) throws Exception {
        oracle.adfdtinternal.model.ide.security.panel.PoliciesEditor editor = openPoliciesEditor(wsp);
        if (editor == null) {
            return;
        }
        oracle.ide.editor.EditorManager editors = oracle.ide.editor.EditorManager.getEditorManager();
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            System.out.println("no display to show the editor on");
            editors.closeEditors(List.of(editor));
            return;
        }
        // As in the IDE, the editor stays open until its window is closed.
        while (editors.getAllEditors().contains(editor)) {
            Thread.sleep(200);
        }
        System.out.println("editor closed");
    }

    /**
     * Opens the application's policy file (jazn-data.xml) as the IDE does: the editor addin that
     * weighs its node highest makes the editor, which gets the context and shows in a frame.
     * Null when the file is missing or no policies editor applies to it.
     */
    static oracle.adfdtinternal.model.ide.security.panel.PoliciesEditor openPoliciesEditor(Workspace wsp)
        throws Exception {
        java.net.URL url = oracle.ide.net.URLFactory.newURL(
            oracle.jdeveloper.model.ApplicationContent.getInstance(wsp).getApplicationMetaInfURL(), "jazn-data.xml");
        if (!URLFileSystem.exists(url)) {
            System.out.println("no policy file: " + URLFileSystem.getPlatformPathName(url));
            return null;
        }
        Node node = oracle.ide.model.NodeFactory.findOrCreate(url);
        float weight = oracle.adfdtinternal.model.ide.security.panel.PoliciesEditorAddin.getInstance()
            .getEditorWeight(node);
        System.out.println("policies editor weight: " + weight);
        if (Float.isNaN(weight)) {
            System.out.println("the application is not secured: the policies editor does not apply");
            return null;
        }
        oracle.ide.editor.Editor[] opened = new oracle.ide.editor.Editor[1];
        SwingUtilities.invokeAndWait(() -> opened[0] = oracle.ide.editor.EditorManager.getEditorManager()
            .openEditor(new oracle.ide.editor.OpenEditorOptions(new Context(null, wsp, Ide.getActiveProject(), node))));
        return (oracle.adfdtinternal.model.ide.security.panel.PoliciesEditor) opened[0];
    }

    static void secure(Workspace wsp, Project prj, boolean ds) throws Exception {
        // The caller's secured target and operations.
        OperationsModel model = OperationsModel.create("orders", "view", "create", "delete");
        showUntilClosed("Secure Operations", securePanel(wsp, prj, ds, model), null);
        System.out.println("permission class: " + model.getPermissionClassName());
        System.out.println("permission name: " + model.getPermissionName());
        for (String op : model.getOperations()) {
            System.out.println("operation: " + op + " -> " + model.getPrivilege(op));
        }
    }

    /** The secure-operations panel over the model, as a caller builds it (J12; with ds, J13). */
    static SecurityPanel securePanel(Workspace wsp, Project prj, boolean ds, OperationsModel model) {
        // The IDE has built the project, so Browse finds its permission classes.
        Compiler.getCompiler().compile(new Context(wsp, prj), true, null, true);
        if (ds) {
            // As a data-security plug-in does: its picker, under the name the preferences give.
            SecurityPrefsHook hook =
                (SecurityPrefsHook) ExtensionRegistry.getExtensionRegistry().getHook(SecurityPrefsHook.NAME);
            String name = hook != null ? hook.getSecurityPrefs().getDSPrivilegePicker() : null;
            if (name != null) {
                SecurityAddin.getInstance().registerPrivilegePickerListener(name, new SamplePrivilegePickerListener());
            }
            System.out.println("privilege picker: " + name);
        }
        SecurityPanel panel = new SecurityPanel(false, ds);
        panel.setModel(model);
        panel.setObject(model);
        return panel;
    }

    static void authorization(Project prj, String permissionClass, String target) throws Exception {
        AuthorizationPanel panel = authorizationPanel(prj, permissionClass, target);
        if (panel == null) {
            System.out.println("no policy store: enable authorization first");
            return;
        }
        // Save is the caller's OK: the panel saves its changes once, then goes.
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            panel.saveChanges();
            System.out.println("saved");
            SwingUtilities.getWindowAncestor(panel).dispose();
        });
        showUntilClosed("Authorization", panel, save);
    }

    /** The authorization panel for the permission on the target (J14); null without a policy store. */
    static AuthorizationPanel authorizationPanel(Project prj, String permissionClass, String target) {
        Workspace wsp = Ide.getActiveWorkspace();
        Compiler.getCompiler().compile(new Context(wsp, prj), true, null, true);
        AuthorizationPanel panel;
        try {
            panel = new AuthorizationPanel(new Context(wsp, prj));
        } catch (AdfNoPolicyStoreException e) {
            return null;
        }
        OperationsModel model = OperationsModel.create(target);
        model.setPermissionClassName(permissionClass);
        panel.setModel(model);
        return panel;
    }

    /** Shows the content in a frame, with the button below it, until the user closes the frame. */
    private static void showUntilClosed(String title, JComponent content, JButton button) throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(title);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(content, BorderLayout.CENTER);
            if (button != null) {
                JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                south.add(button);
                frame.add(south, BorderLayout.SOUTH);
            }
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    closed.countDown();
                }
            });
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
        closed.await();
        // The session ends: the dialogs the panel kept hidden go too.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * A caller's model for the secure-operations panel (J12, J13): its target, which is also the
     * default permission name, and its operations, kept in the caller's HashStructure.
     */
    static class OperationsModel extends PermissionAdapter {
        OperationsModel(HashStructure hash) {
            super(hash);
        }

        static OperationsModel create(String target, String... operations) {
            OperationsModel model = new OperationsModel(HashStructure.newInstance());
            ListStructure names = ListStructure.newInstance();
            names.add(target);
            model._hash.putListStructure(TARGETS, names);
            model.setPermissionName(target);
            for (String op : operations) {
                model.setPrivilege(op, null);
            }
            return model;
        }

        /** The caller's default for "delete": the delete action, set with a checkbox. */
        public PermissionActionDescriptor getDefaultAction(Object obj, String operation) {
            return "delete".equals(operation) ? new PermissionActionDescriptor("delete", "Delete") : null;
        }

        public Object copyTo(Object target) {
            OperationsModel copy = target != null ? (OperationsModel) target : create(getPermissionName());
            copy.setPermissionClassName(getPermissionClassName());
            copy.setPermissionName(getPermissionName());
            for (String op : getOperations()) {
                copy.setPrivilege(op, getPrivilege(op));
            }
            return copy;
        }
    }

    static void permission(Project prj) throws Exception {
        // The host's navigator sees the file the builder adds to the project.
        List<Node> added = new ArrayList<>();
        Observer navigator = (observed, change) -> {
            if (change.getMessageID() == UpdateMessage.CHILD_ADDED) {
                added.addAll(change.getAddObjects());
            }
        };
        prj.attach(navigator);
        // As the class gallery does: the builder's model, its page, its dialog; OK makes the class.
        boolean created = new JaasPermissionBuilder().invoke(new Context(Ide.getActiveWorkspace(), prj));
        prj.detach(navigator);
        if (!created) {
            System.out.println("cancelled");
            return;
        }
        // The model compiles the class after the next repaint and its postBuild goes back to the
        // event thread: wait for both, as a user waits for the build to end.
        SwingUtilities.invokeAndWait(() -> { });
        Compiler.getCompiler().waitForBuild();
        SwingUtilities.invokeAndWait(() -> { });
        File base = URLFileSystem.toFile(prj.getBaseDirectory());
        for (Node node : added) {
            File src = URLFileSystem.toFile(node.getURL());
            System.out.println("created: " + src.getPath());
            System.out.print(new String(Files.readAllBytes(src.toPath()), StandardCharsets.UTF_8));
            String path = new File(base, "src").toURI().relativize(src.toURI()).getPath();
            File cls = new File(new File(base, "classes"), path.replaceFirst("\\.java$", ".class"));
            System.out.println((cls.isFile() ? "compiled: " : "not compiled: ") + cls.getPath());
        }
        System.out.println("libraries: " + JProjectLibraries.getInstance(prj).getLibraryNames());
    }
}
