/* Stand-in for the IDE's resource grants page of its policy overview editor, which the stand-in does not show. */
package oracle.jdeveloper.jazn.resourcegrants;

public class ResourceGrantsPage {
    public void setResourceType(String resourceType) {
    }

    /** Selects the instance of the current resource type. */
    public void setResourceInstance(String resourceInstance) {
    }
}
