/*
 * Lays out one row of a session-updates grid: a name label followed by four checkboxes for PCRF,
 * OCS, billing domain and reports. Any user click on a checkbox marks the row as changed and tells
 * the parent UliSettingsPanelWrapper. setFieldsInPanel loads an SmpSessionUpdatesAttributeEntity
 * into the boxes and keeps that entity. getFieldsFromPanel writes the boxes and the changed flag
 * back into that same object, so setFieldsInPanel must run first.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SessionPanelItem extends GridbagPanel implements ActionListener {

    private String name;

    JCheckBox pcrfCheckBox;
    JCheckBox ocsCheckBox;
    JCheckBox billingDomainCheckBox;
    JCheckBox reportCheckBox;
    /**
     * Set by any user click and not cleared in this class. Loading values through the setters does
     * not set it, because setSelected fires no ActionEvent.
     */
    private boolean hasChanged;
    private UliSettingsPanelWrapper parentPanel;
    private SmpSessionUpdatesAttributeEntity smpSessionUpdatesAttributeEntity;

    public SessionPanelItem(UliSettingsPanelWrapper uliSettingsPanelWrapper,String name) {

        this.parentPanel = uliSettingsPanelWrapper;
        this.name = name;
        build();
    }

    private void build() {
        JLabel nameLabel = new JLabel(name);

        // Fixes the label width at 150 while keeping its natural height.
        nameLabel.setPreferredSize(new Dimension(150, nameLabel.getPreferredSize().height));

        pcrfCheckBox = new JCheckBox();
        ocsCheckBox = new JCheckBox();
        billingDomainCheckBox = new JCheckBox();
        reportCheckBox = new JCheckBox();

        setHorizontalFill();
        add(nameLabel,0, 0, 1, 1, 1, 1);
        add(pcrfCheckBox, 1, 0, 1, 1, 1, 1);
        add(ocsCheckBox, 2, 0, 1, 1, 1, 1);
        add(billingDomainCheckBox, 3, 0, 1, 1, 1, 1);
        add(reportCheckBox, 4, 0, 1, 1, 1, 1);

        // Names are matched exactly, including their trailing colon. USER_LOCATION and MCC_MNC
        // rows disable PCRF, and SU_RAI rows disable both PCRF and billing domain. Disabled boxes
        // can still be set through setPcrf or setBillingDomain.
        if((UliSettingsPanelWrapper.USER_LOCATION + ":").equals(name))  {
            pcrfCheckBox.setEnabled(false);
        } else if ((UliSettingsPanelWrapper.MCC_MNC + ":").equals(name)) {
            pcrfCheckBox.setEnabled(false);
        } else if ((UliSettingsPanelWrapper.SU_RAI +":").equals(name)) {
            pcrfCheckBox.setEnabled(false);
            billingDomainCheckBox.setEnabled(false);
        }
        addListeners();
    }

    private void addListeners() {
        pcrfCheckBox.addActionListener(this);
        ocsCheckBox.addActionListener(this);
        billingDomainCheckBox.addActionListener(this);
        reportCheckBox.addActionListener(this);
    }

    /**
     * Shared by all four boxes; which box fired does not matter.
     */
    public void actionPerformed(ActionEvent e) {
        setChanged();
    }

    private void setChanged() {
        hasChanged = true;
        parentPanel.setChanged();
    }

    public boolean isChanged() {
        return hasChanged;
    }

    public boolean getPcrf() {
        return pcrfCheckBox.isSelected();
    }

    public boolean getOcs() {
        return ocsCheckBox.isSelected();
    }

    public boolean getBillingDomain() {
        return billingDomainCheckBox.isSelected();
    }

    public boolean getReport() {
        return reportCheckBox.isSelected();
    }

    public void setPcrf(boolean isSelected) {
        pcrfCheckBox.setSelected(isSelected);
    }

    public void setOcs(boolean isSelected) {
        ocsCheckBox.setSelected(isSelected);
    }

    public void setBillingDomain(boolean isSelected) {
        billingDomainCheckBox.setSelected(isSelected);
    }

    public void setReport(boolean isSelected) {
        reportCheckBox.setSelected(isSelected);
    }


    /**
     * Billing domain maps to the entity's OFCS flag, and report maps to its mobile-reports flag.
     */
    public void setFieldsInPanel(SmpSessionUpdatesAttributeEntity smpSessionUpdatesAttributeEntity ) {
        this.smpSessionUpdatesAttributeEntity = smpSessionUpdatesAttributeEntity;
        setPcrf(smpSessionUpdatesAttributeEntity.getIsPCRF());
        setOcs(smpSessionUpdatesAttributeEntity.getIsOCS());
        setBillingDomain(smpSessionUpdatesAttributeEntity.getIsOFCS());
        setReport(smpSessionUpdatesAttributeEntity.getIsMobileReports());
    }

    /**
     * Writes into the entity kept by setFieldsInPanel and returns that same object rather than a
     * new one.
     */
    public SmpSessionUpdatesAttributeEntity getFieldsFromPanel() {
        smpSessionUpdatesAttributeEntity.setIsChanged(hasChanged);
        smpSessionUpdatesAttributeEntity.setIsPCRF(getPcrf());
        smpSessionUpdatesAttributeEntity.setIsOCS(getOcs());
        smpSessionUpdatesAttributeEntity.setIsOFCS(getBillingDomain());
        smpSessionUpdatesAttributeEntity.setIsMobileReports(getReport());

        return smpSessionUpdatesAttributeEntity;
    }
}
