/*
 * Shows four check boxes for the parts of a RADIUS target message and maps them to an
 * SmpRadiusMessageEntity. The parent dialog's mode decides the initial state, and setRadiusMessage
 * loads an existing entity. getRadiusMessage writes the current box states back into that entity.
 * User clicks mark the panel changed and tell the parent through changeHasDone.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusMessageEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class RadiusTargetMessageStructurePanel extends GridbagPanel {

	/**
	 * Its mode is read during build, so it must be set first; it is also notified on every box
	 * click.
	 */
	private RadiusTargetEntityDialog parentDlg;

	JCheckBox msisdnCb;
	JCheckBox imsiCb;
	JCheckBox ratCb;
	JCheckBox policyIndCb;
	/**
	 * Set by any click and never cleared.
	 */
	private boolean bHasChanged;
	private SmpRadiusMessageEntity radiusMessageEntity;

	public RadiusTargetMessageStructurePanel(RadiusTargetEntityDialog radiusTargetEntityDialog) {
		parentDlg = radiusTargetEntityDialog;
		build();
	}
	
	private void build() {
		msisdnCb = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGE_STRUCTURE.MSISDN"));
		imsiCb = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGE_STRUCTURE.IMSI"));
		ratCb = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGE_STRUCTURE.RAT"));
		policyIndCb = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGE_STRUCTURE.POLICY_INDICATION"));
		// mode 1 means a new target: all fields are selected by default
		if(parentDlg.getMode() == RadiusTargetEntityDialog.ADD_MODE) {
			msisdnCb.setSelected(true);
			imsiCb.setSelected(true);
			ratCb.setSelected(true);
			policyIndCb.setSelected(true);
		}
		GridbagPanel tpanel = new GridbagPanel();
		tpanel.setInsets(new Insets(5, 5, 5, 5));
        tpanel.add(msisdnCb, 0, 0,1,1,1,1);
        tpanel.add(imsiCb, 0, 1,1,1,1,1);
        tpanel.add(ratCb, 0, 2,1,1,1,1);
        tpanel.add(policyIndCb, 0, 3,1,1,1,1);

        setLayout(new BorderLayout());
		this.add(tpanel, BorderLayout.NORTH);
		addListeners();
	}

    private void addListeners()
    {
        // Programmatic setSelected calls in build and setRadiusMessage fire no ActionEvents, so
        // only user clicks mark the panel changed.
        ActionListener listener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setChanged();
			}
        };

        msisdnCb.addActionListener(listener);
        imsiCb.addActionListener(listener);
        ratCb.addActionListener(listener);
        policyIndCb.addActionListener(listener);
    }

    private void setChanged() {
    	bHasChanged = true;
    	parentDlg.changeHasDone();
	}
    
	public boolean isChanged() {
		return bHasChanged;
	}
	
	/**
	 * With no entity loaded, creates one marked CHANGE_STATUS_NEW and keeps it, so repeated calls
	 * return the same object. Each call copies all four box states onto it.
	 */
	public SmpRadiusMessageEntity getRadiusMessage() {
		if (radiusMessageEntity == null) {
			radiusMessageEntity = new SmpRadiusMessageEntity();
			radiusMessageEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		}
		radiusMessageEntity.setMsisdnFlag(msisdnCb.isSelected()); 
		radiusMessageEntity.setImsiFlag(imsiCb.isSelected());            
		radiusMessageEntity.setRatFlag(ratCb.isSelected());
		radiusMessageEntity.setPolicyFlag(policyIndCb.isSelected());
	    return radiusMessageEntity;	
	}

	/**
	 * Keeps the given entity even when its status is deleted, but then leaves the boxes as they
	 * were. Null flags show as unchecked. Passing null clears the stored entity, so the next
	 * getRadiusMessage creates a new one.
	 */
	public void setRadiusMessage(SmpRadiusMessageEntity radiusMsgEntity) {
		this.radiusMessageEntity = radiusMsgEntity;
		if (radiusMessageEntity != null) {
			if (radiusMsgEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
				return;
			msisdnCb.setSelected(radiusMsgEntity.getMsisdnFlag() == null ? false : radiusMsgEntity.getMsisdnFlag());            
			imsiCb.setSelected(radiusMsgEntity.getImsiFlag() == null ? false : radiusMsgEntity.getImsiFlag());            
			ratCb.setSelected(radiusMsgEntity.getRatFlag() == null ? false : radiusMsgEntity.getRatFlag());
			policyIndCb.setSelected(radiusMsgEntity.getPolicyFlag() == null ? false : radiusMsgEntity.getPolicyFlag());
		}
	}
}
