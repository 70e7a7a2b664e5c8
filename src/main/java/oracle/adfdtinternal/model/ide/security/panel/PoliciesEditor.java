/*
 * Edits an application's security policies inside the IDE. When the workspace changes, it looks up
 * the workspace's application policy, builds a PoliciesPanel for it and points a toolbar project
 * selector at a starting project. The selector tells the editor which projects are chosen, and the
 * editor passes that scope on to the panel. A status indicator in the toolbar shows a progress bar
 * while targets are being found, with a terminate button that cancels the search. A nested picker
 * dialog lets the user choose several projects at once and reports only the projects added and
 * removed.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.xml.gui.jdev.AbstractXmlVisualEditor;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.TransparentPanel;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.security.jps.service.policystore.ApplicationPolicy;

/**
 * Visual editor for the policy data. It listens to the project selector through itemStateChanged
 * and hands project scope, targets and selections to its PoliciesPanel.
 */
public class PoliciesEditor extends AbstractXmlVisualEditor implements ItemListener {
    /**
     * Holds the context whose workspace the editor is showing. It is null before the first
     * setContext and again after close, and it is replaced only when the workspace changes.
     */
    protected Context _context = null;

    protected ApplicationPolicy _appPolicy = null;
    /**
     * Built in setContext only when an application policy is found. It stays null otherwise, so
     * callers check it before use.
     */
    protected PoliciesPanel _panel = null;
    /**
     * Created once per editor. setContext, setPolicyStore and updateSelection feed it the XML
     * model, the policy store and the current selection, and getXmlModel reads the model back from
     * it.
     */
    private final JaznXmlModelAdapter _listener = new JaznXmlModelAdapter(this);
    private Toolbar _toolbar;
    private ProjectSelectorToolButton _projectButton;
    private QueryStatusIndicator _queryStatusIndicator;
    private JProgressBar _progressBar;
    private boolean _showProgressBar = false;

    protected static final int TARGET_GATHERING_PHASE = 0;
    protected static final int TARGET_GATHERING_COMPLETED = 4;

    //We define this command for the progress button.
    private static final String TERMINATE_CMD = "adfpolicieseditor-terminate-action";
    /**
     * The command id is created once per class load and is shared by the terminate IdeAction, its
     * controller registration and the indicator's handleEvent and update checks.
     */
    private static final int TERMINATE_CMD_ID = Ide.createCmdID(TERMINATE_CMD);
    
    private static final String RESTART_CMD = "adfpolicieseditor-restart-action";
    private static final int RESTART_CMD_ID = Ide.createCmdID(RESTART_CMD);
    
    /**
     * Default usage handed to the superclass by the no-argument constructor.
     */
    static final XmlUsage USAGE = new XmlUsage("PoliciesEditor");

    /**
     * Lets subclasses pass their own XmlUsage in place of USAGE.
     */
    protected PoliciesEditor(XmlUsage usage) {
        super(usage);
    }

    /**
     * Constructor
     * Dont set the a project or context here.  will assume that
     * all editors have no context until setContext called
     */
    public PoliciesEditor() {
        this(USAGE);
    }

    public synchronized void setContext(Context context) {
        super.setContext(context);

        // The editor is rebuilt only for a new workspace, or when no context is held yet. A
        // context for the same workspace only reaches the superclass.
        Workspace wsp = context.getWorkspace();
        if (wsp != null && (_context == null || !wsp.equals(_context.getWorkspace()))) {
           
            // Assigned before getProject runs, because getProject reads _context.getProject().
            _context = context;

            JaznDataNode jaznDataNode = PoliciesUtil.getJaznDataNode(wsp);
            _appPolicy = PoliciesUtil.getApplicationPolicy(wsp);
            _listener.setXmlModel(getCurrentXmlModel());
                        
            if (_appPolicy != null) {
                // The panel must exist before setSelection below. With notify set to true, that
                // call fires itemStateChanged, which calls _panel.setProjectContext.
                _panel = new PoliciesPanel(this, _context, _appPolicy, jaznDataNode);
                ProjectSelectorToolButton projectSelector = getProjectSelector();
                projectSelector.setContext(context);
                // addProjectSelectionListener skips a listener that is already registered, so
                // repeated workspace changes do not add this editor twice.
                projectSelector.addProjectSelectionListener(this);

                // getProject always returns a project that belongs to wsp. The null check guards
                // the selection call.
                Project prj = getProject(wsp); 
                if (prj != null) {
                    projectSelector.setSelection(prj, true);
                }

            }
        }
    }

