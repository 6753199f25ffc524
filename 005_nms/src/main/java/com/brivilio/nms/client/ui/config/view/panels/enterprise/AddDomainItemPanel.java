/*
 * Panel that lets the user choose a domain item type, enter its values and turn them into a
 * DomainItemI. The type combo drives a CardLayout: each card is keyed by an ItemType's toString(),
 * and the item listener shows the card for the selected type. updateView() fills the matching card
 * from an existing item and remembers that item. createItem() later reads the selected type's
 * fields and reuses the remembered item's id and state, or takes a fresh id and State.NEW when
 * there is none. Bad input is turned into a ValidationException whose message the dialog shows.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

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

/**
 * Add domain item panel
 * 
 */
public class AddDomainItemPanel extends JPanel {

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
     * Types offered for domains that are not IP domains: only a free-text label.
     */
    private static ItemType subscriberItemType[] = {
        ItemType.LABEL
    };

    /**
     * Types offered for IP domains; IP_RANGE comes first, so it is the combo's initial selection.
     */
    private static ItemType ipItemType[] = {
        ItemType.IP_RANGE, ItemType.IP_SUBNET, ItemType.IPv6_RANGE
    };

	JLabel prefixesLabel = new JLabel("Set IPv6 Prefixes (use same prefix length for both adresses):");
	
	/**
	 * Item last passed to updateView(); it stays null for a new item, which makes createItem()
	 * draw a new id from IdGenerator.
	 */
	private DomainItemI domainItem;
	private Integer domainType;

	public AddDomainItemPanel(Integer domainType) {
		this.domainType = domainType;
		
        ItemType[] itemTypes = null;
        // domainType must be non-null, because equals is called on it; for example,
        // Domain.DOMAIN_TYPE_IP gives a combo with three IP types, and any other value gives only
        // LABEL.
        if (domainType.equals(Domain.DOMAIN_TYPE_IP)) {
        	itemTypes = ipItemType;
        } else {
        	itemTypes = subscriberItemType;
        }

        
		JLabel itemTypeLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.HOST_ITEM_TYPE"));
		itemTypeCombo = new JComboBox(itemTypes);

		JLabel labelItemLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.LABEL"));
		labelItemTextField = new JTextField(30);
		labelItemTextField.setDocument(DocumentsFactory.createNameDocument(64));
		labelItemTextField.setToolTipText(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.HOST_NAME_HERE"));

		JLabel ipLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.IP_ADDRESS"));
		MaskFormatter formatter = GuiUtils.createIpFormatter();
		ipTextField = new IpTextField();
		ipTextField.setToolTipText(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.IP_ADDRESS_HERE"));

		JLabel fromLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.FROM"));
		formatter = GuiUtils.createIpFormatter();
		fromTextField = new IpTextField();

		JLabel toLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.TO"));
		formatter = GuiUtils.createIpFormatter();
		toTextField = new IpTextField();

		JLabel ipv6FromLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.FROM"));
		JLabel ipv6ToLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.TO"));
		
		ipv6FromTextField = new JTextField(28);
		ipv6FromTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
		ipv6ToTextField = new JTextField(28);
		ipv6ToTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());

		JLabel netLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.NET"));
		formatter = GuiUtils.createIpFormatter();
		netTextField = new IpTextField();
		netTextField.setToolTipText(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.NETWORKPART_OF_IP_SUBNET_HERE"));
		JLabel maskLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.MASK"));
		formatter = GuiUtils.createIpFormatter();
		maskTextField = new IpTextField();
		maskTextField.setToolTipText(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.MASK_PART_OF_IP_SUBNET_HERE"));

		JLabel macLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddIpRangeDialog.MAC_ADDRESS"));
		formatter = GuiUtils.createMacFormatter();
		// Only the MAC field uses a formatter; the IP fields are IpTextField instances built
		// without one.
		macTextField = new JFormattedTextField(formatter);
		macTextField.setToolTipText(Msgi18n
				.getString("Configuration.Enterprise.AddIpRangeDialog.Tooltip.MAC_ADDRESS_HERE"));

		GridbagPanel gridbagPanel = new GridbagPanel();

		cardsPanel = new JPanel(new CardLayout());

		GridbagPanel labelPanel = new GridbagPanel();
		GridbagPanel ipPanel = new GridbagPanel();
		GridbagPanel rangePanel = new GridbagPanel();
		GridbagPanel ipv6RangePanel = new GridbagPanel();
		GridbagPanel subnetPanel = new GridbagPanel();
		GridbagPanel macPanel = new GridbagPanel();

		// Empty padding: 8 top, 5 left, 20 bottom, 5 right.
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

		labelPanel.add(labelItemLabel, 0, 0, 1, 1, 0, 100);
		labelPanel.add(labelItemTextField, 1, 0, 1, 1, 100, 0);

		ipPanel.add(ipLabel, 0, 0, 1, 1, 0, 100);
		ipPanel.add(ipTextField, 1, 0, 1, 1, 100, 0);

		GridbagPanel rangePanelUtil = new GridbagPanel();
		rangePanelUtil.add(fromLabel, 0, 1, 1, 1);
		rangePanelUtil.add(fromTextField, 1, 1, 1, 1, 100, 0);
		rangePanelUtil.add(toLabel, 0, 2, 1, 1);
		rangePanelUtil.add(toTextField, 1, 2, 1, 1);

		rangePanelUtil.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory
				.createEmptyBorder(10, 5, 20, 55)));

		rangePanel.add(rangePanelUtil, 0, 0, 1, 1, 100, 100);
		
		ipv6RangePanel.add(prefixesLabel, 0, 0, 2, 2, 0, 100);
		ipv6RangePanel.add(ipv6FromLabel, 0, 2, 1, 1);
		ipv6RangePanel.add(ipv6FromTextField, 1, 2, 1, 1);
		ipv6RangePanel.add(ipv6ToLabel, 0, 3, 1, 1, 0, 100);
		ipv6RangePanel.add(ipv6ToTextField, 1, 3, 1, 1);

		ipv6RangePanel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory
				.createEmptyBorder(5, 5, 10, 5)));
		
