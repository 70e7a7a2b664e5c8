/*
 * Static helpers shared by the security editor panels: Swing lookups up the containment chain,
 * table and label styling, a case-insensitive wildcard match, and ordering of policy targets and
 * roles. Targets and roles are sorted by name, or for roles by display name or description, with a
 * quadratic swap sort. A matching binary search then gives the index at which a new item keeps
 * that order. Permission class descriptors come from the permissions extension hook or by loading
 * the class through a project's class loader. Results are kept in two static maps, so every caller
 * shares them.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.Permissions;
import oracle.adfdtinternal.model.ide.security.extension.PermissionsHook;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Colors;
import oracle.jdeveloper.java.JavaManager;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

/**
 * Utility class containing re-usable helper code for the security panels
 */
public class DtUtil
{
    /**
     * Finds and returns the component itself or the first ancestor on the Component's containment chain hierarchy
     * whose class instance is derived from JEWTDialog, or null if no such component exists.
     *
     * @param comp the component to use as the starting location in the containment hierarchy
     *
     * @return JEWTDialog the parent dialog or null if no such ancestor exists
     */
    public static JEWTDialog getParentDialog(Component comp)
    {
        if (comp == null)
        {
            return null;
        }

        if (comp instanceof JEWTDialog)
        {
            return (JEWTDialog) comp;
        }

        return getParentDialog(comp.getParent());
    }

    /**
     * Returns true if the <b>queryString</b> contains the <b>filterString</b> case-insensitively.
     * The filterString may have syntax with % which stands for zero or more characters.
     */
    public static boolean containFilter(String queryString, String filterString)
    {
      // Each piece between % signs must appear in the query after the previous piece. For example,
      // filter "a%ro" on "AppRole" finds "a" at 0, then searches "pprole" and finds "ro", so it
      // returns true. An empty filter splits to one empty piece, which matches at index 0.
      String[] filters = filterString.toLowerCase().split("%");
      String myString = queryString.toLowerCase();

      for (int i = 0; i < filters.length; i++)
      {
        int index = myString.indexOf(filters[i]);
        if (index < 0) return false;
        // Cutting off the matched part makes later pieces match only to its right, which keeps the
        // pieces in order.
        myString = myString.substring( index + filters[i].length() );
      }
      return true;
    }
    
    public static void expandAllNodeInTree(JTree tree)
    {
      // getRowCount is read again on each pass, so rows revealed by expanding a node are also
      // reached and the whole tree ends up expanded.
      for (int i = 0; i < tree.getRowCount(); i++)
      {
        tree.expandRow(i);
      }
    }

    /**
     * Starts with the parent, not comp itself. Returns null when it passes a Dialog or reaches the
     * top without finding a scroll pane.
     */
    public static JScrollPane getParentScrollPane(Component comp)
    {
      while (comp != null)
      {
        comp = comp.getParent();
        if (comp instanceof JScrollPane)
            return (JScrollPane)comp;
        // stop searching once a dialog is reached
        if (comp instanceof Dialog)
            return null;
      }
      return null;
    }

    public static Dimension getParentViewportSize(Component comp)
    {
        JScrollPane scrPane = getParentScrollPane(comp);
        if (scrPane != null)
        {
            return scrPane.getViewport().getSize();
        }
        // Fallback size for components that are not inside a scroll pane below their dialog.
        return new Dimension(500, 500);
    }

    public static void initBackgroundColor(JComponent panel)
    {
        panel.setBackground(UIManager.getColor("window"));
    }

    /**
     * Public and not final, so assigning it changes the color for every reader.
     */
    static public Color COLOR_SELECTED_CELL = Color.LIGHT_GRAY;

    /**
     * Fixed 20-pixel rows and no grid lines, on top of the window background color.
     */
    public static void initTableVisual(JTable table)
    {
        initBackgroundColor(table);
        table.setRowHeight(20);
        table.setShowGrid(false);
    }

    /**
     * Creates a transparent panel with the specified width <code>x</code> and height <code>y</code>.
     *
     * @param x
     * @param y
     *
     * @return a transparent panel with the specified width <code>x</code> and height <code>y</code>
     */
    public static JPanel getSpacerPanel(int x, int y)
    {
        JPanel spacerPanel = new JPanel();
        spacerPanel.setOpaque(false);
        spacerPanel.setPreferredSize(new Dimension(x, y));

        return spacerPanel;
    }

