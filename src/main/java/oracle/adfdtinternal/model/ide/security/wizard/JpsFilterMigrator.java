/*
 * Project migration helper that strips three obsolete init parameters from the JpsFilter entry in
 * a project's web.xml. initProjectMigrator must run first to register it. migrate then walks each
 * pending project, removes the parameters through removeJpsFilterParam, and commits the web.xml
 * node only when something was removed.
 */
package oracle.adfdtinternal.model.ide.security.wizard;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

/**
 * The migrate method will be called during project migration
 * <p>
 * In the migrate method, obsolete JpsFilter params are removed.
 * 
 * <p>
 * 
 */
public class JpsFilterMigrator extends NodeMigratorHelper
{ 
  
  /**
   * Registers this JpsFilterMigrator as a helper of the project
   * NodeMigrator.
   *
   */
  public static void initProjectMigrator()
  {
    JpsFilterMigrator mig = new JpsFilterMigrator();
    NodeMigrator prjMigrator = 
            NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME);
    // If no project migrator is registered, the helper is not added and no error is raised.
    if (prjMigrator != null)
    {
      prjMigrator.addHelper(mig);
    }
  }


  /**
   * Update web.xml JpsFilter if needed
   * 
   */
  public void migrate(MigrationInfo[] migrationInfos, TraversableContext tc)
  {

    for (int i = 0; i < migrationInfos.length; i++)
    {
      // Only pending entries are handled, and nodes that are not projects are skipped.
      if ( migrationInfos[i].getMigrationStatus() == oracle.ide.migration.MigrationInfo.MIGRATION_PENDING )
      { 
        Node node = migrationInfos[i].getNode();
        
        if (node instanceof Project)
        {
          Project project = (Project)node;
          WebAppNode webAppNode = WebAppNode.findInElement(project);
          try
          {
            // A project with no web app node, or a web app with no JpsFilter, leaves the file
            // untouched.
            WebApp webApp = webAppNode != null? webAppNode.getWebApp():null;
            if (webApp != null)
            {
              Filter filter = webApp.findFilter(JPSFILTER);
              if (filter != null)
              {
                boolean modified = false;
                // |= still calls each later removal after an earlier one succeeds; || would stop
                // at the first success.
                modified |= removeJpsFilterParam(filter,PARAM_APPNAME);
                modified |= removeJpsFilterParam(filter,PARAM_ADDALLROLES);
                modified |= removeJpsFilterParam(filter,PARAM_JAASMODE);
                if (modified) 
                {
                  webAppNode.commit();
                }            
              }
            } 
          } catch (Exception e)
          {
            // A failure is printed, and the loop goes on with the next entry.
            e.printStackTrace();
          }
        }
      }
    }
  }

  private static boolean removeJpsFilterParam(Filter filter, String pname)
  {
    // findInitParam decides the result, and the scan removes only the first matching entry, so a
    // duplicate name stays. For example, params [a, jaas.mode, b] lose index 1 and the call
    // returns true.
    Param p = filter.findInitParam(pname);
    if (p != null)
    {
      ElementList params = filter.getInitParams();
      for (int i = 0; i < params.size(); i++)
      {
        if (pname.equals(((Param)params.get(i)).getParamName()))
        {
          params.remove(i);
          break;
        }
      }
      return true;
    }
    return false;
  }

  public String getNodeMigratorHelperVersion()
  {
    return "11.1.1.1.0";
  }

  private static String JPSFILTER = "JpsFilter";
  private static String PARAM_APPNAME = "application.name";
  private static String PARAM_ADDALLROLES = "addAllRoles";
  private static String PARAM_JAASMODE = "jaas.mode";

}