		GridbagPanel subnetPanelUtil = new GridbagPanel();
		subnetPanelUtil.add(netLabel, 0, 0, 1, 1);
		subnetPanelUtil.add(netTextField, 1, 0, 1, 1, 0, 0);
		subnetPanelUtil.add(maskLabel, 0, 1, 1, 1);
		subnetPanelUtil.add(maskTextField, 1, 1, 1, 1);

		subnetPanelUtil.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory
				.createEmptyBorder(10, 5, 20, 55)));

		subnetPanel.add(subnetPanelUtil, 0, 0, 1, 1, 100, 100);

		macPanel.add(macLabel, 0, 0, 1, 1, 0, 100);
		macPanel.add(macTextField, 1, 0, 1, 1, 100, 0);

		// Card names are ItemType.toString() values, so MyItemListener can show a card straight
		// from the selected type; these four types are the only ones with a card.
		cardsPanel.add(labelPanel, ItemType.LABEL.toString());
		cardsPanel.add(rangePanel, ItemType.IP_RANGE.toString());
		cardsPanel.add(subnetPanel, ItemType.IP_SUBNET.toString());
		cardsPanel.add(ipv6RangePanel, ItemType.IPv6_RANGE.toString());

		macTextField.setColumns(11);

		itemTypeCombo.setRenderer(new ItemTypeListCellRenderer());

		itemTypeCombo.addItemListener(new MyItemListener());
		MyActionListener actionListener = new MyActionListener();
		// Pressing Enter in the MAC field clicks the root pane's default button, so the panel must
		// sit in a root pane that has a default button set.
		macTextField.addActionListener(actionListener);

        // The item listener fires only when the selection changes, so the first card is chosen
        // here to match the combo's first entry: IP_RANGE for IP domains, LABEL otherwise.
        if (domainType.equals(Domain.DOMAIN_TYPE_IP)) {
        	((CardLayout) cardsPanel.getLayout()).show(cardsPanel, ItemType.IP_RANGE.toString());
        } else {
            ((CardLayout) cardsPanel.getLayout()).show(cardsPanel, ItemType.LABEL.toString());
        }
	}

	/**
	 * Selecting the item's type in the combo switches the card through MyItemListener before the
	 * fields are filled; the item is cast according to its type, and a type with no branch here
	 * throws UnsupportedOperationException. The mask is written with the flag true, which matches
	 * getText(true) in createItem().
	 */
	public void updateView(DomainItemI domainItem) {
		this.domainItem = domainItem;
		ItemType itemType = domainItem.getItemType();
		itemTypeCombo.setSelectedItem(itemType);
		
		if (ItemType.IP_RANGE == itemType) {
			DomainRangeItem rangeItem = (DomainRangeItem) domainItem;
			IpRange range = rangeItem.getRange();
			fromTextField.setText(range.getFrom().toString());
			toTextField.setText(range.getTo().toString());
		} else if (ItemType.IPv6_RANGE == itemType) {
			DomainIPv6RangeItem rangeItem = (DomainIPv6RangeItem) domainItem;
			IPv6Range ipv6Range = rangeItem.getRange();
			ipv6FromTextField.setText(ipv6Range.getFrom());
			ipv6ToTextField.setText(ipv6Range.getTo());
		} else if (ItemType.IP_SUBNET == itemType) {
			DomainSubnetItem subnetItem = (DomainSubnetItem) domainItem;
			IpSubnet subnet = subnetItem.getIpSubnet();
			netTextField.setText(subnet.getNet().toString());
			maskTextField.setText(subnet.getMask().toString(), true);

		} else if (ItemType.LABEL == itemType) {
			DomainLabelItem labelItem = (DomainLabelItem) domainItem;
			labelItemTextField.setText(labelItem.getLabel());

		} else {
			throw new UnsupportedOperationException("itemType " + itemType);
		}
	}

	/**
	 * The type comes from the combo, not from the remembered item. The id is either the remembered
	 * item's own or a new one from IdGenerator, and the state is State.NEW or the remembered
	 * item's toDirty() state. Each branch turns parse failures into a ValidationException and
	 * falls back to CAT_053 when no message is found.
	 */
	public DomainItemI createItem() throws ValidationException {
		ItemType itemType = (ItemType) itemTypeCombo.getSelectedItem();
		int id = domainItem == null ? IdGenerator.getInstance().getId() : domainItem.getItemId();
		State state = domainItem == null ? State.NEW : domainItem.toDirty().getState();

		if (ItemType.IP_RANGE == itemType) {
			IpRange range = null;
			try {
				String ipFromS = fromTextField.getText();
				String ipToS = toTextField.getText();
				range = new IpRange(new Ip(ipFromS), new Ip(ipToS));
				
				return new DomainRangeItem(id, state, range);
			} catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId(), e.getArguments());
				throw new ValidationException(message != null ? message : AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}
		} else if (ItemType.IPv6_RANGE == itemType) {
			IPv6Range ipv6Range = null;
			try {
				String ipFromS = ipv6FromTextField.getText();
				String ipToS = ipv6ToTextField.getText();
				ipv6Range = new IPv6Range(ipFromS, ipToS);
				return new DomainIPv6RangeItem(id, state, ipv6Range);
			} catch (Throwable t) {
				LogUtils.error(getClass(), "createItem()", t);
				String message = t.getMessage();
				throw new ValidationException(message != null ? message : AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);				
			}
				
		} else if (ItemType.IP_SUBNET == itemType) {
			IpSubnet subnet = null;

			try {
				String netS = netTextField.getText();
				String maskS = maskTextField.getText(true);
				subnet = new IpSubnet(new Ip(netS), new Ip(maskS, true));
				return new DomainSubnetItem(id, state, subnet);
			} catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId());
				throw new ValidationException(message != null ? message : AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
			}

		} else if (ItemType.LABEL == itemType) {
			String label = labelItemTextField.getText();

			// Only blank input is rejected: "   " trims to "" and fails, while " a " passes and is
			// stored untrimmed.
			if (label.trim().equals("")) {
				throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			return new DomainLabelItem(id, state, label);
		} else {
			throw new UnsupportedOperationException("item type is not supported");
		}
	}

	/**
	 * itemStateChanged runs for both the deselect and the select event; each call shows the card
	 * of the current selection, so running it twice does no harm.
	 */
	private class MyItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			ItemType itemType = (ItemType) itemTypeCombo.getSelectedItem();
			CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();
			cardLayout.show(cardsPanel, itemType.toString());

		}
	}

	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			getRootPane().getDefaultButton().doClick();

		}
	}

	/**
	 * The combo shows each type's getName(), while toString() stays the card key; a null value
	 * keeps the default text.
	 */
	private static class ItemTypeListCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			ItemType itemType = (ItemType) value;
			if (itemType != null) {
				setText(itemType.getName());
			}

			return this;
		}
	}

}
