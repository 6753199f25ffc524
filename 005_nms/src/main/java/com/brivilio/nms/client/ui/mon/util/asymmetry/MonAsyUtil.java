/*
 * Formats display text for graphs whose series subjects carry an AsymConversationDefiner, using
 * the source and destination endpoints' asym id and name plus the source's group name. The static
 * methods share no state. Series labels and tooltips are built as HTML through HtmlStringBuffer.
 * The header addition and export row name are plain strings built from the two identity helpers
 * and getGroupName. Callers cast the subject's definer to AsymConversationDefiner, so a subject
 * with another definer type fails with ClassCastException.
 */
package com.brivilio.nms.client.ui.mon.util.asymmetry;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.Subject;

/**
 * Util functions in asymmetry monitoring
 */
public class MonAsyUtil {


	public static String getGroupName(AsymConversationDefiner asyConDefiner)
	{
		// The group name comes from the source endpoint only; the destination's group is never
		// consulted.
		return asyConDefiner.getSource().getGroupName();
	}

	public static String getRemoteDeviceFullIdentity(AsymConversationDefiner asyConDefiner)
	{
		// Yields e.g. " no. 7  (DevB)" for destination id 7 named DevB: a leading space and two
		// spaces before the parenthesis, so callers can append it straight after a label.
		return " no. " + asyConDefiner.getDestination().getAsymId() + "  (" + asyConDefiner.getDestination().getName() + ")";
	}

	public static String getSourceDeviceFullIdentity(AsymConversationDefiner asyConDefiner)
	{
		// Same layout as the remote identity but for the source endpoint, e.g. " no. 3  (DevA)".
		return " no. " + asyConDefiner.getSource().getAsymId() + "  (" + asyConDefiner.getSource().getName() + ")";
	}


	/**
	 * Builds the hover label for one series point: data value, a blank line, the remote line, the
	 * source line, a blank line, the group name, and the time last when given.
	 */
	public static String getSeriesSubjectFullLabel(Subject serieSubject, String dataValStr, String timeStr, int seriesIndex, GraphModel model) {
		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();
		displayStr.appendString(dataValStr);
		displayStr.appendBreak();
		displayStr.appendBreak();

		AsymConversationDefiner asyConDefiner = (AsymConversationDefiner) serieSubject.getDefiner();

		//1.
		StringBuffer buff = new StringBuffer(MonLabels.REMOTE_DEVICE_NO).append(" ");
		buff.append(asyConDefiner.getDestination().getAsymId()).append(" (");			
		buff.append(asyConDefiner.getDestination().getName()).append(")");
		displayStr.appendString(buff.toString());
		displayStr.appendBreak();

		//2.
		buff = new StringBuffer(MonLabels.SOURCE_DEVICE_NO).append("  ");
		buff.append(asyConDefiner.getSource().getAsymId()).append(" (");			
		buff.append(asyConDefiner.getSource().getName()).append(")");
		// The source label is followed by two spaces while the remote label gets one, so the two
		// lines are padded differently.
		displayStr.appendString(buff.toString());

		//break before group name.
		displayStr.appendBreak();
		// Two breaks in a row leave an empty line between the device lines and the group name.
		displayStr.appendBreak();

		//3.
		displayStr.appendString(MonLabels.GROUP_NAME);
		displayStr.appendString(" ");			
		displayStr.appendString(getGroupName(asyConDefiner));

		//4.
		if (timeStr != null) {
			// With a null timeStr the text ends at the group name with no trailing break.
			displayStr.appendBreak();
			displayStr.appendString(timeStr);
		}

		return displayStr.getText();
	}

	/**
	 * If app type spec - returns the specific additions to the header of the graph 
	 * @param graphView
	 * @return
	 */
	public static String getSpecialAdditionToHeader(GraphView graphView)
	{
		// Only series 0 of the first model in the current sub-view is inspected, so the header
		// reflects that one subject's source and group.
		Subject serieSubject = ((GraphModel)graphView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubject(0);
		
		// No subject means no header addition; null is returned rather than a string.
		if (serieSubject == null)
			return null;
		
		AsymConversationDefiner asyConDefiner = (AsymConversationDefiner) serieSubject.getDefiner();
		// Gives plain text such as SOURCE_DEVICE + " no. 3  (DevA); " + GROUP_STR + ": grp1".
		StringBuffer buff = new StringBuffer(MonLabels.SOURCE_DEVICE).append(getSourceDeviceFullIdentity(asyConDefiner)).append("; ");
		buff.append(MonLabels.GROUP_STR).append(": ").append(getGroupName(asyConDefiner));
		
		return buff.toString();
	}

	
	/**
	 * Same remote, source and group lines as the series label, but without the data value, blank
	 * lines or time, and with a single space after the source label.
	 */
	public static String getTooltipForAsyConversation(AsymConversationDefiner asyConDefiner)
	{
		HtmlStringBuffer displayStr = GuiUtils.createHtmlStringBuffer();

		//1.
		StringBuffer buff = new StringBuffer(MonLabels.REMOTE_DEVICE_NO).append(" ");
		buff.append(asyConDefiner.getDestination().getAsymId()).append(" (");			
		buff.append(asyConDefiner.getDestination().getName()).append(")");
		displayStr.appendString(buff.toString());
		displayStr.appendBreak();

		//2.
		buff = new StringBuffer(MonLabels.SOURCE_DEVICE_NO).append(" ");
		buff.append(asyConDefiner.getSource().getAsymId()).append(" (");			
		buff.append(asyConDefiner.getSource().getName()).append(")");
		displayStr.appendString(buff.toString());
		displayStr.appendBreak();

		//3.
		displayStr.appendString(MonLabels.GROUP_NAME);
		displayStr.appendString(" ");			
		displayStr.appendString(getGroupName(asyConDefiner));
		
		return displayStr.getText();
	}
	
	public static String getSpecialNameForExportTable(Subject subject)
	{
		AsymConversationDefiner asyConDefiner = (AsymConversationDefiner) subject.getDefiner();
		String sourceStr = getSourceDeviceFullIdentity(asyConDefiner);
		String remoteStr = getRemoteDeviceFullIdentity(asyConDefiner);
		
		// Joins the identities source first, e.g. " no. 3  (A)" + " -" + " no. 7  (B)" gives " no.
		// 3  (A) - no. 7  (B)".
		return sourceStr + " -" + remoteStr;
	}
}
