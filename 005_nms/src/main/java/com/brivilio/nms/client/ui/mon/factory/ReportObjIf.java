package com.brivilio.nms.client.ui.mon.factory;

import com.brivilio.nms.monitor.dto.MonitorResultDTO;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The interface to a report object: its display panels, saving,
 * closing and its report definitions.
 */

public interface ReportObjIf extends GraphExportDataI
 {

		public void saveToFile();
		public JPanel getDisplayPanel();
		public int getDisplayMode();
		public String getReportName();
		public JComponent getInnermostPanel();
		public JComponent[] getAllInnerPanels();
		
		public void close();
		
		
		// Getters
		public Integer getHostingAppType(); // The module that contains this report
		/**
		 * Can throw CloneNotSupportedException, so callers must handle the definitions not being
		 * clonable.
		 */
		public Object getClonedReportDefinitions() throws CloneNotSupportedException;
		
		// Setters
		public void hasBeenResized();
		public void setSelected(boolean selected);
		
		public MonitorResultDTO getNppResultDTO();
		
}