    public static JButton makeNavigationButton(String imageName, 
                                               String actionCommand,
                                               String toolTipText, 
                                               String altText)
    {
        //Create and initialize the button
        JButton button = new JButton();
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        
        // The icon comes from OracleIcons by name; altText is not applied to the button.
        button.setIcon(OracleIcons.getIcon(imageName));
        button.setFocusPainted(false);

        return button;
    }

  
  /**
   * Reverts the sequence of elements of the original ArrayList
   * 
   * @param oldList ArrayList to be reverted
   * @return being-reverted ArryList
   */
  protected static ArrayList revertList(ArrayList oldList)
  {
    // Builds a new list in reverse order and leaves oldList unchanged; an empty list gives an
    // empty list.
    ArrayList newList = new ArrayList(oldList.size());
    for (int i = oldList.size() - 1; i >= 0; i--)
    {
      newList.add(oldList.get(i));
    }
    
    return newList;
  }

// Resource sorting method.
  protected static ArrayList<PolicyTarget> getSortedTargetList(ArrayList<PolicyTarget> targetList)
  {
      // Copies into a working Vector so the swaps below never touch the caller's list.
      Vector<PolicyTarget> unsortedTarget = new Vector<PolicyTarget>();
      Vector<PolicyTarget> sortedTarget = new Vector<PolicyTarget>();
      ArrayList<PolicyTarget> sortedTargetList = new ArrayList<PolicyTarget>();

      for (int i=0; i<targetList.size(); i++){
         unsortedTarget.add(targetList.get(i));
      }

      // Selection by swapping: whenever s compares greater than element j, s is stored at j and
      // the old element j becomes s. When the inner loop ends, s is the smallest name from i
      // onward. Slot i is never read again, so it is not rewritten.
      for (int i=0; i<unsortedTarget.size(); i++){
         PolicyTarget s = unsortedTarget.elementAt(i);
         for (int j=i+1; j<unsortedTarget.size(); j++){
            if (s.getTargetName().compareTo(unsortedTarget.elementAt(j).getTargetName())>0){
               s = unsortedTarget.set(j, s);
            }
         }
         // Because each pass appends the next smallest name, sortedTarget ends in ascending
         // getTargetName order.
         sortedTarget.add(i, s);
      }

      for (int i=0; i<sortedTarget.size(); i++){
        sortedTargetList.add(sortedTarget.elementAt(i));
      }
      return sortedTargetList;
   }

  // Binary search for the insertion position of the target in a list sorted by name.
  protected static int getTargetPosition(PolicyTarget target, ArrayList<PolicyTarget> targets)
  {
      String targetname = target.getTargetName();
      int start = 0;
      // A null or empty list gives position 0.
      int end = (targets == null ? -1 : targets.size() - 1);
      if (end < 0) {
          return 0;
      }

      // These three checks set up the loop invariant: name(start) < target < name(end). A target
      // equal to the last name returns end, and one past the last name returns size.
      if (targetname.compareTo(getTargetName(targets, 0)) <= 0) {
          return 0;
      }
      if (targetname.compareTo(getTargetName(targets, end)) == 0) {
          return end;
      }
      if (targetname.compareTo(getTargetName(targets, end)) >= 0) {
          return end + 1;
      }

      // Narrows the gap until start and end are adjacent, then returns end, the first index whose
      // name is >= the target. Example: names [b, d, f] and target "c": middle 1, "c" <= "d", so
      // end becomes 1, the gap is 1, and it returns 1.
      while (true) {
          int middle = (start + end) / 2;
          if (targetname.compareTo(getTargetName(targets, middle)) <= 0) {
              end = middle;
          } else {
              start = middle;
          }
          if (end - start == 1) {
              return end;
          }
      }
  }
    
    private static String getTargetName( ArrayList<PolicyTarget> targets, int index) {
        PolicyTarget target = targets.get(index);
        return target.getTargetName();
    }

    /**
     * Chooses which role string getRoleString compares; anything other than ROLE or DISPLAYNAME
     * falls to the description.
     */
    protected enum SortRoleColumn {ROLE, DISPLAYNAME, DESCRIPTION}

