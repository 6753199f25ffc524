/*
 * Draws each JList entry, cast to ReportDef, as a new JLabel with the report name and an icon
 * loaded from "report/" plus the report's icon identifier plus "16.png"; a null identifier gives a
 * label with no icon.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ReportListCellRenderer implements
    ListCellRenderer {


  static final ImageIcon unscheduledReportIcon = Images.getImageIcon("policy/protocol16.png");
  static final ImageIcon scheduledReportIcon = Images.getImageIcon("policy/content16.png");

  /* (non-Javadoc)
 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
 */
public Component getListCellRendererComponent(
      JList    list,
      Object   value,
      int      index,
      boolean  isSelected,
      boolean  cellHasFocus) {
    
    ReportDef reportDef = (ReportDef) value;
    JLabel label = null;
	String sIcon = reportDef.getIconIdentifier();
	ImageIcon icon = null;
	if (sIcon != null)
		icon = Images.getImageIcon("report/"+sIcon+"16.png");
	label = new JLabel(reportDef.getName(),icon,JLabel.LEFT);
    
 
    // Only selected labels are made opaque and painted with the system highlight colours; other
    // labels stay transparent so the list background shows, and focus is not drawn.
    if (isSelected) {
      label.setOpaque(true);
      label.setBackground(SystemColor.textHighlight);
      label.setForeground(SystemColor.textHighlightText);
    }

    return label;
  }

}
