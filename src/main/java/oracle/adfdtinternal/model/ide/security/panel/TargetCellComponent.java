package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.javatools.icons.OracleIcons;

/**
 * Target Cell Component to render itself while displaying all targets in access
 * policies panel.
 */
public class TargetCellComponent extends JPanel
{
    private JLabel _label = new JLabel();
    private JLabel _path= new JLabel();
    private JLabel _arrow = new JLabel(OracleIcons.getIcon("extras/right.gif"));

    public TargetCellComponent(String label, String path)
    {
        jbInit(label, path);
    }

    private void jbInit(String label, String path)
    {
        // Set the background color
        DtUtil.initBackgroundColor(this);
        
        // Set the cell text
        setText(label);
        
        // Set the path to show next to the label
        setPath(path);

        // Only the path column has weightx 1.0, so it takes any extra width. The label stays at
        // the left and the arrow at the right edge.
        setLayout(new GridBagLayout());
        
        // Add the label to the main panel
        add(_label, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
                                            ,GridBagConstraints.WEST, GridBagConstraints.NONE
                                            ,new Insets(0, 2, 0, 0), 0, 0));
        
        // Add the path to the main panel
        add(_path, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                                            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
                                            ,new Insets(0, 1, 0, 0), 0, 0));
         
        // Add the arrow to the main panel
        add(_arrow, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
                                            ,GridBagConstraints.EAST, GridBagConstraints.NONE
                                            ,new Insets(0, 1, 0, 0), 0, 0));         
    }
    
    protected int getRequiredWidth()
    {
        // The widths come from the last layout pass and are 0 before one. The path is not counted.
        // Example: a label 80 px wide plus a visible 16 px arrow gives 5 + 80 + 16 = 101.
        int width = 5; // 5 for space beween components
        width += _label.getWidth();
        if (_arrow.isVisible())
        {
            width += _arrow.getWidth();
        }
        
        return width;
    }
    
    protected void setSelected(Color foreground, Color background)
    {
        setForeground(foreground);
        setBackground(background);
        
        // Set colors for all components
        _label.setForeground(foreground);
        _label.setBackground(background);
        
        _path.setForeground(foreground);
        _path.setBackground(background);
        
        _arrow.setForeground(foreground);
        _arrow.setBackground(background);
    }
    
    // Overriding setEnabled to turn off our label & icon also when table row
    // is disabled. Otherwise Swing uses the icon image as is where as we want
    // to gray out the entire component.
    public void setEnabled(boolean isEnabled)
    {
        // super.setEnabled is not called, so the panel's own enabled state stays as it was and
        // only the child labels gray out.
        _label.setEnabled(isEnabled);
        _path.setEnabled(isEnabled);
        _arrow.setEnabled(isEnabled);
    }    
    
    protected void setText(String label)
    {
        // Set the text
        _label.setText(label);     
    }

    /**
     * A null or empty path clears the text. Otherwise the path is wrapped in spaces and
     * parentheses, so "a/b" shows as " (a/b) ".
     */
    protected void setPath(String path)
    {
        // Make sure path is non-null.
        if (path == null || path.length() == 0)
        {
          _path.setText("");
        }
        else
        {
            // Set the text for the path
            _path.setText(" (" + path + ") ");
        }
    }
    
    /**
     * A hidden arrow also drops out of getRequiredWidth.
     */
    protected void setHasGrant(boolean hasGrant)
    {
        _arrow.setVisible(hasGrant);        
    }
    
    /**
     * Replaces any earlier icon on the label; passing null removes it.
     */
    protected void setLockIcon(Icon icon)
    {
        // We can use the Lable to store the Icon here
        _label.setIcon(icon);        
    }
}
