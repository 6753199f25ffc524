package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.ProtocolDefiner;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("unchecked")
public class ProtocolSelectionPanel extends ItemsSelectionPanel{
	   private TitledBorder panelTitleBorder = null;
	    private JLabel scopePromptLabel = null;
	    private JLabel scopeValLabel = null;
	    private JRadioButton selPromptLabel = null;
	    private JRadioButton allInScopeOption = null;
	    private ProtocolAvailSelSmallPanel availSelPanel = null;	
	    ProtocolSelectionPanelMgr mgr = null;
	    
	    //Constructor.
	    public ProtocolSelectionPanel (ProtocolSelectionPanelMgr m) throws MonClientException{
	    	
	    	// The manager is assigned first because setupBorder and setupPrompts both read from
	    	// it.
	    	mgr = m;
	    	setLayout(null);    
	    	setSize(522, 402);
	    	
	    	setupBorder();
	    	setupPrompts();
	    	buildAvailSelPane();
	    }
	    
		@Override
		public ItemsSelectionPanelMgr getPanelMgr() {
			return mgr;
		}

	    //Set up the scope label and the selection-mode radio buttons.
	    private void setupPrompts() throws MonClientException{
	    	        	
	        //Create/add the "Scope of the graph is"  label.
	        scopePromptLabel = new JLabel();
	        scopePromptLabel.setText(MonLabels.SCOPE_OF_GRAPH_IS);
	        scopePromptLabel.setLocation(12, 24);
	        scopePromptLabel.setSize(120, 22);
	        add(scopePromptLabel);
	        
	        //Create/add the graph-scope-value label.
	        scopeValLabel = new JLabel();
	        // getGraphTargetName may throw MonClientException, which is passed up out of the
	        // constructor.
	        scopeValLabel.setText(mgr.getGraphTargetName());
	        scopeValLabel.setLocation(124, 24);
	        scopeValLabel.setSize(250, 22);
	        add(scopeValLabel);
	        
	        //Create/add the "display all protocols in scope" radio button.
	        allInScopeOption = new JRadioButton();
	        String text = MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1 + " " + MonLabels.PROTOCOL_SUBJECT_TYPE_many + " " + MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2;
	        allInScopeOption.setText(text);
	        allInScopeOption.setLocation(12, 51);
	        allInScopeOption.setSize(500, 22);    
	        // When the manager does not offer all-in-scope, the button stays visible but disabled;
	        // the default selection below may still pick it if the manager's isAllInScope flag is
	        // set.
	        if (!mgr.isAllInScopeAvailable){
	        	allInScopeOption.setEnabled(false);
	        }
	      
	        //Create/add the "Select the protocols" radio button.
	        selPromptLabel = new JRadioButton();
	        String suffix = " " + MonLabels.INCLUDED_IN_GRAPH;
	        selPromptLabel.setText(MonLabels.SELECT_THE + MonLabels.PROTOCOL_SUBJECT_TYPE_many + suffix  );
	        selPromptLabel.setLocation(12, 77);
	        selPromptLabel.setSize(400, 22);   
	        
	        // The group keeps the two modes mutually exclusive, so isAllInScope reads the state
	        // from a single button.
	        ButtonGroup buttonGroup = new ButtonGroup();
	        buttonGroup.add(allInScopeOption);
	        buttonGroup.add(selPromptLabel);
	        	        
	        //Set radio button default selection.
	        if (mgr.isAllInScope){
	        	//Select "All in scope" radio button.
	        	allInScopeOption.setSelected(true);
	        }
	        else{
	        	selPromptLabel.setSelected(true);
	        }
	        add(allInScopeOption);
	        add(selPromptLabel);
	        
	    }
	            
	    //Set up the panel border.
	    private void setupBorder() {
	    	panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
	        panelTitleBorder.setBorder(new EtchedBorder());
	        this.setBorder(panelTitleBorder);
		}

	    //Build and add the avail-to-sel selection panel.
	    private void buildAvailSelPane() throws MonClientException{
	    	
	    	// The selection list is built last and placed below the radio buttons at y 100.
	    	availSelPanel = new ProtocolAvailSelSmallPanel (mgr, this, false);
	    	availSelPanel.setLocation(6, 100);
	    	add (availSelPanel);
	    }
	    
	    @Override
	    public ArrayList getSelectedItems() {
	    	return availSelPanel.getSelectedItems();
	    }
	    
	    public boolean isAllInScope() {
	    	return allInScopeOption.isSelected();
	    }
	    
		/**
		 * Validation runs in two stages: first the selection list, skipped in all-in-scope mode,
		 * then any error text the manager reports. bMuteError suppresses the warning dialog but
		 * not the false result.
		 */
		public boolean validatePanel(boolean bMuteError) {
			
			//Basic test - 2 cases:
			//a) in "selected" mode, the selection panel validates the selected items
			//b) in "all in scope" mode, we always accept
			if (!isAllInScope() && (!availSelPanel.validatePanel(bMuteError))){
				return false;
			}
		
			String mgrValidationStr = mgr.getMgrValidationStr();
			if (mgrValidationStr == null){
				return true;
			}
			else{//no valid selection, if manager finds an error.
				if (!bMuteError){
					// When the panel is not on screen it is made visible first, so the warning
					// appears next to the items it refers to.
					if (!isShowing()){//bring the items panel into view before warning
						mgr.setItemsPanelVisible(true);
					}
					AppUtils.showWarningMessage(this, mgrValidationStr);
				}
				return false;
			}
		}

		@Override
		public void setSpecificMode(boolean val) {
		}
		
		/**
		 * Orders ProtocolDefiner items by name, ignoring case; passing any other type throws
		 * ClassCastException.
		 */
		static private class NameComparator implements Comparator{
	      
			public int compare(Object o1, Object o2) {
				ProtocolDefiner entry1 = (ProtocolDefiner)o1;
				ProtocolDefiner entry2 = (ProtocolDefiner)o2;
				return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
			}
		}
		public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
		
}
