/*
 * Renders each monitoring Subject in a Swing list as one reused label that shows a display name, a
 * type icon and a path tooltip. getListCellRendererComponent picks the text first: mobile bitrate
 * and duration groups are formatted as ranges using the unit given to the constructor, and every
 * other type uses the "Path from Device" naming convention. lookupIcon then maps the subject type
 * to one of the shared static icons. The layout and property-change overrides do nothing, so
 * setting text and icon on the reused label fires no layout or change events.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NameListCellRenderer extends JLabel implements ListCellRenderer {

	static final ImageIcon deviceIcon = Images.getImageIcon("policy/device16.png");
	static final ImageIcon lineIcon = Images.getImageIcon("policy/line16.png");
	static final ImageIcon vcIcon = Images.getImageIcon("policy/vc16.png");
	static final ImageIcon pipeIcon = Images.getImageIcon("policy/pipe16.png");

	static final ImageIcon vcTemplIcon = Images.getImageIcon("policy/vc_template16.png");
	static final ImageIcon pipeTemplIcon = Images.getImageIcon("policy/pipe_template16.png");

	static final ImageIcon singleProtocolIcon = Images.getImageIcon("policy/protocol16.png");
	static final ImageIcon singleHostIcon = Images.getImageIcon("policy/host16.png");
	static final ImageIcon subscriberIcon = Images.getImageIcon("common/subscriber16.png");

	/**
	 * Unit string passed to both range formatters, including the duration one, and fixed for the
	 * renderer's lifetime.
	 */
	String bytesUnit = null;

	public NameListCellRenderer(String theBytesUnit) {
		setOpaque(true);
		bytesUnit = theBytesUnit;
	}
    /*
     * This method finds the image and text corresponding
     * to the selected value and returns the label, set up
     * to display the text and image.
     */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// A null element yields no component at all.
		if (value == null)
			return null;

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Every non-null element is assumed to be a Subject; any other object fails this cast with
		// a ClassCastException.
		Subject subject = (Subject)value;

		// Both mobile group types are matched on the type's int value, not by comparing instances.
		if (subject.getType().getValue()==SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE)
			setText(BitrateUtil.getRangeNameByByteUnit(subject.getDefiner(),bytesUnit));
		else if (subject.getType().getValue()==SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE)
			setText(DurationUtil.getRangeNameByTimeUnit(subject.getDefiner(),bytesUnit));
		else
			setText(MonUtil.getNameByConventionForSerie(subject.getType(),subject.getDefiner(),"Path from Device"));

		// lookupIcon may return null, which clears any icon left on this label by the previous
		// cell.
		setIcon(lookupIcon((Subject)value));

		String toolTipStr = MonUtil.getSeriesSubjectPath((Subject)value);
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
			// PIPE and VC definers are cast to LinkDefiner, and the template flag picks the
			// template variant of the icon.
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
			return singleProtocolIcon;
		}
		else if (subject.getType().isHost()) {
			return singleHostIcon;
		}
		else if (subject.getType()==SubjectType.SUBSCRIBER) {
			return subscriberIcon;
		}
		else
			return null;

	}


	/**
	 * Intentionally a no-op.
	 */
	public void validate() {
	}

	/**
	 * Intentionally a no-op.
	 */
	public void revalidate() {
	}

	/**
	 * Intentionally a no-op.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}


	/**
	 * Intentionally a no-op.
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}
}
