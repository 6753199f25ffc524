/*
 * Asks for one IP address for a RADIUS target through a NetAddrDefPanel with the host name hidden.
 * The constructor that takes ipEntry prefills the panel after the dialog is built. Add validates
 * the entered address and, if it passes, sets the OK flag and disposes; Cancel only disposes. The
 * caller then checks getIsOK and reads the address with getIPEntry.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RadiusTargetIpDlg extends JDialog {
	private JButton addButton = new JButton(Msgi18n.getString("Configuration.AddServerDlg.ADD"));
	private JButton cancelButton = new JButton(Msgi18n.getString("Configuration.AddServerDlg.CANCEL"));
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel(true);
    /**
     * True only after Add passes checkValidation.
     */
    private boolean      bOK = false;
    private String       promtStr;
    private String       ipStr;
	
    public RadiusTargetIpDlg(String actionTitle, String promt) {
        // promtStr must be set before build, which uses it for the panel title.
        promtStr = promt;
    	build(actionTitle + " " + promt);
    }
    
    public RadiusTargetIpDlg(String ipEntry, String actionTitle, String promt) {
        // Delegating first builds the dialog, so the panel exists when setData writes ipStr into
        // it.
        this(actionTitle, promt);
    	ipStr = ipEntry;	   
    	setData();
    }
    
    /**
     * If the panel rejects the address, the error is only logged and the dialog still opens.
     */
    private void setData() {
    	try {
	    	netAddrDefPanel.setNetAddress(ipStr);
	    } catch (IllegalAddressException e) {
		    LogUtils.error(getClass(), "Exception validating new ip target details", e);
	    }       
    }
    
    private void build(String title) {
    	setTitle(title);
    	GridbagPanel tpanel = new GridbagPanel();
        tpanel.setHorizontalFill();
        // Drops the prompt's last character for the panel title, so "Target IP:" becomes "Target
        // IP". The prompt must be at least one character long or substring throws.
        netAddrDefPanel.setTitle(promtStr.substring(0, promtStr.length()-1));
        netAddrDefPanel.setHostNameVisible(false);
    	tpanel.add(netAddrDefPanel, 0, 0, 2, 1);

	    JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(addButton, cancelButton);
        GuiUtils.installDefaultDialogBehavior(this, addButton);
        GuiUtils.installDefaultDialogBehavior(this, cancelButton);
        JPanel genPanel = new JPanel(new BorderLayout());
        genPanel.add(tpanel, BorderLayout.CENTER);
        genPanel.add(buttonsPanel, BorderLayout.SOUTH);
        add(genPanel);
	    addListeners();
        setResizable(false);
	    AppUtils.centerDialog(this);
    }
    
    private void addListeners() {
        addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkValidation()) {
				    bOK = true;
				    dispose();
				}
			}            
        });

        cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}        	
        });
    }

    /**
     * Reads the first address from the panel. An address the panel cannot parse, or the text "..."
     * (treated as no address entered), shows a warning and returns false; any other value passes.
     */
    protected boolean checkValidation()
    {
        ValidatorsFactory.createIpValidator();
        String sVal;
        try {
        	sVal = netAddrDefPanel.getNetAddresses()[0];
        } catch (IllegalAddressException e) {
		    LogUtils.error(getClass(), "Exception validating new ip target details", e);
		    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_001_ADD_SERVER_GET_ILLEGAL_IP);
	        e.printStackTrace();
            return false;
	    }
        try {
            if(sVal.equals("..."))            	
            {
        	    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_002_ADD_SERVER_NO_IP);
        	    return false;
            }
        	return true;                	
        } catch (Exception e) {
    	    LogUtils.error(getClass(), "Exception validating new target ip details", e);
    	    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CFG_003_ADD_SERVER_ERROR_GETTING_IP, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
	
    /**
     * Returns the first address, or an empty string after showing a warning when the panel throws
     * IllegalAddressException.
     */
    public String getIPEntry() {
    	String sIp = "";
    	try {
    	    sIp = netAddrDefPanel.getNetAddresses()[0];
        } catch (IllegalAddressException e) {
		    LogUtils.error(getClass(), "Exception in ip target details", e);
		    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CFG_004_ADD_SERVER_ERROR_IP, e.getMessage());
	        e.printStackTrace();
            return "";
	    }
    	return sIp;
    }

    public boolean getIsOK() {
        return bOK;
    }
}
