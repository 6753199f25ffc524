/*
 * Swing panel for editing one host-list entry: a combo box picks the entry kind and a card layout
 * shows the input fields for that kind, with one card for each of the five kinds the combo offers.
 * updateView loads an existing item into the fields and remembers it. createItem later parses the
 * visible card's fields into a new item object, reusing the remembered item's id with a dirty
 * state, or a fresh id and NEW state when nothing was loaded. Parse failures are logged and
 * rethrown as ValidationException with a localized message, and the combo's item listener keeps
 * the shown card in step with the selection.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.catalogs.content.host.list.SubnetItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class HostItemPanel extends JPanel {
	private JComboBox itemTypeCombo;
	private JPanel cardsPanel;
	private JTextField hostNameTextField;
	private IpTextField ipTextField;
	private JFormattedTextField macTextField;
	private IpTextField maskTextField;
	private IpTextField netTextField;
	private IpTextField toTextField;
	private IpTextField fromTextField;
	private JTextField ipv6TextField;
	private JTextField ipv6FromTextField;
	private JTextField ipv6ToTextField;
	/**
	 * Set from the item-type label's preferred width; every other label is pinned to it so the
	 * field column starts at the same x on every card.
	 */
	private int labelWidth;
	/**
	 * Fixed pixel width applied through confSize to the combo and to every input field.
	 */
	private int fieldWidth = 200;
	/**
	 * Item last passed to updateView; while it is null, createItem allocates a new id and uses
	 * State.NEW.
	 */
	private HostListItemI hostItem;


	public HostItemPanel() {
		// The combo offers exactly these five kinds, and each one gets a card below keyed by its
		// toString().
		ItemType[] itemTypes = {
			ItemType.IP_ADDRESS,
			ItemType.IP_RANGE,
			ItemType.IP_SUBNET,
			ItemType.IPV6_PREFIX,
			ItemType.IPv6_RANGE
		};

		JLabel itemTypeLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.HOST_ITEM_TYPE"));
		// Measured before any other label is sized, because confSize uses it for all of them.
		labelWidth = itemTypeLabel.getPreferredSize().width;
		itemTypeCombo = new JComboBox(itemTypes);
		confSize(itemTypeCombo, fieldWidth);

		JLabel ipLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.IP_ADDRESS"));
		confSize(ipLabel, labelWidth);
		ipTextField = new IpTextField();
		ipTextField.setToolTipText(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.Tooltip.IP_ADDRESS_HERE"));
		confSize(ipTextField, fieldWidth);

		JLabel fromLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.FROM"));
		confSize(fromLabel, labelWidth);    
		fromTextField = new IpTextField();

		JLabel toLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.TO"));
		confSize(toLabel, labelWidth);
		toTextField = new IpTextField();

		confSize(fromTextField, fieldWidth);
		confSize(toTextField, fieldWidth);

		JLabel netLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.NET"));
		confSize(netLabel, labelWidth);
		netTextField = new IpTextField();
		netTextField.setToolTipText(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.Tooltip.NETWORK_PART_OF_IP_SUBNET_HERE"));
		confSize(netTextField, fieldWidth);

		JLabel maskLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.MASK"));
		confSize(maskLabel, labelWidth);
		maskTextField = new IpTextField();
		maskTextField.setToolTipText(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.Tooltip.MASK_PART_OF_IP_SUBNET_HERE"));
		confSize(maskTextField, fieldWidth);

		JLabel fromv6Label = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.FROM"));
		confSize(fromv6Label, labelWidth);
		ipv6FromTextField = new JTextField();
		// Each IPv6 field gets its own document from the factory; a Swing document shared between
		// two fields would make them show the same text.
		ipv6FromTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());

		JLabel tov6Label = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.TO"));
		confSize(tov6Label, labelWidth);
		ipv6ToTextField = new JTextField();
		ipv6ToTextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());

		confSize(ipv6FromTextField, fieldWidth);
		confSize(ipv6ToTextField, fieldWidth);

		JLabel ipv6Label = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.IP_ADDRESS"));
		confSize(ipv6Label, labelWidth);
		ipv6TextField = new JTextField();
		ipv6TextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
		confSize(ipv6TextField, fieldWidth);

		GridbagPanel gridbagPanel = new GridbagPanel();
		gridbagPanel.setHorizontalFill();

		cardsPanel = new JPanel(new CardLayout());

		GridbagPanel ipPanel = new GridbagPanel();
		ipPanel.setHorizontalFill();

		GridbagPanel ipv6Panel = new GridbagPanel();
		ipv6Panel.setHorizontalFill();

		GridbagPanel rangePanel = new GridbagPanel();
		rangePanel.setHorizontalFill();

		GridbagPanel v6rangePanel = new GridbagPanel();
		v6rangePanel.setHorizontalFill();

		GridbagPanel subnetPanel = new GridbagPanel();
		subnetPanel.setHorizontalFill();

		GridbagPanel macPanel = new GridbagPanel();
		macPanel.setHorizontalFill();

		// Leaves a 5-pixel gap under the panel and nothing on the other sides.
		Border border = BorderFactory.createEmptyBorder(0,0,5,0);
		setBorder(border);
		setLayout(new BorderLayout());

		add(gridbagPanel, BorderLayout.NORTH);
		gridbagPanel.add(itemTypeLabel, 0,0,1,0);
		gridbagPanel.add(itemTypeCombo, 1,0,1,1,100,0);

		add(cardsPanel, BorderLayout.CENTER);

		ipPanel.add(ipLabel, 0,0,1,1,0,100);
		ipPanel.add(ipTextField, 1,0,1,1,100,0);

		rangePanel.add(fromLabel, 0,0,1,1);
		rangePanel.add(fromTextField, 1,0,1,1,100,0);
		rangePanel.add(toLabel, 0,1,1,1,0,100);
		rangePanel.add(toTextField, 1,1,1,1,100,0);

		ipv6Panel.add(ipv6Label, 0,0,1,1,0,100);
		ipv6Panel.add(ipv6TextField, 1,0,1,1,100,0);

		v6rangePanel.add(fromv6Label, 0,0,1,1);
		v6rangePanel.add(ipv6FromTextField, 1,0,1,1,100,0);
		v6rangePanel.add(tov6Label, 0,1,1,1,0,100);
		v6rangePanel.add(ipv6ToTextField, 1,1,1,1,100,0);

		subnetPanel.add(netLabel, 0,0,1,1);
		subnetPanel.add(netTextField, 1,0,1,1,100,0);
		subnetPanel.add(maskLabel, 0,1,1,1,0,100);
		subnetPanel.add(maskTextField, 1,1,1,1,100,0);

		// Card names must match the strings MyItemListener passes to CardLayout.show, so both
		// sides use ItemType.toString().
		cardsPanel.add(ipPanel, ItemType.IP_ADDRESS.toString());
		cardsPanel.add(rangePanel, ItemType.IP_RANGE.toString());
		cardsPanel.add(ipv6Panel, ItemType.IPV6_PREFIX.toString());
		cardsPanel.add(v6rangePanel, ItemType.IPv6_RANGE.toString());
		cardsPanel.add(subnetPanel, ItemType.IP_SUBNET.toString());

		itemTypeCombo.setRenderer(new ItemTypeListCellRenderer());
        // Registered after all cards exist, so the selection set later in updateView can switch
        // cards straight away.
        itemTypeCombo.addItemListener(new MyItemListener());

	}

	/**
	 * Pins minimum, maximum and preferred size to the given width and the component's own
	 * preferred height, so layouts can neither stretch nor shrink it. For example, a field that
	 * prefers 20 pixels of height, given width 200, becomes a fixed 200x20.
	 */
	private void confSize(JComponent l, int width) {
		int x = width;
		int y = l.getPreferredSize().height;

		l.setMinimumSize(new Dimension(x, y));
		l.setMaximumSize(new Dimension(x, y));
		l.setPreferredSize(new Dimension(x, y));
	}

	/**
	 * Stores the item for createItem, selects its kind in the combo, which switches the card
	 * through MyItemListener, and then fills that kind's fields. Range and subnet kinds are cast
	 * to their concrete item classes to read both ends. Any kind without a branch ends in
	 * UnsupportedOperationException.
	 */
	public void updateView(HostListItemI hostItem) {
		this.hostItem = hostItem;
		ItemType itemType = hostItem.getItemType();

		itemTypeCombo.setSelectedItem(itemType);

		if (ItemType.HOST_NAME == itemType) {
			hostNameTextField.setText(hostItem.toString());
			hostNameTextField.setCaretPosition(0);
		}
		else if (ItemType.IP_ADDRESS == itemType) {
			ipTextField.setText(hostItem.toString());
		}
		else if (ItemType.IPV6_PREFIX == itemType) {
			ipv6TextField.setText(hostItem.toString());
		}
		else if (ItemType.IPv6_RANGE == itemType) {
			RangeItemV6 rangeItem = (RangeItemV6) hostItem;
			IPv6Range range = rangeItem.getRange();
			ipv6FromTextField.setText(range.getFrom().toString());
			ipv6ToTextField.setText(range.getTo().toString());
		}
		else if (ItemType.MAC_ADDRESS == itemType) {
			macTextField.setText(hostItem.toString());
		}
		else if (ItemType.IP_RANGE == itemType) {
			RangeItem rangeItem = (RangeItem) hostItem;
			IpRange range = rangeItem.getRange();
			fromTextField.setText(range.getFrom().toString());
			toTextField.setText(range.getTo().toString());
		}
		else if (ItemType.IP_SUBNET == itemType) {
			SubnetItem subnetItem = (SubnetItem) hostItem;
			IpSubnet subnet = subnetItem.getIpSubnet();
			netTextField.setText(subnet.getNet().toString());
			// The mask is written with the true flag, the same flag createItem passes to getText
			// and to the Ip constructor when it reads the mask back.
			maskTextField.setText(subnet.getMask().toString(), true);
		}
		else {
			if (ItemType.MAC_ADDRESS == itemType) {
				macTextField.setText(hostItem.toString());
			}
			else throw new java.lang.UnsupportedOperationException("itemType "+itemType);
		}
	}

	/**
	 * Builds a new item from the card of the currently selected kind. An IllegalAddressException
	 * from parsing is logged and turned into a ValidationException carrying the message Msgs finds
	 * for its id, or AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT when the lookup returns null.
	 */
	public HostListItemI createItem() throws ValidationException {
		ItemType itemType = (ItemType) itemTypeCombo.getSelectedItem();
		int id = (hostItem == null) ? IdGenerator.getInstance().getId() : hostItem.getItemId();
		// Only the state of the dirty copy is kept; the new item is built from the field text, not
		// from the loaded item's content.
		State state = (hostItem == null) ? State.NEW : hostItem.toDirty().getState();
		if (ItemType.HOST_NAME == itemType) {
			String hostname = hostNameTextField.getText();
			HostName hostName = null;
			try {
				hostName = new HostName(hostname);
				return new AddressItem(id, state, hostName);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				// Only the host-name and IPv4-range branches pass the exception's arguments to the
				// message lookup; the others look up the message id alone.
				String message = Msgs.getMessage(e.getMsgId(), e.getArguments());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}
		else if (ItemType.IP_ADDRESS == itemType) {
			Ip ip = null;
			try {
				String ipS = ipTextField.getText();
				ip = new Ip(ipS);
				return new AddressItem(id, state, ip);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}
		else if (ItemType.IPV6_PREFIX == itemType) {
			Ipv6 ip = null;
			try {
				// IPv6 input is trimmed before parsing, while IPv4 text from IpTextField is passed
				// on exactly as read.
				String ipS = ipv6TextField.getText().trim();
				ip = new Ipv6(ipS);
				return new AddressItem(id, state, ip);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}
		else if (ItemType.MAC_ADDRESS == itemType) {
			String macString = macTextField.getText();
			Mac mac = null;
			try {
				mac = new Mac(macString);
				return new AddressItem(id, state, mac);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}
		else if (ItemType.IP_RANGE == itemType) {
			IpRange range = null;
			try {
				String ipFromS = fromTextField.getText();
				String ipToS = toTextField.getText();
				// Both ends are parsed before the range is built, so a bad From address fails
				// before To is even checked.
				range = new IpRange(new Ip(ipFromS), new Ip(ipToS));
				return new RangeItem(id, state, range);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId(), e.getArguments());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}
		else if (ItemType.IPv6_RANGE == itemType) {
			IPv6Range range = null;
			try {
				String ipFromS = ipv6FromTextField.getText().trim();
				String ipToS = ipv6ToTextField.getText().trim();
				// No address mapping happens here: any ValidationException from IPv6Range or
				// RangeItemV6 is logged and rethrown unchanged.
				range = new IPv6Range(ipFromS, ipToS);
				return new RangeItemV6(id, state, range);
			} 
			catch (ValidationException e) {
				LogUtils.error(getClass(), "createItem()", e);
				throw e;
			}		
		}
		else if (ItemType.IP_SUBNET == itemType) {
			IpSubnet subnet = null;
			try {
				String netS = netTextField.getText();
				// The mask is read and parsed with the true flag, matching how updateView writes
				// it.
				String maskS = maskTextField.getText(true);
				subnet = new IpSubnet(new Ip(netS), new Ip(maskS, true));
				return new SubnetItem(id, state, subnet);
			} 
			catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "createItem()", e);
				String message = Msgs.getMessage(e.getMsgId());
				throw new ValidationException((message == null) ? AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT : message);
			}		
		}		
		// Reached only when the selected kind matches none of the branches above.
		throw new java.lang.UnsupportedOperationException("item type is not supported");
	}

	/**
	 * Swing calls this once for the deselected item and once for the selected one; because it
	 * reads the combo's current selection rather than the event's item, both calls show the same
	 * card.
	 */
	private class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			ItemType itemType = (ItemType)itemTypeCombo.getSelectedItem();
			CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
			cardLayout.show(cardsPanel, itemType.toString());
		}
	}

	/**
	 * Acts as a press of the window's default button, so an action event behaves like pressing
	 * that button.
	 */
	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			getRootPane().getDefaultButton().doClick();
		}
	}

    /**
     * The default renderer sets colours and selection highlight first; the text is then replaced
     * with ItemType.getName() instead of toString(), which stays reserved for the card keys.
     */
    private static class ItemTypeListCellRenderer extends DefaultListCellRenderer {
       public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			ItemType itemType = (ItemType)value;
            if (itemType != null)
				setText(itemType.getName());

            return this;
        }
    }
}
