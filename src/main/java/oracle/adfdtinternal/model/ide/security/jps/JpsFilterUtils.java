package oracle.adfdtinternal.model.ide.security.jps;

import java.util.Collection;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.xml.j2ee.Param;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.wl.SecurityRoleAssignment;
import oracle.jdeveloper.xml.wl.war.WeblogicWebApp;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

public class JpsFilterUtils {

  private static String JPSDT_LIB = "JPS Designtime";
  /**
   * This name is the key both for finding the filter and for finding its mappings. A filter
   * declared under another name with the same class is therefore not recognised and would get a
   * second declaration.
   */
  private static String JPSFILTER = "JpsFilter";
  private static String JPSFILTERCLASS = "oracle.security.jps.ee.http.JpsFilter";
  private static String FACES_SERVLET = "Faces Servlet";
  private static String URLPATTERN1 = "*.jspx";
  private static String URLPATTERN2 = "*.jsp";
  private static String URLPATTERNALL = "/*";
  private static String DISPATCHER_FORWARD = "FORWARD"; 
  private static String DISPATCHER_REQUEST = "REQUEST";
  private static String DISPATCHER_INCLUDE = "INCLUDE";
  
  private static String PARAM_ENABLEANON = "enable.anonymous";
  private static String VALUE_ENABLEANON = "true";  
  private static String PARAM_REMOVEANONROLE = "remove.anonymous.role";
  private static String VALUE_REMOVEANONROLE = "false";
  

  /**
   * Mode values for writeWebLogic. Any other value leaves an existing descriptor untouched.
   */
  public static final int MODE_ADD = 0;
  public static final int MODE_DELETE = 1;

  public JpsFilterUtils() {
    super();
  }

  /**
   * Looks up the project's existing WebLogic descriptor node, which may be null, and delegates to
   * the overload that takes the node.
   */
  public static boolean writeWebLogic(Project prj, int mode, String roleName, 
      String principalName) throws  Exception {
    WeblogicWebAppNode node = WeblogicWebAppNode.findInElement(prj);
    return writeWebLogic(prj, node, mode, roleName, principalName);
  }
  
  
  /**
   * With MODE_ADD, this creates the descriptor if it is missing. It then adds an assignment of
   * roleName to the single principalName only when no assignment for that role exists; an existing
   * one is kept as is, even if it lists other principals. With MODE_DELETE, it removes the first
   * assignment whose role name matches. Returns true when the descriptor was created or the list
   * changed. Nothing is committed or saved here.
   */
  public static boolean writeWebLogic(Project prj, WeblogicWebAppNode node, int mode, String roleName, 
      String principalName) throws  Exception {
    boolean modified = false;
    // A delete against a missing descriptor has nothing to do, so the method returns before any
    // node can be created.
    if ((node == null) && (mode != MODE_ADD)) {
      return false;
    }
    if (node == null){
      node = WeblogicWebAppNode.findOrCreateIn(prj,true,false);
      modified = true;
    }
    WeblogicWebApp app = node != null ? node.getWeblogicWebApp() : null;
    ElementList roleAssigns = app.getSecurityRoleAssignments();
    // Gives -1 when no assignment has this role name. For example, assignments for "a", "b" and
    // "valid-users" with roleName "valid-users" give 2.
    int ind = getValidUsersIndex(roleAssigns, roleName);

    if ((ind < 0) && (mode == MODE_ADD)) {
      SecurityRoleAssignment assign = 
        app.createSecurityRoleAssignment();
      assign.setRoleName(roleName);
      ElementList principals = assign.getPrincipalNames();
      principals.add(principalName);
      roleAssigns.add(assign);
      modified =true;
    }
    if ((ind >= 0) && (mode == MODE_DELETE)) {
      roleAssigns.remove(ind);
      modified = true;
    }

    return modified;
  }
  

  /**
   * Linear scan that returns the index of the first match. roleName must be non-null because
   * equals is called on it.
   */
  private static int getValidUsersIndex(ElementList roleAssigns, String roleName) {

    for (int i = 0, count = roleAssigns.size(); i < count; i++) {
      SecurityRoleAssignment assign = (SecurityRoleAssignment)roleAssigns.get(i);
      if (roleName.equals(assign.getRoleName())) {
        return i;
      }
    }
    return -1;
  }
  

  /**
   * Adds the JpsFilter to the web.xml of every project in the workspace,
   * with the extra filter param if desired.
   * @param workspace
   * @param includeFilterParams
   */
  
  public static void addJpsServlet(Workspace workspace, boolean includeFilterParams) {

      // For each project that has a web.xml node, adds the filter and commits and saves that node
      // only if something changed. A failure while saving one node is printed, and the loop goes
      // on to the next project. A null workspace does nothing.
      if (workspace != null) {

          Collection<Project> projects = workspace.projects();
          WebAppNode node = null;
          for (Project project : projects) {
            node = WebAppNode.findInElement(project);
          
            if (node != null){
              // Passing the project lets the helper also add the "JPS Designtime" library when it
              // creates the filter.
              boolean modified = addJpsServlet(node, includeFilterParams, workspace, project);

              if (modified) {
                try{
                  node.commit();
                  node.save();
                }
                catch (Exception e){
                  e.printStackTrace();
                }
              }
            }
          }
      }
  }


  /**
   * Adds the JpsFilter to the given web.xml, with the extra filter param if desired.
   * @param node
   * @param includeFilterParams
   * @param wsp
   * @return true if the web app was modified
   */
  
  public static boolean addJpsServlet(WebAppNode node, boolean includeFilterParams, Workspace wsp) {
    // With no project, the filter is set up but no library is added to any project.
    return addJpsServlet(node, includeFilterParams, wsp, null);
  }
  