    public Workspace getWorkspace() {
        return _context.getWorkspace();
    }
    
    /**
     * Picks the starting project in priority order: the context's project, then the IDE's active
     * project (each only if it belongs to wsp), then the only project, then the first project
     * containing a web app, and finally the first project in the workspace's collection order.
     */
    protected Project getProject(Workspace wsp) {
         Collection<Project> projects = wsp.projects();
         Project prj = _context.getProject();
         if (prj != null && projects.contains(prj)) {
             return prj;
         }
         prj = Ide.getActiveProject();
         if (prj != null && projects.contains(prj)) {
             return prj;
         }
         // With exactly one project there is nothing to choose, so the web-app scan is skipped.
         if (projects.size() == 1) {
             return (Project)projects.toArray()[0];
         }
         
         for (Project p : projects) {
             if (WebAppNode.findInElement(p) != null) {
                 return p;
             }
         }
         return (Project)projects.toArray()[0];
    }

    protected void setPolicyStore(AppPolicyStore store) {
        _listener.setPolicyStore(store);
    }

    /**
     * Passes false so the selector does not fire itemStateChanged. The panel is told directly
     * about the project and target, without its project context being reset.
     */
    public void setSelectedTarget(Project prj, PolicyTarget target) {
        getProjectSelector().setSelection(prj, false);
        if (getPanel() != null) {
            getPanel().setSelectedTarget(prj, target);
        }
    }
    
    protected void updateSelection(PermissionClassDescriptor descriptor, PolicyTarget target, Principal role) {
        _listener.setSelectedObjects(descriptor, target, role);
    }

    public PoliciesPanel getPanel() {
        return getGUI();
    }

    public PoliciesPanel getGUI() {
        return _panel;
    }

    protected XmlModel getXmlModel() {
        return _listener.getXmlModel();
    }

    /**
     * The panel learns whether the project is inside the selector's current scope. For example,
     * with Multiple Projects set to [A, B], a target added to B is shown in the current view and
     * one added to C is not.
     */
    public void addTarget(Project project, PoliciesAdaptor adaptor, PolicyTarget target) {
        List<Project> projects = getProjectSelector().getSelection();
        boolean addToCurrentProject = false;
        // getSelection returns the selector's live list. Under All Projects it holds the projects
        // captured when that choice was made.
        if (projects.contains(project)) {
            addToCurrentProject = true;
        }
        PoliciesPanel panel = getGUI();
        if (panel != null) {
            panel.addTarget(project, adaptor, target, addToCurrentProject);
        }
    }

    public void deleteTarget(Project project, PoliciesAdaptor adaptor, Node node) {
        List<Project> projects = getProjectSelector().getSelection();
        boolean deleteFromCurrentProject = false;
        if (projects.contains(project)) {
            deleteFromCurrentProject = true;
        }
        PoliciesPanel panel = getGUI();
        if (panel != null) {
            panel.deleteTarget(project, adaptor, node, deleteFromCurrentProject);
        }
    }

    /*------------------------------------------------------------
     *
     *    Lifecycle Methods
     *
     *-----------------------------------------------------------*/

    public void close() {
        // The panel gets onClose before the superclass closes. Fields are then cleared so the next
        // setContext sees a null _context and rebuilds everything for its workspace.
        if (_panel != null) {
            _panel.onClose();
        }
        super.close();
        _context = null;
        _appPolicy = null;
        _panel = null;
    }

    public Component getFixedTopMargin() {
        return getToolbar();
    }

