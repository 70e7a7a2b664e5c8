/*
 * Selects in an XML model the element that stands for a chosen permission, target and role, so
 * that a policy editor and the XML view stay in step. The node is found through the AppPolicyStore
 * set with setPolicyStore. The selection changes inside a non-DOM mutation transaction.
 * setXmlModel must be called before any selection or document call, because each one reads the
 * model.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.model.task.ReadOnlyTask;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JaznXmlModelAdapter extends XmlModelAdapter
{

    private XmlModel _xmlModel;
    private AppPolicyStore _policyStore = null;
    private List _latestSelectedNode = null;
    private PoliciesEditor _editor = null;
    /**
     * Static, so one flag is shared by every adapter instance; it is set after each selection
     * change made here.
     */
    private static boolean selectionSetByEditor = false;


    public JaznXmlModelAdapter()
    {
       super();
    }

    public JaznXmlModelAdapter(PoliciesEditor editor)
    {
        super();
        _editor = editor;
    }

    public XmlModel getXmlModel()
    {
        return _xmlModel;
    }

    public void setPolicyStore(AppPolicyStore policyStore)
    {
        _policyStore = policyStore;
    }

    public void setXmlModel(XmlModel model)
    {
       _xmlModel = model;
    }

    /**
     * Does nothing unless both target and role are given. The change is also skipped while the
     * model is delivering events.
     */
    public void setSelectedObjects(PermissionClassDescriptor descriptor,
                                            PolicyTarget target, Principal role)
    {
        if (target != null && role != null) {
            XmlModel model = getXmlModel();
            if (! model.isDeliveringEvents()) {
                ArrayList nodeList = null;
                Element docElement = getDocumentElement();
                Node node = getNodeForObject(descriptor, target, role, docElement);
                // When the policy store has no element for the objects, nodeList stays null and
                // _updateSelection clears the selection instead.
                if (node != null) {
                    nodeList = new ArrayList();
                    nodeList.add(node);
                }
                _updateSelection(nodeList, model);
                selectionSetByEditor = true;
            }
        }
    }

    public void clearSelection()
    {
        XmlModel model = getXmlModel();  
          if (! model.isDeliveringEvents())
          {
              _updateSelection( null, getXmlModel() );
              selectionSetByEditor = true;
        }
    }

    public Node getNodeForObject(PermissionClassDescriptor descriptor, PolicyTarget target,
                                    Principal role, Element docElement)
    {
        Node node = null;
        if (_policyStore != null) {
            // Without a policy store, null is returned, which clears the selection.
            node = _policyStore.getXmlElement(descriptor,target,role);
        }

        return node;
    }

    private void _updateSelection(ArrayList selectedNodes,
                                        XmlModel model)
    {
        (new NonDomMutationTransactionTask()
        {
         protected void performTask(AbstractModel model)
         {
             Selection selection = model.getSelection();
             // A non-empty list replaces the selection and anything else clears it; a model
             // without a selection is left alone.
             if (selection != null && selectedNodes != null &&
                 selectedNodes.size() > 0)
             {
                selection.set(selectedNodes);      
             }
             else if (selection != null)
             {
                 selection.clear();        
             }
         } 
         
         }).run(model);
    }

     public Element getDocumentElement()
     {

        ReadOnlyTask task = new ReadOnlyTask()
           {public Object runImpl(AbstractModel model)
               {  
                 return model.getDocument().getDocumentElement();
               }
           };
      
        // Reads the document element inside a read-only task on the current model.
        return (Element)task.run(getXmlModel());
     }

     public List getCurrentSelectedNode()
     {
        return _latestSelectedNode;
     }


}
