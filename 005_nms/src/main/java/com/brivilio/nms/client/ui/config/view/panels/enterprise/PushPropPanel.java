/*
 * Editor panel for a data mediation profile's push settings, made of an enable check box, a push
 * method combo and one properties panel per push method. The method panels are stacked in the same
 * grid cell, and only the selected method's panel is shown. setData loads an entity into these
 * controls, and getData builds or updates the entity from them, handing the method-specific fields
 * to the selected panel. User changes go through itemStateChanged, which sets the change flags
 * that hasChanged reads and notifies the optional change observer. Method ids start at one while
 * the panel array starts at zero, so every lookup uses id minus one.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DataMediationPushMethod;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PushPropPanel  extends GridbagPanel implements ItemListener {

	private JCheckBox mPushEnabledCheckBox = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_ENABLED"));
	private JLabel mPushMethodLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD"));
	private JComboBox mPushMethodCombo = new JComboBox();

	private TitledBorder mPushPropBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_PROP"));

	/**
	 * Indexed by method id minus one, matching the factory, which creates entry i for id i + 1.
	 */
	private PushPropertiesPanel[] mPushPropertiesPanels;


	/**
	 * Set when a method is picked or push is switched on; getData writes the method into the
	 * entity only when this is set.
	 */
	private boolean isPushMethodChanged;
	/**
	 * Mirrors the check box and decides whether getData returns an entity or null.
	 */
	private boolean isPushEnable;
	private boolean isPushEnableChanged;
	private boolean bHasChanged;
	private DmProfilePushEntity pushPropData;
	private ChangeObserverInterface changeObserver;


	public PushPropPanel() {
		this(null);
	}
	
	public PushPropPanel(ChangeObserverInterface changeObserver){
		this.changeObserver = changeObserver;
		build();
	}

	private void build() {
		mPushPropertiesPanels = new PushPropertiesPanel[DataMediationPushMethod.values().length];
		mPushPropBorder.setBorder(new EtchedBorder());
		this.setBorder(mPushPropBorder);
		setBothFill();
		
		GridbagPanel pushMethodPanel = new GridbagPanel();
		pushMethodPanel.setHorizontalFill();

		pushMethodPanel.add(mPushEnabledCheckBox, 0, 0, 1, 1, 1, 1);
		pushMethodPanel.add(mPushMethodLabel, 1, 0, 1, 1, 0, 0);
		mPushMethodCombo.setModel(new DefaultComboBoxModel(DataMediationPushMethod
				.values()));
		mPushMethodCombo.setEditable(false);
		pushMethodPanel.add(mPushMethodCombo, 2, 0, 1, 1, 1, 1);
		this.add(pushMethodPanel , 0, 1, 1, 1, 1, 1);
		
		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			mPushPropertiesPanels[i] = PushPropertiesPanel.createPuchPropertiesPanel(i, changeObserver);
		}
		
		// get the max width and height of all push panels
		int pushPropW = mPushPropertiesPanels[0].getPreferredSize().width;
		// Each method panel has different fields. Sizing all of them to the largest preferred
		// width and height keeps the layout from resizing when the selection switches; for
		// example, panels of 300x120 and 260x150 both become 300x150.
		int pushPropH = mPushPropertiesPanels[0].getPreferredSize().height;
		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			int currW = mPushPropertiesPanels[i].getPreferredSize().width;
			if( currW > pushPropW ) {
				pushPropW = currW;
			}
			
			int currH = mPushPropertiesPanels[i].getPreferredSize().height;
			if( currH > pushPropH ) {
				pushPropH = currH;
			}
		}
		
		// set the width and height to all push panels and add to this panel
		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			mPushPropertiesPanels[i].setPreferredSize(new Dimension(pushPropW, pushPropH));
			mPushPropertiesPanels[i].setMinimumSize(new Dimension(pushPropW, pushPropH));

			mPushPropertiesPanels[i].repaint();
			
			// All panels share cell (0, 2), and updatePushPanelVisibility hides all but one.
			this.add(mPushPropertiesPanels[i] , 0, 2, 1, 1, 1, 1);
		}
		
		setToolTips();
		addListeners();
	}

	private void setToolTips() {
		mPushEnabledCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_PUSH_ENABLE"));
		mPushMethodCombo.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_PUSH_METHOD"));
	}


	private void addListeners() {
		mPushEnabledCheckBox.addItemListener(this);
		mPushMethodCombo.addItemListener(this);
		
		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			mPushPropertiesPanels[i].addListeners();
		}
	}
	

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo selection change fires one event for the item deselected and one for the item
		// selected, so this branch runs twice per change; both calls give the same result.
		if( e.getSource() == mPushMethodCombo ){
			updatePushPanelVisibility();
			setPushPropertiesEnabled(true);
			isPushMethodChanged = true;
		} else if( e.getSource() == mPushEnabledCheckBox ) {
			boolean isSelected = mPushEnabledCheckBox.getModel().isSelected();
			isPushEnable = isSelected;
			setPushPropertiesEnabled(isSelected);
			isPushEnableChanged = true;
			// Turning push on also marks the method as changed, so getData stores the method shown
			// in the combo even if the user never touched it.
			if( isPushEnableChanged && isSelected) {
				isPushMethodChanged = true;
			}
		}
		
		// Any event from either control counts as a change. Because the listeners are attached in
		// build, this includes events caused by the programmatic selections in setData.
		bHasChanged = true;
		if (changeObserver != null){
			changeObserver.changeHasDone();
		}
	}

	protected void setPushPropertiesEnabled(boolean isEnable) {
		mPushMethodLabel.setEnabled(isEnable);
		mPushMethodCombo.setEnabled(isEnable);

		setPushPanelEnabled(isEnable);
	}
	
	private void setPushPanelEnabled(boolean isEnable){
		// Only the selected method's panel is enabled or disabled; the hidden panels keep their
		// state.
		Integer pushMethod = ((DataMediationPushMethod)mPushMethodCombo.getSelectedItem()).getId(); 
		int pushIdx = pushMethod - 1;
		
		mPushPropertiesPanels[pushIdx].setPushPanelEnabled(isEnable);		
	}
	
	protected void updatePushPanelVisibility() {
		Integer pushMethod = ((DataMediationPushMethod)mPushMethodCombo.getSelectedItem()).getId(); 
		updatePushPanelVisibility(pushMethod);
	}
	
	private void updatePushPanelVisibility(Integer pushMethod) {
	
		int pushPropIdx = pushMethod - 1;
		
		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			mPushPropertiesPanels[i].updatePushPanelVisibility( i==pushPropIdx );
		}
	}


	public void setData(DmProfilePushEntity pushPropData) {
		this.pushPropData = pushPropData;
		// A null entity means push is off, and the method then defaults to id 1.
		isPushEnable = pushPropData != null;
		
		Integer pushMethod = isPushEnable ? pushPropData.getMethod().getId() : 1;

		mPushEnabledCheckBox.setSelected(isPushEnable);

		if (isPushEnable) {
			// Shows the matching panel before the combo selection fires its own visibility update,
			// then fills that panel from the entity.
			updatePushPanelVisibility(pushMethod);
			mPushMethodCombo.setSelectedItem(DataMediationPushMethod.getPushMethodById(pushMethod));
			mPushPropertiesPanels[pushMethod-1].setFieldsInPanel(pushPropData);
		} else {
			// With push off, every method panel is disabled, not only the selected one.
			for (int i = 0; i < mPushPropertiesPanels.length; i++) {
				mPushPropertiesPanels[i].setPushPanelEnabled(false);
			}
		}
		setPushPropertiesEnabled(isPushEnable);
	}

	public DmProfilePushEntity getData() {

		if (isPushEnable) {
			if (this.pushPropData == null) {
				// An entity created here is marked with the new change status.
				this.pushPropData = new DmProfilePushEntity();
				pushPropData.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			}

			Integer pushMethod = ((DataMediationPushMethod) mPushMethodCombo
					.getSelectedItem()).getId();
			

			if (isPushMethodChanged) {
				pushPropData.setMethod(PushMethodEnum
						.getPushMethodById(pushMethod));
			}
		
			// The selected panel copies its fields into the entity, whether it is new or was
			// loaded.
			mPushPropertiesPanels[pushMethod-1].updatePushEntity(this.pushPropData);

		} 
		else {
			// Disabling push discards the loaded entity, so enabling push again later starts from
			// a new one.
			pushPropData = null;
		}

		return pushPropData;
	}

	public boolean hasChanged() {
		// These flags are only ever set to true within this class.
		return bHasChanged || isPushMethodChanged || isPushEnableChanged;
	}

	public String checkValidation(){
		// Returns an empty string when push is off; otherwise returns whatever the selected
		// method's panel reports.
		if (mPushEnabledCheckBox.isSelected()) {
			int pushMethod = ((DataMediationPushMethod) mPushMethodCombo
					.getModel().getSelectedItem()).getId();

			return mPushPropertiesPanels[pushMethod - 1]
					.validatePanel();
		}
		else{
			return "";
		}

	}

	/**
	 * Applies to all controls and to every method panel, whatever the check box state.
	 */
	public void setEditable(boolean b) {
		
		mPushEnabledCheckBox.setEnabled(b);
		mPushMethodLabel.setEnabled(b);
		mPushMethodCombo.setEnabled(b);

		for( int i=0; i<mPushPropertiesPanels.length; i++ ) {
			mPushPropertiesPanels[i].setEditable(b);
		}
	}
}
