/*
 * Stand-in for the page plug-in's policies adaptor: its targets are the project's *.jsp / *.jspx
 * pages. A page with a <Page>PageDef.xml in the project is securable through that page definition
 * (a region permission named after it); a page without one is listed as unsecurable.
 */
package hostplugins;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.adfdtinternal.model.ide.security.panel.PermissionAdapter;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesAdaptor;
import oracle.adfdtinternal.model.ide.security.panel.PolicyTarget;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PagePoliciesAdaptor extends PoliciesAdaptor {
    public static final String CATEGORY = "pageDefinition";
    private static final String PAGE_DEF = "PageDef.xml";

    public ArrayList<PolicyTarget> getTargets(Project project, int showLevel, int showLibraries) {
        ArrayList<PolicyTarget> targets = new ArrayList<>();
        if (showLevel == 0) {
            Map<String, String> pageDefs = pageDefinitions(project);
            for (Node node : ProjectFiles.nodes(project, ".jsp", ".jspx")) {
                targets.add(target(project, node, pageDefs));
            }
        }
        return targets;
    }

    public Class[] getNodeClasses() {
        return new Class[] { Node.class };
    }

    public boolean isNodeType(Object o) {
        if (!(o instanceof Node) || ((Node) o).getURL() == null) {
            return false;
        }
        String name = URLFileSystem.getFileName(((Node) o).getURL());
        return name.endsWith(".jsp") || name.endsWith(".jspx");
    }

    public String getResourceTypeName() {
        return "WebPage";
    }

    public ArrayList<PermissionAdapter> getPermissionAdapters(Project prj) {
        ArrayList<PermissionAdapter> list = new ArrayList<>();
        for (PolicyTarget t : getTargets(prj, 0, 0)) {
            if (t.isSecurable()) {
                list.add(new TargetPermissionAdapter(t.getPermClassName(), t.getPermCategory(), t.getTargetPermissionName()));
            }
        }
        return list;
    }

    public PolicyTarget toTarget(Project project, Node node) {
        if (!isNodeType(node) || !project.contains(node.getURL())) {
            return null;
        }
        return target(project, node, pageDefinitions(project));
    }

    /** page: a path below the project's HTML root, e.g. "/login.jspx"; null unless it has a page definition. */
    public PolicyTarget toTarget(Project prj, String page) {
        File f = new File(ProjectFiles.htmlRoot(prj), page.startsWith("/") ? page.substring(1) : page);
        PolicyTarget t = f.isFile() ? toTarget(prj, NodeFactory.findOrCreate(URLFactory.newFileURL(f))) : null;
        return t != null && t.isSecurable() ? t : null;
    }

    public String getTitle() {
        return "Web Pages";
    }

    public String getSearchFieldTitle() {
        return "Find web pages";
    }

    public String getHint() {
        return "Grant roles the actions on the pages of the project that have a page definition.";
    }

    /** A page with a page definition may take the place of the same page listed without one. */
    public boolean isReplacable(Project project, PolicyTarget fromObject, PolicyTarget toObject) {
        return fromObject.getNodeLabel() != null && fromObject.getNodeLabel().equals(toObject.getNodeLabel());
    }

    private PolicyTarget target(Project prj, Node node, Map<String, String> pageDefs) {
        File f = ProjectFiles.file(node);
        String name = f.getName();
        String pageDef = pageDefs.get(name.substring(0, name.lastIndexOf('.')));
        PolicyTarget t = new PolicyTarget(getClass(), new TargetPermissionAdapter(RegionPermission.class.getName(),
                                                                                  CATEGORY, pageDef));
        String path = ProjectFiles.below(ProjectFiles.htmlRoot(prj), f);
        if (path == null) {
            path = ProjectFiles.below(URLFileSystem.toFile(prj.getBaseDirectory()), f);
        }
        t.setTargetName(name);
        t.setNode(node);
        t.setPath(path);
        t.setFullName(pageDef != null ? path + " (" + pageDef + ")" : path);
        t.setSecurable(pageDef != null);
        return t;
    }

    /** The project's page definitions: page name (e.g. "main") to full name ("view.pageDefs.mainPageDef"). */
    private static Map<String, String> pageDefinitions(Project prj) {
        Map<String, String> map = new HashMap<>();
        File src = URLFileSystem.toFile(prj.getSourceDirectory());
        for (Node node : ProjectFiles.nodes(prj, PAGE_DEF)) {
            File f = ProjectFiles.file(node);
            String id = f.getName().substring(0, f.getName().length() - ".xml".length());
            String pkg = null;
            String text = ProjectFiles.text(f);
            Document doc = text == null ? null : ProjectFiles.parse(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Element root = doc == null ? null : doc.getDocumentElement();
            if (root != null && root.hasAttribute("Package")) {
                pkg = root.getAttribute("Package");
            } else {
                String dir = ProjectFiles.below(src, f.getParentFile());
                pkg = dir == null ? "" : dir.substring(1).replace('/', '.');
            }
            map.put(id.substring(0, id.length() - "PageDef".length()), pkg.isEmpty() ? id : pkg + "." + id);
        }
        return map;
    }
}
