package com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Framed panel offering a choice: either all monitored service groups in the graph scope, or an
 * explicit list chosen in the embedded two-list picker.
 */
public class MonSrvGroupSelectionPanel extends ItemsSelectionPanel{

	private 	TitledBorder panelTitleBorder = null;

	private 	JLabel 		scopePromptLabel = null; // "Scope of graph is:"
	private 	JLabel 		scopeValLabel = null; 	// the graph target name
	private 	JRadioButton 	selPromptLabel = null; 	// "Select the (x) included in graph"
	private 	JRadioButton 	allInScopeOption = null; 	// "Display all under the Scope"
	
	private 	MonSrvGroupAvailSelSmallPanel availSelPanel = null;

	MonSrvGroupSelectionPanelMgr	mgr = null;
	
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	/*
	 * Class c'tor
	 */
	public MonSrvGroupSelectionPanel(MonSrvGroupSelectionPanelMgr m)throws MonClientException{
		super();
		
		mgr = m;
		setLayout(null);

		// Absolute layout with fixed sizes. The picker placed at y=100 has to fit inside this
		// 522x402 area.
		setSize(522, 402);
		
		setupBorder();
		
		setupPrompts();
		
		buildAvailSelPane();
	}

	public ItemsSelectionPanelMgr getPanelMgr(){
		return mgr;
	}

	/*
	 * setup all labels: actually, the two radio button options, and two labels.
	 */
	private void setupPrompts() throws MonClientException{
		
		scopePromptLabel = new JLabel();
		scopePromptLabel.setText(MonLabels.SCOPE_OF_GRAPH_IS);
		scopePromptLabel.setLocation(12, 24);
		scopePromptLabel.setSize(120,22);
		add(scopePromptLabel);
		
		scopeValLabel = new JLabel();
		scopeValLabel.setText(mgr.getGraphTargetName());
		scopeValLabel.setLocation(124, 24);
		scopeValLabel.setSize(250,22);
		add(scopeValLabel);
		
		allInScopeOption = new JRadioButton();
		String text = MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1+" "+
										MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many+" "+
										MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2;
		allInScopeOption.setText(text); 
		allInScopeOption.setLocation(12, 51);
		allInScopeOption.setSize(500,22);
		// When all-in-scope is not available, the option is disabled, yet it can still be
		// preselected below if mgr.isAllInScope is true.
		if(!mgr.isAllInScopeAvailable)
			allInScopeOption.setEnabled(false);

		
		selPromptLabel = new JRadioButton(); 
		String suffix = " "+MonLabels.INCLUDED_IN_GRAPH;
		selPromptLabel.setText(MonLabels.SELECT_THE+MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many+suffix); 
		selPromptLabel.setLocation(12, 77);
		selPromptLabel.setSize(400,22);

		
		// Grouping the two radio buttons makes them exclusive, so isAllInScope alone shows which
		// mode is on.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(allInScopeOption);
		buttonGroup.add(selPromptLabel);
		
		if(mgr.isAllInScope)
			allInScopeOption.setSelected(true);
		else
			selPromptLabel.setSelected(true);
		
		add(allInScopeOption);
		add(selPromptLabel);
		
	}
	
	/*
	 * setup border: the titled etched border around the panel
	 */
	private void setupBorder(){

		panelTitleBorder =new TitledBorder(mgr.getItemsTypeLbl());

		panelTitleBorder.setBorder(new EtchedBorder());
	
		setBorder(panelTitleBorder);

	}
	
	/*
	 * build the dual pane, which includes the available MonitoredServiceGroups list and the 
	 * selected MonitoredServiceGroups list. 
	 */
	private void buildAvailSelPane()throws MonClientException{
		
		// The picker reads the manager's available and preselected items while it is built, and
		// can throw MonClientException if no available list exists.
		availSelPanel = new MonSrvGroupAvailSelSmallPanel(mgr, this);
		availSelPanel.setLocation(6, 100);
		add(availSelPanel);
	}

	/*
	 * returns the selected MonitoredServiceGroups list
	 */
	public ArrayList getSelectedItems(){
		return availSelPanel.getSelectedItems();
	}

	public boolean isAllInScope(){
		return allInScopeOption.isSelected();
	}
	
	/*
	 * validate the selections and then the entire manager
	 */
	public boolean validatePanel(boolean bMuteError){

		// if allInScopeOption is selected - not necessary to validate panel, 
		// since the user doesn't need to select anything.
		if(!isAllInScope()){
			// In all-in-scope mode the picker's own checks are skipped. In specific mode the
			// picker also runs the manager check, so a failure there can warn twice.
			if(!availSelPanel.validatePanel(bMuteError)){
				return false;
			}
		}
			
		// The manager check always runs, even in all-in-scope mode.
		String mgrValidationStr = mgr.getMgrValidationStr(); 

		if(mgrValidationStr != null){
			if(!bMuteError){
				if(!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}
			return false;
		}
		
		return true;
	}
	
	// do nothing, since the AvailSelPanel managed to handle it.
	public void setSpecificMode(boolean val){
	}
	
	private static class NameComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			MonitoredServiceGroupDefiner entry1 = (MonitoredServiceGroupDefiner) o1;
			MonitoredServiceGroupDefiner entry2 = (MonitoredServiceGroupDefiner) o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}

	
}
