/*
 * Swing panel for entering one domain item: a combo of item types sits above a CardLayout holding
 * one input card per type. IP domains offer IP range, subnet and IPv6 range; any other domain type
 * offers only a label. updateView() loads an existing item into the combo and fields and remembers
 * it. createItem() then reads the card for the selected type and builds the matching DomainItemI,
 * turning address errors into ValidationException. Changing the combo selection switches the
 * visible card through MyItemListener.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.domain.DomainIPv6RangeItem;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.domain.DomainLabelItem;
import com.brivilio.nms.client.data.domain.DomainRangeItem;
import com.brivilio.nms.client.data.domain.DomainSubnetItem;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.MaskFormatter;

public class NdAddDomainItemPanel extends JPanel {
    private JComboBox itemTypeCombo;
    private JPanel cardsPanel;
    private JTextField labelItemTextField;
    private IpTextField ipTextField;
    private JFormattedTextField macTextField;
    private IpTextField maskTextField;
    private IpTextField netTextField;
    private IpTextField toTextField;
    private IpTextField fromTextField;
    private JTextField ipv6FromTextField;
    private JTextField ipv6ToTextField;

    /**
     * Each ItemType in these arrays needs a card registered in cardsPanel under its toString(),
     * because the card switch looks cards up by that string.
     */
    private static ItemType[] subscriberItemType = {ItemType.LABEL};
    private static ItemType[] ipItemType = {ItemType.IP_RANGE, ItemType.IP_SUBNET, ItemType.IPv6_RANGE};

    JLabel prefixesLabel = new JLabel("Set IPv6 Prefixes (use same prefix length for both adresses):");

    /**
     * Null until updateView() runs; createItem() uses this to tell a new item from an edited one.
     */
    private DomainItemI domainItem;
    private Integer domainType;

    public NdAddDomainItemPanel(Integer domainType) {
        this.domainType = domainType;
        ItemType[] itemTypes = null;
        // Domain.DOMAIN_TYPE_IP selects the three address types; any other value, including other
        // domain types, falls back to the label type alone.
        if(domainType.equals(Domain.DOMAIN_TYPE_IP)) {
            itemTypes = ipItemType;
        } else {
            itemTypes = subscriberItemType;
        }

        JLabel itemTypeLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.HOST_ITEM_TYPE")); //$NON-NLS-1$
        // The combo selects the first array element by default: IP_RANGE for IP domains, LABEL
        // otherwise. The initial card shown at the end of the constructor matches that choice.
        itemTypeCombo = new JComboBox(itemTypes);
        JLabel labelItemLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.LABEL")); //$NON-NLS-1$
        labelItemTextField = new JTextField(30);
        labelItemTextField.setDocument(DocumentsFactory.createNameDocument(64));
        labelItemTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.HOST_NAME_HERE")); //$NON-NLS-1$
        JLabel ipLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.IP_ADDRESS")); //$NON-NLS-1$
        MaskFormatter formatter = GuiUtils.createIpFormatter();
        ipTextField = new IpTextField();
        ipTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.IP_ADDRESS_HERE")); //$NON-NLS-1$
        JLabel fromLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.FROM")); //$NON-NLS-1$
        formatter = GuiUtils.createIpFormatter();
        fromTextField = new IpTextField();
        JLabel toLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.TO")); //$NON-NLS-1$
        formatter = GuiUtils.createIpFormatter();
        toTextField = new IpTextField();
        JLabel ipv6FromLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.FROM")); //$NON-NLS-1$
        JLabel ipv6ToLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.TO")); //$NON-NLS-1$
        ipv6FromTextField = new JTextField(28);
        ipv6FromTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
        ipv6ToTextField = new JTextField(28);
        ipv6ToTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
        JLabel netLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.NET")); //$NON-NLS-1$
        formatter = GuiUtils.createIpFormatter();
        netTextField = new IpTextField();
        netTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.NETWORKPART_OF_IP_SUBNET_HERE")); //$NON-NLS-1$
        JLabel maskLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.MASK")); //$NON-NLS-1$
        formatter = GuiUtils.createIpFormatter();
        maskTextField = new IpTextField();
        maskTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.MASK_PART_OF_IP_SUBNET_HERE")); //$NON-NLS-1$
        JLabel macLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.MAC_ADDRESS")); //$NON-NLS-1$
        formatter = GuiUtils.createMacFormatter();
        macTextField = new JFormattedTextField(formatter);
        macTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.MAC_ADDRESS_HERE")); //$NON-NLS-1$


        // The type chooser row goes in a GridbagPanel at the top, and the card panel fills the
        // center below it.
        GridbagPanel gridbagPanel = new GridbagPanel();
        cardsPanel = new JPanel(new CardLayout());
        GridbagPanel labelPanel = new GridbagPanel();
        GridbagPanel ipPanel = new GridbagPanel();
        GridbagPanel rangePanel = new GridbagPanel();
        GridbagPanel ipv6RangePanel = new GridbagPanel();
        GridbagPanel subnetPanel = new GridbagPanel();
        GridbagPanel macPanel = new GridbagPanel();

        Border border = BorderFactory.createEmptyBorder(8, 5, 20, 5);
        setBorder(border);
        setLayout(new BorderLayout());

        gridbagPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagPanel.constraints.anchor = GridBagConstraints.PAGE_START;
        gridbagPanel.add(itemTypeLabel, 0, 0, 1, 1);
        gridbagPanel.add(itemTypeCombo, 1, 0, 1, 1, 1, 0);
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setPreferredSize(new Dimension(separator.getPreferredSize().width, 3));
        separator.setSize(new Dimension(10, 3));
        gridbagPanel.add(separator, 0, 1, 2, 1, 1, 1);
        add(gridbagPanel, BorderLayout.NORTH);
        add(cardsPanel, BorderLayout.CENTER);
        // Label panel
        labelPanel.add(labelItemLabel, 0, 0, 1, 1, 0, 100);
        labelPanel.add(labelItemTextField, 1, 0, 1, 1, 100, 0);
        // IP addressPanel
        ipPanel.add(ipLabel, 0, 0, 1, 1, 0, 100);
        ipPanel.add(ipTextField, 1, 0, 1, 1, 100, 0);
        // IP range addressPanel
        GridbagPanel rangePanelUtil = new GridbagPanel();
        rangePanelUtil.add(fromLabel, 0, 1, 1, 1);
        rangePanelUtil.add(fromTextField, 1, 1, 1, 1, 100, 0);
        rangePanelUtil.add(toLabel, 0, 2, 1, 1);
        rangePanelUtil.add(toTextField, 1, 2, 1, 1);
        rangePanelUtil.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(10, 5, 20, 55)));
        rangePanel.add(rangePanelUtil, 0, 0, 1, 1, 100, 100);
        // IPv6 range addressPanel
        ipv6RangePanel.add(prefixesLabel, 0, 0, 2, 2, 0, 100);
        ipv6RangePanel.add(ipv6FromLabel, 0, 2, 1, 1);
        ipv6RangePanel.add(ipv6FromTextField, 1, 2, 1, 1);
        ipv6RangePanel.add(ipv6ToLabel, 0, 3, 1, 1, 0, 100);
        ipv6RangePanel.add(ipv6ToTextField, 1, 3, 1, 1);
        ipv6RangePanel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(5, 5, 10, 5)));
        // Subnet addressPanel
        GridbagPanel subnetPanelUtil = new GridbagPanel();
        subnetPanelUtil.add(netLabel, 0, 0, 1, 1);
        subnetPanelUtil.add(netTextField, 1, 0, 1, 1, 0, 0);
        subnetPanelUtil.add(maskLabel, 0, 1, 1, 1);
        subnetPanelUtil.add(maskTextField, 1, 1, 1, 1);
        subnetPanelUtil.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(10, 5, 20, 55)));
        subnetPanel.add(subnetPanelUtil, 0, 0, 1, 1, 100, 100);
        // Mac addressPanel
        macPanel.add(macLabel, 0, 0, 1, 1, 0, 100);
        macPanel.add(macTextField, 1, 0, 1, 1, 100, 0);

        // Card keys are ItemType.toString() values. MyItemListener and the initial show() use the
        // same keys, so renaming a card key breaks switching.
        cardsPanel.add(labelPanel, ItemType.LABEL.toString());
        cardsPanel.add(rangePanel, ItemType.IP_RANGE.toString());
        cardsPanel.add(subnetPanel, ItemType.IP_SUBNET.toString());
        cardsPanel.add(ipv6RangePanel, ItemType.IPv6_RANGE.toString());

        macTextField.setColumns(11);

        itemTypeCombo.setRenderer(new ItemTypeListCellRenderer());
        itemTypeCombo.addItemListener(new MyItemListener());
        MyActionListener actionListener = new MyActionListener();
        // Pressing Enter in the MAC field presses the root pane's default button, so the panel
        // relies on its container having one set.
        macTextField.addActionListener(actionListener);
        // Shows the card matching the combo's default first item, so the fields and the selected
        // type agree before the user changes anything.
        if(domainType.equals(Domain.DOMAIN_TYPE_IP)) {
            ((CardLayout)cardsPanel.getLayout()).show(cardsPanel, ItemType.IP_RANGE.toString());
        } else {
            ((CardLayout)cardsPanel.getLayout()).show(cardsPanel, ItemType.LABEL.toString());
        }
    }

    public void updateView(DomainItemI domainItem) {
        this.domainItem = domainItem;
        ItemType itemType = domainItem.getItemType();
        // Selecting a different type fires MyItemListener, which shows the card whose fields are
        // filled below.
        itemTypeCombo.setSelectedItem(itemType);

        if (ItemType.IP_RANGE == itemType) {
            DomainRangeItem rangeItem = (DomainRangeItem)domainItem;
            IpRange range = rangeItem.getRange();
            fromTextField.setText(range.getFrom().toString());
            toTextField.setText(range.getTo().toString());
        } else if (ItemType.IPv6_RANGE == itemType) {
            DomainIPv6RangeItem rangeItem = (DomainIPv6RangeItem)domainItem;
            IPv6Range ipv6Range = rangeItem.getRange();
            ipv6FromTextField.setText(ipv6Range.getFrom());
            ipv6ToTextField.setText(ipv6Range.getTo());
        } else if (ItemType.IP_SUBNET == itemType) {
            DomainSubnetItem subnetItem = (DomainSubnetItem)domainItem;
            IpSubnet subnet = subnetItem.getIpSubnet();
            netTextField.setText(subnet.getNet().toString());
            // The mask is written with the same boolean flag that createItem() uses to read it
            // back (getText(true) and new Ip(maskS, true)), so the two calls must stay paired.
            maskTextField.setText(subnet.getMask().toString(), true);
        } else if (ItemType.LABEL == itemType) {
            DomainLabelItem labelItem = (DomainLabelItem)domainItem;
            labelItemTextField.setText(labelItem.getLabel());
        } else {
            // Thrown unchecked: apply() in the dialog catches only ValidationException, so this
            // propagates out of the event handler.
            throw new UnsupportedOperationException("itemType "  + itemType); //$NON-NLS-1$
        }
    }

    /**
     * Reads only the card of the selected type; fields on hidden cards are ignored even if they
     * hold text.
     */
    public DomainItemI createItem() throws ValidationException {
        ItemType itemType = (ItemType) itemTypeCombo.getSelectedItem();
        // New items get a fresh id from IdGenerator. Edited items keep theirs, so editing an item
        // with id 7 yields a new item with id 7.
        int id = domainItem == null ? IdGenerator.getInstance().getId() : domainItem.getItemId();
        // A new item starts as State.NEW; an edited one takes the state its toDirty() copy
        // reports.
        State state = domainItem == null ? State.NEW : domainItem.toDirty().getState(); //Note: dirty state
        if (ItemType.IP_RANGE == itemType) {
            IpRange range = null;
            try {
                String ipFromS = fromTextField.getText();
                String ipToS = toTextField.getText();
                // A malformed address raises IllegalAddressException from Ip, which is caught
                // below.
                range = new IpRange(new Ip(ipFromS), new Ip(ipToS));
                return new DomainRangeItem(id, state, range);
            } catch (IllegalAddressException e) {
                LogUtils.error(getClass(), "createItem()", e); //$NON-NLS-1$
                // The message is looked up by the exception's id and arguments. CAT_053 is used
                // when the lookup gives null.
                String message = Msgs.getMessage(e.getMsgId(), e.getArguments());
                throw new ValidationException(message == null? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
            }
        } else if (ItemType.IPv6_RANGE == itemType) {
            IPv6Range ipv6Range = null;
            try {
                String ipFromS = ipv6FromTextField.getText();
                String ipToS = ipv6ToTextField.getText();
                ipv6Range = new IPv6Range(ipFromS, ipToS);
                return new DomainIPv6RangeItem(id, state, ipv6Range);
            } catch (Throwable t) {
                LogUtils.error(getClass(), "createItem()", t); //$NON-NLS-1$
                String message = t.getMessage();
                throw new ValidationException(message == null? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
            }
        } else if (ItemType.IP_SUBNET == itemType) {
            IpSubnet subnet = null;
            try {
                String netS = netTextField.getText();
                String maskS = maskTextField.getText(true);
                subnet = new IpSubnet(new Ip(netS), new Ip(maskS, true));

                return new DomainSubnetItem(id, state, subnet);
            } catch (IllegalAddressException e) {
                LogUtils.error(getClass(), "createItem()", e); //$NON-NLS-1$
                // Unlike the range case, the lookup here passes only the message id and no
                // arguments.
                String message = Msgs.getMessage(e.getMsgId());
                throw new ValidationException(message == null? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
            }
        } else if (ItemType.LABEL == itemType) {
            String label = labelItemTextField.getText();
            // Whitespace-only text is rejected, but the untrimmed text is stored, so " core " is
            // saved with its spaces.
            if (label.trim().equals("")) { //$NON-NLS-1$
                throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
            }
            return new DomainLabelItem(id, state, label);
        } else {
            // Reached only if the combo holds a type with no branch here; every type in both
            // arrays has one.
            throw new UnsupportedOperationException("item type is not supported"); //$NON-NLS-1$
        }
    }

    /**
     * Fires for both the deselected and the newly selected item. Each call shows the card of the
     * current selection, so repeated calls leave the same card visible.
     */
    private class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            ItemType itemType = (ItemType)itemTypeCombo.getSelectedItem();
            CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
            cardLayout.show(cardsPanel, itemType.toString());
        }
    }

    /**
     * Displays getName() while toString() stays the card key, so the visible text can change
     * without breaking card lookup.
     */
    private static class ItemTypeListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ItemType itemType = (ItemType)value;
            // A null value, as for an empty selection, keeps the text the superclass renderer set.
            if (itemType != null){
                setText(itemType.getName());
            }
            return this;
        }
    }

    private class MyActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            // Throws if the root pane has no default button, so the panel must be shown in a
            // container that sets one, as NdAddDomainItemDialog does with its OK button.
            NdAddDomainItemPanel.this.getRootPane().getDefaultButton().doClick();
        }
    }
}