    public Toolbar getToolbar() {
        // Built lazily, once, so the toolbar components and the controller registration below are
        // set up only a single time.
        if (_toolbar == null) {
            _toolbar = new Toolbar();
            _toolbar.setLayout(new GridBagLayout());
            _progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
            _progressBar.setBorder(BorderFactory.createLineBorder(IdeConstants.COLOR_IDE_LINES));
            _progressBar.setBorderPainted(true);
            _progressBar.setIndeterminate(true);
            _progressBar.setVisible(_showProgressBar);
            // The help button asks getHelpInfo at click time, so it follows whatever help topic
            // the panel reports at that moment.
            Action action = new AbstractAction("", OracleIcons.getIcon("help.png")) {
                public void actionPerformed(ActionEvent e) {
                    HelpSystem.getHelpSystem().showHelp(getHelpInfo());
                }

            };
            action.putValue(Action.SHORT_DESCRIPTION, Res.getString(Res.POLICY_EDITOR_HELP));

            JLabel scopeLbl = new JLabel();
            // Ties the label's text and mnemonic to the project selector, so the label focuses the
            // selector.
            ResourceUtils.resLabel(scopeLbl, getProjectSelector(), Res.getString(Res.SHOW_PROJECT));

            // The column index goes up with each add. The order is label, selector, filler, status
            // indicator, help button. The filler and the indicator carry weightx 1, so extra width
            // goes to them and the help button stays pinned at the right.
            int i = 0;
            _toolbar.add(scopeLbl, new GridBagConstraints(i++, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            _toolbar.add(getProjectSelector(), new GridBagConstraints(i++, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            _toolbar.add(new TransparentPanel(), new GridBagConstraints(i++, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

            _toolbar.add(getQueryStatusIndictor(), new GridBagConstraints(i++, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
                                                                          GridBagConstraints.NONE, new Insets(0, 5, 0,
                                                                                                              5), 0,
                                                                          0));

            _toolbar.add(new JButton(action), new GridBagConstraints(i++, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                                     GridBagConstraints.NONE, new Insets(0, 5, 0, 5),
                                                                     0, 0));
                                                                     
            // Registers the indicator as the controller for the terminate command. Its update and
            // handleEvent then decide whether the command is enabled and what it does.
            IdeAction.addController(TERMINATE_CMD_ID, getQueryStatusIndictor());                          
        }

        return _toolbar;
    }
    
    /**
     * Lazily created so that getToolbar and showProgressBar share one indicator.
     */
    QueryStatusIndicator getQueryStatusIndictor() {
        if (_queryStatusIndicator == null) {
            _queryStatusIndicator = new QueryStatusIndicator();
        }
        return _queryStatusIndicator;
    }

    /**
     * Hides the indicator first, then asks the panel to stop its work. The indicator is hidden
     * even when no panel exists.
     */
    private void cancelProgress() {
        getQueryStatusIndictor().showIndicator(false);
        if (_panel != null) {
            _panel.cancelProgress();
        }
        
    }
    
    /**
     * Toolbar strip with a label, an indeterminate progress bar and a terminate button. _show is
     * the single flag that drives what is visible and whether the terminate command is enabled.
     */
    final private class QueryStatusIndicator extends Toolbar implements Controller {
        private boolean _show = false;
        private JLabel _label;
        private JProgressBar _progressBar; 
        private ToolButton _terminateButton;
        
        /**
         * Borders and opacity are turned off so the strip blends into the editor toolbar around
         * it.
         */
        public QueryStatusIndicator() {
            
            this.setBorder(null);
            this.setBorderPainted(false);
            this.setOpaque(false);

            _label = new JLabel();
            _label.setBorder(null);
            _label.setBorder(null);
 
            _progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
            _progressBar.setBorder(BorderFactory.createLineBorder(IdeConstants.COLOR_IDE_LINES));
            _progressBar.setBorderPainted(true);
            _progressBar.setIndeterminate(true);
            _progressBar.setVisible(_show);

            IdeAction terminateAction = IdeAction.get(TERMINATE_CMD_ID, TERMINATE_CMD, Res.getString(Res.CANCEL_QUERY_TOOLTIP), null, null, 
                                                      OracleIcons.getIcon("terminate.png"), null, false);
            
            

            _terminateButton = new ToolButton(terminateAction);
            _terminateButton.setBorder(null);
            _terminateButton.setBorderPainted(false);
            
            // One constraints object is reused for all three children. GridBagLayout stores a copy
            // of the constraints, insets included, on each add, so changing gbc afterwards affects
            // only the components added later.
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);

            this.add(_label, gbc);
            // From here on, the progress bar is the child that stretches to fill spare width.
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            this.add(_progressBar, gbc);

            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            // The last child, the terminate button, gets no right gap.
            gbc.insets.right = 0;

            this.add(_terminateButton, gbc);
        }
    
        
        
        /**
         * _show is set before the UI work runs. The updateAction call inside calls update(), which
         * copies _show into the terminate command's enabled state.
         */
        public void showIndicator(boolean show) {
            _show = show;
            Runnable runnable = new Runnable() {

                public void run() {

                    // Refreshing the action first means the button is visible exactly when
                    // update() enabled it, so it is shown only while the indicator is showing.
                    IdeAction terminateAction = IdeAction.get(TERMINATE_CMD_ID);
                    terminateAction.updateAction();
                    _terminateButton.setVisible(terminateAction.isEnabled());

                    _progressBar.setVisible(_show);
                    _label.setText(_show ? Res.getString(Res.FINDING_TARGETS) : "");
                    repaint();
                }

            };

            // Swing components are touched only on the event dispatch thread. Calls from other
            // threads are queued there, and calls already on it run at once.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }
        
        /**
         * Claims only the terminate command. Any other command returns false and is left to other
         * controllers.
         */
        public boolean handleEvent(IdeAction action, Context ctx) {
            int cmdId = action.getCommandId();
            if (cmdId == TERMINATE_CMD_ID) {
                cancelProgress();
                return true;
            }             
            return false;
        }

        /**
         * Keeps the terminate command enabled only while the indicator is showing.
         */
        public boolean update(IdeAction action, Context ctx) {
            int cmdId = action.getCommandId();
            if (cmdId == TERMINATE_CMD_ID) {
                action.setEnabled(_show);
                return true;
            }             
            return false;
        }      
    }


    /**
     * Delegates to the indicator, which switches to the event dispatch thread when needed.
     */
    protected void showProgressBar(boolean show) {
        getQueryStatusIndictor().showIndicator(show);
    }


 
    /**
     * One selector per editor, created on first use by either setContext or getToolbar.
     */
    private ProjectSelectorToolButton getProjectSelector() {
        if (_projectButton == null) {
            _projectButton = new ProjectSelectorToolButton();
        }
        return _projectButton;
    }

    public void itemStateChanged(ItemEvent e) {
        // Reacts only to SELECTED events from this editor's own selector. Any running target
        // search is cancelled before the scope changes.
        if (e.getSource() == getProjectSelector() && e.getStateChange() == ItemEvent.SELECTED) {
            cancelProgress();
            ArrayList<Project> selProjects = null;
            // For All Projects the list is rebuilt from the workspace at event time, not taken
            // from the selector. selProjects stays null if there is no workspace.
            if (getProjectSelector().isAllProjectsSelected()) {
                Workspace wsp = getWorkspace();
                if (wsp != null) {
                    selProjects = new ArrayList<Project>(wsp.projects());
                }
            } else {
                selProjects = getProjectSelector().getSelection();
            }
            // Hands the new scope to the panel, which is expected to exist once a selection can
            // fire.
            _panel.setProjectContext(selProjects);
        }
    }
    
    /**
     * Starts from the default help info and overrides the topic with the panel's help URL when a
     * panel exists.
     */
    public HelpInfo getHelpInfo() {
        HelpInfo hInfo = HelpInfo.getDefaultHelpInfo();
        if (getGUI() != null) {
            hInfo.setHelpTopicID(getGUI().getHelpUrl());
        }
        return hInfo;
    }

    /**
     * Drop-down button that holds the project scope. _currentSelection is either a Project or one
     * of the two label strings ALL_PROJECTS and MULTIPLE_PROJECTS, and _selectedProjects holds the
     * matching project list. Listeners get a SELECTED ItemEvent when the scope changes.
     */
    private static final class ProjectSelectorToolButton
            extends MenuToolButton
                implements ItemSelectable {

        public static enum SelectionType {
            ONE_PROJECT,
            ALL_PROJECTS,
            MULTIPLE_PROJECTS
        }

        private ActionListener _actionListener;
        private Context _context;
        private ArrayList<Project> _selectedProjects = new ArrayList<Project>();
        /**
         * Compared by identity. isAllProjectsSelected and the menu handler test against the same
         * constant String instances stored here and in the menu items.
         */
        private Object _currentSelection;
        private SelectionType _selectionState;
        private List<ItemListener> _itemListeners = new ArrayList<ItemListener>();

        private final static String ALL_PROJECTS = Res.getString(Res.ALL_PROJECTS_SCOPE);
        private final static String MULTIPLE_PROJECTS = Res.getString(Res.MULTIPLE_PROJECTS_SCOPE);
        /**
         * Client property key that links each popup menu item to the Project or label string it
         * stands for.
         */
        private final static String MENU_ITEM_PROPERTY_NAME = "projectAssociation";

        public ProjectSelectorToolButton() {
            // No toggle action is used. Choices come from the popup menu built by the popup
            // listener.
            super((ToggleAction)null);
            _actionListener = createProjectActionListener();
            super.addPopupMenuListener(createPopupMenuListener());
        }

        public void addProjectSelectionListener(ItemListener l) {
            if (!_itemListeners.contains(l)) {
                _itemListeners.add(l);
            }
        }

        public void removeProjectSelectionListener(ItemListener l) {
            _itemListeners.remove(l);
        }

        /**
         * Keeps the preferred width but caps the height at 18 pixels, so the button does not
         * stretch the toolbar vertically.
         */
        public Dimension getMaximumSize() {
            return new Dimension(getPreferredSize().width, 18);
        }

        /**
         * The context is read when the popup opens and when All Projects or Multiple Projects is
         * chosen, to get the current workspace's projects.
         */
        public void setContext(Context context) {
            _context = context;
        }

        public void setSelection(Project project, boolean notify) {
            setSelectionImpl(project, notify);
        }

        /**
         * Goes through the array overload with allProjects set to true. Listeners fire only if the
         * project set differs from the current one.
         */
        public void setSelectAllProjects(Workspace wsp) {
            Project [] projects = getProjectsForWorkspace(wsp);
            setSelectionImpl(projects, true);
        }

        /**
         * Returns the live internal list, not a copy. It changes in place on the next selection.
         */
        public ArrayList<Project> getSelection() {
            return _selectedProjects;
        }

        public boolean isAllProjectsSelected() {
            return _currentSelection == ALL_PROJECTS;
        }

        public boolean isMultipleProjectsSelected() {
            return _currentSelection == MULTIPLE_PROJECTS;
        }

        /**
         * Each listener gets the same event, with the button as both source and item.
         */
        private void fireSelectionChange() {
            ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
            for (ItemListener listener : _itemListeners) {
                listener.itemStateChanged(itemEvent);
            }
        }

        private void setSelectionImpl(Project project, boolean notify) {
            // Choosing the project already selected is a no-op, so listeners are not notified
            // again.
            if (_currentSelection != project) {
                _currentSelection = project;
                _selectedProjects.clear();
                _selectedProjects.add(project);
                _selectionState = SelectionType.ONE_PROJECT;
                // The label drops the ".jpr" suffix, so "Model.jpr" is shown as "Model".
                super.setText(project.getShortLabel().replace(".jpr", ""));
                if (notify) {
                    fireSelectionChange();
                }
            }
        }

        /**
         * The label and scope state change every time. The list is replaced and listeners are
         * notified only when the project set actually differs. For example, switching from [A, B]
         * to [B, A] updates the label but fires nothing.
         */
        private void setSelectionImpl(Project[] projects, boolean allProjects) {
            if (allProjects) {
                _currentSelection = ALL_PROJECTS;
                _selectionState = SelectionType.ALL_PROJECTS;
                super.setText(ALL_PROJECTS);
            } else {
                _currentSelection = MULTIPLE_PROJECTS;
                _selectionState = SelectionType.MULTIPLE_PROJECTS;
                super.setText(MULTIPLE_PROJECTS);
            }

            if (areDifferent(projects, _selectedProjects)) {
                _selectedProjects.clear();
                for (Project project : projects) {
                    _selectedProjects.add(project);
                }
                fireSelectionChange();
            }
        }

        /**
         * Order is ignored. Lengths are compared, then each array element is checked for
         * membership in the list. So [A, A] against [A, B] counts as not different.
         */
        private static boolean areDifferent(Project[] projects, List<Project> projectList) {
            // A null array matched with an empty list counts as unchanged.
            if (projects == null && projectList.size() == 0) {
                return false;
            }

            if (projects.length != projectList.size()) {
                return true;
            }

            for (Project project : projects) {
                if (!projectList.contains(project)) {
                    return true;
                }
            }

            return false;
        }

        private PopupMenuListener createPopupMenuListener() {
            PopupMenuListener popupMenuListener = new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                // The menu is rebuilt each time it opens, so it reflects the workspace's current
                // projects.
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    JPopupMenu pMenu = (JPopupMenu) e.getSource();
                    pMenu.removeAll();
                    JMenuItem mItem;
                    // The array is a fresh copy from getProjectsForWorkspace, so sorting it does
                    // not reorder the workspace.
                    Project[] projects = getProjectsForWorkspace(_context.getWorkspace());
                    // We need a sorted list of projects, in the alphabetical order.
                    if (projects != null && projects.length > 1) {
                        // Orders projects by short label with String.compareTo, which is
                        // case-sensitive. For example, "Zeta.jpr" sorts before "alpha.jpr".
                        Comparator comparator = new Comparator() {
                            public int compare(Object o1, Object o2) {
                                Project p1 = (Project) o1;
                                Project p2 = (Project) o2;
                                return p1.getShortLabel().compareTo(p2.getShortLabel());
                            }
                        };
                        Arrays.sort(projects, comparator);
                    }

                    // Individual projects, if present
                    if (projects != null) {
                        for (Project project : projects) {
                            mItem = new JMenuItem(project.getShortLabel().replace(".jpr", ""));
                            // The menu item keeps the Project itself, so the action listener can
                            // select it without a lookup by name.
                            mItem.putClientProperty(MENU_ITEM_PROPERTY_NAME, project);
                            pMenu.add(mItem);
                            mItem.addActionListener(_actionListener);
                        }
                    }

                    // All Projects and Multiple Projects are offered only when there is more than
                    // one project to choose from.
                    if (projects != null && projects.length > 1) {
                        // All Projects
                        pMenu.addSeparator();
                        mItem = new JMenuItem(ALL_PROJECTS);
                        mItem.putClientProperty(MENU_ITEM_PROPERTY_NAME, ALL_PROJECTS);
                        pMenu.add(mItem);
                        mItem.addActionListener(_actionListener);

                        // Multiple project selection
                        pMenu.addSeparator();
                        mItem = new JMenuItem(MULTIPLE_PROJECTS);
                        mItem.putClientProperty(MENU_ITEM_PROPERTY_NAME, MULTIPLE_PROJECTS);
                        pMenu.add(mItem);
                        mItem.addActionListener(_actionListener);
                    }
                }
            };
            return popupMenuListener;
        }

        /**
         * Returns a new array of the workspace's projects, or null when no workspace is given.
         */
        static Project[] getProjectsForWorkspace(Workspace workspace) {
            if (workspace != null) {
                Collection <Project> projects = workspace.projects();
                return projects.toArray(new Project[projects.size()]);
            }

            return null;
        }

        /**
         * One listener is shared by all menu items. It acts on the client property: a Project
         * selects that project, the All Projects label selects every workspace project, and any
         * other String opens the multiple-project picker.
         */
        private ActionListener createProjectActionListener() {
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object obj = e.getSource();
                    if (obj instanceof JMenuItem ) {
                        Object clientPropObj = ((JMenuItem) obj).getClientProperty(MENU_ITEM_PROPERTY_NAME);
                        if (clientPropObj instanceof Project ) {
                            setSelectionImpl(((Project) clientPropObj), true);
                        } else if (clientPropObj instanceof String) {
                            // Identity test against the constant placed on the All Projects item.
                            if (clientPropObj == ALL_PROJECTS) {
                                Project [] projects = getProjectsForWorkspace(_context.getWorkspace());
                                setSelectionImpl(projects, true);
                            } else {
                                handleMultipleProjectSelection();
                            }
                        }
                    }
                }
            };
            return actionListener;
        }

        /**
         * Shows the picker seeded with the current selection, then applies its returned additions
         * and removals to a copy of that selection. For example, current [A, B] with added [C] and
         * removed [A] gives [B, C]. A null result from the picker leaves the scope untouched.
         */
        private void handleMultipleProjectSelection () {
            MultipleProjectPicker picker = new MultipleProjectPicker();
            Project [] selProjects = new Project[_selectedProjects.size()];
            selProjects = _selectedProjects.toArray(selProjects);
            UpdateMessage msg = picker.showSelectionDialog(_context.getWorkspace(), selProjects);
            if (msg != null) {
                List addedList = msg.getAddObjects();
                List removedList = msg.getRemoveObjects();
                List<Project> copySelectedProjects = new ArrayList<Project>();
                // The copy keeps _selectedProjects intact until setSelectionImpl compares the new
                // set against it.
                copySelectedProjects.addAll(_selectedProjects);
                if (addedList != null) {
                    copySelectedProjects.addAll(addedList);
                }
                if (removedList != null) {
                    copySelectedProjects.removeAll(removedList);
                }
                Project [] pickedProjects = new Project [copySelectedProjects.size()];
                pickedProjects = copySelectedProjects.toArray(pickedProjects);
                // Passing false sets the Multiple Projects label. Listeners still fire whenever
                // the resulting set differs from the old one.
                setSelectionImpl(pickedProjects, false); // notify if added or removed
            }

        }

        /**
         * Builds and runs a one-page shuttle dialog that moves projects between an available list
         * and a selected list, and turns the result into an added/removed diff.
         */
        private final static class MultipleProjectPicker implements VetoableChangeListener 
        {

            // Since our finish panel is linked to our selection panel we must
            // maintain this instance variable to perform validation in vetoableChange
            // to see if the user performed a non-cancel exit without having
            // made a selection.
            private JList _lstSel = new JList();
            /**
             * Kept as a field so vetoableChange can name the dialog as the parent of its error
             * message.
             */
            private JEWTDialog _dlg;
            

            /**
             * Creates instance of JEWTDialog from OnePageWizardDialogFactory.
             * @return the added and removed projects, or null if nothing changed or the dialog was cancelled
             */
            public UpdateMessage showSelectionDialog (Workspace workspace, Project[] currentSelection) {
                // removedList starts as the whole current selection. Projects still chosen at the
                // end are taken out of it, so only the dropped projects are left.
                List removedList = new ArrayList(currentSelection.length);
                removedList.addAll(Arrays.asList(currentSelection));

                Shuttle shuttle = new Shuttle();
                JLabel lblAvail = new JLabel();
                JList lstAvail = new JList();
                ListPicker pckAvail = new ListPicker(lstAvail);
                JLabel lblSel = new JLabel();
                ListPicker pckSel = new ListPicker(_lstSel);


                ResourceUtils.resLabel(lblAvail, lstAvail,
                                       Res.getString(Res.AVAILABLE_PROJECTS_PICKER_LABEL));
                ResourceUtils.resLabel(lblSel, _lstSel,
                                       Res.getString(Res.SELECTED_PROJECTS_PICKER_LABEL));

                // 1.) Install the 'from' ListPicker to the Shuttle:
                shuttle.setFromPicker(pckAvail);

                // 2.) Remove current selected projects from list.
                Project[] allProjects = getProjectsForWorkspace(workspace);
               
                // The available list holds only workspace projects that are not already selected,
                // so no project appears on both sides of the shuttle.
                DefaultListModel availModel = new DefaultListModel();
                for (int i = 0; i < allProjects.length; i++) {
                    if (!removedList.contains(allProjects[i])) {
                        availModel.addElement(new ProjectListElement(allProjects[i]));
                    }             
                }
                lstAvail.setModel(availModel);
               
                // 3.) Installed the 'to' ListPicker:
                shuttle.setToPicker(pckSel);

                // 4.) Select the current working set:
                if (currentSelection != null) {
                    // List entries are wrapped in ProjectListElement so JList shows their label
                    // without ".jpr".
                    DefaultListModel selModel = new DefaultListModel();
                      
                    for (int i = 0; i < currentSelection.length; i++) {
                        selModel.addElement(new ProjectListElement(currentSelection[i]));
                    }
                     _lstSel.setModel(selModel);
                }

                // 5.) Add the labels:
                shuttle.add(lblAvail, "FromHeader");
                shuttle.add(lblSel, "ToHeader");


                // Add our help text:
                JPanel panel = new JPanel(new GridBagLayout());
                HelpSystem.getHelpSystem().registerTopic(panel, "f1_adfbcselectprojects_html");
                JMultiLineLabel mLabel = new JMultiLineLabel(Res.getString(Res.MULTI_PROJECT_INSTRUCTION_TEXT));
                panel.add(mLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
                panel.add(shuttle, new GridBagConstraints(0, 1, 2, 3, 1.0, 1.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

                // Show the dialog:

                _dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, shuttle, Res.getString(Res.MULTI_PROJECT_DIALOG_TITLE));
                _dlg.setDefaultButton(1);
                
                // Registered before the dialog runs, so an attempt to close it with an empty
                // selection can be vetoed.
                _dlg.addVetoableChangeListener(this);
                // Process the selections:
                List newSelectionList = new ArrayList();
                // Only a confirmed dialog is processed. Any other outcome falls through to dispose
                // and returns null.
                if (WizardLauncher.runDialog(_dlg)) {
                    ListModel selModel = _lstSel.getModel();

                    if ((selModel != null) && (selModel.getSize() > 0)) {
                        int numSelectedProjects = selModel.getSize();
                        for (int i = 0; i < numSelectedProjects; i++) {
                            Project proj = ((ProjectListElement) selModel.getElementAt(i)).getProject();
                            newSelectionList.add(proj);
                        }
                    }

                    // Each project in the final list is matched against removedList. If it is
                    // missing there, it is an addition; if found, it is removed from removedList.
                    // Example: current [A, B], final [B, C] gives added [C] and removed [A].
                    List addedList = new ArrayList();
                    
                    int numNew = newSelectionList.size();
                    for (int i = 0; i < numNew; i++) {
                        Project project = (Project) newSelectionList.get(i);
                        int idx = removedList.indexOf(project);
                        if (idx == -1) {
                              addedList.add(project);
                        } else {
                              removedList.remove(idx);
                        }
                    }
              
            
                    // Returns null when the final set matches the starting set, so the caller
                    // keeps its selection and fires nothing.
                    if (removedList.size() == 0 && addedList.size() == 0) {
                        // nothing done here
                        _dlg.dispose();
                        return null;
                    }
                    
                    // The diff travels in the message's add and remove lists. The caller reads
                    // those lists and nothing else.
                    UpdateMessage msg = new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, null);
                    msg.getAddObjects().addAll(addedList);
                    msg.getRemoveObjects().addAll(removedList);
                    _dlg.dispose();
                    return msg;
                }
                
                _dlg.dispose();
                return null;
            }

            /**
             * Vetoes closing while the selected list is empty. It shows an error dialog first,
             * then throws, which keeps the dialog open.
             */
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                if (JEWTDialog.isDialogClosingEvent(evt)) {
                    if (_lstSel.getModel().getSize() == 0) {
                        JOptionPane.showMessageDialog(_dlg, Res.getString(Res.SELECTION_ERROR_MESSAGE), Res.getString(Res.SELECTION_ERROR_TITLE), 
                                                      JOptionPane.ERROR_MESSAGE);
                        throw new PropertyVetoException("no", evt);
                    }
                }
            }
        }

        /**
         * Wrapper that gives JList a readable label for a project while keeping the Project for
         * the caller to read back.
         */
        private final static class ProjectListElement {
            private Project _project;

            public ProjectListElement(Project project) {
                _project = project;
            }

            public Project getProject() {
                return _project;
            }

            /**
             * JList's default renderer shows this text, so "App.jpr" appears as "App".
             */
            public String toString() {
                return _project.getShortLabel().replace(".jpr", "");
            }
        }
    }
}
