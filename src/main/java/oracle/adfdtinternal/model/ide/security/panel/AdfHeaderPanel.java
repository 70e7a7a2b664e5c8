package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.HeaderPanel;
import oracle.javatools.ui.TransparentPanel;

/**
 * AdfHeaderPanel is a container which shows a header above
 * a hosted component and can be collapsed.
 */

public class AdfHeaderPanel extends TransparentPanel {
    
    protected HeaderPanel mHeaderPanel = new HeaderPanel();
    protected JPanel mLeftIndentPanel = null;
    protected JPanel mRightIndentPanel = null;
    
    protected JComponent mComponent;
    protected String headerText = null;

    /**
     * the "new" button control.
     */
    protected JButton mAddButton;

    /**
     * the edit button control.
     */
    protected JButton mEditButton;

    /**
     * the delete button control.
     */
    protected JButton mDeleteButton;
    
  /**
   * Setup errors are printed and swallowed, so the panel is still constructed.
   */
  public AdfHeaderPanel(String heading, JComponent content) {
      
    try {
      jbInit(content);
      setHeading(heading);
    } catch(Throwable ex) {
      ex.printStackTrace();
    }
    
  }
  
  /**
   * Sets up the layout and hosts the given component in the header panel.
   */
  protected void jbInit(JComponent component) {
      DtUtil.initBackgroundColor(this);
      
      if(component != null) {
          setComponent(component);
          mHeaderPanel.setHostedComponent(component);
          mHeaderPanel.setComponentIndented(false);
      }
                
      // Panels start collapsed; setPageHeader(true) or setCollapsable(false) expands them.
      setCollapsed(true);
      setLayout(new java.awt.BorderLayout());
      add(BorderLayout.CENTER, mHeaderPanel);
  
  }
  
  protected void setComponent(JComponent comp) {
      this.mComponent = comp;
      mHeaderPanel.setHostedComponent(mComponent);
  }
    
  public JComponent getComponent() {
      return this.mComponent;
  }
  
  /**
   * Set the static help text shown by this header panel.
   *
   * @param s the help text.
   */
  public void setHintText(String s) {
      mHeaderPanel.setStaticHelpText(s);
  }
  
  public void setPageHeader(boolean bTop) {
      // Nothing happens unless the requested state differs from the current page-level state.
      if (bTop != isPageHeader()) {
            mHeaderPanel.getHeader().setLevel(bTop ? Header.Level.PAGE : Header.Level.SUB);
            if(bTop) {
                setCollapsed(false);
            }
      }
  }
  
  public boolean isPageHeader() {
      return mHeaderPanel.getHeader().getLevel() == Header.Level.PAGE;
  }

  public void setSubHeader(boolean bSub) {
      // Only turning the sub-header on has an effect; false is ignored and indents already added
      // stay. The 25-pixel indent panels go on both sides of the header.
      if (bSub && bSub != isSubHeader()) {
            mHeaderPanel.getHeader().setLevel(Header.Level.SUBSUB);
            mHeaderPanel.setComponentIndented(true);
            mLeftIndentPanel = new AdfIndentPanel();
            mRightIndentPanel = new AdfIndentPanel();
            add(BorderLayout.WEST, mLeftIndentPanel);
            add(BorderLayout.EAST, mRightIndentPanel);
      }
  }
  
  public boolean isSubHeader() {
      return mHeaderPanel.getHeader().getLevel() == Header.Level.SUBSUB;
  }

  
  /** Sets the enabled state of this HeaderPanel. */
  public void setEnabled(boolean bEnable)
  {
      // Only the hosted component's tree changes; this panel's own enabled flag is left unchanged.
      if(mComponent != null) {
          enableContainer(mComponent, bEnable);
      }
  }

