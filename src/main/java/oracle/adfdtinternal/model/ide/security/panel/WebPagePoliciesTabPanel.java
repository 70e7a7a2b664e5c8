/*
 * Provides the web-page tab of the policies panel, whose nested targets panel marks each page that
 * one or more task flows list as a child. That panel keeps a map from page node label to the
 * labels of the task flows containing it. postPopulateTargets fills the map from the task flow
 * tab, and it is kept current as task flow documents change. modelChanged rebuilds a changed task
 * flow target from its XML document, finds the matching target in the task flow tab, and hands
 * both to parentUpdated, which diffs their children into the map. The lock status read from the
 * map picks each page's icon and tooltip and drives two extra toolbar filters.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JButton;

import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.panel.controls.TitleBarComponent;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.icons.OracleIcons;
import oracle.security.jps.service.policystore.ApplicationPolicy;

/**
 * Policies tab for web pages; tracks which task flows contain each page and
 * updates the page targets when a task flow definition changes.
 */
public class WebPagePoliciesTabPanel extends PoliciesTabPanel implements XmlModelListener
{
    /**
     * Task flow targets per project. parentDeleted removes a deleted task flow from its project's
     * list, so it expects that project to have a list here.
     */
    private HashMap<Project, ArrayList<PolicyTarget>> _taskflowTargets = null;
    /**
     * Created on the first getTargetPanel call and null before it; parentDeleted and modelChanged
     * use it directly.
     */
    private WebPagePoliciesTargetsPanel _webpageTargetPanel;
    /**
     * Source of the adaptor and target panel used to build and look up task flow targets for the
     * page map.
     */
    private PoliciesTabPanel _taskflowTab = null;
    /**
     * Chained so the three statuses are 3, 4 and 5. For pages inside a task flow, getLockStatus in
     * this file returns STATUS_PARENT_NOLOCK, never STATUS_PARENT_LOCK.
     */
    protected static final int STATUS_PARENT_LOCK = 3;
    protected static final int STATUS_PARENT_NOLOCK = STATUS_PARENT_LOCK + 1;
    protected static final int STATUS_UNSECURABLE = STATUS_PARENT_NOLOCK + 1;

    /**
     * webPageTargets become the base class's targets. The task flow tab and its targets are kept
     * for cross-tab updates.
     */
    public WebPagePoliciesTabPanel(PoliciesPanel parent, ApplicationPolicy appPolicy,
                                Context context, PoliciesAdaptor adaptor,
                                HashMap policyHash, HashMap grantedHash,
                                HashMap<Project, ArrayList<PolicyTarget>> webPageTargets,
                                PoliciesTabPanel taskflowTab,
                                HashMap<Project, ArrayList<PolicyTarget>> taskflowTargets)
    {
        // The task flow tab and its targets are stored only after the base constructor returns, so
        // they are still null while it runs.
        super(parent, appPolicy, context, adaptor, policyHash, 
              grantedHash, webPageTargets);
        _taskflowTab = taskflowTab;
        _taskflowTargets = taskflowTargets;
    }
    
    @Override
    protected PoliciesTargetsPanel getTargetPanel()
    {
        // Built lazily from the fields the base constructor set, and reused on later calls.
        if (_webpageTargetPanel == null)
        {
            _webpageTargetPanel = new WebPagePoliciesTargetsPanel(this, _adaptor, _appPolicy, _policyHash,
                                                                  _grantedHash, _targets);
        }
        return _webpageTargetPanel;
    }
    
    /**
     *  called when taskflow definition's ViewActivity node was removed
     * @param target 
     */
    protected void parentDeleted(Project project, PolicyTarget target)
    {
        // Drops this task flow's label from the map entry of each of its pages, then removes the
        // target from the project's task flow list. ArrayList.remove matches with equals and does
        // nothing if the target is absent.
        _webpageTargetPanel.parentDeleted(target);
        // remove from current _taskflowTargets too
        ArrayList<PolicyTarget> targets = _taskflowTargets.get(project);
        targets.remove(target);
    }
    

