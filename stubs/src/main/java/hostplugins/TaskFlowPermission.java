/*
 * Stand-in for the task-flow plug-in's permission class: a task flow (its document path and id, e.g.
 * "/WEB-INF/orders-flow.xml#orders-flow") with its actions. Declared through the permissions hook.
 */
package hostplugins;

import oracle.adf.share.security.authorization.ADFPermission;

public class TaskFlowPermission extends ADFPermission {
    public TaskFlowPermission(String name, String actions) {
        super(name, actions);
    }
}
