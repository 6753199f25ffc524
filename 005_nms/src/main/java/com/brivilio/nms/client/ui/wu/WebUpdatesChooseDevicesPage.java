/*
 * Wizard page that lists the devices that can still receive a web update, lets the user tick them,
 * and starts the installation. updateView checks each topology device that supports web updates
 * and asks WuHelper for its counters. It builds a DeviceControl for each device whose current
 * counter is below its maximum. The Select All and Deselect All buttons and every checkbox call
 * enableWizardNextButton(false), which enables Next only while some box is checked. On the first
 * call, updateData stores the checked devices and starts InstallToDevicesThread. When that thread
 * succeeds it sets dataUpdated and advances the wizard. updateView must have filled deviceControls
 * before the buttons, updateData or isDevicesToInstallExist are used.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class WebUpdatesChooseDevicesPage extends JPanel implements WizPhaseI, WebUpdatesPageI
{    
    public static final String ID = "Web Updates Choose Devices Page";
    public static final String NO_DEVICES_TO_UPDATE = Msgi18n.getString("WebUpdates.ChooseDevicesPage.THERE_ARE_NO_DEVICES_TO_UPDATE");
    /**
     * Null until the first successful updateView. It is rebuilt on each call, and the order of its
     * entries matches the rows in devicesPanel.
     */
    private DeviceControl[] deviceControls;
    private GridbagPanel devicesPanel;
    private JLabel descLabel;
    private WebUpdatesWizard wizard; 
    private JButton bSelectAll;
    private JButton bDeselectAll;

    public WebUpdatesChooseDevicesPage(WebUpdatesWizard wizard)
    {
    	super(new BorderLayout());

    	this.wizard = wizard;
    	
        setPreferredSize(new Dimension(550, 450));
        
        // Create header panel
        HeaderPane header = new HeaderPane();
        header.setSubtitle(Msgi18n.getString("WebUpdates.ChooseDevicesPage.INSTALLATION_TO_DEVICES"));
        add(header, BorderLayout.NORTH);
        
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        
        // Create devices control
        devicesPanel = new GridbagPanel();
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(devicesPanel);
        panel.add(scrollPane, BorderLayout.CENTER);	        

        // Select/Deselect buttons
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bSelectAll = new JButton(Msgi18n.getString("WebUpdates.ChooseDevicesPage.SELECT_ALL"));
        bDeselectAll = new JButton(Msgi18n.getString("WebUpdates.ChooseDevicesPage.DESELECT_ALL"));
        buttonsPanel.add(bSelectAll);
        buttonsPanel.add(bDeselectAll);
        // Only enabled controls are changed; disabled ones keep their state. The Next button state
        // is recomputed after each change.
        bSelectAll.addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e)
        		{
        			for (int i = 0; i < deviceControls.length; i++)
        			{
        				DeviceControl tempDC = deviceControls[i]; 
        				if (tempDC.isEnabled())
        				{
        					deviceControls[i].setChecked(true);
        					enableWizardNextButton(false);
        				}
        			}
        		}
            }
        );

        bDeselectAll.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			for (int i = 0; i < deviceControls.length; i++)
    			{
    				DeviceControl tempDC = deviceControls[i]; 
    				if (tempDC.isEnabled())
    				{
    					deviceControls[i].setChecked(false);
    					enableWizardNextButton(false);
    				}
    			}
    		}
        }
    );
        
        descLabel = new JLabel(Msgi18n.getString("WebUpdates.ChooseDevicesPage.SELECT_DEVICES_TO_INSTALL_CHANGES_TO"));
        mainPanel.add(descLabel, BorderLayout.NORTH);
        mainPanel.add(panel, BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        add(mainPanel, BorderLayout.CENTER);
        
        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(550, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }
    
    public JPanel getPanel()
    {
        return this;
    }
    
    public String getPhaseId()
    {
        return ID;
    }

    public String getPhaseTitle()
    {
        return Msgi18n.getString("WebUpdates.ChooseDevicesPage.INSTALLATION_TO_DEVICES2");
    }

    /**
     * Collects the checked devices in control order and stores them in the wizard data. Returning
     * false holds the wizard on this page while the install runs.
     */
    public boolean updateData(WizDataI data)
    {
    	WebUpdatesWizData d = (WebUpdatesWizData)data;
    	
        List<WuDeviceInfoDTO> selDevicesInfo = new ArrayList<WuDeviceInfoDTO>();
        for (int i = 0; i < deviceControls.length; i++)
        	if (deviceControls[i].getChecked())
        	{
        		selDevicesInfo.add(deviceControls[i].getInfo());
        	}
        
    	d.setSelectedDevicesInfo(selDevicesInfo);

    	// Set only by a successful install thread, so the call that follows the install passes
    	// straight through instead of installing again.
    	if (dataUpdated)
        {
            return true;
        }
        else
        {
        	// Both the application and the wizard are marked busy here. The thread clears both
        	// flags on success and on failure.
        	AppContext.getInstance().setBusy(true);
        	wizard.setBusy(true);
        	
        	Thread thread = new Thread(new InstallToDevicesThread(d));
        	
        	// The wizard keeps the running thread. Both exit paths of the thread set it back to
        	// null.
        	wizard.setCurThread(thread);

            thread.start();
            
            return false;
        }
    }
    
	/**
	 * Sets description label text.
     * 
	 * @param descLabel - The text for description label
	 */
	public void setDescriptionLabelText(String descLabel)
	{
		this.descLabel.setText(descLabel);
	}	

	/**
	 * Rebuilds the device list from the topology; earlier controls are removed from devicesPanel
	 * before the new ones are added.
	 */
	public void updateView(WizDataI data)
    {
		setDescriptionLabelText(((WebUpdatesWizData)data).getChooseDevicesPageDesc());

    	try
        {
            Device[] devices = DataController.getInstance().getTopologyModel().getDevices();
            ArrayList<Device> devicesToInstall = new ArrayList<Device>();
            ArrayList<WuDeviceInfoDTO> devicesInfo = new ArrayList<WuDeviceInfoDTO>();
            
            WuHelper wuHelper = new WuHelper();
            
            // One WuHelper query per device, each with a one-element id list. Only the first
            // returned entry is used.
            for (int i = 0; i < devices.length; i++)
            {
            	List<Integer> deviceId = new ArrayList<Integer>();
            	deviceId.add(devices[i].getDeviceId());
            	boolean isWuSupported =  devices[i].isCapabilitySupported(Property.webUpdates);
            	
            	if (isWuSupported)
            	{
            		List<WuDeviceInfoDTO> info = wuHelper.getDevicesInfo(deviceId);
            		Integer cur = info.get(0).getCurrentCounter();
            		
            		// A missing current counter counts as 0.
            		if (cur == null)
                	{
            			cur = 0;
                	}
            		
            		Integer max = info.get(0).getMaxCounter();
                	
            		// A null or negative maximum becomes 0. Because the check below is cur < max,
            		// such a device is never listed. Example: cur 3 and max 5 is listed; cur null
            		// and max 2 is listed (0 < 2); max null is left out.
            		if (max == null || max < 0)
                	{
                		max = 0;
                	}
           
                	if (cur < max)
                    {
                    	devicesToInstall.add(devices[i]);
                    	devicesInfo.add(info.get(0));
                    }
            	}
            }
                        
            // Clearing first keeps repeated updateView calls from stacking duplicate rows.
            devicesPanel.removeAll();
            deviceControls = new DeviceControl[devicesToInstall.size()];
            for (int i = 0; i < devicesToInstall.size(); i++)
            {
            	deviceControls[i] = new DeviceControl(devicesToInstall.get(i), devicesInfo.get(i));
            	// Each control starts checked if and only if it is enabled.
            	deviceControls[i].setChecked(deviceControls[i].isEnabled());
            	deviceControls[i].getDeviceCheckBox().addActionListener(new ActionListener()
    	    		{
						public void actionPerformed(ActionEvent e)
						{
							enableWizardNextButton(false);
						}
    	    		});
            	
            	devicesPanel.add(deviceControls[i], 0, i, 1, 1, 1, 0);
            }
            
            // With no candidates, the page shows a message, disables both buttons and relabels
            // Next.
            if (deviceControls.length == 0)
            {
            	devicesPanel.add(new JLabel(NO_DEVICES_TO_UPDATE), 0, 0, 1, 1, 1, 0);
            	
            	bSelectAll.setEnabled(false);
                bDeselectAll.setEnabled(false);    	
            	
                if (wizard != null)
                {
                	wizard.setNextButtonLabel(Msgi18n.getString("WebUpdates.ChooseDevicesPage.NEXT"));
                }            	
            }
            
            devicesPanel.add(new JLabel(), 0, deviceControls.length + 1, 1, 1, 1, 1);
            
            // The initial call only sets the Next label; it does not change whether Next is
            // enabled.
            enableWizardNextButton(true);
            
            // check whether Select/Deselect buttons need to be enabled (at least one candidate exists) 
            boolean useSelectAll = false;
            for (int i = 0; i < deviceControls.length; i++)
            {
                DeviceControl tempDC = deviceControls[i]; 
                if (tempDC.isEnabled())
                {
                	useSelectAll = true;
                }
            }
            // If no control is enabled, there is nothing for the two buttons to act on, so they
            // are disabled.
            if (!useSelectAll)
            {
            	bSelectAll.setEnabled(false);
            	bDeselectAll.setEnabled(false);
            }
        }
        catch (DataModelException e)
        {
        	// On a topology load failure, deviceControls keeps its previous value, which is null
        	// on the first call.
        	AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.TRE_002_FAILED_TO_LOAD_NETWORK_TREE);
        }
    }

    /**
     * With isInitial true, only the Next text is set; otherwise Next is enabled when any control
     * is checked, disabled or not. Whatever the flag, Next is then disabled if no control is
     * enabled. Example: one enabled unchecked control and one disabled checked control, with
     * isInitial false: Next is enabled.
     */
    public void enableWizardNextButton(boolean isInitial)
    {
    	if (deviceControls == null)
    	{
        	return;
        }
    	
       	boolean isSomeChecked = false;
        for (int i = 0; i < deviceControls.length; i++)
        {
        	if (deviceControls[i].getChecked())
        	{
        		isSomeChecked = true;
        	}
        }

        if (wizard != null)
        {		
    		if (isInitial)
            {
        		wizard.getNextButton().setText(Msgi18n.getString("WebUpdates.WebUpdatesWizLogicToDevices.NEXT"));
            }
    		else
    		{
            	wizard.getNextButton().setEnabled(isSomeChecked);	
    		}
    		
        	boolean isSomeEnabled = false;
            for (int i = 0; i < deviceControls.length; i++)
            {
            	if (deviceControls[i].isEnabled())
            	{
            		isSomeEnabled = true;
            	}
            }
            if (!isSomeEnabled)
            {
            	wizard.getNextButton().setEnabled(false);
            }
        }
    }
    
    public void setWizard(WebUpdatesWizard wizard)
    {
    	this.wizard = wizard;
    	// Reapplies the Next label for the newly attached wizard.
    	enableWizardNextButton(true);
    }

    /**
     * Nothing in this class resets it to false, so once an install has succeeded every later
     * updateData call returns true at once.
     */
    private boolean dataUpdated = false;
    
    public boolean isDevicesToInstallExist()
    {
    	// Requires that updateView has created deviceControls.
    	return deviceControls.length > 0;
    }
    
    public class InstallToDevicesThread implements Runnable
    {
        private WebUpdatesWizData data;
        
        public InstallToDevicesThread(WebUpdatesWizData d)
        {
        	data = d;
        }
        
        /**
         * Runs on the thread that updateData started. It shows a wait cursor and an animated
         * status cell until the install ends.
         */
        public void run()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("WebUpdates.ChooseDevicesPage.INSTALL_UPDATES_TO_DEVICES"), "", Images.getImageIcon("common/aniwait16.gif"));
    
            try
            {
            	WuHelper wuHelper = new WuHelper();
               	// The results are stored before dataUpdated is set, so they are in place by the
               	// time the wizard advances.
               	data.setInstallToDevicesResults(wuHelper.installUpdateToDevicesByPackId(data.getSelectedDevicesInfo()));                
               		
        		Controller.getInstance().clearAllStatusLines();
        		Controller.getInstance().writeStatusMessage(Msgi18n.getString("WebUpdates.ChooseDevicesPage.INSTALLATION_TO_DEVICES_COMPLETED"));
        		AppContext.getInstance().setBusy(false);
        		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        		wizard.setBusy(false);

        		// Set before nextPhase is queued on the event thread, so the page reports its data
        		// as done when the wizard moves on.
        		dataUpdated = true;
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					wizard.nextPhase();
    				}
    			});
    			wizard.setCurThread(null);
            }
            catch (Exception e)
            {
                // On failure the busy state, status line, cursor and thread reference are reset,
                // but dataUpdated stays false, so pressing Next again starts a new install.
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.WUP_003_FAILED_INSTALL_TO_DEVICES);
                
                wizard.setBusy(false);
                
                Controller.getInstance().clearAllStatusLines();
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setCurThread(null);
            }
        }
    }

}
