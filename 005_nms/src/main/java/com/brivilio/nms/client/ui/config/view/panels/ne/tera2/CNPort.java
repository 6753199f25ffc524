/*
 * Draws one compute-node port as a "P<n>" caption beside a coloured box holding two round link
 * indicators, L1 and L2. Link status and highlight are forwarded to the matching CircleLabel.
 * Enabling or disabling the port swaps the box colour between its original colour and light grey.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class CNPort extends JPanel
{

    private CircleLabel l1;
    private CircleLabel l2;
    private Color bgColor;
    private JPanel lPanel;
    private boolean isEnabled;
    private final String portName;

    public CNPort(int port, Color lColor)
    {
        this.isEnabled = true;
        setOpaque(false);
        portName = "P" + port;
        JLabel pLabel = new JLabel(portName);
        pLabel.setFont(new java.awt.Font(pLabel.getFont().getName(), Font.PLAIN, 10));
        pLabel.setBorder(new LineBorder(Color.GRAY));
        add(pLabel);
        lPanel = new JPanel();
        lPanel.setBorder(new LineBorder(Color.DARK_GRAY, 2));
        bgColor = lColor;
        lPanel.setBackground(lColor);
        l1 = new CircleLabel("L1");
        l2 = new CircleLabel("L2");
        lPanel.add(l1);
        lPanel.add(l2);
        add(lPanel);
    }

    /**
     * lNumber picks the link, 1 or 2; any other number is ignored. The indicator is marked down
     * when isOk is false.
     */
    public void setStatus(boolean isOk, int lNumber)
    {
        if(lNumber == 1)
            l1.setDownState(!isOk);
        else if(lNumber == 2)
            l2.setDownState(!isOk);
    }

    /**
     * An empty name clears both links, and a name matching one label's text highlights only that
     * link. Any other name leaves both links as they were. The name must not be null.
     */
    public void setHighlighted(String lName)
    {
        if(lName.isEmpty())
        {
            l1.setHighlighted(false);
            l2.setHighlighted(false);
        }
        else
        {
            if(lName.equals(l1.getText()))
            {
                l1.setHighlighted(true);
                l2.setHighlighted(false);
            }
            else if(lName.equals(l2.getText()))
            {
                l1.setHighlighted(false);
                l2.setHighlighted(true);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // bgColor holds the colour given at construction, so re-enabling can restore it.
        isEnabled = enabled;
        if(isEnabled)
            lPanel.setBackground(bgColor);
        else
            lPanel.setBackground(Color.LIGHT_GRAY);

        l1.setEnabled(isEnabled);
        l2.setEnabled(isEnabled);

        super.setEnabled(isEnabled);
    }

    /**
     * Greys the links like a disabled port but leaves the port's own enabled state unchanged. A
     * later setEnabled(true) restores the original colour.
     */
    public void setStandbyColor()
    {
        lPanel.setBackground(Color.LIGHT_GRAY);
        l1.setEnabled(false);
        l2.setEnabled(false);
    }

    /**
     * Standalone preview that shows one disabled port in a small window.
     */
    public static void main(String[] args) throws Exception
    {
        javax.swing.JFrame f = new javax.swing.JFrame();
        f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

        CNPort l = new CNPort(1, Tera2UiUtils.COLOR_FABRIC_CC);
        l.setBorder(new LineBorder(Color.BLACK));
        l.setEnabled(false);
        javax.swing.JPanel p = new javax.swing.JPanel();
        p.add(l);
        f.getContentPane().add(p);
        f.setSize(200, 200);
        f.setVisible(true);
    }

    public String getPortName()
    {
        return portName;
    }
}
