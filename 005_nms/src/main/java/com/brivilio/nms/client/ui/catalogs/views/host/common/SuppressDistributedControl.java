/*
 * Holds a suppress-distributed checkbox whose label and tooltip depend on whether the view edits a
 * host group. When the box is ticked and a table model has been set, the hosts in that model are
 * counted; for a group, the hosts of every referenced host list are counted. If the count passes
 * the list or group limit, the user is asked to confirm, and answering no unticks the box.
 * setItemsModel must be called first, because without a model the check is skipped.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.common;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.catalogs.content.host.list.SubnetItem;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.group.ExternalDSHostGroupView;
import com.brivilio.nms.client.ui.catalogs.views.host.group.GroupTableModel;
import com.brivilio.nms.client.ui.catalogs.views.host.list.HostListTableModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import org.apache.commons.net.util.SubnetUtils;

/**
 * Presents an property and edits it
 */
public class SuppressDistributedControl extends GridbagPanel {
	private JCheckBox suppressDistributedCB;
	private MyAL myActionListener;

	// could be either HostListTableModel or GroupTableModel
	private TableModel listItemsModel = null;

	private int MAX_HOSTS_PER_LIST = 1024;
	private int MAX_HOSTS_PER_GROUP = 8192;
	/**
	 * Chooses which of the two limits and which warning message apply; set only by setItemsModel.
	 */
	private boolean isHostGroup = false;

