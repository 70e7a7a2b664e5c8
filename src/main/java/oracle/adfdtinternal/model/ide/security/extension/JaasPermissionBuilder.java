/*
 * Defines the class-builder wizard that creates a JAAS permission class. It supplies the labels,
 * title, icon and help topic, creates a JaasPermissionBuilderModel to write the source, and builds
 * the panel where actions and targets are entered. The panel field stays null until buildPanel
 * runs, and the model reads actions and targets from that field.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import oracle.ide.Context;
import oracle.ide.help.HelpSystem;
import oracle.jdeveloper.builder.cls.ClassBuilder;
import oracle.jdeveloper.builder.cls.ClassBuilderModel;
import oracle.jdeveloper.builder.resource.BuilderArb;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;

public class JaasPermissionBuilder extends ClassBuilder {
  JaasPermissionBuilderPanel panel = null;

  public JaasPermissionBuilder() {
    largeIcon = BuilderArb.getIcon(132);
  }

  public String getShortLabel() {
    return Res.getString(Res.JAASPERMBLDER_TITLE);
  }

  public String getLongLabel() {
    return Res.getString(Res.JAASPERMBLDER_LONG_LABEL);
  }

  @Override
  protected ClassBuilderModel _createModel(Context context) 
  {
    return new JaasPermissionBuilderModel(context, this);
  }

  @Override
  protected String _getTitleString() 
  {
    return Res.getString(Res.JAASPERMBLDER_TITLE);
  }

  @Override
  protected String _getHelpID() 
  {
    return "f1_jaascreatepermission_html";
  }

  @Override
  protected BaliWizardPanel buildPanel(Context context, BaliWizardState wizardState)
  {
    panel = new JaasPermissionBuilderPanel();
    // The help topic is registered on the panel, so help invoked from it opens the page named by
    // _getHelpID.
    HelpSystem.getHelpSystem().registerTopic(panel, _getHelpID());
    return panel;
  }
}
