/*
 * Renders the name column of a monitoring table by configuring one reused label per cell with
 * text, icon and tooltip for a Subject. getTableCellRendererComponent first branches on the
 * definer's class (percentile, then quota in a service plan), then on the type value (asymmetric
 * conversation, bitrate group, duration group), and otherwise falls back to the "Path from Device"
 * naming convention. lookupIcon maps more types than a plain list does and splits protocols by
 * member type. The tooltip is collected in every branch and applied once at the end.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NameTableCellRenderer extends JLabel implements TableCellRenderer {

	static final ImageIcon deviceIcon = Images.getImageIcon("policy/device16.png");
	static final ImageIcon lineIcon = Images.getImageIcon("policy/line16.png");
	static final ImageIcon vcIcon = Images.getImageIcon("policy/vc16.png");
	static final ImageIcon pipeIcon = Images.getImageIcon("policy/pipe16.png");

	static final ImageIcon vcTemplIcon = Images.getImageIcon("policy/vc_template16.png");
	static final ImageIcon pipeTemplIcon = Images.getImageIcon("policy/pipe_template16.png");

	static final ImageIcon primaryProtocolIcon = Images.getImageIcon("policy/protocol16.png");
	static final ImageIcon secondaryProtocolIcon = Images.getImageIcon("policy/content16.png");
	static final ImageIcon serviceGroupProtocolIcon = Images.getImageIcon("policy/protocolsGroup16.png");

	static final ImageIcon singleHostIcon = Images.getImageIcon("policy/host16.png");
	static final ImageIcon subscriberIcon = Images.getImageIcon("common/subscriber16.png");

	static final ImageIcon spIcon = Images.getImageIcon("policy/serviceplan16.png");
	static final ImageIcon quotaIcon = Images.getImageIcon("policy/quota16.png");
	static final ImageIcon asyIcon = Images.getImageIcon("asymmetry/launchAsy.png");
	static final ImageIcon cellIcon = Images.getImageIcon("common/cell16.png");
	static final ImageIcon sectorIcon = Images.getImageIcon("common/sector16.png");

	/**
	 * Unit string handed to the bitrate and duration range formatters.
	 */
	String bytesUnit = null;

	/**
	 * Constructs a NameTableCellRenderer with no text, no icon, and
	 * the default constructor for JLabel
	 *
	 */
	public NameTableCellRenderer(String theBytesUnit) {
		setOpaque(true);
		bytesUnit = theBytesUnit;
	}

	/**
	 * Returns this label set up for the cell, or null when the value is null or not a Subject.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (value == null)
			return null;

		if (!(value instanceof Subject))
			return null;

		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground(table.getForeground());
			super.setBackground(table.getBackground());
		}

		Subject subject = (Subject)value;

		String toolTipStr = null;



		// Definer class is tested before the type value, so a percentile or quota definer decides
		// the text whatever the subject's type is.
		if (subject.getDefiner() instanceof PercentileDefiner) {
			String pctName = MonUtil.getNameByConventionForSerie(subject.getType(),subject.getDefiner(),"Path from Device");
			// Every percentile type except the 95th percentile gets the simple-percentiles prefix.
			if (((PercentileDefiner)subject.getDefiner()).getPercentileType().getValue() != PercentileType.PERCENTILE_95_VALUE) {
				// For example, any percentile other than the 95th is shown as
				// SIMPLE_PERCENTILES_LBL, a space, then the conventional name; the 95th keeps the
				// bare name.
				pctName = MonLabels.SIMPLE_PERCENTILES_LBL + " " + pctName;
			}

			setText(pctName);
			// Here the tooltip is the displayed name itself rather than the series path used by
			// the other branches.
			toolTipStr = pctName;
		}
		else if (subject.getDefiner() instanceof QuotaInSpDefiner){
			String quotaName ="";
			QuotaInSpDefiner quotaDef = (QuotaInSpDefiner)subject.getDefiner();
			// Without valid info, the quota is shown by the definer's own name.
			if (!quotaDef.isInfoValid()) 
				quotaName = quotaDef.getName();	
			else {
				// For a quota named Q with parent id -1, the text becomes PIPE_LEVEL + " - " + Q;
				// any other parent id uses the short quota-in-plan name.
				if (quotaDef.getInfo().getRuleDefParentId() == -1) //is Pipe Quota
					quotaName = MonLabels.PIPE_LEVEL +" - "+ quotaDef.getInfo().getQuotaDefiner().getName();
				else quotaName = MonQuotaUtil.getQuotaInSpShortName(quotaDef.getInfo());
			}
			setText(quotaName);
			setIcon(lookupIcon((Subject)value));
			toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
		}

		else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
			// Asymmetric conversations use the "Name Only" convention instead of the device path.
			String nbConv = MonUtil.getNameByConventionForSerie(subject.getType(),subject.getDefiner(),"Name Only");
			setText(nbConv);
			setIcon(lookupIcon((Subject)value));
			toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
		}

		else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE) {
			String bitrate = BitrateUtil.getRangeNameByByteUnit(subject.getDefiner(),bytesUnit);
			setText(bitrate);
			setIcon(lookupIcon((Subject)value));
			toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
		}

		else if (subject.getType().getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
			// bytesUnit is passed here as the time unit argument of the duration formatter.
			String duration = DurationUtil.getRangeNameByTimeUnit(subject.getDefiner(),bytesUnit);
			setText(duration);
			setIcon(lookupIcon((Subject)value));
			toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
		}

		else {
			setText(MonUtil.getNameByConventionForSerie(subject.getType(),subject.getDefiner(),"Path from Device"));
			setIcon(lookupIcon((Subject)value));
			toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
		}

		// Set after the branches so every path, including the percentile one, replaces the
		// previous cell's tooltip.
		setToolTipText(toolTipStr);

		return this;
	}

	/**
	 * Returns the icon matching the subject's type, or null if none applies.
	 */
	private ImageIcon lookupIcon(Subject subject) {

		if (subject.getType()==SubjectType.NET_ENFORCER)
			return deviceIcon;
		else if (subject.getType()==SubjectType.LINE) {
			return lineIcon;
		}
		else if (subject.getType()==SubjectType.PIPE) {
			if (((LinkDefiner)subject.getDefiner()).isTemplate())
				return pipeTemplIcon;
			return pipeIcon;
		}
		else if (subject.getType()==SubjectType.VC) {
			if (((LinkDefiner)subject.getDefiner()).isTemplate())
				return vcTemplIcon;
			return vcIcon;
		}
		else if (subject.getType().isProtocol()) {
			// Protocol definers are cast to ProtocolDefiner: member type 1 gets the primary icon,
			// 3 the service group icon, and any other value the secondary icon.
			ProtocolDefiner protocolDefiner = ((ProtocolDefiner)subject.getDefiner());
			if (protocolDefiner.getMemberType() == 1)
				return primaryProtocolIcon;
			else if (protocolDefiner.getMemberType() == 3)
				return serviceGroupProtocolIcon;
			else
				return secondaryProtocolIcon;

		}
		else if (subject.getType().isHost()) {
			return singleHostIcon;
		}
		else if (subject.getType()==SubjectType.SUBSCRIBER) {
			return subscriberIcon;
		}
		else if (subject.getType()==SubjectType.SERVICE_PLAN) {
			return spIcon;
		}
		else if (subject.getType()==SubjectType.QUOTA_IN_SP) {
			return quotaIcon;
		}
		else if (subject.getType()==SubjectType.ASYMMETRIC_CONVERSATION) {
			return asyIcon;
		}
		else if (subject.getType()== SubjectType.CELL) {
			return cellIcon;
		}
		else if (subject.getType()== SubjectType.SECTOR) {
			return sectorIcon;
		}
		else
			return null;

	}


	/**
	 * Intentionally a no-op.
	 */
	public void validate() {}

	/**
	 * Intentionally a no-op.
	 */
	public void revalidate() {}

	/**
	 * Intentionally a no-op.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}


	/**
	 * Intentionally a no-op.
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