	public SuppressDistributedControl(EntryViewI view) {
		boolean isGroup = (view instanceof ExternalDSHostGroupView);
		if (isGroup)
			suppressDistributedCB = new JCheckBox(
					Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.GROUP_SUPPRESS_DISTRIBUTED"));
		else
			suppressDistributedCB = new JCheckBox(
					Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SUPPRESS_DISTRIBUTED"));

		constraints.insets = new Insets(0, 0, 0, 0);
		add(suppressDistributedCB, 0, 0, 1, 1, 100, 100);
		if (isGroup)
			suppressDistributedCB.setToolTipText(
					Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.GROUP_SUPPRESS_TOOLTIP"));
		else
			suppressDistributedCB
					.setToolTipText(Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SUPPRESS_TOOLTIP"));
		// Starts unticked; setting the selection in code does not fire the action listener, so no
		// warning appears here.
		updateView(false);

		myActionListener = new MyAL();
		suppressDistributedCB.addActionListener(myActionListener);

	}

	public void setItemsModel(TableModel model) {
		listItemsModel = model;
		// Any model that is not a HostListTableModel, including null, is treated as a group model.
		if (model instanceof HostListTableModel)
			isHostGroup = false;
		else
			isHostGroup = true;
	}

	public int getSuppressDistributedCBWidth() {
		// Width estimate: the label text measured in the look-and-feel label font, plus a fixed 25
		// pixels of extra room.
		return 25 + getFontMetrics((Font) UIManager.get("Label.font")).stringWidth(suppressDistributedCB.getText());
	}

	public void updateView(boolean isSuppress) {
		suppressDistributedCB.setSelected(isSuppress);
	}

	public boolean getIsSuppress() {
		return suppressDistributedCB.isSelected();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		suppressDistributedCB.setEnabled(enabled);
	}

	private class MyAL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// With no model there is nothing to count, so ticking the box is accepted without a
			// check; unticking never warns.
			if (listItemsModel == null)
				return;
			if (suppressDistributedCB.isSelected())
				checkYesNoWarning();
		}
	}

	/**
	 * Does not look at the checkbox state itself; callers decide when a warning is due.
	 */
	public void checkYesNoWarning() {
		if (isExceedsMaxAllowed()) {
			String wrn = null;
			if (isHostGroup)
				wrn = Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SUPPRESS_DISTRIBUTED_WARNING_MSG_GR");
			else
				wrn = Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SUPPRESS_DISTRIBUTED_WARNING_MSG");

			// Answering no reverts the tick; answering yes leaves it set.
			if (!AppUtils.showYesNoQuestionDialog(this, wrn,
					Msgi18n.getString("Catalog.Host.PropertiesDlg.Common.SUPPRESS_DISTRIBUTED_WARNING_TITLE")))
				suppressDistributedCB.setSelected(false);
		}
	}

	/**
	 * Check if the simple-hosts counting exceeds the max allowed (1024 for list, 8192 for group)
	 * 
	 * @return true if the max allowed is exceeded
	 */
	private boolean isExceedsMaxAllowed() {
		HostListItemI[] listItems = null;
		if (listItemsModel instanceof HostListTableModel)
			listItems = ((HostListTableModel) listItemsModel).getItems();
		else // group
		{
			GroupTableModel groupModel = ((GroupTableModel) listItemsModel);
			GroupItem[] items = groupModel.getItems();
			ArrayList<HostListItemI> aItems = new ArrayList<HostListItemI>();
			for (GroupItem i : items) {
				// Items marked NEW_DELETED are left out. Each remaining item's referenced host
				// list is looked up in the catalogs model, and a reference that no longer resolves
				// adds no hosts.
				if (!(i.getState().equals(State.NEW_DELETED))) {
					CatalogEntry list = Controller.getInstance().getDataController().getCatalogsModel()
							.getCatalogEntry(CatalogType.HOST, i.getRefEntryId());
					if (list != null) {
						HostListItemI[] lItems = ((HostListData) list.getData()).getItems();
						aItems.addAll(Arrays.asList(lItems));
					}
				}

			}

			// The items of all referenced lists are merged into one array, so the group limit
			// applies to their combined count, and an address listed in two lists is counted
			// twice.
			listItems = aItems.toArray(new HostListItemI[aItems.size()]);
		}

		return isExceedsMaxAllowedForHostListEntry(listItems, isHostGroup);
	}

	/**
	 * Checks if the number of hosts exceeds the max allowed.
	 * 
	 * @param listItems Host list items to count
	 * @param isHostGroup Whether the group limit applies instead of the list limit
	 * @return true if the max allowed is exceeded
	 */
	public boolean isExceedsMaxAllowedForHostListEntry(HostListItemI[] listItems, boolean isHostGroup)
	{
		// The running total is kept as a long, so large IPv4 ranges and subnets add up without int
		// overflow.
		long totalHostItems = 0;
		int MAX = 0;
		if (isHostGroup)
			MAX = MAX_HOSTS_PER_GROUP;
		else
			MAX = MAX_HOSTS_PER_LIST;

		boolean exceeds = false;
		for (int i = 0; i < listItems.length; i++) {
			HostListItemI listItem = listItems[i];
			// Only the DELETED state is skipped here; items in other states, including new ones,
			// are counted.
			if (listItem.getState() == State.DELETED)
				continue;

			ItemType listType = listItem.getItemType();

			if (listType == ItemType.IP_ADDRESS) {
				totalHostItems++;
			} else if (listType == ItemType.IP_RANGE) {
				IpRange range = ((RangeItem) listItem).getRange();
				long rangeSize = range.getTo().getInetAddress() - range.getFrom().getInetAddress() + 1;
				LogUtils.info(getClass(), "" + listItem.toString() + ": IPv4-range size: " + rangeSize);
				totalHostItems += rangeSize;
			} else if (listType == ItemType.IP_SUBNET) {
				IpSubnet ipSubnet = ((SubnetItem) listItem).getIpSubnet();
				SubnetUtils subUtil = new SubnetUtils(ipSubnet.getNet().getIpString(), ipSubnet
						.getMask().getIpString());
				SubnetUtils.SubnetInfo info = subUtil.getInfo();
				// By default SubnetUtils leaves out the network and broadcast addresses, so a /24
				// yields .1 to .254 and adds 254 hosts.
				String low = info.getLowAddress();
				String high = info.getHighAddress();
				long beginIp = NetAddr.toLongIpv4(low);
				long endIp = NetAddr.toLongIpv4(high);
				LogUtils.debug(getClass(), "Subnet details = " + info.toString());

				long subnetSize = endIp - beginIp + 1;
				LogUtils.info(getClass(), "" + listItem.toString() + ": IPv4-subnet size: " + subnetSize);
				totalHostItems += subnetSize;
			} else if (listType == ItemType.IPV6_PREFIX) {
				try {
					Ipv6 ipv6 = (Ipv6) ((AddressItem) listItem).getAddress();
					IPv6Network ipv6Prefix = IPv6Network.fromString(ipv6.getIpString());

					// count addresses one by one, stopping as soon as the max is passed
					Iterator<IPv6Address> iterator = ipv6Prefix.iterator();
					BigInteger prefixItemsSize = BigInteger.valueOf(0);
					while (iterator.hasNext()) {
						iterator.next();
						prefixItemsSize = prefixItemsSize.add(BigInteger.ONE);
						if (prefixItemsSize.longValue() > MAX) {
							LogUtils.info(
									getClass(),
									""
											+ listItem.toString()
											+ ": IPv6 prefix simple-addresses number has already reached the max-hosts-per-list, so displaying warning message..");
							return true;
						}
					}
					LogUtils.info(getClass(), "" + listItem.toString() + ": number of addresses in IPv6prefix: " + prefixItemsSize);
					totalHostItems += prefixItemsSize.longValue();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} else if (listType == ItemType.IPv6_RANGE) {
				String from = ((RangeItemV6) listItem).getRange().getFrom();
				String to = ((RangeItemV6) listItem).getRange().getTo();
				BigInteger biFrom = new BigInteger(IPv6Range.binaryString(from), 2);
				BigInteger biTo = new BigInteger(IPv6Range.binaryString(to), 2);
				// The size is the difference of the two addresses read as base-2 numbers. A range
				// above the limit on its own returns at once, before its value is narrowed to
				// long.
				BigInteger rangeSize = biTo.subtract(biFrom);
				LogUtils.info(getClass(), "" + listItem.toString() + ":IPv6-prefix-range size: " + rangeSize);
				if (rangeSize.compareTo(BigInteger.valueOf(MAX)) > 0) {
					LogUtils.info(getClass(), "" + listItem.toString()
									+ ": IPv6-prefix-range size has already reached the max-hosts-per-list, so displaying warning message..");
					return true;
				}
				totalHostItems += rangeSize.longValue();
			}

			LogUtils.info(getClass(), "total num so far = " + totalHostItems);

			// Checked after each item, so the loop ends as soon as the total passes the limit.
			// With the list limit of 1024, three /24 subnets give 762, and a following 300-host
			// range brings the total to 1062, returning true.
			exceeds = (totalHostItems > MAX);
			if (exceeds) {
				LogUtils.info(getClass(), "total num so far already exceeds max allowed, so displaying message...");
				return true;
			}
		}
		// Reached only when every item has been counted and the total is at most the limit; an
		// empty array gives false.
		return false;
	}
}
