package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pages of a web updates wizard hand on to each other: the updates found and
 * downloaded, where they come from, the devices chosen, the results of installing, and - for a
 * rollback wizard - what is rolled back. The wizard is complete once the web update has been
 * done, which tells the caller to reload the catalogs.
 */
public class WebUpdatesWizData implements WizDataI {

    /** What a wizard rolls back: nothing (an update wizard), the server, or devices. */
    public enum RollbackType {
        NONE,
        SERVER,
        DEVICES
    }

    /**
     * Empty rather than null until the site check sets them; a setter replaces the list as given,
     * without copying it.
     */
    private List<String> updates = new ArrayList<String>();
    private List<String> downloads = new ArrayList<String>();
    private String localFilePath = null;
    private String patchPath = null;
    /**
     * Null until set, unlike the lists above.
     */
    private List<WuLogDTO> installToASresults = null;
    private List<WuLogDTO> installToDevicesResults = null;
    private List<WuDeviceInfoDTO> selectedDevicesInfo = new ArrayList<WuDeviceInfoDTO>();
    private List<Device> selectedDevices = new ArrayList<Device>();
    /**
     * NONE unless a rollback wizard logic sets it in its constructor.
     */
    private RollbackType rollbackType = RollbackType.NONE;
    private boolean webUpdateCompleted = false;
    /**
     * Read from the messages when the data is created; a wizard can set another description before
     * the choose devices page shows it.
     */
    private String chooseDevicesPageDesc = Msgi18n.getString("WebUpdates.ChooseDevicesPage.SELECT_DEVICES_TO_INSTALL_CHANGES_TO");

    /**
     * The same flag as isWebUpdateCompleted; the wizard reads it through WizDataI.
     */
    public boolean isComplete() {
        return webUpdateCompleted;
    }

    /** Ids of the updates available. */
    public List<String> getUpdates() {
        return updates;
    }

    public void setUpdates(List<String> updates) {
        this.updates = updates;
    }

    /** Ids of the updates downloaded, to be installed to the server. */
    public List<String> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<String> downloads) {
        this.downloads = downloads;
    }

    /** The directory the updates are installed from, or null when they come from the site. */
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public List<WuLogDTO> getInstallToASresults() {
        return installToASresults;
    }

    public void setInstallToASresults(List<WuLogDTO> installToASresults) {
        this.installToASresults = installToASresults;
    }

    public List<WuLogDTO> getInstallToDevicesResults() {
        return installToDevicesResults;
    }

    public void setInstallToDevicesResults(List<WuLogDTO> installToDevicesResults) {
        this.installToDevicesResults = installToDevicesResults;
    }

    public List<WuDeviceInfoDTO> getSelectedDevicesInfo() {
        return selectedDevicesInfo;
    }

    public void setSelectedDevicesInfo(List<WuDeviceInfoDTO> selectedDevicesInfo) {
        this.selectedDevicesInfo = selectedDevicesInfo;
    }

    public List<Device> getSelectedDevices() {
        return selectedDevices;
    }

    public void setSelectedDevices(List<Device> selectedDevices) {
        this.selectedDevices = selectedDevices;
    }

    public RollbackType getRollbackType() {
        return rollbackType;
    }

    public void setRollbackType(RollbackType rollbackType) {
        this.rollbackType = rollbackType;
    }

    public boolean isWebUpdateCompleted() {
        return webUpdateCompleted;
    }

    public void setWebUpdateCompleted(boolean webUpdateCompleted) {
        this.webUpdateCompleted = webUpdateCompleted;
    }

    public String getChooseDevicesPageDesc() {
        return chooseDevicesPageDesc;
    }

    public void setChooseDevicesPageDesc(String chooseDevicesPageDesc) {
        this.chooseDevicesPageDesc = chooseDevicesPageDesc;
    }
}
