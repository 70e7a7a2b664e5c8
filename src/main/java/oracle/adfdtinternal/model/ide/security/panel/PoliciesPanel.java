package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.RichHintLabel;
import oracle.javatools.ui.layout.VerticalFlowLayout;
import oracle.jdeveloper.xml.oc4j.jazn.JaznData;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.jdevimpl.xml.oc4j.jazn.AppPolicyNavigable;
import oracle.jdevimpl.xml.oc4j.jazn.JaznArb;
import oracle.jdevimpl.xml.oc4j.jazn.JaznDataEditor;
import oracle.security.jps.service.policystore.ApplicationPolicy;

import org.w3c.dom.Element;

/**
 * Policy editor UI panel
 */
public class PoliciesPanel extends AdfEditorPage implements ActionListener,
                                                            ChangeListener
{
  private PoliciesEditor _editor;
  private AdfHeaderPanel _headerPanel;

  private final JTabbedPane _tabbedPane = new JTabbedPane();
  /**
   * Action commands compared against the source JButton in actionPerformed. A button with any
   * other command does nothing.
   */
  private static final String MANAGE_USERS = "MANAGE_USERS";
  private static final String MANAGE_ROLES = "MANAGE_ROLES";
  private static final String MANAGE_CUSTOM_POLICIES = "MANAGE_CUSTOM_POLICIES";
  private static final String DEFAULT_XML_REALM = "jazn.com";
  private Context _context = null;
  private ApplicationPolicy _appPolicy = null;
  
  /**
   * Keyed by target permission name. _policyHash maps each name to a map of principal to an
   * actions string, and _grantedHash maps each name to a Boolean.
   */
  private HashMap _policyHash = new HashMap(); 
  private HashMap _grantedHash = new HashMap();
  private JaznDataNode _jaznDataNode;
  private ArrayList<PoliciesAdaptor> _adaptors = new ArrayList<PoliciesAdaptor>();
  private AppPolicyStore _policyStore = new AppPolicyStore();
  
  private PolicyTarget _currTarget = null;
  private Principal _currRole = null;
  private PermissionClassDescriptor _currDescriptor = null;
  private ArrayList<Project> _currentProjects = null;
  

  // list of targets used (securable or not) in each adaptor, This way,
  // two tabs with the same type of targets can share the same one instead
  // of each holding its own list.
  private HashMap<String, HashMap<Project, ArrayList<PolicyTarget>>> _projectTargets = new  HashMap<String, HashMap<Project, ArrayList<PolicyTarget>>>();

  // taskflow tab panel
  private PoliciesTabPanel _taskflowTab = null;
  // webpage tab panel
  private WebPagePoliciesTabPanel _webpageTab = null;

  // used to block re-entrant code
  private boolean _bInReload = false;

  // used to block re-entrant code
  private boolean _bInSave = false;

  private final JaznDataModelListener _jaznListener = new JaznDataModelListener();
  
  /**
   * Any exception during construction is only printed. The panel can then be left without its
   * listener, store or tabs.
   */
  public PoliciesPanel(PoliciesEditor editor, Context context, ApplicationPolicy appPolicy, JaznDataNode jaznDataNode)
  {
    try
    {
      _editor = editor;
      _context = context;
      _appPolicy = appPolicy;
      _jaznDataNode = jaznDataNode;

      // Without a jazn data node, no listener is registered and the store is never loaded. Policy
      // changes made elsewhere then never reach this panel.
      if (_jaznDataNode != null)
      {
        // reload app policy if there's any change (new or deleted roles...)
        // as they are added or deleted through policy store.
        XmlModel model = _jaznDataNode.getModel(context.getProject());
        model.addModelListener(_jaznListener);
        refreshPolicyStore();
      }

      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void refreshPolicyStore() {
    if (_jaznDataNode != null && _context != null)
    {
      // reload app policy if there's any change (new or deleted roles...)
      // as they are added or deleted through policy store.
      XmlModel model = _jaznDataNode.getModel(_context.getProject());
      // The read lock is held only while the document element is read and handed to the store. The
      // finally block releases it even if setContext throws.
      model.acquireReadLock();
      try
      {
        Element docElement = model.getDocument().getDocumentElement(); 
        _policyStore.setContext(docElement);
        _editor.setPolicyStore(_policyStore);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        model.releaseReadLock();
      }
    }
  }

  private void jbInit()
  {
    setPageLayout();

    DtUtil.initBackgroundColor(this);

    RichHintLabel pageDescr = new RichHintLabel();
    
    pageDescr.setHtmlText(Res.getString(Res.ADF_SEC_POLICIES_HINT2));
    pageDescr.registerAction("bestpractice", new AbstractAction()
    {
     public void actionPerformed(ActionEvent evt) {
       HelpSystem.getHelpSystem().goTo("sec_psecadfresfusion_html");
     }
    }); 

    // Create the policy tab panels.
    JPanel content = new JPanel();
    content.setLayout(new GridBagLayout());

    JLabel hint1 = new JLabel(Res.getString(Res.ADF_SEC_POLICIES_HINT1) + "  ");
    hint1.setIcon(OracleIcons.getIcon("lightbulb.png"));
    hint1.setFont(hint1.getFont().deriveFont(Font.BOLD));
    content.add(hint1,
    new GridBagConstraints(0, 0, 1, 1, 0.0
                          ,0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0
                                                                         , 0, 8, 0)
                          , 0, 0));

    content.add(pageDescr,
    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0
                                                                           , 0, 8, 0)
                          , 0, 0));
                                                
    content.add(_tabbedPane,
    new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0
    , 0), 0, 0));
    
    _headerPanel = new AdfHeaderPanel(Res.getString(Res.ADF_SEC_POLICIES_TITLE), content);
    _headerPanel.setCollapsable(false);

    addToolbarAction();

    add(_headerPanel);
    
    // These maps are filled before any tab exists, and every tab gets the same two map instances.
    // A later refresh of _policyHash and _grantedHash updates these same objects in place.
    PoliciesUtil.refreshPolicyHash(_appPolicy, _policyHash, _grantedHash);
  
    PoliciesAdaptor adaptor = SecurityPolicies.getTaskFlowAdaptor();

    // create adaptors and array lists of target to project map
    // so they could be shared between two policy tabs.
    if (adaptor != null)
    {
      // The adaptor and its tab are added together, so adaptor index i is always tab index i. The
      // loops in reloadImpl, onClose, setSelectedTarget, addTarget and deleteTarget depend on this
      // when they cast getComponentAt(i).
      _adaptors.add(adaptor);
      _projectTargets.put(SecurityPolicies.TASKFLOW_ADAPTOR, new HashMap());
      _taskflowTab = new PoliciesTabPanel(this, _appPolicy, _context, adaptor, _policyHash, _grantedHash, _projectTargets.get(SecurityPolicies.TASKFLOW_ADAPTOR));
      _tabbedPane.addTab(adaptor.getTitle(), _taskflowTab);
    }
   
    adaptor = SecurityPolicies.getWebPageAdaptor();
    
    if (adaptor != null)
    {
      _adaptors.add(adaptor);
      _projectTargets.put(SecurityPolicies.WEBPAGE_ADAPTOR, new HashMap());
      
      // create tab
      _webpageTab = new WebPagePoliciesTabPanel(this, _appPolicy, _context, adaptor, _policyHash, _grantedHash, _projectTargets.get(SecurityPolicies.WEBPAGE_ADAPTOR), _taskflowTab, _projectTargets.get(SecurityPolicies.TASKFLOW_ADAPTOR));

      _tabbedPane.addTab(adaptor.getTitle(), _webpageTab);

      if (_taskflowTab != null)
      {
        // connect task flow to webpage model for parent delete reference
        _taskflowTab.getTargetPanel().setParentListener(_webpageTab);
      }
    }
    _tabbedPane.setBorder(BorderFactory.createEmptyBorder());

    // register for tabbed pane changes
    _tabbedPane.addChangeListener(this);
  }

  private void addToolbarAction()
  {
  }

  // set context of current project(s) for this panel
  protected void setProjectContext(ArrayList<Project> projects)
  {
    _currentProjects = projects;
    updateTargetTab();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if (source instanceof JButton)
    {
      String command = ((JButton)source).getActionCommand();

      if (MANAGE_USERS.equals(command))
      {
        // Each dialog path has three segments. For users, the middle segment is the default XML
        // realm; for roles and custom policies, it is the application name.
        showDialog(new String[] {JaznArb.getString(94), DEFAULT_XML_REALM, JaznArb.getString(95)});
      }
      else if (MANAGE_ROLES.equals(command))
      {
        showDialog(new String[] { AppPolicyNavigable.getTitle(), PoliciesUtil.getAppName(_context.getWorkspace()), JaznArb.getString(129)});
      }
      else if (MANAGE_CUSTOM_POLICIES.equals(command))
      {
        showDialog(new String[] { AppPolicyNavigable.getTitle(), PoliciesUtil.getAppName(_context.getWorkspace()), JaznArb.getString(130)});
      }
    }
  }

  // show/hide progress bar
  protected void refreshProgressBar()
  {
    // Assumes a tab is selected. getSelectedIndex returns -1 when the pane has no tabs, and
    // getComponentAt rejects that index.
    int currTab = _tabbedPane.getSelectedIndex();
    PoliciesTabPanel tab = (PoliciesTabPanel) _tabbedPane.getComponentAt(currTab);
    _editor.showProgressBar(tab.getTargetPanel().isShowProgress());
  }

  // cancel the progress of the currently selected tab
  protected void cancelProgress() 
  {
    int currTab = _tabbedPane.getSelectedIndex();
    PoliciesTabPanel tab = (PoliciesTabPanel) _tabbedPane.getComponentAt(currTab);
    tab.getTargetPanel().cancelProgress();
  }
   
  protected void showDialog(String[] path)
  {
    try 
    {
      Object descriptor = _jaznDataNode.getDescriptor();
      JaznDataEditor editor = new JaznDataEditor(_jaznDataNode, (JaznData) descriptor);

      boolean changeApplied = true;
      if(path == null)
      {
        changeApplied = editor.showDialog(this);
      }
      else
      {
        changeApplied = editor.showDialog(this, path);      
      }
  
      // Edits made in the dialog are committed to the node only if the dialog reports changes.
      // Otherwise they are rolled back.
      if(changeApplied)
      {
        _jaznDataNode.commit();
      }
      else
      {
        _jaznDataNode.rollback();
      }
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  public void stateChanged(ChangeEvent e)
  {
    if (e.getSource() == _tabbedPane)
    {
      updateTargetTab();
    }
  }

  private void updateTargetTab()
  { 
    // cancel progress on the tab
    cancelProgress();

    // A tab change fires stateChanged only after the selection has moved. So the cancel above and
    // the context set below both act on the newly selected tab.
    int currTab = _tabbedPane.getSelectedIndex();
    PoliciesTabPanel tab = (PoliciesTabPanel) _tabbedPane.getComponentAt(currTab);

    refreshProgressBar();
    tab.getTargetPanel().setProjectContext(_currentProjects);
  }

  // reload & refresh all UI elements after policy change.
  private void reload()
  {  
    if(!SwingUtilities.isEventDispatchThread())
    {
      // Model events can arrive off the event dispatch thread. Swing components may only be
      // changed on that thread, so the reload is posted there.
      SwingUtilities.invokeLater(new Runnable()
      {
    public void run() 
    {
      reloadImpl();
    }
      });
    }
    else
    {
      reloadImpl();
    }

  }

  // reload & refresh all UI elements after policy change.
  private void reloadImpl()
  {
    // Both flags make this a no-op. Saving the jazn data node below, or writing it in
    // commitChanges, fires model events that route back here through JaznDataModelListener, and
    // without the check the reload would start again from inside itself or in the middle of a
    // save.
    if (_bInReload || _bInSave)
    {
      return;
    }

    try 
    {
      // block re-entrant of reload
      _bInReload = true;

      // save changes to jaznData
      _jaznDataNode.save();
      
      // update policy store in case of any changes
      refreshPolicyStore();

      // The application policy is fetched again from the workspace. Each tab is then given the new
      // reference through updatePolicy.
      _appPolicy = PoliciesUtil.getApplicationPolicy(_context.getWorkspace());

      PoliciesUtil.refreshPolicyHash(_appPolicy, _policyHash, _grantedHash);

      for (int i = 0; i < _adaptors.size(); i++)
      {
        // update each tab panel with new appPolicy and refresh target states.
        PoliciesTabPanel tab = (PoliciesTabPanel) _tabbedPane.getComponentAt(i); 
        tab.updatePolicy(_appPolicy, _policyHash, _grantedHash);

        tab.refreshTarget();
      }

      // mark policy changed.
      SecurityPolicies.setPolicyModified(_context.getWorkspace());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      _bInReload = false;
    }
  }

  protected void updateGrant(PoliciesTabPanel tab, PolicyTarget target, boolean hasGrant)
  {
    if (tab == _taskflowTab)
    {
    }
  }

  // store the current selection and pass it on to the editor
  protected void updateSelection(PermissionClassDescriptor descriptor, PolicyTarget target, Principal role)
  {
    _currTarget = target;
    _currRole = role;
    _currDescriptor = descriptor;

    _editor.updateSelection(_currDescriptor, _currTarget, _currRole);
  }

  // write policy changes to the jazn data node
  protected void commitChanges()
  {
    try
    {
      // stop reload to avoid notify event occurs during save.
      _bInSave = true;

      // _bInSave must already be true here, because this write fires modelChanged on the jazn
      // model and that event must not trigger a reload while the save is still running.
      PoliciesUtil.updateJaznDataNode(_jaznDataNode);

      // update policy store in case of any changes
      refreshPolicyStore();

      // The current selection is sent again so the editor shows it against the refreshed policy
      // store.
      _editor.updateSelection(_currDescriptor, _currTarget, _currRole);

      // mark policy changed.
      SecurityPolicies.setPolicyModified(_context.getWorkspace());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      _bInSave = false;
    }
  }

  // called when policy editor page close
  public void onClose()
  {
    // The jazn data model no longer reloads this panel.
    if (_jaznDataNode != null)
    {
      _jaznDataNode.getModel(_context.getProject()).removeModelListener(_jaznListener);
    }
    // Tab panels are closed before the fields below, because the loop bound reads _adaptors, which
    // is nulled below.
    // After onClose returns, this panel's maps and lists are null and must not be used again.
    for (int i = 0; i < _adaptors.size(); i++)
    {
      PoliciesTabPanel panel = (PoliciesTabPanel) _tabbedPane.getComponentAt(i); 
      panel.onClose();
    }

    if (_policyHash != null)
    {
      _policyHash.clear();
      _policyHash = null;
    }

    if (_grantedHash != null)
    {
      _grantedHash.clear();
      _grantedHash = null;
    }

    if (_adaptors != null)
    {
      _adaptors.clear();
      _adaptors = null;
    }

    if (_currentProjects != null)
    {
      _currentProjects.clear();
      _currentProjects = null;
    }

    if (_projectTargets != null)
    {
      // clean up the project target arraylist map
      Iterator adIter = _projectTargets.values().iterator();

      while(adIter.hasNext())
      {
        HashMap<Project, ArrayList<PolicyTarget>> targetsByProject = (HashMap<Project, ArrayList<PolicyTarget>>) adIter.next();

        if (targetsByProject != null)
        {
          Iterator prjIter =  targetsByProject.values().iterator();

          while(prjIter.hasNext())
          {
            ArrayList<PolicyTarget> targets = (ArrayList<PolicyTarget>) prjIter.next();

            if (targets != null)
            {
              targets.clear();
            }
          }
        }

        targetsByProject.clear();
      }
      _projectTargets = null;
    }
  }

  // select the tab and the target for the given project
  public void setSelectedTarget(Project prj, PolicyTarget target)
  {
    // select the right tab
    for (int i = 0; i < _adaptors.size(); i++)
    {
      // The first adaptor whose class is the same as, or a superclass of, the target's adaptor
      // class wins. Any later match is ignored.
      if (_adaptors.get(i).getClass().isAssignableFrom(target.getAdaptorClass()))
      {
        // remove change listener to block event from stateChange.
        _tabbedPane.removeChangeListener(this);

        _tabbedPane.setSelectedIndex(i);

        // select the node in the target panel.
        PoliciesTabPanel panel = (PoliciesTabPanel) _tabbedPane.getComponentAt(i);
        panel.setSelectedTarget(prj, target);

        // After an explicit selection, the project context becomes only this one project.
        _currentProjects = new ArrayList<Project>();
        _currentProjects.add(prj);

        // listen to states changes.
        _tabbedPane.addChangeListener(this);

        return;
      }
    }
  }

  private void setPageLayout()
  {
    VerticalFlowLayout layout = new VerticalFlowLayout(0, 5,
                     5, true, true);
    this.setLayout(layout);
  }

  /*
   * adds a target to the tab panel of the given adaptor.
   */
  protected void addTarget(Project project, PoliciesAdaptor adaptor, PolicyTarget target, boolean addToCurrentProject)
  {
    // if the project grants to new targets, by default
    // grant view permission to the test role in a securable target.
    if (target.isSecurable() && SecurityPolicies.isGrantToNew(project))
    {
      // Any existing principal map for this target is replaced by one that holds only the test
      // role with "view".
      String targetName = target.getTargetPermissionName(); 

      HashMap roleToGrantMap = new HashMap();
      roleToGrantMap.put(PoliciesUtil.getTestRole(_appPolicy), "view");
      _policyHash.put(targetName, roleToGrantMap);

      _grantedHash.put(targetName, true);
    }
      
    for (int i = 0; i < _adaptors.size(); i++)
    {
      if (adaptor.equals(_adaptors.get(i)))
      {
        PoliciesTabPanel panel = (PoliciesTabPanel) _tabbedPane.getComponentAt(i);
        panel.getTargetPanel().addTarget(project, target, addToCurrentProject);

        if (panel == _taskflowTab && _webpageTab != null)
        {
          // register the webpage tab as listener of the task flow model
          Node n = target.getNode();
          if (n != null && n instanceof XMLSourceNode)
          {
            XmlModel model = ((XMLSourceNode) n).getModel(project); 
            model.addModelListener(_webpageTab);
          }
        }

        return;
      }
    }
  }
 
  /*
   * removes the target of the given node from the tab panel of the given adaptor.
   */
  protected void deleteTarget(Project project, PoliciesAdaptor adaptor, Node node, boolean deleteFromCurrentProject)
  {
    for (int i = 0; i < _adaptors.size(); i++)
    {
      if (adaptor.equals(_adaptors.get(i)))
      {
        PoliciesTabPanel panel = (PoliciesTabPanel) _tabbedPane.getComponentAt(i);
        PolicyTarget target = panel.getTargetPanel().getTargetByNode(node.getURL().toString());

        if (target != null)
        {
          String targetName = target.getTargetPermissionName();
          Boolean hasGrant = (Boolean) _grantedHash.get(targetName);

          // Permissions are revoked while the principal map is still present, because the revoke
          // calls read their action strings from it. The entries are removed only afterwards.
          if (hasGrant != null && Boolean.TRUE.equals(hasGrant))
          {
            // revoke all permissions from all principals before deleting
            // a target
            
            HashMap hm = (HashMap) _policyHash.get(targetName);
            Set principals = hm.keySet();
            if (principals != null)
            {
              Iterator iter = principals.iterator();

              while(iter.hasNext())
              {
                Object principal = iter.next();
                Object actions = hm.get(principal);
                // A principal with a null or empty actions string has nothing to revoke and is
                // skipped.
                if (actions != null && actions.toString().length() > 0)
                {
                  PoliciesUtil.revokePolicy(_appPolicy, (Principal) principal, DtUtil.getPermissionClassDescriptor(target.getPermCategory(), target.getPermClassName(), _context.getWorkspace(), project), targetName, (String) actions);  
                }
              }
            }

            // clear the parent grant on the webpage side
            _webpageTab.getTargetPanel().updateParentGrant(target, false);
            
            _policyHash.remove(targetName);
            _grantedHash.remove(targetName);          
          } 

          // delete targets
          panel.getTargetPanel().deleteTarget(project, target, deleteFromCurrentProject);
          
          // when deleting task flow, make sure to remove reference to it from webpage links
          if (adaptor == SecurityPolicies.getTaskFlowAdaptor())
          {
            // Children on a task flow target are the web page targets linked to it. Those need
            // their parent reference cleared.
            ArrayList children = target.getChildren();
      
            if (children != null && children.size() > 0)
            {
              // if a task flow has children, it means it's linked to webpage
              // and need to remove parent from the child webpage target.
              _webpageTab.parentDeleted(project, target);
            }
          }
        }

        return;
      }
    }
  } 

  // return help id so the help panel could dynamically find the help content
  // based on the content.
  public String getHelpUrl()
  {
    // Index 0 gets the task flow help id. Every other index gets the web pages help id.
    if (_tabbedPane.getSelectedIndex() == 0)
    {
      return "f1_adfpolicytaskflow_html";
    }
    else
    {
      return "f1_adfpolicywebpages_html";
    }
  }

  protected XmlModel getXmlModel()
  {
    return _editor.getXmlModel();
  }

  @SuppressWarnings("synthetic-access")
  private class JaznDataModelListener implements XmlModelListener
  {
    public void listenerAttached(XmlModelEvent event) { }

    public void listenerDetached(XmlModelEvent event) { }

    public void invalidate(XmlModelEvent event) { }

    public void noChange(XmlModelEvent event) { }

    @SuppressWarnings("synthetic-access")
    public void modelChanged(XmlModelEvent event)
    {
      // Only DOM changes and undo/redo cause a reload. Attribute-only changes count as DOM
      // changes.
      if(event.isDomTreeChanged() || 
         event.isDomStructureChanged() || 
         event.isDomDocumentChanged() || 
         event.isDomAttributeChanged() || 
         event.isInUndoOrRedo())
      {
        getXmlModel(event);

        // reload unless the change only reports parse problems
        if(event.getPropertyChange("parseProblems") == null)
        {
          new Thread()
          {
            public void run() 
            {
              // reload() itself moves the work onto the event dispatch thread when needed. It does
              // nothing while a reload or save is already in progress.
              reload();
            }
          }.run();
        }
      }
    } 
    
    private XmlModel getXmlModel(XmlModelEvent event)
    {
      if ( event.getModel() instanceof XmlModel )
      {
        return  (XmlModel) event.getModel();
      }
      return null;
    }
  }
}
