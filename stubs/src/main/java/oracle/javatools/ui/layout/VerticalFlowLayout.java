/*
 * Stand-in for the IDE's vertical flow layout: visible components stacked top to bottom with
 * gaps. hfill stretches each to the container's width; vfill gives the last one the height left.
 */
package oracle.javatools.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private final int _hgap;
    private final int _vgap;
    private final boolean _hfill;
    private final boolean _vfill;

    /** align 0 is top (the only alignment used); gaps in pixels. */
    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        // The align argument is ignored in this stub, so stacking always starts at the top, unlike
        // the IDE's layout, which places the stack according to that alignment.
        _hgap = hgap;
        _vgap = vgap;
        _hfill = hfill;
        _vfill = vfill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int w = 0;
            int h = 0;
            int n = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
            Insets in = parent.getInsets();
            h += Math.max(0, n - 1) * _vgap + 2 * _vgap + in.top + in.bottom;
            w += 2 * _hgap + in.left + in.right;
            return new Dimension(w, h);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int x = in.left + _hgap;
            int width = parent.getWidth() - in.left - in.right - 2 * _hgap;
            int bottom = parent.getHeight() - in.bottom - _vgap;
            int y = in.top + _vgap;
            Component last = null;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    last = c;
                }
            }
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                int w = _hfill ? width : Math.min(d.width, width);
                int h = d.height;
                if (c == last && _vfill) {
                    h = Math.max(h, bottom - y);
                }
                c.setBounds(x, y, w, h);
                y += h + _vgap;
            }
        }
    }
}
