/*
 * Represents one device in the web-update device list as a checkbox row, holding the device, its
 * update info DTO and the version to install. The two-argument constructor builds install mode: it
 * derives the installable counters from the current and maximum counters. It also adds an Advanced
 * button that opens ChooseVersionToInstallDialog, whose result goes through setVersionToInstall
 * into the DTO's install counter. The three-argument constructor builds a rollback or patch row
 * with only a checkbox and no counter list. Both constructors disable the row when the license key
 * lacks web-update support or the device is unreachable.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class DeviceControl extends GridbagPanel {
    private JCheckBox deviceCheckBox;
    private JButton advancedButton;
    private String  curVer;
    private Integer[] availVersions;
    private Integer majorNumber;
    private Integer selectedVersion = null;
    private Frame frame;
    /**
     * Reference to this control that the Advanced action hands to the dialog.
     */
    private DeviceControl instance;
    private Device device;
    private WuDeviceInfoDTO info;
    
    public static final String ROLLBACK = "rollback";
    public static final String PATCH = "patch";
    /**
     * Either ROLLBACK or PATCH in the three-argument constructor, and null for install rows.
     */
    private String type;

    public DeviceControl(Device device, WuDeviceInfoDTO info) {
        setHorizontalFill();
        constraints.insets = new Insets(0, 0, 0, 0);
        // Runs before the panel has any parent, so this resolves to JOptionPane's shared root
        // frame, which becomes the owner of the version dialog.
        this.frame = JOptionPane.getFrameForComponent(this);
        this.device = device;
        this.info = info;
        Integer cur = info.getCurrentCounter();
        if (cur == null){
        	// A missing current counter counts as 0 for the range below, while the label shows the
        	// not-available text.
        	cur = Integer.valueOf(0);
        	this.curVer = Msgi18n.getString("WebUpdates.DeviceControl.NA");
        }else{
        	this.curVer = "" + cur;
        }
        Integer max = info.getMaxCounter();
        // Holds counters cur+1 through max: with current 5 and maximum 8 it is [6, 7, 8]. Expects
        // max to be above cur, because the label below reads the last entry and an empty array
        // throws there.
        availVersions = new Integer[max - cur];
        for (int i = 0 ; i < availVersions.length ; i++)
        {
        	availVersions[i] = cur + i + 1; 
        }
        majorNumber = info.getVersion();
        deviceCheckBox = new JCheckBox("<html>"+ Msgi18n.getString("WebUpdates.DeviceControl.Prefix.DEVICE") + device.getName()
                + Msgi18n.getString("WebUpdates.DeviceControl.Suffix.CURRENT_VERSION") + this.majorNumber + "." + curVer + "<br>"
        		+ Msgi18n.getString("WebUpdates.DeviceControl.Suffix.VERSION_TO_BE_INSTALLED") + this.majorNumber + "." +availVersions[availVersions.length-1] + "</html>");
        deviceCheckBox.setPreferredSize(new Dimension(410,25));
        advancedButton = new JButton();
        advancedButton.setAction(new AdvancedAction());
        add(deviceCheckBox, 0, 0, 1, 1);
        add(advancedButton, 1, 0, 1, 1);
        instance = this;
        // Runs after the Advanced button exists, so disabling the row also disables the button.
        setTooltipAndDisableByLicAndStatus(device, info);
    }

    private void setTooltipAndDisableByLicAndStatus(Device device, WuDeviceInfoDTO info) {
		// License support is checked first, so an unsupported key gets its tooltip even on an
		// unreachable device. Either case disables the whole row through the overridden
		// setEnabled.
		boolean isUnreachable = DeviceStatus.UNREACHABLE.equals(device.getDeviceStatus());

        if (!info.getWuKeySupported()){
        	this.deviceCheckBox.setToolTipText(this.deviceCheckBox.getText() + " - Web Updates license key not supported");
        	setEnabled(false);
        }else if (isUnreachable) {
        		deviceCheckBox.setToolTipText("Device is unreachable");
                setEnabled(false);
        }else{
        	deviceCheckBox.setToolTipText(this.deviceCheckBox.getText());
        }
	}

	public DeviceControl(Device device, WuDeviceInfoDTO info, String type) {
        setHorizontalFill();
        this.type = type;
        constraints.insets = new Insets(0, 0, 0, 0);
        this.frame = JOptionPane.getFrameForComponent(this);
        this.device = device;
        this.info = info;
        Integer cur = info.getCurrentCounter();
        if (cur == null){
        	cur = Integer.valueOf(0);
        	this.curVer = Msgi18n.getString("WebUpdates.DeviceControl.NA");
        }else{
        	this.curVer = "" + cur;
        }
      
        majorNumber = info.getVersion();
        // type must be ROLLBACK or PATCH. Any other value leaves the checkbox null, and the
        // tooltip call below then fails on it.
        if(type.equals(ROLLBACK)) {
        	deviceCheckBox = new JCheckBox(Msgi18n.getString("WebUpdates.DeviceControl.Prefix.DEVICE") + device.getName()
        			+ Msgi18n.getString("WebUpdates.DeviceControl.Suffix.CURRENT_VERSION") + this.majorNumber + "." + curVer + "." );
        	deviceCheckBox.setPreferredSize(new Dimension(410,25));
        	
        } else if (type.equals(PATCH)) {
        	String curPatch = "";
            // The current patch is appended only when it is set and not -1. With major 3, counter
            // 5, current patch 2 and last patch 4, the text reads "Current version:
            // 3.5.2.Redistribute version:3.5.4.".
            if(info.getCurrentPatch() != null && info.getCurrentPatch()!=-1)
            {
            	curPatch = curPatch + "." + info.getCurrentPatch();
            }
            String lastPatch ="." + info.getLastPatch();
        	deviceCheckBox = new JCheckBox(Msgi18n.getString("WebUpdates.DeviceControl.Prefix.DEVICE") + device.getName()
        			+ ". Current version: " + majorNumber + "." +curVer +curPatch + ".Redistribute version:"+majorNumber + "."+ curVer + lastPatch + "." );
        	deviceCheckBox.setPreferredSize(new Dimension(460,25));
        	
        }
        setTooltipAndDisableByLicAndStatus(device, info);
        add(deviceCheckBox, 0, 0, 1, 1);
        instance = this;
    }

    
    
	public void setChecked(boolean checked)	{
        deviceCheckBox.setSelected(checked);
    }

    public boolean getChecked(){
    	return deviceCheckBox.isSelected();
    }
  
    private class AdvancedAction extends AbstractAction {
        public AdvancedAction() {
            super(Msgi18n.getString("WebUpdates.DeviceControl.ADVANCED"));
        }
        public void actionPerformed(ActionEvent e) {
            Integer choosedVersion = ChooseVersionToInstallDialog.getVersion(frame,instance);
            if(choosedVersion != null){
            	setVersionToInstall(choosedVersion);
            }
        }
    }
    
    
    
    private class AdvancedRollbackAction extends AbstractAction {
        public AdvancedRollbackAction() {
            super(Msgi18n.getString("WebUpdates.DeviceControl.ADVANCED"));
        }
        public void actionPerformed(ActionEvent e) {
            Integer choosedVersion = ChooseVersionToInstallDialog.getVersion(frame,instance);
            if(choosedVersion != null){
            	setVersionToInstall(choosedVersion);
            }
        }
    }

    /**
     * Writes the choice to both the field and the DTO, so the counter returned by getInfo follows
     * the dialog choice. It then rewrites the two-line label and the tooltip.
     */
    public void setVersionToInstall(Integer choosedVersion){
    	selectedVersion = choosedVersion;
    	this.info.setInstallPackCounter(choosedVersion);
    	deviceCheckBox.setText("<html>"+ Msgi18n.getString("WebUpdates.DeviceControl.Prefix.DEVICE") + device.getName()
                + Msgi18n.getString("WebUpdates.DeviceControl.CURRENT_VERSION") + this.majorNumber + "." + curVer + "<br>"
        		+ Msgi18n.getString("WebUpdates.DeviceControl.Suffix.VERSION_TO_BE_INSTALLED") + this.majorNumber + "." + selectedVersion + "</html>");
    	deviceCheckBox.setToolTipText(deviceCheckBox.getText());
    }
    public Device getDevice(){
    	return device;
    }
	/**
	 * When no counter has been chosen, defaults the install counter to the maximum, the same
	 * highest entry the dialog preselects. The dialog calls this too, so opening it already sets
	 * that default.
	 */
	public WuDeviceInfoDTO getInfo() {
		if(info.getInstallPackCounter() == null)
		{
			info.setInstallPackCounter(info.getMaxCounter());
		}
		return info;
	}
    /**
     * Null for rollback and patch rows, which never fill it.
     */
    public Integer[] getAvailVersions(){
    	return availVersions;
    }
    public Integer getMajorNumber(){
    	return majorNumber;
    }

	public JCheckBox getDeviceCheckBox() {
		return deviceCheckBox;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		deviceCheckBox.setEnabled(enabled);
		if (advancedButton!= null) {
			advancedButton.setEnabled(enabled);
		}
	}
}
