/*
 * Abstract base for item selection panels such as the one ItemsSelectionDlg shows; subclasses
 * supply the manager, validation, the selected items and specific mode. The remaining getters
 * return fixed defaults for subclasses to override: not all in scope, most selection, capacity -1,
 * policy 0, no sorting type, no small panel, an empty group name and a primary policy.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;

import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class ItemsSelectionPanel extends JPanel {
    /**
     * Stored and returned as given; this class never inspects it.
     */
    Object validationLevel = null;
    protected boolean inWizardUse = false;
    protected ArrayList<GraphConfigListenerIfc> graphConfigListeners;

    public ItemsSelectionPanel() {
    }

    public abstract ItemsSelectionPanelMgr getPanelMgr();

    // Validates the panel's selection; returns true if it is valid.
    //
    public abstract boolean validatePanel(boolean bValidateByCurrentSelectionType);

    // Returns the currently selected items.
    //
    public abstract ArrayList getSelectedItems();

    public abstract void setSpecificMode(boolean bSpecificMode);

    public boolean isAllInScope() {
        return false;
    }
    public boolean isMost() {
        return true;
    }
    public int getCapacity() {
        return -1;
    }
    public int getPolicyType() {
        return 0;
    }
    public UserInfoType getSortingCriteriaInfoType() {
        return null;
    }
    public JPanel getSmallPanel() throws MonClientException {
        return null;
    }
    public String getGroupName() {
        return "";
    }
    public Object getValidationLevel() {
        return validationLevel;
    }
    public void setValidationLevel(Object validationLevel) {
        this.validationLevel = validationLevel;
    }
    public void setInWizardUse(boolean inWizardUse) {
        this.inWizardUse = inWizardUse;
    }
    public boolean isInWizardUse() {
        return inWizardUse;
    }
    public boolean getIsPrimaryPolicy() {
        return true;
    }

    /**
     * Does nothing while graphConfigListeners is null, since this class does not create the list.
     * The size is read once, so listeners added during notification are not called in this round.
     * Each call passes null for the two middle arguments and this panel as the source.
     */
    protected void fireGraphTypeSelectionChange(boolean isMost) {
        if ( graphConfigListeners == null )
            return;

        int num = graphConfigListeners.size();

        for (int i = 0; i < num; i++)
            graphConfigListeners.get(i).graphTypeSelectionChanged( isMost, null, 
                                                                   null, this);
    }
}
