/*
 * Describes one securable target in the policy panels: permission name, class and category copied
 * from a PermissionAdapter, the IDE node it belongs to, and child targets kept as strings.
 * Children added as nodes are stored by their URL string. Two targets are equal when both target
 * name and node label match, and hashCode uses the same pair, so a target can serve as a map key.
 * Changing either value after insertion changes its hash.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.util.ArrayList;
import java.util.Objects;

import oracle.ide.model.Node;

public class PolicyTarget {
    Class _adaptorClass;
    String _targetName;
    String _permName;
    String _permClassName;
    String _permCategory;
    Object _targetSource;
    Node _node;
    String _nodeLabel;
    String _path = null;
    String _fullname = null;
    boolean _securable = true;
    /**
     * Null until the first add, so getChildren can return null rather than an empty list.
     */
    ArrayList<String> _children = null;
    int _libLevel = 0;
    static int i = 1;

    /**
     * With a null adapter only the adaptor class is set. Otherwise the target name starts as the
     * permission name and can be changed with setTargetName, while toString keeps returning the
     * permission name.
     */
    public PolicyTarget(Class adaptorClass, PermissionAdapter target) {
        this._adaptorClass = adaptorClass;
        if (target != null) {
            this._permName = target.getPermissionName();
            this._permClassName = target.getPermissionClassName();
            this._permCategory = target.getPermissionsCategory();
            this._targetName = this._permName;
        }
    }

    /**
     * The list is created even when childNode is null, so getChildren then returns an empty list
     * instead of null.
     */
    public void addChild(String childNode) {
        if (this._children == null) {
            this._children = new ArrayList<>();
        }
        if (childNode != null) {
            this._children.add(childNode);
        }
    }

    public void addChild(Node childNode) {
        if (this._children == null) {
            this._children = new ArrayList<>();
        }
        if (childNode != null) {
            this._children.add(childNode.getURL().toString());
        }
    }

    /**
     * Removes the first equal string only; does nothing before any child was added.
     */
    public void removeChild(String childNode) {
        if (this._children != null) {
            this._children.remove(childNode);
        }
    }

    public void clearChildren() {
        if (this._children != null) {
            this._children.clear();
        }
    }

    /**
     * Elements are added as given; the raw list isn't checked to hold strings.
     */
    public void addChildren(ArrayList targets) {
        if (this._children == null) {
            this._children = new ArrayList<>();
        }
        this._children.addAll(targets);
    }

    public void setTargetName(String targetName) {
        this._targetName = targetName;
    }

    public String getTargetName() {
        return this._targetName;
    }

    public String getTargetPermissionName() {
        return this._permName;
    }

    public String getPermClassName() {
        return this._permClassName;
    }

    public String getPermCategory() {
        return this._permCategory;
    }

    public Object getTargetSource() {
        return this._targetSource;
    }

    public void setTargetSource(Object source) {
        this._targetSource = source;
    }

    public Node getNode() {
        return this._node;
    }

    public String getNodeLabel() {
        return this._nodeLabel;
    }

    /**
     * Also sets the label to the node's URL string, which equals and hashCode use; null leaves the
     * old label in place.
     */
    public void setNode(Node node) {
        this._node = node;
        if (node != null) {
            setNodeLabel(node.getURL().toString());
        }
    }

    public void setNodeLabel(String nodeLabel) {
        this._nodeLabel = nodeLabel;
    }

    public Class getAdaptorClass() {
        return this._adaptorClass;
    }

    public void setPath(String path) {
        this._path = path;
    }

    public String getPath() {
        return this._path;
    }

    public void setSecurable(boolean securable) {
        this._securable = securable;
    }

    public boolean isSecurable() {
        return this._securable;
    }

    public void setFullName(String fullname) {
        this._fullname = fullname;
    }

    public String getFullName() {
        return this._fullname;
    }

    public void setLibLevel(int level) {
        this._libLevel = level;
    }

    public int getLibLevel() {
        return this._libLevel;
    }

    /**
     * Returns the live list, so a caller's changes affect this target.
     */
    public ArrayList<String> getChildren() {
        return this._children;
    }

    @Override
    public String toString() {
        return getTargetPermissionName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PolicyTarget) {
            PolicyTarget target = (PolicyTarget) obj;
            // A null name on the other target never matches, even against a null name here.
            if (target.getTargetName() == null || !target.getTargetName().equals(getTargetName()) || !target.getNodeLabel().equals(getNodeLabel())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTargetName(), getNodeLabel());
    }
}
