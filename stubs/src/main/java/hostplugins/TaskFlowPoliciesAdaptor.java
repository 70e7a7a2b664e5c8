/*
 * Stand-in for the task-flow plug-in's policies adaptor: its targets are the bounded task flows
 * (task-flow-definition) of the project's WEB-INF/*.xml files and, with libraries shown, those in
 * the library jars of the project (second level). A task flow's children are the pages its
 * view activities show.
 */
package hostplugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.adfdtinternal.model.ide.security.panel.PermissionAdapter;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesAdaptor;
import oracle.adfdtinternal.model.ide.security.panel.PolicyTarget;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TaskFlowPoliciesAdaptor extends PoliciesAdaptor {
    public static final String CATEGORY = "taskFlow";
    private static final String DEFINITION = "task-flow-definition";

    public ArrayList<PolicyTarget> getTargets(Project project, int showLevel, int showLibraries) {
        ArrayList<PolicyTarget> targets = new ArrayList<>();
        if (showLevel == 0) {
            for (Node node : ProjectFiles.nodes(project, ".xml")) {
                targets.addAll(targets(project, node));
            }
        } else if (showLevel == 1 && showLibraries > 0) {
            for (Node jar : ProjectFiles.nodes(project, ".jar")) {
                targets.addAll(libraryTargets(ProjectFiles.file(jar)));
            }
        }
        return targets;
    }

    /** Level 0: the project's own task flows; level 1, with libraries shown: the libraries' ones. */
    public int getNumOfTargetLevel(Project project, int showLibraries) {
        return showLibraries > 0 ? 2 : 1;
    }

    public Class[] getNodeClasses() {
        return new Class[] { XMLSourceNode.class };
    }

    public boolean isNodeType(Object o) {
        if (!(o instanceof XMLSourceNode)) {
            return false;
        }
        File f = ProjectFiles.file((Node) o);
        if (f == null || !f.getPath().replace(File.separatorChar, '/').contains("/WEB-INF/")) {
            return false;
        }
        if (!f.exists()) {
            return !f.getName().equals("web.xml") && !f.getName().equals("weblogic.xml");
        }
        String text = ProjectFiles.text(f);
        return text != null && text.contains(DEFINITION);
    }

    public String getResourceTypeName() {
        return "TaskFlow";
    }

    public ArrayList<PermissionAdapter> getPermissionAdapters(Project prj) {
        ArrayList<PermissionAdapter> list = new ArrayList<>();
        for (PolicyTarget t : getTargets(prj, 0, 0)) {
            list.add(new TargetPermissionAdapter(t.getPermClassName(), t.getPermCategory(), t.getTargetPermissionName()));
        }
        return list;
    }

    public PolicyTarget toTarget(Project project, Node node) {
        List<PolicyTarget> targets = isNodeType(node) ? targets(project, node) : new ArrayList<PolicyTarget>();
        return targets.isEmpty() ? null : targets.get(0);
    }

    public String getTitle() {
        return "Task Flows";
    }

    public String getSearchFieldTitle() {
        return "Find task flows";
    }

    public String getHint() {
        return "Grant roles the actions on the bounded task flows of the project.";
    }

    /** The children of each task flow: the URLs of the pages its view activities show. */
    public void populateChildren(Project prj, List<PolicyTarget> targets, Map<Object, PolicyTarget> knownChildren) {
        File root = ProjectFiles.htmlRoot(prj);
        for (PolicyTarget target : targets) {
            if (!(target.getNode() instanceof XMLSourceNode)) {
                continue;
            }
            target.clearChildren();
            Element flow = definition(document(prj, target.getNode()), target.getTargetName());
            for (Element view : ProjectFiles.elements(flow, "view")) {
                String page = ProjectFiles.childText(view, "page");
                if (page != null && !page.isEmpty()) {
                    File f = new File(root, page.startsWith("/") ? page.substring(1) : page);
                    target.addChild(NodeFactory.findOrCreate(URLFactory.newFileURL(f)));
                }
            }
        }
    }

    private List<PolicyTarget> targets(Project prj, Node node) {
        List<PolicyTarget> list = new ArrayList<>();
        File f = ProjectFiles.file(node);
        String path = f == null ? null : ProjectFiles.below(ProjectFiles.htmlRoot(prj), f);
        if (!(node instanceof XMLSourceNode) || path == null || !path.startsWith("/WEB-INF/")
            || !prj.contains(node.getURL()) || !isNodeType(node)) {
            return list;
        }
        for (Element flow : ProjectFiles.elements(root(document(prj, node)), DEFINITION)) {
            PolicyTarget t = target(path, flow.getAttribute("id"), 0);
            t.setNode(node);
            list.add(t);
        }
        return list;
    }

    private List<PolicyTarget> libraryTargets(File jar) {
        List<PolicyTarget> list = new ArrayList<>();
        try (ZipFile zip = new ZipFile(jar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.getName().endsWith(".xml")) {
                    continue;
                }
                Document doc = ProjectFiles.parse(zip.getInputStream(entry).readAllBytes());
                for (Element flow : ProjectFiles.elements(root(doc), DEFINITION)) {
                    PolicyTarget t = target("/" + entry.getName(), flow.getAttribute("id"), 1);
                    t.setNodeLabel("jar:" + jar.toURI() + "!/" + entry.getName());
                    list.add(t);
                }
            }
        } catch (Exception e) {
            // not a readable library: no task flows from it
        }
        return list;
    }

    private PolicyTarget target(String path, String id, int libLevel) {
        String name = path + "#" + id;
        PolicyTarget t = new PolicyTarget(getClass(), new TargetPermissionAdapter(TaskFlowPermission.class.getName(),
                                                                                  CATEGORY, name));
        t.setTargetName(id);
        t.setPath(path);
        t.setFullName(name);
        t.setLibLevel(libLevel);
        return t;
    }

    private static Document document(Project prj, Node node) {
        return ((XMLSourceNode) node).getModel(prj).getDocument();
    }

    private static Element root(Document doc) {
        return doc == null ? null : doc.getDocumentElement();
    }

    private static Element definition(Document doc, String id) {
        for (Element flow : ProjectFiles.elements(root(doc), DEFINITION)) {
            if (flow.getAttribute("id").equals(id)) {
                return flow;
            }
        }
        return null;
    }
}
