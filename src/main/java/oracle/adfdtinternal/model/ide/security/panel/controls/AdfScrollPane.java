/*
 * Scroll pane with the shared background colour and an etched border. Its preferred height is
 * always forced to a fixed value, while its width comes from Swing's normal sizing.
 */
package oracle.adfdtinternal.model.ide.security.panel.controls;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import oracle.adfdtinternal.model.ide.security.panel.DtUtil;

/**
 * ADF Look and Feel scroll pane
 * 
 */
public class AdfScrollPane extends JScrollPane
{
  /**
   * Static and not final, so changing it alters the default height of every instance that has no
   * maxHeight of its own.
   */
  public static int MAX_HEIGHT = 220;	

  protected int     maxHeight = 0;  

  
  public AdfScrollPane()
  {
    super();

    setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    DtUtil.initBackgroundColor(this);
    DtUtil.initBackgroundColor(getViewport());

    setBorder(BorderFactory.createEtchedBorder());
  }

  public void setComponent(Component comp)
  {
    getViewport().add(comp, null);    
  }
  
  public void setMaxHeight(int height)
  {
    maxHeight = height;
  }
  
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();

    // A zero or negative maxHeight falls back to MAX_HEIGHT: with no setMaxHeight call the height
    // is 220, and after setMaxHeight(150) it is 150.
    int max = maxHeight>0?maxHeight:MAX_HEIGHT;
    size.setSize(size.getWidth(), max);
    
    return size;
  }
}
