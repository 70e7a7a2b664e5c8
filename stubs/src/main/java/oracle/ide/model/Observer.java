/* Stand-in for the IDE's observer of model objects (workspaces, projects, nodes). */
package oracle.ide.model;

public interface Observer {
    void update(Object observed, UpdateMessage change);
}
