/*
 * Shows a modal dialog in which the user picks which update counter to install on one device,
 * using the version data held by a DeviceControl. createMainPanel reads the device's current
 * counter, major version and available counters, fills a read-only spinner with "major.counter"
 * strings, and builds a details tree of pending changes. Each spinner change rebuilds that tree
 * for all counters up to the chosen one and retitles its border. The static getVersion opens the
 * dialog, blocks until it is disposed, and returns the chosen counter, or null when it was not
 * confirmed with OK.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChooseVersionToInstallDialog  extends JDialog {

	/**
	 * Counter chosen on OK. It stays null on cancel or when the dialog is closed any other way,
	 * and getVersion hands that null back to the caller as "no choice".
	 */
	private Integer result;
	private DeviceControl deviceControl;
	private JSpinner chooseVersionSpinner; 
	/**
	 * Tree of pending changes, created in createMainPanel and rebuilt by the spinner listener.
	 */
	private VersionDetailsPane pane;
	/**
	 * Panel carrying the titled border around the details tree. It is assigned inside
	 * createMainPanel so that setVersionToTreeTitle can retitle it later.
	 */
	private JPanel mainPanel;
	
	public ChooseVersionToInstallDialog(Frame owner, DeviceControl deviceControl) {
		// Modal, so the setVisible call in getVersion does not return until ok or cancel disposes
		// the dialog.
		super(owner, true);
		this.deviceControl = deviceControl;
		setTitle(Msgi18n.getString("WebUpdates.VersionToInstallDlg.VERSION_TO_INSTALL_TO_DEVICE"));
		setResizable(false);
		setPreferredSize(new Dimension(400,500));
		JButton okButton = new JButton(Msgi18n.getString("WebUpdates.VersionToInstallDlg.OK"));
		JButton cancelButton = new JButton(Msgi18n.getString("WebUpdates.VersionToInstallDlg.CANCEL"));
		// Must run after deviceControl is assigned, because the panel reads its version data. This
		// local holds the outer panel, while the field of the same name is set to the bordered
		// inner panel during the call.
		JPanel mainPanel = createMainPanel();
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		getContentPane().setLayout(new BorderLayout(5, 5));
	    getContentPane().add(mainPanel, BorderLayout.CENTER);
	    getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
	    GuiUtils.installDefaultDialogBehavior(this, okButton);
	    okButton.addActionListener(new OkActionListener());
	    cancelButton.addActionListener(new CancelActionListener());
	    pack();
	}

	private JPanel createMainPanel() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
        
    	GridbagPanel topInfoPanel = new GridbagPanel();
    	topInfoPanel.constraints.ipadx = 2;

    	// Besides returning the DTO, getInfo fills its install counter with the maximum counter
    	// when none is set yet.
    	Integer cur = deviceControl.getInfo().getCurrentCounter() ;
    	Integer major = deviceControl.getInfo().getVersion(); 
        String curVerNum;
        // A missing counter is shown as the localized not-available text instead of "null".
        if (cur == null) {
        	curVerNum = Msgi18n.getString("WebUpdates.VersionToInstallDlg.NA");
        } else {
        	curVerNum = "" + cur;
        }
    	JLabel curVer = new JLabel(Msgi18n.getString("WebUpdates.VersionToInstallDlg.Prefix.CURRENT_INSTALLED_VERSION_IS")+ major + "." +curVerNum);
    	Integer[] avail = deviceControl.getAvailVersions();
    	// Each entry is "major.counter". With major 3 and counters [6, 7, 8], the spinner holds
    	// "3.6", "3.7" and "3.8".
    	String[] availStr = new String[avail.length];
    	for (int i = 0; i < availStr.length; i++) {
    		availStr[i] = "" + major + "."+ avail[i];
    	}
    	// Needs at least one available counter. The label reads the first and last entries, so an
    	// empty array throws here.
    	JLabel availVer = new JLabel(Msgi18n.getString("WebUpdates.VersionToInstallDlg.Prefix.AVAILABLE_VERSIONS_ARE")+ major + "." +avail[0] + Msgi18n.getString("WebUpdates.VersionToInstallDlg.THROUGH") + major +"." + avail[avail.length - 1]);
    	JLabel chooseVer = new JLabel("Version to Install: ");
        chooseVersionSpinner = new JSpinner(new SpinnerListModel(availStr));
        ((JSpinner.DefaultEditor)chooseVersionSpinner.getEditor()).getTextField().setEditable(false);
        // Preselects the highest counter, which matches the default install counter that getInfo
        // fills in.
        chooseVersionSpinner.getModel().setValue(availStr[avail.length - 1]);
        chooseVersionSpinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// Takes everything after the first dot, so "3.7" yields 7.
				String choosedStr = (String) chooseVersionSpinner.getValue();
				int dotIndex = choosedStr.indexOf(".");
				String choosedNum = choosedStr.substring(dotIndex+1);
				Integer choosedVersion = Integer.valueOf(choosedNum);
				//title for pending changes pane
				setVersionToTreeTitle(choosedStr);
				// Collects counters from the lowest up to and including the chosen one. With [6,
				// 7, 8] and "3.7" chosen, the list is "3.6", "3.7", and the loop stops before 8.
				ArrayList<String>  versions = new ArrayList<String>();
				for (int i = 0; i < deviceControl.getAvailVersions().length; i++){
					String ver = "" + deviceControl.getMajorNumber() + "." + deviceControl.getAvailVersions()[i];
					versions.add(ver);
					if(deviceControl.getAvailVersions()[i].equals(choosedVersion)){
						break;
					}
				 }
				pane.createTreeForVersion(versions,true);
			}
        	
        });
    	topInfoPanel.setHorizontalFill();
    	topInfoPanel.add(curVer, 0, 0, 1, 1, 0, 0);
    	topInfoPanel.add(availVer, 0, 1, 1, 1, 0, 0);
    	topInfoPanel.add(chooseVer, 0, 2, 1, 1, 0, 0);
    	topInfoPanel.add(chooseVersionSpinner, 1, 2, 1, 1, 1, 1);
    	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	p.add(topInfoPanel);
    	panel.add(p, BorderLayout.NORTH);
    	pane = new VersionDetailsPane();
    	JScrollPane detailsPane = pane.createVersionDetailsPane();
    	detailsPane.setPreferredSize(new Dimension(360,280));
    	// Initially lists every available counter, matching the preselected highest entry and the
    	// border title set below.
    	ArrayList<String>  versions = new ArrayList<String>();
    	for (int i = 0; i < deviceControl.getAvailVersions().length; i++){
    		String ver = "" + deviceControl.getMajorNumber() + "." + deviceControl.getAvailVersions()[i];
    		versions.add(ver);
    	 }
    	pane.createTreeForVersion(versions,false);
    	
    	mainPanel = new JPanel();
    	mainPanel.setBorder(
                BorderFactory.createTitledBorder(Msgi18n.getString("WebUpdates.VersionToInstallDlg.Prefix.PENDING_CHANGES_FOR_VERSION") + major + "." +deviceControl.getAvailVersions()[deviceControl.getAvailVersions().length - 1]));
    	mainPanel.add(detailsPane);
    	JPanel p1 = new JPanel();
    	p1.add(mainPanel);
    	panel.add(p1,BorderLayout.CENTER);
    	
        return panel;

        
	}
	
	 public Integer getResult() {
	        return result;
	    }

	    private class OkActionListener implements ActionListener {
	        public void actionPerformed(ActionEvent e) {
	            ok();
	        }
	    }
	    
	    private class CancelActionListener implements ActionListener {
	        public void actionPerformed(ActionEvent e) {
	            cancel();
	        }
	    }
	    
	    private void cancel() {
	        result = null;
	        dispose();
	    }

	    public void ok() {
	    	// Parses the selected "major.counter" string the same way as the spinner listener and
	    	// drops the major part, so "3.8" gives a result of 8.
	    	String choosedStr = (String) chooseVersionSpinner.getValue();
	    	int dotIndex = choosedStr.indexOf(".");
	    	String choosedNum = choosedStr.substring(dotIndex+1);
	        result = Integer.valueOf(choosedNum)  ;
	        dispose();
	    }
	    
	    /**
	     * Returns null if the user cancels or closes the dialog.
	     */
	    public static Integer getVersion(Frame frame, DeviceControl deviceControl) {
	        ChooseVersionToInstallDialog dialog = new ChooseVersionToInstallDialog(frame, deviceControl);
	        AppUtils.centerDialog(dialog);
	        dialog.setVisible(true);
	        return dialog.getResult();
	    }
	    
	    private void setVersionToTreeTitle(String version) {
	    	mainPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("WebUpdates.VersionToInstallDlg.Prefix.PENDING_CHANGES_FOR_VERSION") + version));
	    }
}
