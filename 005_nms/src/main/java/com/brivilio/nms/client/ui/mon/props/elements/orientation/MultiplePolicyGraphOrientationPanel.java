/*
 * Builds an absolutely positioned Swing panel that offers the inherited "most active" and
 * "specific" choices plus sort criteria, and, when scope buttons are hidden, adds a
 * Primary/Secondary policy selector above them. The constructor stores the manager, runs
 * initDetails (which also decides from the tree's selected target whether the policy choice is
 * enabled) and then buildPanel. Changing the policy combo notifies every registered
 * MultiPolicyChangeListenerIfc with a primary flag. getPolicyType and validatePanel read the
 * current choice, falling back to the manager's stored policy type when no policy combo was built.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.UIManager;

public class MultiplePolicyGraphOrientationPanel extends GraphOrientationPanel {

	/**
	 * These two strings are both the combo items and the values adjustForPolicyType compares
	 * against, so their order of insertion defines index 0 as primary and 1 as secondary.
	 */
	private final String PRIMARY = "Primary";
	private final String SECONDARY = "Secondary";
	/**
	 * Created only when scope-choice buttons are hidden; stays null otherwise, which getPolicyType
	 * checks for.
	 */
	JComboBox policyComboBox; 
	boolean isChoosePolicyEnabled = false;
	
	/**
	 * Listeners are called in registration order each time a new policy item becomes selected.
	 */
	ArrayList<MultiPolicyChangeListenerIfc> policyChangeListeners = new ArrayList<MultiPolicyChangeListenerIfc>();
	
	public MultiplePolicyGraphOrientationPanel(ElementsGraphdefPanelMgr mgr) throws MonClientException {
		super();
		
		graphdefPanelMgr = mgr;
		
		setLayout(null);
		setSize(500, 107);
		
		// Must run before buildPanel, which reads isChoosePolicyEnabled,
		// selectedSortingCriteriaType, isAllInScope and isShowScopeChoiceButts.
		initDetails();
		
		buildPanel();
		
	} // end of constructor	


	protected void initDetails() throws MonClientException {

		super.initDetails();
		
		setIsChoosePolicyEnabled();
		
	} // end of initDetails



	
	
	/**
	 * Reads the subject type of the graph tree's selected target; any other type leaves the policy
	 * combo visible but disabled.
	 */
	private void setIsChoosePolicyEnabled() {
		
		GraphTarget graphTarget = graphdefPanelMgr.workGraphDef.getGraphTreeSelectedItem();
		
		SubjectType type = graphTarget.getGraphTargetType();
		
		// policy choice is only available for target types 0 and 1
		if (type.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE || type.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE) {
			
			isChoosePolicyEnabled = true;
			
		} else {
			
			isChoosePolicyEnabled = false;
			
		}
		
		
	} // end of setIsChoosePolicyEnabled



	/**
	 * Lays out two rows (most-active with count spinner and sort combo, then specific) followed by
	 * either scope radio buttons or, when those are hidden, a policy row pushed in above and the
	 * other rows shifted down.
	 */
	private void buildPanel() {
		
		numberOfTopSpinner = new JSpinner();
		sortByComboBox = new JComboBox();
		sortByLabel = new JLabel();
		isMostRB = new JRadioButton();
		isMostRB.setLocation(2, 4);
		isMostRB.setSize(22, 22);		

		addNumOfTop();
		
		String mostLblStr = MonLabels.MOST_ACTIVE + " " + graphdefPanelMgr.getSubjectTypeLabel_many();

		// Measured with the Look-and-Feel label font so the following controls start just past the
		// text; e.g. width 120 puts the label at 77 to 200 and sortByLabel at x 201.
		int width = getFontMetrics(((Font)UIManager.get("Label.font"))).stringWidth(mostLblStr);
		isMostLbl = new JLabel(mostLblStr);
		isMostLbl.setBounds(77, 4, width + 3, 22);
		add(isMostLbl);

		isSpecificRB = new JRadioButton();
		isSpecificRB.setText(MonLabels.SPECIFIC + " " + graphdefPanelMgr.getSubjectTypeLabel_many());

		isSpecificRB.setLocation(2, 27);
		isSpecificRB.setSize(400, 22);
		
		ButtonGroup mainRadioButtGroup = new ButtonGroup();

		mainRadioButtGroup.add(isMostRB);
		mainRadioButtGroup.add(isSpecificRB);
		
		add(isMostRB);
		add(isSpecificRB);
				
		
		sortByLabel.setText(MonLabels.BASED_ON);
		add(sortByLabel);
		sortByLabel.setBounds(81 + width, 4, 60, 22);
		
		add(sortByComboBox);		

		// Right edge of the sort label; with the example above 201 + 60 gives 261, so the combo
		// starts at 266.
		int newWidth = sortByLabel.getX()+sortByLabel.getWidth();
		sortByComboBox.setBackground(java.awt.Color.white);
		sortByComboBox.setBounds(newWidth+5, 4, 165, 22);
		
				


		// Packet counts are skipped here, so they are never offered as sort criteria in this
		// panel.
		ArrayList sortList  = getAvailSortingCriteriaTypes();

		for (int i = 0; i < sortList.size(); i++) {
			
			UserInfoType infoType = (UserInfoType) sortList.get(i);

			if (UserInfoType.PACKETS_IN.equals(infoType)) {
				
				continue;
			
			} else if (UserInfoType.PACKETS_OUT.equals(infoType)) {
				
				continue;
			}
			
			sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, MonUtil.getLabelForUserInfoTypeName(infoType.getName())));

		} // end of loop over sortList

		
			UserInfoType selSortItem = selectedSortingCriteriaType;
			
			// A new display object is passed, so JComboBox matches it against the listed items
			// through equals rather than by identity.
			sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem, MonUtil.getLabelForUserInfoTypeName(selSortItem.getName())));
			
				

			// Added unconditionally and then removed below when scope buttons are hidden, so it
			// remains only when isShowScopeChoiceButts is true.
			JPanel secondaryPanel = new JPanel();
			
			secondaryPanel.setLayout(null);
			secondaryPanel.setBounds(20, 53, 400, 39);
			

			
			selPromptRadioButton = new JRadioButton();
			allInScopeRadioButton = new JRadioButton();
			
			String suffix = MonLabels.GRAPH;
			
			selPromptRadioButton.setText(MonLabels.SELECT + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.FOR + " " + suffix);

			selPromptRadioButton.setLocation(0, 19);
			selPromptRadioButton.setSize(180, 17);
			
			allInScopeRadioButton.setText(MonLabels.ALL + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2);
			allInScopeRadioButton.setLocation(0, 0);
			allInScopeRadioButton.setSize(360, 15);
			
			
			
			ButtonGroup secondaryRadioButtGroup = new ButtonGroup();
			
			secondaryRadioButtGroup.add(selPromptRadioButton);
			secondaryRadioButtGroup.add(allInScopeRadioButton);
			
			
			secondaryPanel.add(selPromptRadioButton);
			secondaryPanel.add(allInScopeRadioButton);
						
			
			add(secondaryPanel);
			
			// Mirrors the stored scope flag onto the radio pair; the button group keeps exactly
			// one selected.
			if (isAllInScope == false) {
				
				selPromptRadioButton.setSelected(true);
				
			} else {
				
				allInScopeRadioButton.setSelected(true);
				
			}		

						
			selPromptRadioButton.setVisible(isShowScopeChoiceButts);
			allInScopeRadioButton.setVisible(isShowScopeChoiceButts);	
			
			
			if (!isShowScopeChoiceButts) {
				
				// the choice panel will be replaced with a more simple choice panel
				remove(secondaryPanel);
				
				
				

				selectItemsLbl = new JLabel(selPromptRadioButton.getText() + ":");
				
				selectItemsLbl.setSize(180, 17);
				selectItemsLbl.setLocation(4, 15);
				
				// modify the selection for the specific policy choice
				
				String choosePolicyStr = "The report will be generated for the";

				// Reuses width for the policy prompt; the label is aligned with the specific
				// button's x and two pixels below the most button's original y.
				width = getFontMetrics(((Font)UIManager.get("Label.font"))).stringWidth(choosePolicyStr);
				JLabel choosePolicyLbl = new JLabel(choosePolicyStr);
				choosePolicyLbl.setBounds(isSpecificRB.getLocation().x, isMostRB.getLocation().y+2, width + 3, 22);			
				add(choosePolicyLbl);
				
				
				policyComboBox = new JComboBox();			
				add(policyComboBox);
				
				newWidth = choosePolicyLbl.getX()+choosePolicyLbl.getWidth();
				policyComboBox.setBackground(java.awt.Color.white);
				// Combo sits five pixels right of the prompt label at a fixed 90-pixel width, and
				// the "policy." suffix is placed seven pixels past its right edge.
				policyComboBox.setBounds(newWidth+5, choosePolicyLbl.getLocation().y, 90, 22);

				policyComboBox.addItem(PRIMARY);
				policyComboBox.addItem(SECONDARY);
				
				// Enabled only for the two target types accepted by setIsChoosePolicyEnabled; when
				// disabled it still shows the stored policy.
				policyComboBox.setEnabled(isChoosePolicyEnabled);
 
				
				// Zero maps to PRIMARY and every other value to SECONDARY, matching the combo
				// indexes returned by getPolicyType.
				int graphDefPolicyVal = graphdefPanelMgr.getPolicyType();
				
				String initialPolicyVal;
				
				if (graphDefPolicyVal == 0) {
					
					initialPolicyVal = PRIMARY;
					
				} else {
					
					initialPolicyVal = SECONDARY;
					
				}
				
				// Done before the listener is attached, so the initial selection does not notify
				// policy listeners.
				policyComboBox.setSelectedItem(initialPolicyVal);
				
				policyComboBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent e) {
						
						// Selecting a new item also fires a DESELECTED event for the old one;
						// filtering on SELECTED notifies listeners once per change.
						if(e.getStateChange() == ItemEvent.SELECTED){
							
				        	Object selItem = e.getItem();
				
				        	adjustForPolicyType(selItem);
							
						}
						
					}
				});
				
				
				
				String policySuffixStr = "policy.";
				JLabel policySuffixLbl = new JLabel(policySuffixStr);

				policySuffixLbl.setBounds(policyComboBox.getLocation().x + policyComboBox.getWidth() + 7, choosePolicyLbl.getLocation().y, 65, 22);			

				add(policySuffixLbl);
				

				// shift the existing controls down below the policy choice row
				isMostRB.setLocation(isMostRB.getLocation().x, isMostRB.getLocation().y+33);
				numberOfTopSpinner.setLocation(numberOfTopSpinner.getLocation().x, numberOfTopSpinner.getLocation().y+33);
				isMostLbl.setLocation(isMostLbl.getLocation().x, isMostLbl.getLocation().y+33);
				sortByLabel.setLocation(sortByLabel.getLocation().x, sortByLabel.getLocation().y+33);
				sortByComboBox.setLocation(sortByComboBox.getLocation().x, sortByComboBox.getLocation().y+33);
				
				// The specific row moves 38 pixels rather than 33, e.g. from y 27 to 65, leaving
				// room after the shifted most-active row; the select-items label then goes at x
				// 22, y 90.
				isSpecificRB.setLocation(isSpecificRB.getLocation().x, isSpecificRB.getLocation().y+38);
				selectItemsLbl.setLocation(isSpecificRB.getLocation().x+20, isSpecificRB.getLocation().y+25);
				
				add(selectItemsLbl);
				
			}
						
	} // end of buildPanel

	/**
	 * Converts the selected combo string into a primary flag and pushes it to each listener;
	 * anything other than PRIMARY counts as secondary.
	 */
	private void adjustForPolicyType(Object selItem) {
		
		boolean isPrimary = true;
		
		if (selItem.equals(PRIMARY)) {
			
			System.out.println("adjusting to primary");
	        	
		} else {
			
			isPrimary = false;

			System.out.println("adjusting to secondary");
			
		}
		
		if (policyChangeListeners == null) {
			
			return;
			
		}
		
		int num = policyChangeListeners.size();
		
		for (int i = 0; i < num; i++) {
			
			MultiPolicyChangeListenerIfc policyChangeListener = policyChangeListeners.get(i);
			
			policyChangeListener.policyTypeChanged(isPrimary);
					
		}
		
	} // end of adjustForPolicyType
	
	
	/**
	 * Returns the combo index, 0 for primary and 1 for secondary, or the manager's stored value
	 * when the combo was never built.
	 */
	public int getPolicyType() {
		
		if (policyComboBox == null) {
			
			return graphdefPanelMgr.getPolicyType();
			
		}
		
		return policyComboBox.getSelectedIndex();
		
	}

	
	public boolean validatePanel(boolean bMuteError, boolean inWizardUse) {
				
	    // Secondary policy is rejected when the monitoring templates report the orthogonal QoS
	    // feature inactive; the warning dialog is suppressed when bMuteError is true, but false is
	    // still returned.
	    if ((getPolicyType() == 1) && (!OpenGraphFlowMgr.getInstance().getMonTemplates().isOrthoginalQosActivatedInNX())) {
	    	
	     	 if (!bMuteError) { AppUtils.showWarningMessage(this, "Currently secondary policy feature is not active in NX"); }
	     	 return false;
	     }
				
		return super.validatePanel(bMuteError, inWizardUse);
	}
	
	
	/**
	 * Listeners are only notified of later user changes, not of the current value at registration.
	 */
	public void addMultiPolicyChangeListener(MultiPolicyChangeListenerIfc listener) {
		
		policyChangeListeners.add(listener);
		
	}
	
} // end of class definition
