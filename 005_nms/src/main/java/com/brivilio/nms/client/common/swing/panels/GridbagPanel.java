package com.brivilio.nms.client.common.swing.panels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * GridbagPanel - a panel laid out by a GridBagLayout; components are added at a grid cell with
 * the current constraints (insets, fill, anchor), which callers change between additions.
 */
public class GridbagPanel extends JPanel {

    /**
     * The setters store these very objects in constraints.insets, so they are to be treated as
     * constants.
     */
    public static final Insets DEFAULT_INSETS = new Insets(5, 5, 5, 5);
    public static final Insets NO_INSETS = new Insets(0, 0, 0, 0);
    public static final Insets LEFT_0_INSETS = new Insets(5, 0, 5, 5);
    public static final Insets RIGHT_0_INSETS = new Insets(5, 5, 5, 0);

    /** The constraints the next added component gets. */
    public GridBagConstraints constraints = new GridBagConstraints();

    public GridbagPanel() {
        super(new GridBagLayout());
        constraints.insets = DEFAULT_INSETS;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
    }

    /**
     * Adds the component at cell (x, y) spanning width x height cells, with weight 100 in both
     * directions.
     */
    public void add(Component component, int x, int y, int width, int height) {
        // With weight 100 both ways the component takes the extra space, while cells of weight 0
        // keep their own size.
        add(component, x, y, width, height, 100, 100);
    }

    /**
     * Adds the component at cell (x, y) spanning width x height cells with the given weights.
     */
    public void add(Component component, int x, int y, int width, int height, double weightX, double weightY) {
        // Only position, span and weights are set here; insets, fill and anchor are whatever the
        // last setter left.
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        add(component, constraints);
    }

    public void setInsets(Insets insets) {
        constraints.insets = insets;
    }

    /** Insets for rows of radio buttons: no gap above or below, so the choices stay together. */
    public void setRadioInsets() {
        // A new Insets each call, so these insets are not shared with any other panel.
        constraints.insets = new Insets(0, 5, 0, 5);
    }

    public void set0leftInsets() {
        constraints.insets = LEFT_0_INSETS;
    }

    public void setHorizontalFill() {
        constraints.fill = GridBagConstraints.HORIZONTAL;
    }

    public void setBothFill() {
        constraints.fill = GridBagConstraints.BOTH;
    }

    public void setNoneFill() {
        constraints.fill = GridBagConstraints.NONE;
    }
}
