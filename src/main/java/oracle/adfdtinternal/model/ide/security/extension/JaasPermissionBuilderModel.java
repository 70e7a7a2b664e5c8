/*
 * Generates the source of a permission class based on ADFPermission, then compiles it before
 * running the builder's usual post-processing. generate adds static action and target descriptor
 * arrays built from the panel's entries, a (name, actions) constructor that calls super, and
 * static getters for both arrays. postProcess keeps the new node and schedules a compile with this
 * model as the PostBuilder. postBuild then runs the base postProcess on the event thread through
 * superPostProcess, which clears the kept node.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.lang.reflect.Modifier;

import java.util.List;

import javax.swing.SwingUtilities;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionTargetDescriptor;
import oracle.ide.Context;
import oracle.ide.compiler.PostBuilder;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.util.IdeUtil;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.builder.cls.ClassBuilderModel;
import oracle.jdeveloper.java.util.SourceUtils;
import oracle.jdeveloper.model.JProjectLibraries;

public class JaasPermissionBuilderModel extends ClassBuilderModel 
  implements PostBuilder 
{
  private JaasPermissionBuilder owner;
  
  public JaasPermissionBuilderModel(Context context, JaasPermissionBuilder owner)
  {
    super(context);
    this.owner = owner;
  }

  @Override
  public String getBuilderType() 
  {
    return "Permission";
  }

  @Override
  protected String getBaseName() 
  {
    return "Permission";
  }

  @Override
  protected String[] getDefaultBaseClasses() 
  {
    return new String[] { getDefaultBaseClass() };
  }

  @Override
  protected String getDefaultBaseClass() 
  {
    return "oracle.adf.share.security.authorization.ADFPermission";
  }

  @Override
  protected void generate(SourceFile sf, SourceClass cl) 
  {
    super.generate(sf, cl);
    // Builds the text of an array initializer; for example, actions read/Read and write/Write give
    // {new PermissionActionDescriptor("read", "Read"), new PermissionActionDescriptor("write",
    // "Write")};.
    StringBuffer sb = new StringBuffer("{");
    PermissionActionDescriptor[] actions = owner.panel.getActionDescriptors();
    for (int i=0; i<actions.length; i++)
    {
      // A comma goes only between entries, so an empty list gives {};.
      if (i>0) 
        sb.append(", ");
      // Names and values pass through quote, so a quote or backslash typed in the panel cannot end
      // the generated literal early.
      sb.append("new PermissionActionDescriptor(\"").append(quote(actions[i].getName())).append(
          "\", \"").append(quote(actions[i].getValue())).append("\")");
    }
    sb.append("};");

    addField(cl, "PermissionActionDescriptor[]", "actions", sb.toString());

    PermissionTargetDescriptor[] targets = owner.panel.getTargetDescriptors();
    sb = new StringBuffer("{");
    for (int i=0; i<targets.length; i++)
    {
      if (i>0)
        sb.append(", ");
      sb.append("new PermissionTargetDescriptor(\"").append(quote(targets[i].getName())).append(
          "\", \"").append(quote(targets[i].getValue())).append("\")");
    }
    sb.append("};");

    addField(cl, "PermissionTargetDescriptor[]", "targets", sb.toString());

    // Add Constructor for Permission class
    SourceMethod cons = cl.getSourceConstructor(new JavaType[0]);
    // The no-argument constructor is given String name and actions parameters and a super(name,
    // actions) call.
    SourceUtils.addMethodParameter(cons, "java.lang.String", "name");
    SourceUtils.addMethodParameter(cons, "java.lang.String", "actions");
   SourceUtils.addMethodCallStatement(cons.getBlock(), null, "super", new String[] { "name", "actions" });

    // Add getPermissionActionDescriptors() method
    SourceMethod m = SourceUtils.addMethod(cl,
        "oracle.adf.share.security.authorization.PermissionActionDescriptor[]",
        "getPermissionActionDescriptors", Modifier.PUBLIC | Modifier.STATIC);
    // Both getters are public static and return the private static arrays added above, so no
    // instance is needed to read the descriptors.
    SourceUtils.addReturn(m.getBlock(), "actions");
    
    // Add getPermissionTargetDescriptors() method
    m = SourceUtils.addMethod(cl,
        "oracle.adf.share.security.authorization.PermissionTargetDescriptor[]",
        "getPermissionTargetDescriptors", Modifier.PUBLIC | Modifier.STATIC);
    SourceUtils.addReturn(m.getBlock(), "targets");
  }

  // Escapes backslashes and double quotes, so the text stands as written inside a string literal.
  private static String quote(String text) {
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  protected final SourceFieldDeclaration addField(SourceClass cl, String type,
                                                  String id, String init) {
    SourceFieldDeclaration field = SourceUtils.createField(cl, type, id,
                                                           (Modifier.PRIVATE | 
                                                            Modifier.STATIC | 
                                                            Modifier.FINAL),
                                                           init);

    List fields = cl.getSourceFieldDeclarations();
    // With no fields yet, the new field goes first among the members; otherwise it is placed next
    // to the current last field, so actions and targets sit together in the order generate adds
    // them.
    if (fields.size() == 0) {
      cl.getSourceMembers().add(0, field);
    } else {
      SourceFieldDeclaration lastField =
        (SourceFieldDeclaration)fields.get(fields.size() - 1);
      SourceUtils.addMember(cl, field, lastField, false);
    }
    return field;
  }
  
  @Override
  protected boolean hasDefaultConstructor() {
    return true;
  }

  @Override
  protected boolean validateClassType(String fqName, String pkgName) {
    Project prj = getProject();
    JProjectLibraries libs = JProjectLibraries.getInstance(prj);
    // The result of addLibrary decides the cleanup: the library is removed only when this call
    // added it and validation fails, so a library the project already had stays.
    boolean isAdfLibraryAddedByBuilder =
      libs.addLibrary("BC4J Security");
    boolean retval = super.validateClassType(fqName, pkgName);
    if (!retval && isAdfLibraryAddedByBuilder) {
      libs.removeLibrary("BC4J Security");
    }
    return retval;
  }
  
  /**
   * Holds the created node between postProcess and the later postBuild callback.
   */
  private Node _node;

  @Override
  protected void postProcess(final Node node) 
  {
    if (node != null) 
    {
      // Without a panel, the compile step is skipped and the base post-processing runs at once.
      if (owner.panel != null) 
      {
        _node = node;
        // The compile waits until after a repaint and uses a new context whose project is the
        // builder's and whose selection is just the new node; passing this model as the
        // PostBuilder sends completion to postBuild.
        IdeUtil.invokeAfterRepaint(new Runnable() {
          public void run() {
            Context context =
              Context.newIdeContext(node);
            oracle.ide.compiler.Compiler compiler =
              oracle.ide.compiler.Compiler.getCompiler();
            context.setProject(JaasPermissionBuilderModel.this.getProject());
            context.setSelection(new Element[] { node });
            compiler.compile(context, false, JaasPermissionBuilderModel.this, false);
          }
        });
      } 
      else 
      {
        super.postProcess(node);
      }
    }
  }

  @Override
  public void postBuild(final boolean succeeded)
  {
    // The base post-processing runs on the event dispatch thread, either directly or through
    // invokeLater, whatever the value of succeeded.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          JaasPermissionBuilderModel.this.superPostProcess();
        }
      });
    }
    else
    {
      JaasPermissionBuilderModel.this.superPostProcess();
    }
  }

  void superPostProcess() 
  {
    // Clearing _node afterwards leaves no old node for a later build.
    super.postProcess(_node);
    _node = null;
  }
}
