/*
 * Wraps a given component under a toolbar that cannot float, and the wrapped component fills the
 * centre. The constructor adds a title panel to the toolbar first, so setTitleComponent fills that
 * leftmost slot and addToToolbar appends further items after it.
 */
package oracle.adfdtinternal.model.ide.security.panel.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import oracle.javatools.ui.Colors;

public class TitleBarComponent extends JPanel
{
  private JToolBar                      _toolbar = new JToolBar();
  private JComponent                    _comp;

  private JPanel  _title = new JPanel();  

  
  public TitleBarComponent(JComponent comp)
  {
    super();        
    _comp = comp;

    setLayout(new BorderLayout());

    _title.setLayout(new GridBagLayout());
    addToToolbar(_title);

    add(_toolbar, BorderLayout.NORTH);          
    add(_comp, BorderLayout.CENTER);          

    _toolbar.setRollover(true);
    _toolbar.setFloatable(false);
    _toolbar.setOpaque(true);

    _toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Colors.FLAT_EDITOR_BORDER));
    
    Dimension  d = _toolbar.getPreferredSize();    
    // Only the height is pinned, to 25 pixels. The width keeps the toolbar's preferred width as
    // computed at construction, before any later toolbar items were added.
    d.setSize(d.getWidth(), 25.0);
    _toolbar.setPreferredSize(d);
    
    _comp.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Colors.FLAT_EDITOR_BORDER));
  }

  public void setTitleComponent(JComponent title)
  {
    // Every call uses grid cell 0,0, so a second title is placed in the same cell as the first.
    _title.add(title, new GridBagConstraints(0,0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 3, 1, 20), 0, 0));
  }
  
  public void addToToolbar(JComponent component)
  {
    _toolbar.add(component);        
  }

  protected void paintChildren(Graphics graphics) 
  {
   // Opacity is forced again before the children paint, so the toolbar background is still drawn
   // if something has cleared it.
   if (!_toolbar.isOpaque())
    {
      _toolbar.setOpaque(true);
    }
    
    super.paintChildren(graphics);    
  }
}
