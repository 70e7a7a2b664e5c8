/*
 * Shows a one-column, filterable and reversible list of policy targets for a set of projects,
 * loading the targets in the background and marking each row with its grant status.
 * setProjectContext and showLibraries start a MySwingWorker that counts each project's target
 * levels through the adaptor, loads the missing levels through getTargetsFromAdaptor, caches them
 * per project and level, and publishes growing snapshots that become the sorted _shownTargets list
 * on the event thread. filterItems then builds the table rows from _shownTargets using the text
 * filter, library level, test-role switch, lock toggles and sort direction. Row selection is
 * forwarded to the parent tab panel, and onClose detaches model listeners and drops every cache.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import oracle.adfdtinternal.model.ide.security.panel.controls.AdfScrollPane;
import oracle.adfdtinternal.model.ide.security.panel.controls.TitleBarComponent;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.security.jps.service.policystore.ApplicationPolicy;

public class PoliciesTargetsPanel extends JPanel implements ActionListener,
  ListSelectionListener
{
    /**
     * Parent tab panel; it is told about every selection change, including a cleared selection,
     * and is asked to refresh its progress bar.
     */
    private PoliciesTabPanel     _parent                = null;

    private AdfScrollPane        _targetsScrollPane     = new AdfScrollPane();
    private MyTable              _targetsTable          = null;
    private TargetTableModel     _tableModel            = null;
    /**
     * Created with the field so jbInit can install it on column 0; onClose releases its cell cache
     * and nulls it.
     */
    private TargetCellRenderer   _targetCellRenderer    = new TargetCellRenderer();

    /**
     * Ascending-sorted union of the loaded targets for the shown projects, before any filtering;
     * filterItems reads it and does nothing while it is null.
     */
    protected ArrayList<PolicyTarget>                _shownTargets   = null;
    /**
     * Every target loaded so far, keyed by project; this is the map passed to the constructor,
     * held by reference, and getTargetsFromAdaptor appends to its lists.
     */
    protected HashMap<Project, ArrayList<PolicyTarget>>    _projectTargets = null;
    /**
     * Per project, maps a level index to the library setting that level was loaded with; a level
     * loaded with setting N can serve any request up to N without calling the adaptor again.
     */
    protected HashMap<Project, HashMap<Integer, Integer>>    _projectPopulated = new HashMap<Project, HashMap<Integer, Integer>> ();
    /**
     * Projects the last populateTargets run finished; the worker compares it with its own project
     * list to decide whether anything must be loaded.
     */
    protected ArrayList<Project>                     _projectShown = new ArrayList<Project>();
    protected PoliciesAdaptor    _adaptor               = null;
    private ApplicationPolicy    _appPolicy             = null;
    /**
     * Maps a permission name to a map from role to action string, as read by updateGrant and the
     * test-role filter.
     */
    private HashMap              _policyHash            = null;
    /**
     * Maps a permission name to a Boolean grant flag; hasGrant reads it and updateGrant writes it.
     */
    private HashMap              _grantedHash           = new HashMap();
    /**
     * When set, this listener is added to the XML model of each newly loaded target's node and
     * removed again in onClose.
     */
    protected XmlModelListener   _parentListener        = null;

    protected JButton _topLevelNoLockButton;
    protected JButton _topLevelWithLockButton;
    protected JButton _ascButton;
    protected JButton _desButton;
    /**
     * When both lock flags are true, filterItems applies no lock-status filtering.
     */
    protected boolean            _showTopLevelLock      = true;
    protected boolean            _showTopLevelNoLock    = true;
    /**
     * True means table rows follow _shownTargets order; false means they are shown in reverse.
     */
    private boolean              _sortAscending         = true;
    private boolean              _showTestRoleOnly      = false;
    /**
     * Library level currently in effect; filterItems hides targets whose library level is above
     * it.
     */
    private int                  _showLibraries         = 0;
    private String               _filterText            = "";

    /**
     * Most recently started loader; cancelProgress acts on this one only.
     */
    protected MySwingWorker      _worker                = null;
    /**
     * Count of outstanding processing requests; while it is above 0 the table is disabled and
     * isShowProgress reports true.
     */
    protected int                _showProgressBar       = 0;

    protected static final int STATUS_UNKNOWN          = 0;
    protected static final int STATUS_TOP_LOCK         = 1;
    protected static final int STATUS_TOP_NOLOCK       = 2;


    /**
     * Stores the collaborators and builds the UI; no targets are shown until setProjectContext or
     * showLibraries starts a load.
     */
    public PoliciesTargetsPanel(PoliciesTabPanel policyTabPanel, 
      PoliciesAdaptor adaptor, ApplicationPolicy appPolicy, 
      HashMap policyHash, HashMap grantedHash, 
      HashMap<Project, ArrayList<PolicyTarget>> targets)
    {
        super();

        _parent = policyTabPanel;
        _adaptor = adaptor;
        _appPolicy = appPolicy;
        _policyHash = policyHash;
        _grantedHash = grantedHash;

        _projectTargets = targets;

        jbInit();
    }
    
    /**
     * setupControl must run first because it creates the four buttons that addToolbarButton and
     * the listener registration below use. Any exception is only printed, leaving the panel partly
     * built.
     */
    protected void jbInit()
    {
        try
        {
            setupControl();
            this.setLayout(new BorderLayout());
            DtUtil.initBackgroundColor(this);

            TitleBarComponent thePanel = null;

            _tableModel = new TargetTableModel();
            _targetsTable = new MyTable(_tableModel);
            DtUtil.initTableVisual(_targetsTable);

            _targetCellRenderer.setHorizontalAlignment(JLabel.LEFT);
            // The model has a single column, so this renderer draws every cell.
            _targetsTable.getColumnModel().getColumn(0).setCellRenderer(_targetCellRenderer);

            _targetsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _targetsTable.getSelectionModel().addListSelectionListener(this);
            // No header; the title bar label from the adaptor plays that role.
            _targetsTable.setTableHeader(null);

            _targetsScrollPane.setComponent(_targetsTable);
            thePanel = new TitleBarComponent(_targetsScrollPane);
            thePanel.setTitleComponent(new JLabel(_adaptor.getColumnHeader()));
            addToolbarButton(thePanel);

            this.add(thePanel, BorderLayout.CENTER);

            _topLevelNoLockButton.addActionListener(this);
            _topLevelWithLockButton.addActionListener(this);
            _ascButton.addActionListener(this);
            _desButton.addActionListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overridable hook that places the toolbar buttons on the title bar; the default adds the four
     * buttons made in setupControl.
     */
    protected void addToolbarButton(TitleBarComponent thePanel)
    {
        thePanel.addToToolbar(_topLevelNoLockButton);
        thePanel.addToToolbar(_topLevelWithLockButton);
        thePanel.addToToolbar(_ascButton);
        thePanel.addToToolbar(_desButton);
    }

    /**
     * Only one of the two sort buttons is visible at a time, the one that switches to the other
     * order; the list starts ascending, so the ascending button is hidden. Both lock buttons start
     * selected to match the two show flags being true.
     */
    protected void setupControl()
    {
        _ascButton = DtUtil.makeNavigationButton("sortbyalpha.png",
            "sortByAscending",
            Res.getString(Res.SORT_ASCENDING), 
            Res.getString(Res.SORT_ASCENDING));
        _ascButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        _desButton = DtUtil.makeNavigationButton("sortdescending_ena.png",
            "sortByDesending", 
            Res.getString(Res.SORT_DECENDING), 
            Res.getString(Res.SORT_DECENDING));
        _desButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        _topLevelNoLockButton = 
          DtUtil.makeNavigationButton("listLockIcon.png",
            "topLevelNoLock", Res.getString(Res.HIDE_TOP_NOLOCK), 
            Res.getString(Res.HIDE_TOP_NOLOCK));
        _topLevelNoLockButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        _topLevelWithLockButton = 
          DtUtil.makeNavigationButton("key.png", "topLevelLock", 
            Res.getString(Res.HIDE_TOP_LOCK), 
            Res.getString(Res.HIDE_TOP_LOCK));
        _topLevelWithLockButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        _topLevelNoLockButton.setSelected(true);
        _topLevelWithLockButton.setSelected(true);
        _ascButton.setVisible(false);
    }

    /**
     * Replaces the policy and grant data only; the table is not refreshed here.
     */
    protected void updatePolicy(ApplicationPolicy appPolicy, HashMap policyHash,
                      HashMap grantedHash)
    {
        _appPolicy = appPolicy;
        _policyHash = policyHash;
        _grantedHash = grantedHash;
    }

    /**
     * The sort buttons reverse the rows already in the table instead of refiltering, then swap
     * which button is visible. The lock buttons flip their show flag, change the tooltip to
     * describe the next click, and refilter.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(_ascButton.equals(e.getSource()))
        {
            // revertTargetList does not read _sortAscending, so setting the flag afterwards is
            // fine.
            revertTargetList();
            _ascButton.setVisible(false);
            _desButton.setVisible(true);
            _sortAscending = true;
        }
        else if(_desButton.equals(e.getSource()))
        {
            revertTargetList();
            _ascButton.setVisible(true);
            _desButton.setVisible(false);
            _sortAscending = false;
        }
        else if(_topLevelNoLockButton.equals(e.getSource()))
        {
            _showTopLevelNoLock = !_showTopLevelNoLock;
            _topLevelNoLockButton.setToolTipText(
              _showTopLevelNoLock ? Res.getString(Res.HIDE_TOP_NOLOCK) : 
                Res.getString(Res.SHOW_TOP_NOLOCK) );
            _topLevelNoLockButton.setSelected(_showTopLevelNoLock);
            filterItems();
        }
        else if(_topLevelWithLockButton.equals(e.getSource()))
        {
            _showTopLevelLock = !_showTopLevelLock;
            _topLevelWithLockButton.setToolTipText(
              _showTopLevelLock ? Res.getString(Res.HIDE_TOP_LOCK) : 
                Res.getString(Res.SHOW_TOP_LOCK) );
            _topLevelWithLockButton.setSelected(_showTopLevelLock);
            filterItems();
        }
    }

    /**
     * Listeners are removed first, while _projectTargets still holds every loaded target; then
     * each project is cleaned up in the adaptor and all caches are cleared and nulled, so the
     * panel is not usable after this call.
     */
    public void onClose()
    {
        if(_parentListener != null)
        {
            Set<Project> projectSet = _projectTargets.keySet();
            Iterator projectIter = projectSet.iterator();

            while(projectIter.hasNext())
            {
                Project project = (Project)projectIter.next();
                ArrayList<PolicyTarget> targets = _projectTargets.get(project);
                if(targets != null)
                {
                    for(PolicyTarget target : targets)
                    {
                        if(target.getNode() != null && 
                          target.getNode() instanceof XMLSourceNode)
                        {
                            XmlModel model = 
                              ((XMLSourceNode)target.getNode()).getModel(project);
                            try
                            {
                                // A model that rejects the removal is skipped, so the remaining
                                // models are still detached.
                                model.removeModelListener(_parentListener);
                            }
                            catch(IllegalStateException e)
                            {
                            }
                        }
                    }
                }
            }
        }

        if(_shownTargets != null)
        {
            _shownTargets.clear();
            _shownTargets = null;
        }
        if(_projectTargets != null)
        {
            for(Project project : _projectTargets.keySet())
            {
                // Cleanup is called for each project before the map is cleared, since the keys are
                // needed.
                _adaptor.cleanup(project);
            }

            for(ArrayList<PolicyTarget> targets : _projectTargets.values())
            {
                if(targets != null)
                {
                    targets.clear();
                    targets = null;
                }
            }
            _projectTargets.clear();
            _projectTargets = null;
       }
       if(_projectPopulated != null)
       {
            for(HashMap levels : _projectPopulated.values())
            {
                if(levels != null)
                {
                    levels.clear();
                    levels = null;
                }
            }
            _projectPopulated.clear();
            _projectPopulated = null;
        }
       if(_projectShown != null)
       {
            _projectShown.clear();
            _projectShown = null;
        }
        if(_grantedHash != null)
        {
            _grantedHash.clear();
            _grantedHash = null;
        }

        if(_targetCellRenderer != null)
        {
            _targetCellRenderer.onClose();
            _targetCellRenderer = null;
        }

        _adaptor = null;
        _appPolicy = null;
        _policyHash = null;
    }

    /**
     * Returns true only if the target is among the current rows and got selected. With
     * clearFilter, the text filter and lock toggles are reset and the rows rebuilt first, so a
     * target hidden by them can be found.
     */
    public boolean setSelectedTarget(PolicyTarget target, boolean clearFilter)
    {
        if(_targetsTable != null)
        {
            if(clearFilter)
            {
                resetFilter();
                filterItems();
            }

            // The position is looked up in the current display order and checked against the row,
            // so a missing target gives -1.
            int pos = getTargetPosition(target, _sortAscending);
            if(pos >= 0)
            {
                _targetsTable.getSelectionModel().setSelectionInterval(pos, pos);
                return true;
            }
        }

        return false;
    }

    /**
     * A cleared selection gives row -1, which getTargetAt turns into null, so the parent is told
     * that nothing is selected.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int row = _targetsTable.getSelectedRow();
        PolicyTarget target = _tableModel.getTargetAt(row);
        _parent.selectTarget(target);
    }

    protected void showTestRoleOnly(boolean showTestRoleOnly)
    {
        _showTestRoleOnly = showTestRoleOnly;
        filterItems();
    }

    /**
     * Raising the level needs more targets, so a worker loads them and sets _showLibraries itself
     * inside populateTargets; lowering it only narrows the filter because the cache already holds
     * the narrower set. For example 0 to 2 starts a worker, while 2 to 1 just hides level-2
     * targets. filterItems runs at once either way, using the old level until the worker
     * publishes.
     */
    protected void showLibraries(int showLibraries)
    {
        if(_showLibraries < showLibraries)
        {
            // The worker clones _projectShown in its constructor, so the current project list is
            // reloaded with the higher setting.
            _worker = new MySwingWorker(_projectShown, showLibraries);
            _worker.execute();
        }   
        else
        {
            _showLibraries = showLibraries;
        }

        filterItems();
    }

    /**
     * The selection listener is detached while rows are replaced, so clearing and refilling the
     * model does not send selection changes to the parent.
     */
    protected void revertTargetList()
    {
        ArrayList<PolicyTarget> targets = _tableModel.getTargets();
        ArrayList newList = DtUtil.revertList(targets);

        _targetsTable.getSelectionModel().removeListSelectionListener(this);
        _tableModel.clearTargetList();
        _tableModel.addToTargetList(newList);
        _targetsTable.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Clears the rows and tells the parent directly that nothing is selected.
     */
    protected void clearTargetList()
    {
        if(_targetsTable != null)
        {
            _tableModel.clearTargetList();
        }

        _parent.selectTarget(null);
    }

    protected void addToTargetList(ArrayList<PolicyTarget> targets)
    {
        if(_targetsTable != null)
        {
            _targetsTable.getSelectionModel().removeListSelectionListener(this);
            _tableModel.addToTargetList(targets);
            _targetsTable.getSelectionModel().addListSelectionListener(this);
        }
    }

    /**
     * True only when _grantedHash holds TRUE for the target's permission name; a null name, a
     * missing entry or FALSE all give false.
     */
    protected boolean hasGrant(PolicyTarget target)
    {
        String permName = target.getTargetPermissionName();
        if(permName != null)
        {
            Boolean ret = (Boolean)_grantedHash.get(permName);
            if(ret != null && ret)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Overridable; by default a grant gives STATUS_TOP_LOCK and no grant STATUS_TOP_NOLOCK, so
     * STATUS_UNKNOWN never comes from here.
     */
    protected int getLockStatus(PolicyTarget target, boolean hasGrant)
    {
        return (hasGrant ? STATUS_TOP_LOCK : STATUS_TOP_NOLOCK);
    }

    /**
     * Any status other than the two known ones gets the unknown-status icon.
     */
    protected Icon getLockIcon(int lockStatus)
    {
        switch(lockStatus)
        {
            case STATUS_TOP_LOCK:
                return OracleIcons.getIcon("key.png");
            case STATUS_TOP_NOLOCK:
                return OracleIcons.getIcon("listLockIcon.png");
            default:
                return OracleIcons.getIcon("unknownstatus.png");
        }                
    }

    /**
     * A null tooltip makes MyTable fall back to the target's full name.
     */
    protected String getLockToolTip(int lockStatus)
    {
        switch(lockStatus)
        {
            case STATUS_TOP_LOCK:
              return Res.getString(Res.TOP_LOCK_TOOLTIP);
            case STATUS_TOP_NOLOCK:
              return Res.getString(Res.TOP_NOLOCK_TOOLTIP);
            default:
                return null;
        }                
    }

    /**
     * Writes the flag and repaints the target's row only when the value changes; the row is found
     * in the current display order.
     */
    protected void updateGrant(PolicyTarget target, boolean hasGrant)
    {
        boolean oldValue = hasGrant(target);
        if(oldValue != hasGrant)
        {
            _grantedHash.put(target.getTargetPermissionName(), hasGrant);
            if(_targetsTable != null)
            {
                _tableModel.updateTarget(target, _sortAscending);
            }
        }
    }

    /**
     * A target counts as granted when any role in its _policyHash entry maps to a non-empty action
     * string. For example roles {A:"", B:"view"} give true, while {A:""} or no entry give false.
     * The result is stored and returned.
     */
    protected boolean updateGrant(PolicyTarget target)
    {
        HashMap roles = 
          (HashMap)_policyHash.get(target.getTargetPermissionName());
        boolean hasGrant = false;
        if(roles != null)
        {
            if(roles.size() > 0)
            {
                Iterator i = roles.values().iterator();
                while(i.hasNext())
                {
                    String actions = (String)i.next();
                    if(actions != null && actions.length() > 0)
                    {
                        hasGrant = true;
                        break;
                    }
                }
            }
        }

        updateGrant(target, hasGrant);
        return hasGrant;
    }

    /**
     * Loads the given projects with the current library setting in a new worker.
     */
    protected void setProjectContext(ArrayList<Project> projects)
    {
        _worker = new MySwingWorker(projects, _showLibraries);
        _worker.execute();
    }

    /**
     * Cancelling interrupts the worker; populateTargets also checks isCancelled before and after
     * each level and project and stops there.
     */
    protected void cancelProgress()
    {
        if(_worker != null && !_worker.isDone())
        {
            _worker.cancel(true);
        }
    }

    /**
     * Background loader; the objects it publishes do their UI work in their own constructors, and
     * process is not overridden here, so publish only hands them over.
     */
    protected class MySwingWorker   
      extends SwingWorker
    {
        /**
         * A clone, so later changes to the caller's list, such as populateTargets clearing
         * _projectShown, do not alter the projects of this run.
         */
        List<Project> _projects = null;
        /**
         * Stays -1 if the clone fails, in which case _projects stays null and doInBackground
         * returns at once.
         */
        int _myShowLibraries = -1;

        MySwingWorker(ArrayList<Project> projects, int showLibraries)
        {
            try
            {
                _projects = (List)projects.clone();
                _myShowLibraries = showLibraries;
            }
            catch(Exception e)
            {
            }
        }

        /**
         * The counter change is queued to the event thread in the PublishProgress constructor, when
         * the object is built; publish only queues the object. The loop below decides whether
         * anything must be loaded: a different set of projects, a different library setting, or a
         * level that was never loaded or was loaded with a lower setting.
         */
        protected Void doInBackground()
        {
            // Level counts are gathered before the comparison, since both the check and
            // populateTargets need them.
            Map<Project, Integer> projectLevels = new HashMap<Project, Integer>();
            if(_projects == null)
            {
                return null;
            }
            try
            {
                // Raises the busy counter; the matching decrease in the finally block keeps it
                // balanced even when loading throws or is cancelled.
                publish(new PublishProgress(true));

                for(Project prj : _projects)
                {
                    projectLevels.put(prj, 
                      _adaptor.getNumOfTargetLevel(prj, _myShowLibraries));
                }

                // A different number of projects forces a reload without further checks.
                boolean needProcess = 
                  (_projectShown.size() != _projects.size());
                Iterator iter = _projects.iterator();
                while(!needProcess && iter.hasNext())
                {
                    Project prj = (Project)iter.next();
                    if(!_projectShown.contains(prj))
                    {
                        needProcess = true;
                        break;
                    }

                    // Compares the panel's current setting with this worker's; any difference
                    // forces a reload.
                    if(_showLibraries != _myShowLibraries)
                    {
                        needProcess = true;
                        break;
                    }

                    HashMap<Integer, Integer> levels = 
                      _projectPopulated.get(prj);
                    if(levels == null)
                    {
                        needProcess = true;
                        break;
                    }
                    // Every level must have been loaded with a setting at least _showLibraries.
                    // For example levels {0:1, 1:0} with _showLibraries 1 and two levels fail at
                    // level 1 and force a reload.
                    int numLevel = projectLevels.get(prj).intValue();
                    for(int i = 0; !needProcess && i < numLevel; i++)
                    {
                        Integer showLib = levels.get(i);
                        if(showLib == null)
                        {
                            needProcess = true;
                            break;
                        }

                        if((showLib == null) || (showLib != null && 
                          showLib.intValue() < _showLibraries))
                        {
                            needProcess = true;
                            break;
                        }
                    }
                }

                if(needProcess)
                {
                    // populateTargets still reuses cached levels; only levels not cached with a
                    // high enough setting reach the adaptor.
                    populateTargets(projectLevels, _myShowLibraries, this);
                }
            }
            finally
            {
                publish(new PublishProgress(false));
            }

            return null;
        }

        /**
         * Hands the event thread a copy, as this thread goes on appending to targets.
         */
        protected void publishTarget(ArrayList<PolicyTarget> targets)
        {
            publish(new PublishTargets(new ArrayList<PolicyTarget>(targets)));
        }
    }

    /**
     * Constructing one adjusts the busy counter, which is why doInBackground builds one before and
     * after loading.
     */
    private class PublishProgress
    {
        PublishProgress(boolean show)
        {
            setProcessing(show);
        }
    }

    /**
     * Refreshes the progress bar and toggles the table only on the transitions from 0 to 1 and
     * from 1 to 0. For example, with two overlapping runs the counter goes 1, 2, 1, 0 and the
     * refresh happens only at the first 1 and at the final 0. Off the event thread the change is
     * queued to it, in call order.
     */
    private void setProcessing(final boolean isProcessing)
    {
        if(!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setProcessing(isProcessing);
                }
            });
            return;
        }
        _showProgressBar += (isProcessing) ? 1 : -1;
        if(isProcessing && _showProgressBar == 1 ||
          !isProcessing && _showProgressBar == 0)
        {
            _parent.refreshProgressBar();
            // The table stays disabled while any request is outstanding, so selection cannot
            // change mid-load.
            _targetsTable.setEnabled(_showProgressBar <= 0);
        }
    }

    /**
     * True while any load or published list is still pending.
     */
    protected boolean isShowProgress()
    {
        return _showProgressBar > 0;
    }

    /**
     * Like PublishProgress, it does its work when constructed; the object itself carries nothing.
     */
    private class PublishTargets
    {        
        /**
         * The counter is raised before scheduling and lowered in the runnable's finally block, so
         * the table stays disabled until the new list has been filtered in. On the event thread
         * the runnable runs at once; otherwise it is queued after the raise.
         */
        PublishTargets(final ArrayList<PolicyTarget> targets)
        {
            Runnable    runnable = 
              new Runnable()
                {
                    public void run()
                    {   
                        try
                        {
                            // Sorted first, since filterItems relies on _shownTargets being in
                            // ascending order for both directions.
                            _shownTargets = DtUtil.getSortedTargetList(targets);
                            filterItems();
                        }
                        finally
                        {
                            setProcessing(false);
                        }
                    }
                 };
            try
            {
                setProcessing(true);
                if(SwingUtilities.isEventDispatchThread())
                {
                    runnable.run();
                }
                else
                {
                    SwingUtilities.invokeLater(runnable);
                }
            }
            catch(Exception e)
            {
                // If scheduling fails, the counter raised above is lowered here, since the
                // runnable's finally will not run.
                setProcessing(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the shown list from scratch across all projects and levels, removing duplicates by
     * equals. _projectShown is cleared and _showLibraries set before loading, so filtering during
     * the load already uses the new level. A project is added to _projectShown only after all its
     * levels; a cancelled run leaves it short, which makes the next worker reload.
     */
    protected void populateTargets(Map<Project, Integer> projectLevels, 
      int showLibraries, MySwingWorker worker)
    {
        ArrayList<PolicyTarget> targets = new ArrayList<PolicyTarget>();
        int preSize = 0;
        int postSize = 0;

        _projectShown.clear();
        _showLibraries = showLibraries;
        boolean bBreak = false;

        for(Project prj : projectLevels.keySet())
        {
            if(worker != null && worker.isCancelled())
            {
                bBreak = true;
                break;
            }

            Integer intNumLevel = projectLevels.get(prj);
            int numLevel = 0;
            if(intNumLevel != null)
            {
                numLevel = intNumLevel.intValue();
            }

            // A project with no level count is treated as having zero levels but is still marked
            // as shown.
            for(int i = 0; i < numLevel; i++)
            {
                if(worker != null && worker.isCancelled())
                {
                    bBreak = true;
                    break;
                }
        
                preSize = targets.size();

                ArrayList<PolicyTarget> proTargets = 
                  getTargetsFromAdaptor(prj, i, showLibraries);

                if(proTargets != null)
                {
                    for(PolicyTarget target : proTargets)
                    {
                        // contains uses equals, so the same target from several levels or projects
                        // is kept only once.
                        if(!targets.contains(target))
                        {
                            targets.add(target);
                        }
                    }
                }

                postSize = targets.size();

                if(worker != null && worker.isCancelled())
                {
                    bBreak = true;
                    break;
                }
        
                // Level 0 of each project is always published, later levels only when they added
                // targets. For example levels adding 5, 0 and 3 targets publish after levels 0 and
                // 2.
                if(i == 0 || preSize < postSize)
                {
                    publishTarget(worker, targets, true);
                }
            }

            if(worker != null && worker.isCancelled())
            {
                bBreak = true;
                break;
            }

            // Hook that receives the whole accumulated list, not just this project's targets.
            postPopulateTargets(targets, prj, numLevel, showLibraries,
              worker);

            _projectShown.add(prj);
        }
    }

    /**
     * Default does nothing.
     */
    protected void postPopulateTargets(ArrayList<PolicyTarget> targets, 
      Project prj, int numLevels, int showLibraries, MySwingWorker worker)
    {
    }

    /**
     * With a worker, a copy is published for the event thread. Without one, this runs on the
     * caller's thread and updates _shownTargets directly; with bSortTarget false the existing
     * shown list is kept and only refiltered.
     */
    protected void publishTarget(MySwingWorker worker,
      ArrayList<PolicyTarget> targets,
      boolean bSortTarget)
    {
        if(worker != null)
        {
            worker.publishTarget(targets);
        }
        else
        {
            if(bSortTarget)
            {
                _shownTargets = DtUtil.getSortedTargetList(targets);
            }
            filterItems();
        }
    }

    /**
     * Must be set before targets load to be attached to their models; onClose detaches it only
     * when it is non-null.
     */
    protected void setParentListener(XmlModelListener listener)
    {
        _parentListener = listener;
    }

    /**
     * Default does nothing.
     */
    protected void parentUpdated(PolicyTarget oldTarget, PolicyTarget newTarget)
    {
    }

    /**
     * Default does nothing.
     */
    protected void parentDeleted(PolicyTarget target)
    {
    }

    /**
     * Default does nothing.
     */
    protected void updateParentGrant(PolicyTarget target, boolean hasGrant)
    {
    }
    
    protected boolean _bPopulating = false;

    /**
     * Returns the targets for one level in one of three ways. A level never loaded, or loaded with
     * a lower setting, is fetched from the adaptor, appended to the cache and recorded. A level
     * loaded with a higher setting returns the project's cached targets at or below the requested
     * level. A level loaded with the same setting returns a copy of the whole project cache. For
     * example a level recorded at 2 filters on a request for 1, copies on 2 and fetches on 3.
     */
    protected ArrayList<PolicyTarget> getTargetsFromAdaptor(Project prj, int index, int showLibrary)
    {
        // Checking and filling the cache happen under the panel's lock, so two callers cannot both
        // see a level as missing and fetch it twice.
        synchronized(this)
        {
            HashMap<Integer, Integer> levelLib =  
                _projectPopulated.get(prj);

            boolean needPopulation = true;
            boolean needFilter = false;
            if(levelLib != null)
            {
                Integer lib = levelLib.get(index);
                if(lib != null && lib.intValue() >= showLibrary)
                {
                    needPopulation = false;
                    if(lib.intValue() > showLibrary)
                    {
                        needFilter = true;
                    }
                }
            }

            if(needPopulation) 
            {
                ArrayList<PolicyTarget> proTargets = 
                  _adaptor.getTargets(prj, index, showLibrary);

                ArrayList<PolicyTarget> targets = 
                  _projectTargets.get(prj);
                if(targets == null)
                {
                    targets = new ArrayList<PolicyTarget>();
                }
                // A refetch with a higher setting appends to the same list, so the cache can hold
                // a target twice; populateTargets drops the duplicates.
                targets.addAll(proTargets);
                _projectTargets.put(prj, targets);

                if(levelLib == null)
                {
                    levelLib = new HashMap<Integer, Integer>();
                    _projectPopulated.put(prj, levelLib);
                }
                // Records the setting so later requests up to it are served from the cache.
                levelLib.put(index, showLibrary);

                if(_parentListener != null)
                {
                    for(PolicyTarget t : proTargets)
                    {
                        Node n = t.getNode();
                        if(n != null && n instanceof XMLSourceNode)
                        {
                            XmlModel model = 
                              ((XMLSourceNode)n).getModel(prj);
                            try
                            {
                                // A model that rejects the listener is skipped so the remaining
                                // targets are still attached.
                                model.addModelListener(_parentListener);
                            }
                            catch(IllegalStateException e)
                            {
                            }
                        }
                    }
                }                        

                return proTargets;
            }
            else if(needFilter)
            {
                ArrayList<PolicyTarget> proTargets = new ArrayList<PolicyTarget>();
                // The filter runs over every cached target of the project, not only those of this
                // level.
                for(PolicyTarget target : _projectTargets.get(prj))
                {
                    if(target.getLibLevel() <= showLibrary)
                    {
                        proTargets.add(target);
                    }
                }

                return proTargets;
            }
        }
        ArrayList<PolicyTarget> proTargets = _projectTargets.get(prj);
        if(proTargets != null)
        {
            // A copy, so callers that alter the returned list do not change the cache.
            return (ArrayList<PolicyTarget>)proTargets.clone();
        }
        else
        {
            return proTargets;
        }
    }

    /**
     * Only projects already in the cache are updated. With addToCurrentProject the target is
     * inserted into _shownTargets at the position DtUtil reports, and skipped when the element
     * there already equals it; pos -1 marks that case. The row is added without applying the
     * current filters.
     */
    protected void addTarget(Project project, PolicyTarget target, 
      boolean addToCurrentProject)
    {
        if(_projectTargets.containsKey(project))
        {
            ArrayList<PolicyTarget> targets = _projectTargets.get(project);
            targets.add(target);

            if(addToCurrentProject)
            {
                if(_shownTargets == null)
                {
                    _shownTargets = new ArrayList<PolicyTarget>();
                }
                int pos = DtUtil.getTargetPosition(target, _shownTargets);
                if(pos >= _shownTargets.size())
                {
                    _shownTargets.add(target);
                }
                else if(!_shownTargets.get(pos).equals(target))
                {
                    _shownTargets.add(pos, target);
                }
                else
                {
                    pos = -1;
                }

                if(pos >= 0 && _targetsTable != null)
                {
                    _tableModel.addTarget(target, _sortAscending);
                }
            }
        }
    }

    /**
     * Removes the target from the project cache and, if asked, from the shown list and the table.
     * From another thread the table change runs on the event thread and this call waits for it, so
     * the model is updated before returning.
     */
    protected void deleteTarget(Project project, final PolicyTarget target, 
      boolean deleteFromCurrentProject)
    {
        if(_projectTargets.containsKey(project))
        {
            ArrayList<PolicyTarget> targets = _projectTargets.get(project);
            targets.remove(target);
        }

        if(deleteFromCurrentProject)
        {
            if(_shownTargets != null)
            {
                _shownTargets.remove(target);
                if(_targetsTable != null)
                {
                    if(!SwingUtilities.isEventDispatchThread())
                    {
                        Runnable runnable = new Runnable()
                        {
                          public void run()
                          {
                            _tableModel.deleteTarget(target, _sortAscending);
                          }
                        };
                        try
                        {
                            SwingUtilities.invokeAndWait(runnable);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        _tableModel.deleteTarget(target, _sortAscending);
                    }
                }
            }
        }
    }

    /**
     * Searches the unfiltered shown list, returning the first target whose node label equals the
     * given one, or null.
     */
    protected PolicyTarget getTargetByNode(String nodeLabel)
    {
        if(nodeLabel == null)
        {
            return null;
        }

        if(_shownTargets == null)
        {
            return null;
        }

        for(PolicyTarget target : _shownTargets)
        {
            if(nodeLabel.equals(target.getNodeLabel()))
            {
                return target;
            }
        }

        return null;
    }

    /**
     * In descending order the rows are reversed, searched as if ascending, and the index mapped
     * back as size minus 1 minus position. For example 5 rows with reversed position 1 give row 3.
     * The result counts only if that row holds the target; otherwise -1.
     */
    protected int getTargetPosition(PolicyTarget target, boolean sortAscending)
    {
        ArrayList<PolicyTarget> targets = _tableModel.getTargets();
        int pos = -1;

        if(!sortAscending)
        {
            ArrayList<PolicyTarget> newList = 
              new ArrayList<PolicyTarget>(targets.size());
            for(int i = targets.size() - 1; i >= 0; i--)
            {
                newList.add(targets.get(i));
            }
            pos = DtUtil.getTargetPosition(target, newList);
            pos = targets.size() - 1 - pos;  
        }
        else
        {
            pos = DtUtil.getTargetPosition(target, targets);
        }

        if(0 <= pos && pos < _targetsTable.getRowCount())
        {
            if(target.equals(targets.get(pos)))
            {
                return pos;
            }
        }

        return -1;
    }

    /**
     * Stores the text only; the rows change on the next filterItems.
     */
    protected void setFilterText(String text)
    {
        _filterText = text;
    }

    /**
     * Rebuilds the rows from _shownTargets in display order, keeping a target only if it passes
     * the text filter, library level, test-role check, lock toggles and the hideTarget hook, in
     * that order. The selected target is remembered and reselected afterwards if it is still
     * shown. An empty shown list just clears the rows.
     */
    public void filterItems()
    {
        if(_shownTargets == null)
        {
            return;
        }

        int count = _shownTargets.size();

        if(count > 0)
        {
            PolicyTarget selectedTarget = null;
            // With no selection the index is -1, so selectedTarget ends up null and nothing is
            // reselected.
            int ind = _targetsTable.getSelectionModel().getMaxSelectionIndex();
            selectedTarget = _tableModel.getTargetAt(ind);

            ArrayList<PolicyTarget> foundThings = new ArrayList<PolicyTarget>();
            SearchMatcher matcher = SearchMatcher.getSubstringMatcher(_filterText, true);
            Principal testRole = null;
            if(_showTestRoleOnly)
            {
                // The test role is resolved once per pass, not per target.
                testRole = PoliciesUtil.getTestRole(_appPolicy);
            }
            for(int i = 0; i < count; i++)
            {
                PolicyTarget target = null;
                if(_sortAscending)
                {
                    target = _shownTargets.get(i);
                }
                else
                {
                    // Descending walks backwards; with 4 targets, i = 0 reads index 3.
                    target = _shownTargets.get((count - i - 1));
                }

                if(!isMatch(target, matcher, _filterText))
                {
                    target = null;
                }
        
                if(target != null)
                {
                    // For example with _showLibraries 0 every target whose library level is 1 or
                    // more is hidden.
                    if(target.getLibLevel() > _showLibraries)
                    {
                        target = null;
                    }
                }

                if(target != null && _showTestRoleOnly)
                {
                    HashMap roles = 
                      (HashMap)_policyHash.get(target.getTargetPermissionName());
                    // Kept only when the test role is mapped to a non-empty action string for this
                    // permission.
                    if(roles != null && roles.containsKey(testRole))
                    {
                        String actions = (String)roles.get(testRole);
                        if (actions == null || actions.length() <= 0)
                        {
                            target = null;
                        }
                    }
                    else
                    {
                        target = null;
                    }
                }

                int lockStatus = 
                  (target != null) ? 
                    getLockStatus(target, hasGrant(target)) : -1;

                if(target != null)
                {
                    // Both kinds shown, so no lock filter applies.
                    if(_showTopLevelLock && _showTopLevelNoLock)
                    {
                        // Do nothing.
                    }
                    else if((!_showTopLevelLock && lockStatus == STATUS_TOP_LOCK) || 
                            (!_showTopLevelNoLock && lockStatus == STATUS_TOP_NOLOCK))
                    {
                        target = null;
                    }
                }

                if(target != null)
                {
                    // Hook that can hide further targets by lock status; the default hides none.
                    target = (hideTarget(lockStatus) ? null : target);
                }

                if(target != null)
                {
                    foundThings.add(target);
                }
            }

            _targetsTable.getSelectionModel().removeListSelectionListener(this);
            // clearTargetList also tells the parent directly that nothing is selected; the
            // reselection below then reports the remembered target again through the reattached
            // listener.
            clearTargetList();
            addToTargetList(new ArrayList<PolicyTarget>(foundThings));
            _targetsTable.getSelectionModel().addListSelectionListener(this);

            if(selectedTarget != null)
            {
                setSelectedTarget(selectedTarget, false);
            }
        }
        else
        {
            _targetsTable.getSelectionModel().removeListSelectionListener(this);
            clearTargetList();
            _targetsTable.getSelectionModel().addListSelectionListener(this);
        }
    }

    /**
     * Default hides nothing.
     */
    protected boolean hideTarget(int lockStatus)
    {
        return false;
    }

    /**
     * Resets only the text filter and the two lock toggles, not the test-role or library settings,
     * and does not refilter itself.
     */
    protected void resetFilter()
    {
        setFilterText("");
        _showTopLevelNoLock = true;
        _topLevelNoLockButton.setSelected(_showTopLevelNoLock);
        _topLevelNoLockButton.setToolTipText(Res.getString(Res.HIDE_TOP_NOLOCK));
        _showTopLevelLock = true;
        _topLevelWithLockButton.setSelected(_showTopLevelLock);
        _topLevelWithLockButton.setToolTipText(Res.getString(Res.HIDE_TOP_LOCK));
    }

    /**
     * A null or empty filter matches everything; a target with a null name never matches a
     * non-empty filter.
     */
    private boolean isMatch(Object thing, SearchMatcher matcher, 
                             String text)
    {
      if (text == null || text.length() == 0)
        return true;

      String compareText = ((PolicyTarget)thing).getTargetName();

      if( (compareText != null) && matcher.matches(compareText) )
        return true;

      return false;
    }

    /**
     * Holds the rows in display order, one PolicyTarget per row in the single column.
     */
    class TargetTableModel extends AbstractTableModel
    {
        ArrayList<PolicyTarget> _targets = new ArrayList<PolicyTarget>();

        public TargetTableModel()
        {
            super();
        }

        /**
         * Replaces the row list with the given one and fires an update over the new rows.
         */
        public void setTargets(ArrayList<PolicyTarget> targets)
        {
            clearTargetList();
            _targets = targets;
            fireTableRowsUpdated(0, getRowCount() - 1);
        }


        public int getRowCount()
        {
            // A null list counts as no rows.
            return ((_targets == null) ? 0 : _targets.size());
        }

        public ArrayList<PolicyTarget> getTargets()
        {
            return _targets;
        }

        public int getColumnCount()
        {
            return 1;
        }

        /**
         * Any row out of range, including -1, gives null instead of throwing.
         */
        public Object getValueAt(int row, int col)
        {
            int rowCount = getRowCount();

            if(row >= 0 && row < rowCount)
            {
                return _targets.get(row);
            }
            return null;
        }

        public PolicyTarget getTargetAt(int index)
        {
            return (PolicyTarget)(this.getValueAt(index, 0));
        }

        /**
         * Finds the insertion position in display order and inserts there, or appends when the
         * position is at or past the end; nothing is inserted when the element there already
         * equals the target.
         */
        public void addTarget(PolicyTarget target, boolean sortAscending)
        {
            int pos = -1;

            if(!sortAscending)
            {
                ArrayList<PolicyTarget> newList = 
                  new ArrayList<PolicyTarget>(_targets.size());
                for(int i = _targets.size() - 1; i >= 0; i--)
                {
                    newList.add(_targets.get(i));
                }
                pos = DtUtil.getTargetPosition(target, newList);
                pos = _targets.size() - pos;  
            }
            else
            {
                pos = DtUtil.getTargetPosition(target, _targets);
            }

            if(pos >= _targets.size())
            {
                _targets.add(target);
            }
            else if(!_targets.get(pos).equals(target))
            {
                _targets.add(pos, target);
            }

            if(0 <= pos)
            {
                fireTableRowsInserted(pos, pos);
            }
        }

        /**
         * Uses the same reverse-and-map lookup as getTargetPosition and removes the row only when
         * the row at that position holds this target.
         */
        public void deleteTarget(PolicyTarget target, boolean sortAscending)
        {
            int pos = -1;

            if(!sortAscending)
            {
                ArrayList<PolicyTarget> newList = 
                  new ArrayList<PolicyTarget>(_targets.size());
                for(int i = _targets.size() - 1; i >= 0; i--)
                {
                    newList.add(_targets.get(i));
                }
                pos = DtUtil.getTargetPosition(target, newList);
                pos = _targets.size() - 1 - pos;  
            }
            else
            {
                pos = DtUtil.getTargetPosition(target, _targets);
            }

            // The bounds and equality check keep a missing target from removing or reporting the
            // wrong row.
            if(0 <= pos && pos < _targets.size() && target.equals(_targets.get(pos)))
            {
                _targets.remove(target);
                fireTableRowsDeleted(pos, pos);
            }
        }

        /**
         * Only repaints the target's row; the list itself is unchanged.
         */
        public void updateTarget(PolicyTarget target, boolean sortAscending)
        {
            int pos = -1;

            if(!sortAscending)
            {
                ArrayList<PolicyTarget> newList = 
                  new ArrayList<PolicyTarget>(_targets.size());
                for(int i = _targets.size() - 1; i >= 0; i--)
                {
                    newList.add(_targets.get(i));
                }
                pos = DtUtil.getTargetPosition(target, newList);
                pos = _targets.size() - 1 - pos;  
            }
            else
            {
                pos = DtUtil.getTargetPosition(target, _targets);
            }

            if(0 <= pos && pos < getRowCount())
            {
                fireTableRowsUpdated(pos, pos);
            }
        }

        /**
         * Fires a deletion over all old rows, and nothing when there were none.
         */
        protected void clearTargetList()
        {
            int rowIx;

            if((rowIx = getRowCount()) > 0)
            {
                _targets.clear();
                fireTableRowsDeleted(0, rowIx - 1);
            }
        }

        /**
         * Appends the new targets and fires an insertion from the old row count to the new last
         * row. For example 3 rows plus 2 targets fire rows 3 to 4; a null or empty list changes
         * nothing.
         */
        protected void addToTargetList(ArrayList<PolicyTarget> newList)
        {
            int rowIx;

            if(newList != null && newList.size() > 0)
            {
                if((rowIx = getRowCount()) < 0)
                {
                    rowIx = 0;
                }

                if(_targets == null)
                {
                    _targets = new ArrayList<PolicyTarget>();
                }
                _targets.addAll(newList);
                fireTableRowsInserted(rowIx, getRowCount() - 1);
            }
        }
    }

    /**
     * Draws each row with a TargetCellComponent reused per row index from cellmap. The renderer
     * label itself is only used for its border and font metrics when shortening the path.
     */
    protected class TargetCellRenderer extends DefaultTableCellRenderer
    {
        HashMap cellmap          = new HashMap();
        TargetCellComponent emptyCell         = null;

        /*
         * Sets an object as the value of a particular cell in the model
         * and sets the text label to the string that object represents
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            PolicyTarget target = (PolicyTarget) value;

            if (target == null)
            {
                return getEmptyCell();
            }

            // The cache is keyed by row index, so a row's cell is reused for whichever target sits
            // in that row now.
            TargetCellComponent cell = (TargetCellComponent) cellmap.get(row);
            if (cell == null)
            {
                cell = new TargetCellComponent(target.getTargetName(), 
                  target.getPath());
                cellmap.put(row, cell);
            }
            else
            {
                // A reused cell gets the current name here and the current path further below.
                cell.setText(target.getTargetName());
            }

            cell.setSelected(isSelected ? table.getSelectionForeground() : table.getForeground(),
                             isSelected ? table.getSelectionBackground() : table.getBackground());

            cell.setToolTipText(target.getFullName());

            boolean hasGrant = PoliciesTargetsPanel.this.hasGrant(target);
            cell.setLockIcon(
              getLockIcon(PoliciesTargetsPanel.this.getLockStatus(target, hasGrant)));
            cell.setHasGrant(hasGrant);

            // A disabled table, as while loading, draws its cells disabled too.
            cell.setEnabled(((table == null) || table.isEnabled()));

            // Shrink the path, if needed.
            int availableWidth = 
              table.getColumnModel().getColumn(column).getWidth();
            // Available width is the column width less intercell spacing, the renderer's border
            // insets and the width the cell needs for its other parts.
            availableWidth = (int) (availableWidth - table.getIntercellSpacing().getWidth());
            Insets borderInsets = getBorder().getBorderInsets(cell);
            availableWidth = availableWidth - (borderInsets.left + borderInsets.right);
            availableWidth -= cell.getRequiredWidth();

            String cellText = target.getPath();
            // Measured with the renderer's font, not the cell's.
            FontMetrics fm = getFontMetrics(getFont());

            if(cellText == null)
            {
                cellText = "";
            }
        
            // The path is shown in parentheses; when it does not fit, its tail is kept. Starting
            // from the width of " (...) ", widths of characters from the end are added until the
            // sum exceeds the room. For example, with room for 3 more characters, "a/b/c/d" stops
            // at index 3 and becomes "...c/d".
            if (fm.stringWidth(" (" + cellText + ") ") > availableWidth)
            {
                String dots = " (...) ";
                int textWidth = fm.stringWidth(dots);
                int nChars;
                for (nChars = cellText.length() - 1; nChars > 0; nChars--)
                {
                    textWidth += fm.charWidth(cellText.charAt(nChars));
                    if (textWidth > availableWidth)
                    {
                        break;
                    }
                }
                // The character at nChars is the one that overflowed, so the kept text starts just
                // after it.
                cell.setPath("..." + cellText.substring(nChars + 1));
            }
            else
            {
                cell.setPath(cellText);
            }
            return cell;
        }

        /**
         * Drops the cached cells; the renderer is not used after this.
         */
        protected void onClose()
        {
            if(cellmap != null)
            {
                cellmap.clear();
                cellmap = null;
            }
        }

        /**
         * One shared blank cell serves every row whose value is null.
         */
        TargetCellComponent getEmptyCell()
        {
            if(emptyCell == null)
            {
                emptyCell = new TargetCellComponent(null, null);
            }

            return emptyCell;
        }
}

    /**
     * Table whose tooltips depend on where the pointer is in a target cell.
     */
    class MyTable extends JTable
    {
        /**
         * Width of one lock icon, used as the hit zone at the left edge of each cell.
         */
        int _lockWidth = OracleIcons.getIcon("listLockIcon.png").getIconWidth();

        public MyTable(TableModel dm)
        {
            super(dm);
        }

        /**
         * Over the first _lockWidth pixels of a target cell the lock tooltip is returned,
         * elsewhere in that cell the target's full name. Otherwise it falls back to the table's
         * own tooltip, then to the cell value as text, with empty text becoming null.
         */
        public String getToolTipText(MouseEvent event)
        {
            Point p = event.getPoint();
            int hitColumnIndex = this.columnAtPoint(p);
            int hitRowIndex = this.rowAtPoint(p);
        
            if (hitColumnIndex == -1 || hitRowIndex == -1)
            {
                // Outside the JTable.
            }
            else
            {
                TableCellRenderer renderer = 
                  this.getCellRenderer(hitRowIndex, hitColumnIndex);
                // The renderer is run for the hovered cell so its component type can be checked.
                Component component = 
                  this.prepareRenderer(renderer, hitRowIndex, hitColumnIndex);

                if (component instanceof TargetCellComponent)
                {
                    TargetCellComponent cell = (TargetCellComponent) component;
                    Rectangle cellRect = this.getCellRect(hitRowIndex, hitColumnIndex, false);
                    PolicyTarget target = _tableModel.getTargetAt(hitRowIndex);
                    if(target != null)
                    {
                        // The pointer and cell x are both in table coordinates, so this tests the
                        // left icon area of the cell.
                        if(p.getX() < cellRect.getX() + _lockWidth)
                        {
                            int lockStatus = PoliciesTargetsPanel.this.getLockStatus(
                              target, PoliciesTargetsPanel.this.hasGrant(target));
                            // When the status has no tooltip, the full name below is used instead.
                            String tooltip = getLockToolTip(lockStatus);
                            if(tooltip != null)
                            {
                                return tooltip;
                            }
                        }

                        return target.getFullName();
                    }
                }
            }
        
            String tip = null;
            if ((tip = getToolTipText()) == null)
            {
              Object value = this.getValueAt(hitRowIndex, hitColumnIndex);
              tip = convertValueToText(value, hitRowIndex, hitColumnIndex);
              if (tip.length() == 0)
              {
                  tip = null;
              }
            }
            return tip;
        }

        /**
         * A null value, or one whose toString is null, gives an empty string.
         */
        public String convertValueToText(Object value, int row,
          int column)
        {
            String sValue;
            if (value != null)
            {
                sValue = value.toString();
                if (sValue != null)
                {
                    return sValue;
                }
            }
            return "";
        }
    }
}
