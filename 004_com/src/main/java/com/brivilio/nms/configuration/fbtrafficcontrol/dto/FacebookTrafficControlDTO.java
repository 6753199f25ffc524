/*
 * Serializable settings holder for Facebook traffic control. It holds vendor credentials, a
 * carrier ID, an API URL, an element, a collection of revision entities, and two booleans for
 * periodic update and report. Every value except vendorID has a companion changed flag. Setting a
 * value never sets its flag; callers mark changes themselves. resetChanges clears all flags
 * together, and both constructors call it, so a new object starts with every flag false.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.dto;

import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

import java.io.Serializable;
import java.util.Collection;

public class FacebookTrafficControlDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vendorID;

    private String vendorPassword;

    private boolean vendorPasswordChanged;

    private String carrierID;

    private boolean carrierIDChanged;

    private String facebookApiUrl;

    private boolean facebookApiUrlChanged;

    private String element;

    private boolean elementChanged;

    /**
     * Held by reference: the constructor and setter store the given collection without copying, so
     * later changes to it are visible here.
     */
    private Collection<FacebookRevisionEntity> allCategories;

    private boolean allCategoriesChanged;

    /**
     * Unlike the other settings, periodicUpdate and report are primitives, so they can never be
     * null and default to false.
     */
    private boolean periodicUpdate;

    private boolean periodicUpdateChanged;

    private boolean report;

    private boolean reportChanged;

    /**
     * Value fields stay null or false, and the flags are cleared explicitly even though booleans
     * already default to false.
     */
    public FacebookTrafficControlDTO() {
        resetChanges();
    }

    /**
     * Arguments are stored as given, with no null checks, and constructing with values sets no
     * changed flag.
     */
    public FacebookTrafficControlDTO(String vendorID, String vendorPassword, String carrierID, String facebookApiUrl,
            String element, Collection<FacebookRevisionEntity> allCategories, boolean periodicUpdate, boolean report) {
        this.vendorID = vendorID;
        this.vendorPassword = vendorPassword;
        this.carrierID = carrierID;
        this.facebookApiUrl = facebookApiUrl;
        this.element = element;
        this.allCategories = allCategories;
        this.periodicUpdate = periodicUpdate;
        this.report = report;
        resetChanges();
    }

    /**
     * Clears all seven changed flags and leaves every value untouched, so only the flags are
     * reset, never the settings.
     */
    public void resetChanges() {
        setCarrierIDChanged(false);
        setVendorPasswordChanged(false);
        setFacebookApiUrlChanged(false);
        setElementChanged(false);
        setAllCategoriesChanged(false);
        setPeriodicUpdateChanged(false);
        setReportChanged(false);
    }

    public String getVendorID() {
        return vendorID;
    }

    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }

    public String getVendorPassword() {
        return vendorPassword;
    }

    /**
     * Like every setter here, this stores the value only and does not touch vendorPasswordChanged.
     */
    public void setVendorPassword(String vendorPassword) {
        this.vendorPassword = vendorPassword;
    }

    public String getCarrierID() {
        return carrierID;
    }

    public void setCarrierID(String carrierID) {
        this.carrierID = carrierID;
    }

    public String getFacebookApiUrl() {
        return facebookApiUrl;
    }

    public void setFacebookApiUrl(String facebookApiUrl) {
        this.facebookApiUrl = facebookApiUrl;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public Collection<FacebookRevisionEntity> getAllCategories() {
        return allCategories;
    }

    /**
     * Replacing the collection does not set allCategoriesChanged; call
     * setAllCategoriesChanged(true) to mark it.
     */
    public void setAllCategories(Collection<FacebookRevisionEntity> allCategories) {
        this.allCategories = allCategories;
    }

    public boolean isAllCategoriesChanged() {
        return allCategoriesChanged;
    }

    public void setAllCategoriesChanged(boolean allCategoriesChanged) {
        this.allCategoriesChanged = allCategoriesChanged;
    }

    public boolean isPeriodicUpdate() {
        return periodicUpdate;
    }

    public void setPeriodicUpdate(boolean periodicUpdate) {
        this.periodicUpdate = periodicUpdate;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    /**
     * These flag accessors only hold state; within the class, a flag becomes true only through its
     * own setter.
     */
    public boolean isVendorPasswordChanged() {
        return vendorPasswordChanged;
    }

    public void setVendorPasswordChanged(boolean vendorPasswordChanged) {
        this.vendorPasswordChanged = vendorPasswordChanged;
    }

    public boolean isCarrierIDChanged() {
        return carrierIDChanged;
    }

    public void setCarrierIDChanged(boolean carrierIDChanged) {
        this.carrierIDChanged = carrierIDChanged;
    }

    public boolean isFacebookApiUrlChanged() {
        return facebookApiUrlChanged;
    }

    public void setFacebookApiUrlChanged(boolean facebookApiUrlChanged) {
        this.facebookApiUrlChanged = facebookApiUrlChanged;
    }

    public boolean isElementChanged() {
        return elementChanged;
    }

    public void setElementChanged(boolean elementChanged) {
        this.elementChanged = elementChanged;
    }

    public boolean isPeriodicUpdateChanged() {
        return periodicUpdateChanged;
    }

    public void setPeriodicUpdateChanged(boolean periodicUpdateChanged) {
        this.periodicUpdateChanged = periodicUpdateChanged;
    }

    public boolean isReportChanged() {
        return reportChanged;
    }

    public void setReportChanged(boolean reportChanged) {
        this.reportChanged = reportChanged;
    }

    @Override
    public String toString() {
        // Includes all eight value fields but none of the changed flags.
        return "FacebookTrafficControlDTO [vendorID=" + vendorID + ", vendorPassword(encrypted)=" + vendorPassword
                + ", carrierID=" + carrierID + ", facebookApiUrl=" + facebookApiUrl + ", element=" + element
                + ", allCategories=" + allCategories + ", periodicUpdate=" + periodicUpdate + ", report=" + report + "]";
    }

}
