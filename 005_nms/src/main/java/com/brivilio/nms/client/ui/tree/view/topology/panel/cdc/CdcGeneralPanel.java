/*
 * Builds the address, SSL and optional site-location section of the collector properties form, and
 * reads those values back with validation. The constructor settles once, from a parameter toggle
 * and the caller's IPv6 flag, whether the address is edited in netAddrDefPanel or in a plain IP
 * field, and init and getNetAddress both follow that same choice. Callers construct the panel,
 * call init with an existing collector or null, and use the getters when saving. getSiteLocation
 * also checks the entered location against the known ClearSee systems and warns, without
 * rejecting, when no system matches.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.cdc;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CdcGeneralPanel extends GridbagPanel {

    /**
     * Plain IP field, created in every case but placed on the panel and read only when
     * needIpv6Fields is false.
     */
    private IpTextField ipTextField;
    /**
     * Address editor used instead of ipTextField when needIpv6Fields is true.
     */
    private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();

	private JTextField locationTextField;
	private JCheckBox enableSslCheckBox;
	/**
	 * Read once at construction; locationTextField is created only when this is true and stays
	 * null otherwise, so getSiteLocation must only be called under the same toggle.
	 */
	private boolean dmRedundancyEnabled = ParameterHelper.getInstance().isToggleDmRedundancyEnabled();

    private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
    /**
     * True only when both the toggle and the constructor argument are true; for example, toggle on
     * with a device lacking IPv6 support gives false, and the plain IP field is used.
     */
    private boolean needIpv6Fields = false;

    public CdcGeneralPanel(boolean isIpv6Supported) {
	super();
        // Must be set before the layout below, because it selects which address widget is added.
        needIpv6Fields = ( ipv6hostNameFeatureToggle && isIpv6Supported );

        JLabel ipLabel = new JLabel( Msgi18n.getString("CDC.PropertiesDlg.IP_ADDRESS") );
        ipTextField = new IpTextField();

        GridbagPanel namePanel = new GridbagPanel();
        namePanel.setHorizontalFill();

        if ( needIpv6Fields ) {
            // Only the address part of the editor is shown; the host-name part is hidden.
            netAddrDefPanel.setHostNameVisible( false );
            namePanel.add(netAddrDefPanel, 0, 0, 2, 1);

        } else {
            namePanel.add(ipLabel, 0, 0, 1, 1);
            namePanel.add(ipTextField, 1, 0, 1, 1, 100, 100);
        }
        // The layout uses row 0 for the address, row 1 for SSL and row 2 for the optional location
        // group.
        add(namePanel, 0, 0, 1, 1);

	GridbagPanel communicationPanel = new GridbagPanel();
	enableSslCheckBox = new JCheckBox();
	enableSslCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_SSL_BETWEEN_NETXPLORER_SERVER_AND_DEVICE"));
	communicationPanel.add(enableSslCheckBox, 0, 0, 1, 1);
	add(communicationPanel, 0,1,1,1);

	if ( dmRedundancyEnabled) {
	    GridbagPanel geoRedundancyPanel = new GridbagPanel();
	    geoRedundancyPanel.setBorder(BorderFactory
		    .createTitledBorder(Msgi18n.getString("CDC.PropertiesDlg.GEO_REDUNDENCY")));

	    JLabel locationLabel = new JLabel(Msgi18n.getString("CDC.PropertiesDlg.Location"));

	    locationTextField = new JTextField(26);

	    geoRedundancyPanel.setHorizontalFill();
	    geoRedundancyPanel.add(locationLabel, 0, 0, 1, 1);
	    geoRedundancyPanel.add(locationTextField, 1, 0, 1, 1);

	    add(geoRedundancyPanel,0,2,1,1);
	}

    }

    public void init(Collector cdc ) {

	// A null collector means a new one: SSL starts selected, and the address and location fields
	// stay empty.
	if (cdc == null) {
	    enableSslCheckBox.setSelected(true);
	    return;
	}

        if ( needIpv6Fields ) {
            try {
                // A rejected address is only logged, which leaves the editor empty while the SSL
                // and location fields are still filled.
                netAddrDefPanel.setNetAddress( cdc.getNetAddress() );
            } catch (IllegalAddressException e) {
                LogUtils.error( getClass(), "init ddosSecure - net address", e);
            }
        } else {
            ipTextField.setText( cdc.getNetAddress() );
        }
	enableSslCheckBox.setSelected(cdc.getSsl());
	if (dmRedundancyEnabled) {
	    // The location comes from the collector's CDC property object, the same object
	    // CdcPropertiesPanel writes back to.
	    locationTextField.setText(cdc.getCdcProperty().getLocation());
	}

    }

    /**
     * In IPv6 mode, returns the first address from netAddrDefPanel. Otherwise it parses the text
     * as an Ip for validation only and returns the unparsed text. An IllegalAddressException from
     * either path becomes a ValidationException with the illegal-address message.
     */
    public String getNetAddress() throws ValidationException
    {
        try {
            if ( needIpv6Fields ) {
                return netAddrDefPanel.getNetAddresses()[0];
            }

            // constructing an Ip validates the address text
            new Ip(ipTextField.getText());
            return ipTextField.getText();
        } catch(IllegalAddressException e) {
            LogUtils.error(getClass(), "getCollector()", e);
            throw new ValidationException(AppMsgs.NET_018_ILLEGAL_MEDIATOR_IP_ADDRESS);
        }
    }

    public Integer getType() {
     // Fixed type code that CdcPropertiesPanel uses as the type of a newly added collector.
     return 7;
    }

    /**
     * Returns the trimmed text, so "  east " yields "east". Blank input moves focus to the field
     * and throws. A location that matches no ClearSee system only raises a warning dialog and is
     * still returned.
     */
    public String getSiteLocation() throws ValidationException{
	    String str = locationTextField.getText().trim();
	    if (str.length() == 0) {
		    locationTextField.requestFocus();
		    throw new ValidationException(AppMsgs.NET_068_EMPTY_LOCATION_TAG);
	    }
	    String checkLocationForExistingCs = checkLocationForExistingCs(str);
	    if(checkLocationForExistingCs != null) {
	    	JOptionPane.showMessageDialog( Controller.getInstance().getFrame(),
			        checkLocationForExistingCs,
			        AppMsgs.SYSTEM_MESSAGE,
			        JOptionPane.WARNING_MESSAGE );
	    }
	    return str;
    }
    
    public Boolean getSSL() {
    	return enableSslCheckBox.isSelected();
    }
    
    /**
     * Returns a message only when the lookup succeeds, returns a non-empty collection, and no
     * system has a location exactly equal to newLocation (case-sensitive equals). It returns null
     * when a system matches, when there are no systems, or when getCsSystems throws a
     * ConfigurationException.
     */
    private String checkLocationForExistingCs(String newLocation){
    	String errorMsg=null;
    	
    	try{
    		CsConfigHelper csConfigHelper = new CsConfigHelper();
    		Collection<CsSystemEntity> allCsSystems = csConfigHelper.getCsSystems();
    		// With no systems configured there is nothing to compare against, so no warning is
    		// given.
    		if(allCsSystems == null || allCsSystems.isEmpty()){
    			return null;
    		}
    		boolean foundLocation = false;
    		if(allCsSystems != null) {
    			for(CsSystemEntity cs:allCsSystems) {
    				if( cs.getLocation() != null && cs.getLocation().equals(newLocation) ) {
		    			foundLocation = true;
		    			break;
	    			}
    			}
    		}
    		if(!foundLocation) {
    			errorMsg = "No match of the location tag to one of the existing ClearSee";
    		}
    	} catch(ConfigurationException e) {
    		LogUtils.error(getClass(), "CsConfig Helper - getCsSystems error");
    	}
    	return errorMsg;

    }

}
