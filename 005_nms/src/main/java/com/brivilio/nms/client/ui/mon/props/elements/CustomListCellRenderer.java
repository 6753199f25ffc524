/*
 * Draws each entry of a Swing list of filter definers as a new JLabel whose text and icon are
 * chosen by the filter type's numeric value. Some filter types require the value to be a specific
 * definer subclass, such as a protocol, service plan or sector definer, and cast to it to pick an
 * icon or build the text. The icons are loaded once into static fields shared by every renderer.
 * The isFirstLayerOnly flag changes only how sectors are named. Disabled lists draw grey text, and
 * selected entries get the system highlight colours.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CustomListCellRenderer implements ListCellRenderer {
	/**
	 * The static icons are loaded once when the class loads and are shared by every instance.
	 */
	static final ImageIcon primaryProtocolIcon = Images.getImageIcon("policy/protocol16.png");

	static final ImageIcon secondaryProtocolIcon = Images.getImageIcon("policy/content16.png");

	static final ImageIcon udsProtocolIcon = Images.getImageIcon("policy/uds16.png");

	static final ImageIcon serviceGroupProtocolIcon = Images.getImageIcon("policy/protocolsGroup16.png");

	static final ImageIcon monSrvGroupProtocolIcon = Images.getImageIcon("policy/monGroup16.png");

	static final ImageIcon singleSubsIcon = Images.getImageIcon("common/subscriber16.png");

	static final ImageIcon spPipeIcon = Images.getImageIcon("policy/pipeplan16.png");

	static final ImageIcon spVcIcon = Images.getImageIcon("policy/vcplan16.png");

	static final ImageIcon integratedSrvIcon = Images.getImageIcon("policy/" + ViewType.COC_INT_SRV.getIconIdentifier()
		+ "16.png");

	static final ImageIcon cellIcon = Images.getImageIcon("common/cell16.png");

	static final ImageIcon sectorIcon = Images.getImageIcon("common/sector16.png");
	
	/**
	 * Read only for sector entries, to drop the parent cell name from the text.
	 */
	boolean isFirstLayerOnly;

	
	public CustomListCellRenderer(){
		this.isFirstLayerOnly = false;
	}
	
	public CustomListCellRenderer(boolean isFirstLayerOnly){
		this.isFirstLayerOnly = isFirstLayerOnly;
	}
	
	/**
	 * A fresh JLabel is built on each call instead of being reused. The value must be a
	 * FilterDefiner; otherwise the cast throws ClassCastException.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus) {

		FilterDefiner filterDefiner = (FilterDefiner) value;
		JLabel label = null;
		// Label text and icon depend on the numeric filter type value
		if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.MOBILE_DEVICE_MODEL_VALUE) {
			// Device model and device category entries show the bare name with no icon.
			label = new JLabel(filterDefiner.getName());
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE) {
			label = new JLabel(filterDefiner.getName());
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.PROTOCOL_VALUE) {
			// The icon is picked in this order: member type 1, then member type 3, then the UDS
			// flag, then the secondary icon. Because member type is tested first, a UDS protocol
			// with member type 1 or 3 gets the icon for that type.
			ProtocolDefiner protocol = (ProtocolDefiner) value;

			if (protocol.getMemberType() == 1) {
				label = new JLabel(protocol.getName(), primaryProtocolIcon, JLabel.LEFT);
			}
			else if (protocol.getMemberType() == 3) {
				label = new JLabel(protocol.getName(), serviceGroupProtocolIcon, JLabel.LEFT);
			}
			else if (protocol.isUds()) {
				label = new JLabel(protocol.getName(), udsProtocolIcon, JLabel.LEFT);
			}else{
				label = new JLabel(protocol.getName(), secondaryProtocolIcon, JLabel.LEFT);
			}
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.MONITORED_SRV_GROUP_VALUE) {
			MonitoredServiceGroupDefiner monSrvGroup = (MonitoredServiceGroupDefiner) value;
			label = new JLabel(monSrvGroup.getName(), monSrvGroupProtocolIcon, JLabel.LEFT);
			label.setToolTipText("Select and right-click to see details");
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.SUBSCRIBER_VALUE) {
			// The text is the name, two spaces and the sub type in brackets; for example, name "A"
			// with sub type "T" shows "A  [T]".
			label = new JLabel(filterDefiner.getName() + "  [" + ((SubsDefiner) value).getSubType() + "]",
				singleSubsIcon, JLabel.LEFT);
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.SERVICE_PLAN_VALUE) {
			ServicePlanDefiner spDefiner = (ServicePlanDefiner) value;
			// Service plan type 1 gets the pipe icon, and any other value gets the VC icon.
			if (spDefiner.getServicePlanType() == 1) {
				label = new JLabel(spDefiner.getName(), spPipeIcon, JLabel.LEFT);
			}
			else {
				label = new JLabel(spDefiner.getName(), spVcIcon, JLabel.LEFT);
			}
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.INTEGRATED_SRV_VALUE) {
			label = new JLabel(filterDefiner.getName(), integratedSrvIcon, JLabel.LEFT);

			// The tooltip shows the definer's path label built by MonUtil for the
			// integrated-service subject type.
			label.setToolTipText(MonUtil.getSpecialPathLabel(SubjectType.INTEGRATED_SRV, filterDefiner));
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.CELL_VALUE) {
			label = new JLabel(filterDefiner.getName(), cellIcon, JLabel.LEFT);
		}
		else if (filterDefiner.getFilterType().getValue() == FilterType.FilterTypeConstants.SECTOR_VALUE) {
			SectorDefiner sectorDefiner = (SectorDefiner) value;
			
			String longName;
			// For example, cell "C1" with sector "S2" shows "C1: S2", or just "S2" when
			// isFirstLayerOnly is set.
			if (isFirstLayerOnly){
				longName = sectorDefiner.getName();
			}else{
				longName = sectorDefiner.getCellDefiner().getName() + ": " + sectorDefiner.getName();
			}

			label = new JLabel(longName, sectorIcon, JLabel.LEFT);

		}
		else {
			// Any other filter type shows its path name with no icon.
			label = new JLabel(filterDefiner.getPathName());
		}

		// Returns before the selection check, so an entry in a disabled list is never highlighted,
		// even when selected.
		if (!list.isEnabled()) {
			label.setForeground(Color.lightGray);
			return label;
		}

		if (isSelected) {
			// JLabel is not opaque by default, so without this the highlight background would not
			// be painted.
			label.setOpaque(true);
			label.setBackground(SystemColor.textHighlight);
			label.setForeground(SystemColor.textHighlightText);
		}

		return label;
	}

}
