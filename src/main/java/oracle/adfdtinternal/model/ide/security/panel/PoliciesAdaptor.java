package oracle.adfdtinternal.model.ide.security.panel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/*
 *  Implement this class to provide an adpator for contributing security features in
 *  5 Panel, the panel features a tree of target resources and the columns of their permissions.
 */
public abstract class PoliciesAdaptor 
{
    /*
     *  This returns the targets for the project, where the targets is a list of
     *  permission targets(resources) for the said application resource type
     * 
     *   targets is an ArrayList because its sub children would be the same type
     *   
     *   It should be noted in certain case the application resource are not really one-to-one
     *   to permission resources.  In this case, id convention is used to identify the permission
     *   resource:
     *      1. the real application object is the last elements of two "," separated tokens,
     *          used implicitly for its children to query for the target
     *      2. the application object is not the last element, but is in "()", for example
     *              ar1, (ar2), ar3   or  (ar1), ar2, ar3 
     *          ar2 is the real application object, the other elements are facades to allow
     *          its children query for target.
     *        
     */
    public abstract ArrayList<PolicyTarget> getTargets(Project project, int showLevel, int showLibraries);
    /*
     *  This return array of classes that represent application objects
     */
    public abstract Class[] getNodeClasses();
    /*
     *  return whether the node is of the requested type
     */
    public abstract boolean isNodeType(Object o);
    /*
     * the root custom target may have the same get name of the util implemented 
     * target, provide a name to allow inclusion of the util targets as child
     */
    public abstract String getResourceTypeName();
     /*
     * provide the permission adapters(resource types) handled by this adpator
     * the permission adapter manages the permissions for a specified resource type
     */
    public abstract ArrayList<PermissionAdapter> getPermissionAdapters(Project prj);
    
    
    /*-------------------------------------------------------------------
     * optional methods for application resource specific behavior, may be 
     * used in conjunction with application specific permission
     *---------------------------------------------------------------------*/
     
    // used for performance analysis
    public void printtime(String msg)
    {
        // lastPrintTime is static, so this prints milliseconds since the previous call from any
        // adaptor. The first call prints milliseconds since the epoch, because lastPrintTime
        // starts at 0.
        long now = System.currentTimeMillis();
        long diff = now - lastPrintTime;
        System.out.println(diff + " : " + msg);
        lastPrintTime = now;
    }
      static long lastPrintTime = 0; 

    /*
     * for the root object, test for the number of levels to display, default is 1
     */
    public int getNumOfTargetLevel(Project project, int showLibraries)
    {
        // By default only one level is shown.
        return 1;
    }

     /*
      * by default, the target resource from the permssion tree is the same as the resource
      * of the node initialized to select the value in the permssion tree. However there
      * may be cases that they are not the same, here provide a chance for the impl class
      * to provide a conversion
      */
     public PolicyTarget toTarget(Project project, Node node)
     {
         // Null means no conversion is offered.
         return null;
     }

   /*
    * the same as toTarget(Node) but we need to identify the targets with paths, like
    * file system and not identified as objects(no id info preserved persistently for them)
    */
    public PolicyTarget toTarget(Project prj, String page)
    {
        // Null means the path maps to no target.
        return null;
    }
 
    /*
     * the title for the target viewer panel
     */
    public String getTitle()
    {
        // Defaults to the fully qualified class name. The search-field title and column header
        // fall back to this.
        return this.getClass().getName();
    }
    
    /*
     * the title for the search field in the objects viewer panel
     */
    public String getSearchFieldTitle()
    {
        return getTitle();
    }


    /*
     * the title for the columns of permission viewer panel
     */
    public String getColumnHeader()
    {
        return getTitle();
    }
    
    /*
     * the hint text to display in a hint panel
     */
    public String getHint()
    {
        // Null means no hint is shown.
        return null;
    }
    /*
     * whether the target is an object with heirachy structure
     */
    public boolean isMultiLevel()
    {
        return false;
    }
    
    /*
     * grant copy permission from one target to another
     */
    public boolean isReplacable(Project project, PolicyTarget fromObject, PolicyTarget toObject)
    {
        // By default no grants can be copied between targets.
        return false;
    }
    
    // for the given target, return its children target by populating the passed children list
    public void populateChildren(Project prj, List<PolicyTarget> targets, Map<Object, PolicyTarget> knownChildren)
    {
    
    }
    
    /*
     * allow implementation to clean up special resources used, 
     * such as releasing reference of static map or field initialized from a specific project
     */
    public void cleanup(Project prj)
    {
        
    }
    
    public Map<Object, PolicyTarget> getKnownTargets(Project prj)
    {
        // Null means no known targets.
        return null;
    }
    
    // TaskFlow support
    // relatedProjects is the referenced projects
    public ArrayList<String> getTaskFlowViews(Collection<Project> relatedProjects, boolean showLibraries)
    {
        // Default is an empty list, never null.
        return new ArrayList<String>();
    }
}
