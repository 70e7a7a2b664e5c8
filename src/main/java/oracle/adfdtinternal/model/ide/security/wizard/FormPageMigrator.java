package oracle.adfdtinternal.model.ide.security.wizard;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.xml.j2ee.war.FormLoginConfig;
import oracle.jdeveloper.xml.j2ee.war.LoginConfig;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

/**
 * 
 * This class serves as the NodeMigratorHelper for ADF security(JAAS) projects.
 * <p>
 * The migrate method will be called during project migration.
 * <p>
 * In the migrate method, the web.xml form login and error pages are
 * prefixed with '/' where that is missing.
 * <p>
 * 
 */
public class FormPageMigrator extends NodeMigratorHelper
{
  static final String BAD_DEFAULT_LOGIN = "login.html";
  static final String BAD_DEFAULT_ERROR = "error.html";

  static final String GOOD_DEFAULT_LOGIN = "/login.html";
  static final String GOOD_DEFAULT_ERROR = "/error.html";


  
  /**
   * Registers this FormPageMigrator as a helper of the project
   * NodeMigrator.
   *
   */
  public static void initProjectMigrator()
  {
    // If no project migrator is registered, the helper is simply not added.
    FormPageMigrator mig = new FormPageMigrator();
    NodeMigrator prjMigrator = 
            NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME);
    if (prjMigrator != null)
    {
      prjMigrator.addHelper(mig);
    }
  }


  /**
   * This migration class runs the form page migration logic
   * for pending projects that contain a web.xml.
   * 
   */
  public void migrate(MigrationInfo[] migrationInfos, TraversableContext tc)
  {

    for (int i = 0; i < migrationInfos.length; i++)
    {
      // Only pending entries are touched. Already migrated or failed entries are skipped.
      if ( migrationInfos[i].getMigrationStatus() == oracle.ide.migration.MigrationInfo.MIGRATION_PENDING )
      { 
        Node node = migrationInfos[i].getNode();
        
        if (node instanceof Project)
        {
          Project project = (Project)node;
          // Does it contain a web.xml / needs to be updated with page|s
          WebAppNode webAppNode = WebAppNode.findInElement(project);
          try
          {
            WebApp webApp = webAppNode != null? webAppNode.getWebApp():null;
            LoginConfig config = webApp != null? webApp.getLoginConfig():null;
            FormLoginConfig fconfig = config != null? config.getFormLoginConfig():null;
            if (fconfig != null)
            {
              boolean changed = false;
              // All   form { get|set}FormLoginPage, { get|set}FormErrorPage 
              // values should start with '/' : TO THE EXTENT THESE ARENOT EMPTY OR NULL
              String pageFromFile = fconfig.getFormLoginPage();
              // Only non-empty values lacking a leading '/' change, e.g. "login.html" becomes
              // "/login.html". Null, empty and already absolute values are left alone, so running
              // the migration again changes nothing.
              if (pageFromFile != null && pageFromFile.length() > 0 && !pageFromFile.startsWith("/"))
              {
                pageFromFile = "/"+pageFromFile;
                fconfig.setFormLoginPage(pageFromFile);
                changed = true;
              }
              pageFromFile = fconfig.getFormErrorPage();
              if (pageFromFile != null && pageFromFile.length() > 0 && !pageFromFile.startsWith("/"))
              {
                 pageFromFile = "/"+pageFromFile;
                fconfig.setFormErrorPage(pageFromFile);
                changed = true;
              }
              // The commit happens only when a page was rewritten, so a web.xml with nothing to
              // change is left alone.
              if (changed)
              {
                webAppNode.commit();
              }
            }
         } catch (Exception e)
         {
           // A failure in one project is printed, and the loop goes on to the next project.
           e.printStackTrace();
         }
       }
      }
    }
  }

  public String getNodeMigratorHelperVersion()
  {
     return "11.1.1.0.0";
  }


}
