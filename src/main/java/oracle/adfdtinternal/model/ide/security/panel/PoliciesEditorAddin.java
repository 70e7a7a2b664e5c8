package oracle.adfdtinternal.model.ide.security.panel;

import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.ide.Ide;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;

/**
 * Registers PoliciesEditor as the default editor for security policy data nodes.
 */
public class PoliciesEditorAddin extends EditorAddin
{
    static PoliciesEditorAddin _instance = null;
    
    public PoliciesEditorAddin()
    {
    }

    /**
     * Lazily creates a shared instance. The public constructor still allows other instances.
     */
    public static PoliciesEditorAddin getInstance()
    {
        if(_instance == null)
            _instance = new PoliciesEditorAddin();
        return _instance;
    }
    
    public Class getEditorClass()
    {
        return PoliciesEditor.class;
    }
    
    public float getEditorWeight(Element element)
    {
        // Claims a JaznDataNode only when the active workspace requires authentication. Otherwise
        // it returns NaN instead of a weight.
        if (element instanceof JaznDataNode && SecurityPolicies.isAuthenticationRequired(Ide.getActiveWorkspace()))
            return 1.0F;

        return Float.NaN;
    }
    
    /**
     * Returns the menu spec for this editor addin. The menu spec
     * defines how the editor will appear in menus.
     *
     * @return The MenuSpec.
     */
    public MenuSpec getMenuSpecification() 
    {
        return (new MenuSpec(Res.getString(Res.UI_MODEL),
                             54, null));
    }    
    
    /**
     * Returns true if the editor is the default editor; otherwise false.
     */
    public  boolean isDefault() 
    {
        return true;
    }
   
}
