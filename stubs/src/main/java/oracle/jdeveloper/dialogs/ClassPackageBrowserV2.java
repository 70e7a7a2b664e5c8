/*
 * Stand-in for the IDE's class/package browser: a modal list of the project's classes (compiled in
 * <Project>/classes or written in <Project>/src) that the filter accepts.
 */
package oracle.jdeveloper.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaManager;

public final class ClassPackageBrowserV2 {
    private ClassPackageBrowserV2() {
    }

    /**
     * Shows the browser and returns the picked names, or null if cancelled. The mode is a bit set:
     * 1 lists packages, 2 lists classes. The current name, if listed, starts selected.
     */
    public static String[] browseClassOrPackage(Component parent, Project project, int mode,
                                                boolean multiSelect, ClassPackageBrowserFilterV2 filter,
                                                String current) {
        List<String> names = listNames(project, mode, filter);
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JList<String> list = new JList<>(names.toArray(new String[0]));
        list.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                          : ListSelectionModel.SINGLE_SELECTION);
        if (current != null) {
            list.setSelectedValue(current, true);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        int answer = JOptionPane.showConfirmDialog(parent, panel, "Browse", JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || list.isSelectionEmpty()) {
            return null;
        }
        return list.getSelectedValuesList().toArray(new String[0]);
    }

    private static List<String> listNames(Project project, int mode, ClassPackageBrowserFilterV2 filter) {
        TreeSet<String> classes = new TreeSet<>();
        if (project != null) {
            File dir = URLFileSystem.toFile(project.getBaseDirectory());
            collect(new File(dir, "classes"), "", ".class", classes);
            collect(new File(dir, "src"), "", ".java", classes);
        }
        TreeSet<String> packages = new TreeSet<>();
        List<String> accepted = new ArrayList<>();
        JavaManager mgr = JavaManager.getJavaManager(project);
        for (String name : classes) {
            int dot = name.lastIndexOf('.');
            String pkg = dot < 0 ? "" : name.substring(0, dot);
            if (filter != null && !filter.acceptPackage(pkg)) {
                continue;
            }
            packages.add(pkg);
            if ((mode & 2) != 0) {
                // A class that cannot be loaded (e.g. a source not yet compiled) cannot be judged.
                JavaClass cls = mgr == null ? null : mgr.getClass(name);
                if (cls != null && (filter == null || filter.acceptClass(cls))) {
                    accepted.add(name);
                }
            }
        }
        if ((mode & 1) != 0) {
            packages.remove("");
            accepted.addAll(0, packages);
        }
        return accepted;
    }

    /** Adds the top-level class names found below a folder, by file suffix. */
    private static void collect(File dir, String pkg, String suffix, TreeSet<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg.isEmpty() ? n : pkg + "." + n, suffix, out);
            } else if (n.endsWith(suffix) && n.indexOf('$') < 0) {
                String simple = n.substring(0, n.length() - suffix.length());
                out.add(pkg.isEmpty() ? simple : pkg + "." + simple);
            }
        }
    }
}
