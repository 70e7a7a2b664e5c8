/* Stand-in for the IDE's resource grants page of its policy overview editor: the resource type and instance it shows. */
package oracle.jdeveloper.jazn.resourcegrants;

public class ResourceGrantsPage {
    private String _resourceType;
    private String _resourceInstance;

    public void setResourceType(String resourceType) {
        _resourceType = resourceType;
    }

    /** Selects the instance of the current resource type. */
    public void setResourceInstance(String resourceInstance) {
        _resourceInstance = resourceInstance;
    }
}
