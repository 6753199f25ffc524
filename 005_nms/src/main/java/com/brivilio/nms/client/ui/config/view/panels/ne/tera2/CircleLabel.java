/*
 * Paints a label as a circle: a coloured outer ring, a light inner disk and the text centred on
 * top. The ring's colour and width come from the down, highlighted and enabled flags, and down
 * takes precedence over highlighted. Hover and presses are tested against the circle through
 * contains, so the corners of the component do not count.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

public class CircleLabel extends JLabel
{

    private boolean mouseOver;
    private boolean mousePressed;
    private boolean downState;
    private Font labelFont;
    private boolean isEnabled;
    private boolean highlighted;

    public CircleLabel(String text)
    {
        super(text);
        labelFont = new Font("TimesRoman", Font.BOLD, 10);
        mouseOver = false;
        mousePressed = false;
        downState = false;
        highlighted = false;
        isEnabled = true;
        setOpaque(false);

        // The same adapter serves as both mouse and motion listener. It tracks hover and press
        // inside the circle and repaints on each change.
        MouseAdapter mouseListener = new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                if(contains(me.getX(), me.getY()))
                {
                    mousePressed = true;
                    repaint();
                }
            }

            public void mouseReleased(MouseEvent me)
            {
                mousePressed = false;
                repaint();
            }

            public void mouseExited(MouseEvent me)
            {
                mouseOver = false;
                mousePressed = false;
                repaint();
            }

            public void mouseMoved(MouseEvent me)
            {
                mouseOver = contains(me.getX(), me.getY());
                repaint();
            }
        };

        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
    }

    /**
     * The circle fits the smaller side, for example 20 for a 20 by 30 component.
     */
    private int getDiameter()
    {
        int diameter = Math.min(getWidth(), getHeight());
        return diameter;
    }

    public boolean isDownState()
    {
        return downState;
    }

    public void setDownState(boolean downState)
    {
        // Does not repaint, so the new state appears on the next paint.
        this.downState = downState;
    }

    public void setHighlighted(boolean hl)
    {
        highlighted = hl;
        repaint();
    }

    /**
     * Returns a square whose diameter is the larger of text width and font height, plus 6; for
     * example, width 12 and height 13 give 19. It reads font metrics through getGraphics(), so the
     * component must be displayable.
     */
    @Override
    public Dimension getPreferredSize()
    {
        FontMetrics metrics = getGraphics().getFontMetrics(labelFont);
        int minDiameter = 6 + Math.max(metrics.stringWidth(getText()), metrics.getHeight());
        return new Dimension(minDiameter, minDiameter);
    }

    @Override
    public boolean contains(int x, int y)
    {
        int radius = getDiameter() / 2;
        return (Point2D.distance(x, y, getWidth() / 2, getHeight() / 2) < radius);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        int diameter = getDiameter();
        int innerDiameter = diameter - 2;
        int radius = diameter / 2;
        int innerRadius = radius - 1;

        // The ring is 1 pixel wide normally and 3 pixels when down or highlighted. For a diameter
        // of 20, the inner disk is 18 or 14.
        if(downState || highlighted)
        {
            innerDiameter = diameter - 6;
            innerRadius = radius - 3;
        }

        // Status colours show only while the label is enabled; a disabled label is grey whatever
        // its flags.
        if(downState && isEnabled)
            g.setColor(Tera2UiUtils.COLOR_DISCONNECTED);
        else if(highlighted && isEnabled)
            g.setColor(Tera2UiUtils.COLOR_HIGHLIGHTED);
        else
            g.setColor(Color.GRAY);

        g.fillOval(getWidth() / 2 - radius, getHeight() / 2 - radius, diameter, diameter);

        g.setColor(new Color(231,231,231));
        g.fillOval(getWidth() / 2 - innerRadius, getHeight() / 2
                - innerRadius, innerDiameter, innerDiameter);

        if(isEnabled)
            g.setColor(Color.BLACK);
        else
            g.setColor(Color.GRAY);
        g.setFont(labelFont);
        FontMetrics metrics = g.getFontMetrics(labelFont);
        int stringWidth = metrics.stringWidth(getText());
        int stringHeight = metrics.getHeight();
        // Adding a quarter of the font height to the centre places the baseline so the text sits
        // roughly in the middle of the circle.
        g.drawString(getText(), getWidth() / 2 - stringWidth / 2, getHeight() / 2 + stringHeight / 4);
    }

    public void setEnabled(boolean enabled)
    {
        // Kept separately so that paintComponent can choose the ring and text colours.
        isEnabled = enabled;

        super.setEnabled(enabled);
    }

    /**
     * Standalone preview that shows one label in the down state.
     */
    public static void main(String[] args) throws Exception
    {
        javax.swing.JFrame f = new javax.swing.JFrame();
        f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

        CircleLabel l = new CircleLabel("L1");
        l.setDownState(true);
        l.setEnabled(true);
        javax.swing.JPanel p = new javax.swing.JPanel();
        p.add(l);
        f.getContentPane().add(p);
        f.setSize(200, 200);
        f.setVisible(true);
    }
}
