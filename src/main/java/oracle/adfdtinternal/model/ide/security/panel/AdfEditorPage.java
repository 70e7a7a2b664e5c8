/*
 * Base panel for editor pages. It takes an object on enter and approves every leave. Its preferred
 * width is capped at the surrounding viewport but never drops below 440 pixels. Its help id is
 * derived from the class name unless one has been set.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public abstract class AdfEditorPage extends JPanel {

  protected Object _object = null;
  /**
   * Set only by the second constructor and left null by the no-arg one.
   */
  protected AdfEditorPage _theWizard;
  protected String _helpUrl = null;

  public AdfEditorPage() {
    super();
    DtUtil.initBackgroundColor(this);
  }

  public AdfEditorPage(AdfEditorPage wizard) {
    super();
    _theWizard = wizard;
    DtUtil.initBackgroundColor(this);
  }

  public void enter(Object object) {
    this.setObject(object);
  }

  public void setObject(Object object) {
    _object = object;
  }

  /**
   * Always approves leaving and ignores fromWhere, so a subclass must override it to block
   * leaving.
   */
  @SuppressWarnings("oracle.jdeveloper.java.empty-method")
  public boolean leave(int fromWhere) {
    return true;
  }

  public String getPageName() {
    return getPanelName();
  }

  public String getPanelName() {
    return this.getClass().getName();
  }
  
  public static String HELP_CHM = "f1_";

  /**
   * Width is first capped at the viewport width and then raised to 440, so the floor wins.
   * Preferred 900 with a 600 viewport gives 600, and a 300 viewport gives 440; height is
   * untouched.
   */
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    Dimension vwD = DtUtil.getParentViewportSize(this);
    if (d.width > vwD.width) {
      d.width = vwD.width;
    }
    if (d.width < 440) 
      d.width = 440;
    return d;
  }

  /**
   * Example: for a.b.UserPage with no URL set, the simple name UserPage becomes f1_userpage_html.
   * A name without a package is used whole, because index is -1.
   */
  public String getHelpUrl() {
    if (_helpUrl != null) {
      return _helpUrl;
    } else {
      String className = this.getClass().getName();
      int index = className.lastIndexOf('.');
      if (index > 0) {
        className = className.substring(index + 1, className.length());
      }

      className = className.replace(' ', '_');
      return HELP_CHM + className.toLowerCase() + "_html";
    }
  }

  public void setHelpUrl(String urlString) {
    _helpUrl = urlString;
  }

  public void onClose() {
  }

  /**
   * When disabling, a JScrollPane stays enabled while its view and the view's children are
   * disabled. ListCellRenderer children are neither changed nor recursed into.
   */
  private static void enableContainer(Container cont, boolean enable) {
    Component[] comps = cont.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof ListCellRenderer) {
        // skip ListboxCellRenderer in order to avoid overriding
        // listboxes
      } else {
        comps[i].setEnabled(enable);
        if (comps[i] instanceof Container) {
          if (!enable && (comps[i] instanceof JScrollPane)) {
            Component comp = ((JScrollPane)comps[i]).getViewport().getView();
            comps[i].setEnabled(true);
            comp.setEnabled(enable);
            if (comp instanceof Container)
              enableContainer((Container)comp, enable);
          } else
            enableContainer((Container)comps[i], enable);
        }
      }
    }
  }
}