    // =========================================================================
    //                 ------ Implements XmlModelListener -----
    // =========================================================================        
    public void listenerAttached(XmlModelEvent event)
    {
    }

    /**
     * Only modelChanged reacts to model events; this and the following callbacks need no action.
     */
    public void listenerDetached(XmlModelEvent event)
    {
    }

    public void invalidate(XmlModelEvent event)
    {
    }

    public void noChange(XmlModelEvent event)
    {
    }

    public void modelChanged(XmlModelEvent event)
    {
        // Reacts only to DOM tree, structure, document or attribute changes, or to undo/redo. Any
        // other event leaves the page map untouched.
        if (event.isDomTreeChanged() || event.isDomStructureChanged() || 
            event.isDomDocumentChanged() || event.isDomAttributeChanged() ||
            event.isInUndoOrRedo()) 
        {
            XmlModel model = getXmlModel(event);
            // Skips models that are missing or invalid, and events that carry a parseProblems
            // change, so a half-typed document never rewrites the page map.
            if (model != null && model.isDocumentValid() &&
                event.getPropertyChange("parseProblems") == null) 
            {
                Object source =  event.getSource();
                if (source instanceof XmlModel)
                {
                    XmlContext context = ((XmlModel)source).getContext();
                    // Only a JDev context supplies both the IDE document and the project needed to
                    // turn the document into a target.
                    if (context instanceof JDevXmlContext)
                    {
                        XMLSourceNode sourceNode = ((JDevXmlContext)context).getIdeDocument();
                        Project prj =  ((JDevXmlContext)context).getProject();
                        PoliciesAdaptor adaptor = _taskflowTab.getAdaptor();
                        // A null target means the task flow adaptor produced none for this
                        // document, and the update stops there.
                        PolicyTarget updatedTarget = adaptor.toTarget(prj, sourceNode);
                        if (updatedTarget != null)
                        {
                            // populate the children of the updated target
                            adaptor.populateChildren(prj, 
                                                     Collections.singletonList(updatedTarget),
                                                     _adaptor.getKnownTargets(prj));

                            // parentUpdated reads origTarget's children right away, so nothing is
                            // updated unless the task flow is listed in the task flow panel under
                            // this node label.
                            PolicyTarget origTarget = 
                                _taskflowTab.getTargetPanel().getTargetByNode(updatedTarget.getNodeLabel());
                            if (origTarget != null)
                            {
                                // Brings origTarget's children and the page map in line with the
                                // freshly parsed task flow.
                                _webpageTargetPanel.parentUpdated(origTarget, updatedTarget);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the event's model is not an XmlModel; modelChanged treats that as nothing
     * to do.
     */
    private XmlModel getXmlModel(XmlModelEvent event)
    {
        if (event.getModel() instanceof XmlModel)
        {
            return (XmlModel)event.getModel();
        }
        else
        {
            return null;
        }
    }


    /**
     * Targets panel for web pages that layers task flow membership over the base lock statuses,
     * filters and icons.
     */
    class WebPagePoliciesTargetsPanel extends PoliciesTargetsPanel
    {
        /**
         * Page node label to a map of containing task flow labels and their grant flags. For
         * example, if task flows tfA and tfB both list page p1, the entry is {"p1": {"tfA": false,
         * "tfB": false}}.
         */
        HashMap<String, HashMap<String, Boolean>> _pageTaskflowMap = new HashMap<String, HashMap<String, Boolean>>();
        /**
         * Project to the showLibraries level it was last processed at, so postPopulateTargets
         * repeats the task flow scan only for a higher level.
         */
        HashMap<Project, Integer> _processed = new HashMap<Project, Integer>();
        private JButton _parentButton, _noPageDefButton;
        /**
         * Pages inside task flows start hidden, while pages without a page definition start shown;
         * resetFilter later shows both.
         */
        private boolean _showParent = false;
        private boolean _showNoPageDef = true;
        
        public WebPagePoliciesTargetsPanel(PoliciesTabPanel policyTabPanel,
                                        PoliciesAdaptor adaptor,
                                        ApplicationPolicy appPolicy,
                                        HashMap policyHash, 
                                        HashMap grantedHash,
                                        HashMap<Project, ArrayList<PolicyTarget>> targets)
        {
            super(policyTabPanel, adaptor, appPolicy, policyHash, 
                  grantedHash, targets);
        }
        
        @Override
        protected void jbInit()
        {
            // Listeners are attached after the base initialisation. Any exception here, including
            // one from a button not yet created, is printed and not rethrown.
            super.jbInit();
            try
            {
                _parentButton.addActionListener(this);
                _noPageDefButton.addActionListener(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        @Override
        public void onClose()
        {
            // The map ends up null, so the methods that read it must not run after close. The null
            // check makes a second onClose harmless.
            super.onClose();
            if (_pageTaskflowMap != null)
            {
                for (HashMap<String, Boolean> nodes : _pageTaskflowMap.values())
                {
                    if (nodes != null)
                    {
                        nodes.clear();
                    }
                }
                _pageTaskflowMap.clear();
                _pageTaskflowMap = null;
            }        
        }
        
        @Override
        protected void setupControl()
        {
            // Replaces the base top-level tooltips with web-page wording and creates the two extra
            // filter buttons.
            super.setupControl();
           _topLevelNoLockButton.setToolTipText(Res.getString(Res.HIDE_WEBPAGE_TOP_NOLOCK));
           _topLevelWithLockButton.setToolTipText(Res.getString(Res.HIDE_WEBPAGE_TOP_LOCK));


           // Both buttons share the action command "parent". actionPerformed tells them apart by
           // source object, not by command.
           _parentButton = 
               DtUtil.makeNavigationButton("task_flow_definition.png", "parent",
                                           Res.getString(Res.SHOW_PARENT),
                                           Res.getString(Res.SHOW_PARENT));
           _noPageDefButton = 
               DtUtil.makeNavigationButton("unsecurable.png", "parent",
                                           Res.getString(Res.HIDE_NO_PAGEDEF),
                                           Res.getString(Res.HIDE_NO_PAGEDEF));

           // by default, this is diabled
           _parentButton.setSelected(false); 
           // by default, this is enabled
           _noPageDefButton.setSelected(true);
        }

        @Override
        protected void addToolbarButton(TitleBarComponent thePanel)
        {
           // Toolbar order is the two top-level filters, then the task flow and no-page-definition
           // filters, then the two sort buttons.
           thePanel.addToToolbar(_topLevelNoLockButton);
           thePanel.addToToolbar(_topLevelWithLockButton);
           thePanel.addToToolbar(_parentButton);
           thePanel.addToToolbar(_noPageDefButton);
            thePanel.addToToolbar(_ascButton);
            thePanel.addToToolbar(_desButton);
        }

        @Override
        protected int getLockStatus(PolicyTarget target, boolean hasGrant)
        {
            // A page listed by at least one task flow gets STATUS_PARENT_NOLOCK before its
            // securability or grants are checked. The grant flags in the inner map are not read
            // here. An inner map emptied by removals no longer counts.
            HashMap<String, Boolean> hm = _pageTaskflowMap.get(target.getNodeLabel());
            if (hm != null && hm.size() > 0)
            {
               return STATUS_PARENT_NOLOCK;
            }
            // Unsecurable pages outside every task flow get STATUS_UNSECURABLE; all other targets
            // fall through to the base status.
            if (!target.isSecurable())
            {
                return STATUS_UNSECURABLE;            
            }
            return super.getLockStatus(target, hasGrant);
        }
        
        @Override
        protected boolean hideTarget(int lockStatus) 
        {
            // True means hide. Both parent statuses are hidden while _showParent is false, and
            // unsecurable pages while _showNoPageDef is false.
            return (!_showParent && lockStatus == STATUS_PARENT_LOCK)
                    || (!_showParent && lockStatus == STATUS_PARENT_NOLOCK)
                    || (!_showNoPageDef && lockStatus == STATUS_UNSECURABLE);
        }

        @Override
        protected void resetFilter()
        {
            // Unlike the initial state, a reset shows pages inside task flows. The tooltips switch
            // to the hide wording because the next click hides.
            super.resetFilter();
            _topLevelNoLockButton.setToolTipText(Res.getString(Res.HIDE_WEBPAGE_TOP_NOLOCK));
            _topLevelWithLockButton.setToolTipText(Res.getString(Res.HIDE_WEBPAGE_TOP_LOCK));
            _showParent = true;
            _parentButton.setSelected(_showParent);
            _parentButton.setToolTipText(Res.getString(Res.HIDE_PARENT));
            _showNoPageDef = true;
            _noPageDefButton.setSelected(_showNoPageDef);
            _noPageDefButton.setToolTipText(Res.getString(Res.HIDE_NO_PAGEDEF));
        }
        
        @Override
        protected void parentUpdated(PolicyTarget oldTarget, PolicyTarget newTarget) 
        {
            // Diffs the children. With old [p1, p2] and new [p2, p3], p3 is added to the map under
            // oldTarget's label and appended, and p1 is removed from the map. oldTarget's children
            // are then rebuilt as [p2, p3].
            ArrayList<String> oldChildren = oldTarget.getChildren();
            ArrayList<String> newChildren = newTarget.getChildren();
            // New memberships start with a false grant flag until updateParentGrant sets the real
            // one.
            Boolean locked = Boolean.FALSE;
            if (newChildren != null && newChildren.size() > 0)
            {
                for (String pageNode : newChildren)
                {
                    if (oldChildren != null && oldChildren.contains(pageNode))
                    {
                        continue;
                    }
                    pageAddedToTaskflow(pageNode, oldTarget, locked);
                    // When oldTarget had no children, the second block is skipped, so this append
                    // is the only place the new pages reach it.
                    oldTarget.addChild(pageNode);
                }
            }
            if (oldChildren != null && oldChildren.size() > 0)
            {
                for (String pageNode : oldChildren)
                {
                    if (newChildren != null && newChildren.contains(pageNode))
                    {
                        continue;
                    }
                    // remove oldTarget from _pageTaskflowMap
                    pageRemovedFromTaskflow(pageNode, oldTarget);
                }
                // clear oldTarget's children in ArrayList
                oldTarget.clearChildren();
                // add new children back to oldTarget
                if (newChildren != null)
                {
                    // Clearing and re-adding makes oldTarget's children equal newChildren in
                    // newChildren's order.
                    oldTarget.addChildren(newChildren);
                }
            }
        }
        
        /**
         * called when taskflow definition's ViewActivity node was removed
         * @param target 
         */
        @Override
        protected void parentDeleted(PolicyTarget target)
        {
            // Removes the task flow's label from each child page's entry. An inner map emptied
            // this way stays in the map but no longer makes getLockStatus return a parent status.
            ArrayList<String> children = target.getChildren();
            if (children != null)
            {
                for (String viewNode : children)
                {
                    HashMap<String, Boolean> tfMap = _pageTaskflowMap.get(viewNode);
                    if (tfMap != null)
                    {
                        tfMap.remove(target.getNodeLabel());
                    }
                }
            }
        } 

        @Override
        protected void addTarget(Project project,
                                 PolicyTarget target, 
                                 boolean addToCurrentProject)
        {
            // if target is securable and there is a non-securable target
            // which target can replace, delete that non-securable
            // target then add target directly.
            if (target.isSecurable() && _shownTargets != null)
            {
                // A securable target takes the place of the first shown non-securable target the
                // adaptor says it can replace.
                PolicyTarget toBeDeleteTarget = null;
                // search the shownTargets and find if target can replace one
                // non-securable target in shownTargets list
                for (PolicyTarget fromTarget : _shownTargets)
                {
                    if (!fromTarget.isSecurable() 
                            && _adaptor.isReplacable(project, fromTarget, target))
                    {
                        // set the toBeDeleteTarget
                        toBeDeleteTarget = fromTarget;
                        break; // quick break out of for loop
                    }
                }
                if (toBeDeleteTarget != null)
                {
                    // move taskflow list from toBeDeleteTarget to target
                    HashMap<String, Boolean> hm = _pageTaskflowMap.get(toBeDeleteTarget.getNodeLabel());
                    _pageTaskflowMap.remove(toBeDeleteTarget.getNodeLabel());
                    _pageTaskflowMap.put(target.getNodeLabel(), hm);
                    // delete the replaced non-securable target
                    super.deleteTarget(project, toBeDeleteTarget, addToCurrentProject);
                }
            }            
            // Runs whether or not a target was replaced.
            super.addTarget(project, target, addToCurrentProject);
        }

        /**
         * Sets this task flow's grant flag in each of its pages' entries. It only updates existing
         * memberships and never creates one.
         */
        @Override
        protected void updateParentGrant(PolicyTarget target, boolean hasGrant)
        {
            // update parent's grant status in _pageTaskflowMap for each of its pages
            ArrayList<String> pages = target.getChildren();
            if (pages != null)
            {
                for (String viewNode : pages)
                {
                    // A page whose entry is missing or null, e.g. one replaced by a page under
                    // another label in addTarget, is skipped.
                    HashMap<String, Boolean> hm = _pageTaskflowMap.get(viewNode);
                    if (hm != null && hm.containsKey(target.getNodeLabel()))
                    {
                        hm.put(target.getNodeLabel(), hasGrant);
                    }
                }                
            }        
        }
        
        /**
         * Collects the task flow targets of the project and records the pages
         * each task flow contains.
         */
        @Override
        protected void postPopulateTargets(ArrayList<PolicyTarget> targets,
                                           Project prj, int numLevels, 
                                           int showLibraries,
                                           MySwingWorker worker)
        {
            // Example: a first call with showLibraries 0 scans and records 0. Another call with 0
            // skips the scan, and a call with 1 scans again.
            ArrayList<PolicyTarget> tfTargets = null;
            Integer libLevel = _processed.get(prj);
            if (libLevel == null || libLevel < showLibraries)
            {
                PoliciesAdaptor tfAdaptor = SecurityPolicies.getTaskFlowAdaptor();
                // Asks the task flow tab for level 0 targets whatever numLevels is. Their children
                // are then resolved against the targets this page adaptor already knows.
                tfTargets = WebPagePoliciesTabPanel.this._taskflowTab
                    .getTargetPanel().getTargetsFromAdaptor(prj, 0, showLibraries);
                // populate the children of the task flow targets
                tfAdaptor.populateChildren(prj, 
                                           tfTargets,
                                           _adaptor.getKnownTargets(prj));
                
                boolean ret = false;
                for (PolicyTarget tfTarget : tfTargets)
                { 
                    Boolean locked = Boolean.FALSE;
                    // Uses |= rather than || so every task flow's pages are added, not just those
                    // up to the first success.
                    ret |= populateTaskflowPages(tfTarget, locked);
                }
                if (ret)
                {
                    // Publishes the collected targets again, but only when at least one task flow
                    // had a children list.
                    publishTarget(worker, targets, false);
                }
                // Recorded only after the scan, so a project scanned at a lower level is scanned
                // again later.
                _processed.put(prj, showLibraries);
            }
        }
        
        private boolean populateTaskflowPages(PolicyTarget tfTarget,
                                              Boolean locked) 
        {
            // Returns true whenever the children list exists, even if it is empty.
            boolean ret = false;
            ArrayList<String> pages = tfTarget.getChildren(); // all ADF web pages
            if (pages != null)
            {
                ret = true;
                for (String pageNode : pages)
                {
                    pageAddedToTaskflow(pageNode, tfTarget, locked);
                }
            }
            return ret;
        }

        /**
         * Creates the page's inner map on first use. A repeated call for the same task flow
         * overwrites its flag with locked.
         */
        private void pageAddedToTaskflow(String pageNode, PolicyTarget tfTarget,
                                         Boolean locked)
        {
            // find all taskflows that contain the page called pageNode
            HashMap<String, Boolean> hm = _pageTaskflowMap.get(pageNode);
            if (hm == null)
            {
                hm = new HashMap<String, Boolean>();
                _pageTaskflowMap.put(pageNode, hm);
            }
            // add taskflow into _pageTaskflowMap
            hm.put(tfTarget.getNodeLabel(), locked);
        }
        
        /**
         * Removes only an existing membership. The page's emptied inner map is kept.
         */
        private void pageRemovedFromTaskflow(String pageNode, PolicyTarget tfTarget)
        {
            // find all taskflows that contain the page called pageNode
            HashMap<String, Boolean> hm = _pageTaskflowMap.get(pageNode);
            if (hm != null && hm.containsKey(tfTarget.getNodeLabel()))
            {
                hm.remove(tfTarget.getNodeLabel());
            }
        }
        
        /**
         * The two filters owned here toggle their flag, re-filter and return without the base
         * handler. The top-level filters go to the base handler first, then get web-page tooltips
         * chosen from the flags it has just toggled. Any other source goes straight to the base
         * handler.
         */
        public void actionPerformed(ActionEvent e) 
        {
            // The tooltip is chosen after the toggle: HIDE_PARENT while pages inside task flows are
            // shown, SHOW_PARENT while they are hidden.
            if (_parentButton.equals(e.getSource()))
            {
                _showParent = !_showParent;
                _parentButton.setSelected(_showParent);
                filterItems();
                _parentButton.setToolTipText(Res.getString(_showParent? 
                Res.HIDE_PARENT : Res.SHOW_PARENT));
                return;
            }
            else if (_noPageDefButton.equals(e.getSource()))
            {
                _showNoPageDef = !_showNoPageDef;
                _noPageDefButton.setSelected(_showNoPageDef);
                filterItems();
                _noPageDefButton.setToolTipText(Res.getString(_showNoPageDef? 
                                                Res.HIDE_NO_PAGEDEF : 
                                                Res.SHOW_NO_PAGEDEF));
                return;
            }
            else if (_topLevelNoLockButton.equals(e.getSource()))
            {
                super.actionPerformed(e);
               // Reads _showTopLevelNoLock after super.actionPerformed has updated it.
               _topLevelNoLockButton.setToolTipText(Res.getString(_showTopLevelNoLock?
                                                    Res.HIDE_WEBPAGE_TOP_NOLOCK:
                                                    Res.SHOW_WEBPAGE_TOP_NOLOCK));
            }
            else if (_topLevelWithLockButton.equals(e.getSource()))
            {
                super.actionPerformed(e);
                _topLevelWithLockButton.setToolTipText(Res.getString(_showTopLevelLock?
                                                    Res.HIDE_WEBPAGE_TOP_LOCK:
                                                    Res.SHOW_WEBPAGE_TOP_LOCK));
            }
            else
            {
                super.actionPerformed(e);
            }            
        }
        
        @Override
        protected Icon getLockIcon(int lockStatus)
        {
            // Both parent statuses share the task flow icon, and unsecurable pages get their own
            // icon.
            switch (lockStatus)
            {
                case STATUS_PARENT_LOCK:
                    return OracleIcons.getIcon("task_flow_definition.png");
                case STATUS_PARENT_NOLOCK:
                    return OracleIcons.getIcon("task_flow_definition.png");
                case STATUS_UNSECURABLE:
                    return OracleIcons.getIcon("unsecurable.png");
                default:
                    return super.getLockIcon(lockStatus);
            }
        }
        
        @Override
        protected String getLockToolTip(int lockStatus)
        {
            // Top-level statuses get web-page wording, both parent statuses share one tooltip, and
            // unsecurable pages get the no-page-definition tooltip.
            switch (lockStatus)
            {
                case STATUS_TOP_LOCK:
                    return Res.getString(Res.TOP_WEBPAGE_LOCK_TOOLTIP);
                case STATUS_TOP_NOLOCK:
                    return Res.getString(Res.TOP_WEBPAGE_NOLOCK_TOOLTIP);
                case STATUS_PARENT_LOCK:
                    return Res.getString(Res.PARENT_TOOLTIP);
                case STATUS_PARENT_NOLOCK:
                    return Res.getString(Res.PARENT_TOOLTIP);
                case STATUS_UNSECURABLE:
                    return Res.getString(Res.NO_PAGEDEF_TOOLTOP);
                default:
                    return super.getLockToolTip(lockStatus);
            }
        }
    }
}