  /**
   * Walks the tree setting enabled state, with special cases: list renderers are always kept
   * enabled, nested AdfHeaderPanels apply their own rule, and for a HeaderPanel only its hosted
   * component is walked.
   */
  public static void enableContainer(Container cont, boolean enable) {
    Component[] comps = cont.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof ListCellRenderer) {
          // ----------------
          // skip ListboxCellRenderer in order to avoid overriding
          // listboxes
          comps[i].setEnabled (true);
      } else if (comps[i] instanceof AdfHeaderPanel) {
            AdfHeaderPanel hdrpanel = (AdfHeaderPanel) comps[i];
            hdrpanel.setEnabled(enable);
      } else if (comps[i] instanceof HeaderPanel) {
          // Recurse into the hosted component rather than the
          // HeaderPanel's own children.
          Component hostedComponent = ((HeaderPanel) comps[i]).getHostedComponent();
          enableContainer((Container) hostedComponent, enable);
      } else {
          comps[i].setEnabled(enable);
          // Recursion happens only into containers that have children.
          if ((comps[i] instanceof Container) && 
              ((Container)comps[i]).getComponentCount() > 0) {
            // As in AdfEditorPage, a disabled scroll pane stays enabled for scrolling while its
            // view is disabled.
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
  
  
  /**
   * Set whether or not this section should be collapsable.
   *
   * @param collapsable Value for "collapsable" setting.
   */
  public void setCollapsable(boolean collapsable) {
    // Collapsibility is stored only as the header level: PAGE means fixed, anything else
    // collapsible. Making it fixed expands it first, so it can't stay collapsed.
    if (collapsable != isCollapsable()) {
        if (!collapsable) {
            setCollapsed(false);
            mHeaderPanel.getHeader().setLevel(Header.Level.PAGE);
        } else {
            mHeaderPanel.getHeader().setLevel(Header.Level.SUB);
        }
    }
  }

  /**
   * Determine whether or not this section is collapsable.
   *
   * @return true if the header is not a page-level header.
   */
  public boolean isCollapsable() {
    return mHeaderPanel.getHeader().getLevel() != Header.Level.PAGE;
  }

  /**
   * Determine if this headerPanel is currently collapsed.
   */
  public boolean isCollapsed() {
    return ! mHeaderPanel.getHeader().isExpanded();
  }

  /**
   * Set the collapsed state of this headerPanel.
   *
   * @param collapsed Determines whether or not the headerPanel should be collapsed.
   */
  public void setCollapsed(boolean collapsed) {
    mHeaderPanel.getHeader().setExpanded(!collapsed);
  }

  /**
   * Set the text displayed within this header.
   *
   * @param s the header text.
   */
  public void setText(String s) {
      mHeaderPanel.getHeader().setText(s);
      // Relayout happens only when text was set before; the first call, from the constructor,
      // skips it.
      if(headerText != null) {
          mHeaderPanel.getHeader().invalidate();
          mHeaderPanel.getHeader().validate();
      }

      headerText = s;
  }

  public void setHeading(String heading) {
    setText(heading);
  }
  
  protected JPanel createHintPanel(String hintText) {
      return null;
  }

  public Dimension getPreferredSize() {
      // Uses only the header panel's size; any side indent panels are not counted.
      return mHeaderPanel.getPreferredSize();
  }
  
    /**
     * Return the viewport size of the JScrollPane ancestor of this
     * component, or 500x500 if there is none.
     * @param comp Component to start looking from.
     */
    public static Dimension getParentViewportSize(Component comp) {
        JScrollPane scrPane = getParentScrollPane(comp);
        if (scrPane != null) {
            return scrPane.getViewport().getSize();
        } else {
            return new Dimension(500,500);
        }
    }

  public static JScrollPane getParentScrollPane(Component comp) {
        // Search starts at the parent, so comp itself is never returned. It stops at a Dialog, so
        // a scroll pane outside the dialog is not used.
        for(; comp != null;) {
            comp = comp.getParent();
            if(comp instanceof JScrollPane)
                return (JScrollPane)comp;
            if(comp instanceof Dialog)
                return null;
        }
  
        return null;
  }    

  public void addButtonsToControl(String newTooltip, String editTooltip, String deleteTooltip, 
      ActionListener listener) {
      // A null tooltip means no button is made and that field stays null; enableButtons allows for
      // this.
      mAddButton = makeNavigationButton("add.png", "ADD", newTooltip, null, listener);
      mEditButton = makeNavigationButton("edit.png", "EDIT", editTooltip, null, listener);
      mDeleteButton = makeNavigationButton("delete.png", "DELETE", deleteTooltip, null, listener);
  }
  
  public void enableButtons(boolean bNew, boolean bEdit, boolean bDelete) {
      if(mAddButton != null)
          mAddButton.setEnabled(bNew);
      if(mEditButton != null)
          mEditButton.setEnabled(bEdit);
      if(mDeleteButton != null)
          mDeleteButton.setEnabled(bDelete);
  }

  /**
   * Build a navigation button and add it to the header's action controls.
   * No button is built when the tooltip is null.
   *
   * @param imageName optional image name
   * @param actionCommand action command to pass to the action listener
   * @param toolTipText tooltip to display
   * @param text text to display if image is null
   * @param l target action listener
   * @return the constructed button, or null
   */
  protected JButton makeNavigationButton(String imageName,
                                 String actionCommand,
                                 String toolTipText,
                                 String text,
                                 ActionListener l) {
      return makeNavigationButton(imageName, actionCommand, toolTipText, text, l, false);
  }

  protected JButton makeNavigationButton(String imageName,
                                 String actionCommand,
                                 String toolTipText,
                                 String text,
                                 ActionListener l, 
                                 boolean addSpacer) {
      if (toolTipText != null) {
            // An 8x8 spacer is added before the button, not after it.
            if(addSpacer)
                mHeaderPanel.getHeader().addActionControl(DtUtil.getSpacerPanel(8,8));
            JButton button = new JButton();
            button.setActionCommand(actionCommand);
            button.setToolTipText(toolTipText);
            if (imageName != null) {
                button.setIcon(OracleIcons.getIcon(imageName));
            } else {
                button.setText(text);
            }

            button.addActionListener(l);
            mHeaderPanel.getHeader().addActionControl(button);
            return button;
      }

      return null;
  }

    /**
     * Spacer whose width is fixed at 25 for preferred, minimum and maximum size; height follows
     * the superclass.
     */
    class AdfIndentPanel extends TransparentPanel {
        private int indent = 25;
        public AdfIndentPanel() {
            super();
        }

        public Dimension getPreferredSize() {
            Dimension dim = super.getPreferredSize();
            dim.width = indent;
            return dim;
        }

        public Dimension getMinimumSize() {
            Dimension dim = super.getMinimumSize();
            dim.width = indent;
            return dim;
        }

        public Dimension getMaximumSize() {
            Dimension dim = super.getMaximumSize();
            dim.width = indent;
            return dim;
        }
    }
  


}