  /**
   * The filter is created first so that its init params can be set, and the mappings are fixed
   * last. Each step is written as "call || modified", so every update still runs after a change
   * has already been seen. An exception is printed, and whatever was changed before it is still
   * reported.
   */
  private static boolean addJpsServlet(WebAppNode node, boolean includeFilterParams, Workspace wsp, Project project) {

      boolean modified = false;

      try {
              WebApp app = node != null ? node.getWebApp() : null;
              if (app != null) {

                  //Check if filter has already been configured in webapp
                  Filter filter = app.findFilter(JPSFILTER);
                  
                  if (filter == null){
                    ElementList filterList = app.getFilters();

                    filter = app.createFilter(JPSFILTER,JPSFILTERCLASS);
                    // Index 0 puts the new filter ahead of any filters already declared in
                    // web.xml.
                    filterList.add(0, filter);
                    
                    //add library to project
                    addJpsDtLibrary(project);
                    
                    modified = true;
                  }
                  
                  //info that project can work w/ anonymous
                  modified = updateJpsFilterParam(filter, PARAM_ENABLEANON, VALUE_ENABLEANON) || modified;
                  
                  //add remove.anonymous.role = false
                  if (filter != null && includeFilterParams){
                    // The param is set to "false" only when asked. When it is not asked for, an
                    // existing value is left unchanged rather than removed.
                    modified = updateJpsFilterParam(filter, PARAM_REMOVEANONROLE, VALUE_REMOVEANONROLE) || modified;
                  }

                  // Mappings are normalised on every call, even when the filter already existed
                  // and its params were unchanged.
                  modified = addFilterMapping(app) || modified;                   
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
          return modified;
  }
  

  private static boolean addFilterMapping(WebApp app){
    
    boolean modified = false;
    try{
      //delete the *.jspx, *.jsp and Faces Servlet mappings, make sure /* exists
      boolean urlAllExists = false;
      
      ElementList mappings = app.findFilterMappings(JPSFILTER);
      Iterator<FilterMapping> iter = mappings.iterator();
      while (iter.hasNext()) {
          FilterMapping mapping = iter.next();
          if (URLPATTERN1.equals(mapping.getUrlPattern())) {
              iter.remove();
              modified = true;
              continue;
          }
          else if (URLPATTERN2.equals(mapping.getUrlPattern())) {
              iter.remove();
              modified = true;
              continue;
          }
          else if (FACES_SERVLET.equals(mapping.getServletName())) {
              iter.remove();
              modified = true;
              continue;
          }
          if (URLPATTERNALL.equals(mapping.getUrlPattern())){
            urlAllExists = true;
          }
      }
      if (!urlAllExists){
        addFilterMapping(app, JPSFILTER, URLPATTERNALL, null);
        modified = true;
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
    
    return modified;
  }


  /**
   * Adds the library found by the name "JPS Designtime" in the library manager. With a null
   * project nothing is added.
   */
  private static void addJpsDtLibrary(Project project){
    if (project != null){
      JProjectLibraries libs = JProjectLibraries.getInstance(project);
      libs.addLibrary(JLibraryManager.findLibrary(JPSDT_LIB));
    }
  }
  
  /**
   * Builds a mapping by URL pattern when urlPattern is non-null and by servlet name otherwise. It
   * gives the mapping the FORWARD, REQUEST and INCLUDE dispatchers and inserts it at index 0,
   * ahead of the other filter mappings.
   */
  private static void addFilterMapping(WebApp app, String filtername, String urlPattern, String servletName) {

      ElementList mappings = app.getFilterMappings();

      FilterMapping mapping = null;
      if (urlPattern != null) {
          mapping = app.createFilterMappingUrlPattern(filtername, urlPattern);
      }
      else {
          mapping = app.createFilterMappingServletName(filtername, servletName);
      }

      ElementList dispatchers = mapping.getDispatchers();
      dispatchers.add(DISPATCHER_FORWARD);
      dispatchers.add(DISPATCHER_REQUEST);
      dispatchers.add(DISPATCHER_INCLUDE);

      mappings.add(0, mapping);
  }
  
  
  /**
   * Adds the param when it is absent, or sets its value when it holds a different one, and then
   * returns true. A matching value means no change.
   */
  private static boolean updateJpsFilterParam(Filter filter, String name, String value) {
      Param p = filter.findInitParam(name);
      // value is the receiver of equals, so it must be non-null. A stored value of null counts as
      // different and is overwritten.
      if (p != null && value.equals(p.getParamValue())) {
          return false;
      } else if (p != null) {
          p.setParamValue(value);
          return true;
      } else {
          filter.addInitParam(name, value);
          return true;
      }
  }

  /**
   * Returns true whenever the param is found, and deletes only the first init-param entry with
   * that name.
   */
  private static boolean removeJpsFilterParam(Filter filter, String name) {
      Param p = filter.findInitParam(name);

      if (p != null) {
          ElementList params = filter.getInitParams();

          for (int i = 0; i < params.size(); i++) {
              if (name.equals(((Param)params.get(i)).getParamName())) {
                  params.remove(i);
                  break;
              }
          }
          return true;
      }
      return false;
  }

  /**
   * Removes the remove.anonymous.role param and updates the filter mappings.
   * @param node
   * @return true if the web app was modified
  */
 
  public static boolean removeJpsFilterParam(WebAppNode node){
    
    boolean modified = false;
    try{
      WebApp app = node != null ? node.getWebApp() : null;
      if (app != null) {
        //Check if filter has already been configured in webapp
        Filter filter = app.findFilter(JPSFILTER);

        if (filter != null){
          modified = removeJpsFilterParam(filter, PARAM_REMOVEANONROLE) || modified;

        }

        modified = addFilterMapping(app) || modified;

      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
    
    return modified;
  }  


}
