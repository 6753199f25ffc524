/*
 * Shows a titled percentile panel that holds the orientation panel owned by its manager. It
 * answers the sorting criterion, capacity and percentile type by asking that orientation panel.
 * The constructor sets absolute positioning and the border, then embeds the orientation panel, and
 * the getters that delegate to it depend on that last step having run.
 */
package com.brivilio.nms.client.ui.mon.props.elements.percentile;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.PercentileOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.PercentileType;

import java.util.ArrayList;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("unchecked")
public class SavyPercentileBandUsagePanel extends ItemsSelectionPanel{
	   private TitledBorder panelTitleBorder = null;
	   PercentileBandUsagePanelMgr mgr = null;
	   PercentileOrientationPanel orientationPanel = null;
			
	    public SavyPercentileBandUsagePanel (PercentileBandUsagePanelMgr m) throws MonClientException{
	    	mgr = m;
	    	// With a null layout, children keep the explicit locations and sizes set on them, such
	    	// as the orientation panel at (8, 15).
	    	setLayout(null);    
	    	setSize(522, 402);
	    	
	    	setupBorder();
	    	setOrientationPanel();
	    }

	    


		//Take the orientation panel from the manager and add it to this panel.
		private void setOrientationPanel() {
			orientationPanel = mgr.getOrientationPanel();
			orientationPanel.setLocation(8, 15);
			add(orientationPanel);
			
		}



		//Set up the panel border.
	    private void setupBorder() {
	    	panelTitleBorder = new TitledBorder(MonLabels.SIMPLE_PERCENTILES_LBL);
	        panelTitleBorder.setBorder(new EtchedBorder());
	        this.setBorder(panelTitleBorder);
		}


		@Override
		public ItemsSelectionPanelMgr getPanelMgr() {
			return mgr;
		}
		
		
	    @Override
	    public ArrayList getSelectedItems() {
	    	return new ArrayList();
	    }
	    
		public boolean validatePanel(boolean bMuteError) {
			// Accepts every state whether or not errors are muted, so this panel never blocks
			// validation.
			return true;
		}




		@Override
		public boolean isMost() {
			return true;
		}




		@Override
		public void setSpecificMode(boolean val) {
		}
		
		@Override
		public UserInfoType getSortingCriteriaInfoType() {
			// These delegating getters read orientationPanel, which stays null until
			// setOrientationPanel has run in the constructor.
			return orientationPanel.getSelectedSortingCriteriaType();
		}

		@Override
		public int getCapacity(){
			return orientationPanel.getCapacity();
		}

		
		
		
		public PercentileType getPercentileType (){
			return orientationPanel.getSelectedPercnetileType();
		}

		
		
}