    protected static ArrayList getSortedRoleList(ArrayList roleList)
    {
      return getSortedRoleList(roleList, SortRoleColumn.ROLE);
    }
  
  // Role sorting method.
  protected static ArrayList getSortedRoleList(ArrayList roleList, DtUtil.SortRoleColumn sortColumn)
  {
      ArrayList<String> unsortedRoleNames = new ArrayList<String>();
      ArrayList unsortedRole = new ArrayList();
      ArrayList<String> sortedRoleNames = new ArrayList<String>();
      ArrayList sortedRole = new ArrayList();

      // Keys and roles go into parallel lists at the same index, so the sort can move them
      // together.
      for (Object role : roleList){
          unsortedRoleNames.add(getRoleString(role, sortColumn));
          unsortedRole.add(role);
      }

      for (int i=0; i<unsortedRoleNames.size(); i++){
         String s = unsortedRoleNames.get(i);
         Object r = unsortedRole.get(i);
         for (int j=i+1; j<unsortedRoleNames.size(); j++){
            // Swaps the key and its role in step so that each role stays paired with its own key.
            // The result is ordered ascending by the chosen column.
            if (s.compareTo(unsortedRoleNames.get(j))>0){
               s = unsortedRoleNames.set(j, s);
               r = unsortedRole.set(j, r);
            }
         }
        sortedRoleNames.add(i, s);
        sortedRole.add(i, r);
      }
      return sortedRole;
   }

    protected static String getRoleString(Object role, SortRoleColumn sortColumn)
    {
      if (sortColumn ==  SortRoleColumn.ROLE)
      {
        return getRoleName(role);
      }
      else if (sortColumn ==  SortRoleColumn.DISPLAYNAME)
      {
        return getRoleDisplayName(role);
      }
      else
      {
        return getRoleDescription(role);
      }
    }

  /**
   * AppRoleEntry and Principal are read, and anything else or a null name becomes "", so
   * comparisons never see null.
   */
  protected static String getRoleName(Object role)
  {
    String name = null;
    if ( role instanceof AppRoleEntry )
        name = ( (AppRoleEntry) role ).getName();
    else if ( role instanceof Principal )
        name = ( (Principal) role ).getName();
    if (name == null) name = "";
    return name;
  }

  protected static String getRoleDisplayName(Object role)
  {
    // Unlike getRoleName, a plain Principal that is not a JpsPrincipal gives "" here.
    String name = null;
    if ( role instanceof AppRoleEntry )
        name = ( (AppRoleEntry) role ).getDisplayName();
    else if ( role instanceof JpsPrincipal )
        name = ( (JpsPrincipal) role ).getDisplayName();
    if (name == null) name = "";
    return name;
  }

  protected static String getRoleDescription(Object role)
  {
    String name = null;
    if ( role instanceof AppRoleEntry )
        name = ( (AppRoleEntry) role ).getDescription();
    else if ( role instanceof JpsPrincipal )
        name = ( (JpsPrincipal) role ).getDescription();
    if (name == null) name = "";
    return name;
  }

  protected static int getRolePosition(Object role, ArrayList roles)
  {
    return getRolePosition(role, roles, SortRoleColumn.ROLE);
  }

  // Binary search for the insertion position of the role in a list sorted by the given column.
  protected static int getRolePosition(Object role, ArrayList roles, DtUtil.SortRoleColumn sortColumn)
  {
      // Same search as getTargetPosition, run on the chosen role column. It expects roles to be
      // sorted by that column, for example with getSortedRoleList, and gives 0 for an empty list.
      String rolename = getRoleString(role, sortColumn);
      int start = 0;
      int end = roles.size() - 1;

      if (end < 0) {
          return 0;
      }

      if (rolename.compareTo(getRoleString(roles, 0, sortColumn)) <= 0) {
          return 0;
      }
      if (rolename.compareTo(getRoleString(roles, end, sortColumn)) == 0) {
          return end;
      }
      if (rolename.compareTo(getRoleString(roles, end, sortColumn)) >= 0) {
          return end + 1;
      }

      while (true) {
          int middle = (start + end) / 2;
          if (rolename.compareTo(getRoleString(roles, middle, sortColumn)) <= 0) {
              end = middle;
          } else {
              start = middle;
          }
          if (end - start == 1) {
              return end;
          }
      }
  }
    private static String getRoleString( ArrayList roles, int index, DtUtil.SortRoleColumn sortColumn)
    {
      return getRoleString(roles.get(index), sortColumn);
    }

