/*
 * Extends the host table panel with an optional IP-type scope filter. The filter travels in the
 * same HostDefiner list as the hosts. The base constructor builds the table from the manager's
 * pre-selected definers and leaves out entries named IPv4TypeOnly or IPv6TypeOnly. initLowerPanel
 * then reads those same names back to set the check box and radio buttons. On output,
 * getSelectedItems appends one such named definer when the box is checked, and isEmptyItemsProblem
 * treats a checked box as a valid selection even with no hosts.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * HostFilterSelectionPanel is an extension of HostSelectionPanel accommodating
 * host filters to be added as an option along with the host items
 */
public class HostFilterSelectionPanel extends HostSelectionPanel
{
    /**
     * check box enabling a limit of the scope to ipv4 or ipv6 hosts
     */
    private JCheckBox filterByTypeCB;

    /**
     * Both buttons join one ButtonGroup, so only one is selected at a time, with IPv4 as the
     * default. They stay disabled until the check box is ticked.
     */
    private JRadioButton ipv4Button = new JRadioButton();
    private JRadioButton ipv6Button = new JRadioButton();

    public HostFilterSelectionPanel(HostSelectionPanelMgr panelMgr) throws MonClientException
    {
        super(panelMgr);
        JPanel lowerPanel = new JPanel();
        lowerPanel.setLayout(new BorderLayout(0, 0));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.setPreferredSize(new Dimension(430, 110));
        contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 0, 10, 2),
            BorderFactory.createEtchedBorder()));
        lowerPanel.add(contentPanel, BorderLayout.WEST);

        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(null);
        contentPanel.add(utilPanel, java.awt.BorderLayout.CENTER);

        filterByTypeCB = new JCheckBox("Limit scope to:");
        filterByTypeCB.setBounds(5, 7, 153, 22);
        // The listener is attached before initLowerPanel runs. A pre-selected filter that ticks
        // the box there therefore also enables the radio buttons through the item event.
        filterByTypeCB.addItemListener(new MyIL());
        utilPanel.add(filterByTypeCB);

        ipv4Button.setText("IPv4 type only");
        ipv4Button.setBounds(23, 40, 100, 25);
        ipv4Button.setSelected(true);//default
        ipv4Button.setEnabled(false);//when unchecked
        utilPanel.add(ipv4Button);

        ipv6Button.setText("IPv6 type only");
        ipv6Button.setBounds(130, 40, 100, 25);
        utilPanel.add(ipv6Button);
        ipv6Button.setEnabled(false);//when unchecked

        ButtonGroup rbGroup = new ButtonGroup();
        rbGroup.add(ipv4Button);
        rbGroup.add(ipv6Button);

        // Reads the manager field set by the base constructor, and must run after the widgets
        // above exist because it changes their state.
        initLowerPanel(hostPanelMgr);
        add(lowerPanel, BorderLayout.SOUTH);
    }

    private void initLowerPanel(HostSelectionPanelMgr hostPanelMgr)
    {
        // A null pre-selection keeps the defaults: box unchecked, IPv4 chosen.
        ArrayList<HostDefiner> definers = hostPanelMgr.getPreSelectedItems();
        if(definers == null)
            return;

        HostDefiner ipv4Def = new HostDefiner(false, "IPv4TypeOnly");
        ipv4Def.setFilterType(FilterType.INTERNAL_HOST);

        HostDefiner ipv6Def = new HostDefiner(false, "IPv6TypeOnly");
        ipv6Def.setFilterType(FilterType.INTERNAL_HOST);

        // Only names are compared. If both names are present, the IPv6 branch runs last and the
        // button group leaves IPv6 selected.
        if(containByName(definers, ipv4Def.getName()))
        {
            filterByTypeCB.setSelected(true);
            ipv4Button.setSelected(true);
        }
        if(containByName(definers, ipv6Def.getName()))
        {
            filterByTypeCB.setSelected(true);
            ipv6Button.setSelected(true);
        }
    }

    private class MyIL implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object source = e.getSource();

            // Only the check box is watched; the radio choice is read later in getSelectedItems.
            if (source == filterByTypeCB)
            {
                boolean val = filterByTypeCB.isSelected();
                ipv4Button.setEnabled(val);
                ipv6Button.setEnabled(val);
            }
        }
    }

    protected boolean isEmptyItemsProblem()
    {
        // The base check calls getSelectedItems, which dispatches to this class's version; with
        // the box checked, that list already holds the filter definer.
        if(super.isEmptyItemsProblem())
        {
            if(filterByTypeCB.isSelected())
            {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * @return a list of HostDefiner objects
     */
    public ArrayList getSelectedItems()
    {
        // Example: two hosts in the table with the box checked and IPv6 chosen give three
        // definers, the last named IPv6TypeOnly; with the box unchecked, only the two host
        // definers come back.
        if(!filterByTypeCB.isSelected())
            return super.getSelectedItems();

        ArrayList<HostDefiner> definers = super.getSelectedItems();
        // A null list from the base is replaced so the filter definer can still be returned on its
        // own.
        if(definers == null)
            definers = new ArrayList<HostDefiner>();

        HostDefiner ipTypeFilter;
        if(ipv4Button.isSelected())
        {
            ipTypeFilter = new HostDefiner(false, "IPv4TypeOnly");
        }
        else
        {
            ipTypeFilter = new HostDefiner(false, "IPv6TypeOnly");
        }
        definers.add(ipTypeFilter);

        return definers;
    }

}