    /**
     * Caches the descriptor found by the hook for each category; this class only adds to it.
     */
    private static HashMap<String, PermissionClassDescriptor> descriptorCategoryMap = new HashMap <String, PermissionClassDescriptor>();

    public static PermissionClassDescriptor getPermissionClassDescriptor( String category, 
                                                                          String className,
                                                                          Workspace wsp, 
                                                                          Project prj)
    {
        // A null category skips the cache but is still passed to recognize.
        PermissionClassDescriptor descriptor = (category != null? descriptorCategoryMap.get(category):null);
        if (descriptor == null) {
          PermissionsHook hook = (PermissionsHook)ExtensionRegistry.getExtensionRegistry().getHook(PermissionsHook.NAME);
          Permissions permissions = (hook != null? hook.getPermissions() : null);
          List <PermissionClassDescriptor> list = (permissions != null? permissions.recognize(category): null);
          if (list != null && list.size() > 0) {
             // Only the first recognized descriptor is used and cached.
             descriptor = list.get(0);
             if (category != null)
               descriptorCategoryMap.put(category, descriptor);
          }
          else {
            // When the hook gives nothing, the lookup falls back to loading className. That result
            // is cached by class name, not under the category.
            descriptor = findOrCreatePermissionClassDescriptor(className, wsp, prj);
          }
        }
        
        return descriptor;
    }

    /**
     * Caches descriptors by permission class name. It is filled only by getPermissionDescriptor
     * and shared by every caller.
     */
    private static HashMap<String, PermissionClassDescriptor> descriptorMap = new HashMap <String, PermissionClassDescriptor>();

    protected static PermissionClassDescriptor findOrCreatePermissionClassDescriptor( String permissionClassName, 
                                                                                      Workspace wsp,
                                                                                      Project prj) {
        if (permissionClassName == null) {
            return null;
        }
        PermissionClassDescriptor desc = descriptorMap.get(permissionClassName);
        if (desc != null) {
            return desc;
        }
        // Tries the given project first, then every project of the workspace. When no workspace is
        // given, the active IDE workspace is used.
        if (prj != null) {
            desc = getPermissionDescriptor(prj, permissionClassName);
        }
        if (desc != null) {
            return desc;
        }
        try {
            if (wsp == null) {
                wsp = Ide.getActiveWorkspace();
            }
            if (wsp != null) {
                Collection <Project> projects = wsp.projects();
                for (Iterator i = projects.iterator(); i.hasNext(); ) {
                    desc = getPermissionDescriptor((Project)i.next(), permissionClassName);
                    if (desc != null) {
                        return desc;
                    }
                }
            }
            return null;
        } catch (Exception x) {
            // Any failure during the workspace search is printed and treated as not found.
            x.printStackTrace();
            return null;
        }
    }
    
    private static PermissionClassDescriptor getPermissionDescriptor(Project prj, String className)
    {
        try {
            JavaManager javaMgr = JavaManager.getJavaManager(prj);
            if (javaMgr == null) {
                return null;
            }
            // Loads the class through the project's class loader, so classes compiled in that
            // project can be found. A missing class is printed and gives null.
            Class cls = javaMgr.getClassLoader().loadClass(className);
            if (cls == null) {
                return null;
            }
            PermissionClassDescriptor desc = new PermissionClassDescriptor(cls);
            descriptorMap.put(className, desc);
            return desc;
        } catch (ClassNotFoundException x) {
            x.printStackTrace();
            return null;
        }
    }
    
    protected static MultiLineLabel createHint(String text) {
        MultiLineLabel hint = new MultiLineLabel();
        
        hint.setText(text);
        hint.setTextWrapper(WordWrapper.getTextWrapper());
        // An aspect ratio of 0 with the word wrapper lets the text wrap to the width it is given,
        // and the text is drawn in the IDE hint color.
        hint.setPreferredAspectRatio(0.0f);
        hint.setForeground(Colors.HINT_TEXT);
        
        return hint;
    }
}
