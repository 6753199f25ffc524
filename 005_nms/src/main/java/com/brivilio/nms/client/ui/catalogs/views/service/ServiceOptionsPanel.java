/*
 * Shows a vertical column of three toggle buttons, one for each kind of service option, and tells
 * a ServicePanelMgrI which named panel to show when the user clicks one. updateView hides the
 * buttons that an application type does not support and selects the first button still visible.
 * getSelectedOption then maps the selected visible button back to its panel name. The button array
 * fixes both the on-screen order and the priority these two methods use.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

class ServiceOptionsPanel extends JPanel {

    private JToggleButton networkProtocolButton;
    private JToggleButton transportProtoclButton; 
    private JToggleButton portsButton;
    private ServicePanelMgrI servicePanelMgr;
    /**
     * The order is fixed as network, transport, ports, and updateView and getSelectedOption both
     * scan in this order, so the earliest visible button wins.
     */
    private JToggleButton[] buttons;
    /**
     * Raw map from each button to the panel-name constant that getSelectedOption returns for it:
     * the network button maps to NONE_IP_PANEL and the transport button to OTHER_IP_PANEL.
     */
    private Map button2optionMap; 
	    
    public ServiceOptionsPanel(ServicePanelMgrI servicePanelMgr) {
        this.servicePanelMgr = servicePanelMgr;
        
        this.networkProtocolButton = new JToggleButton(Msgi18n.getString("Catalog.Service.ServiceOptions.NETWORK_PROTOCOL"), 
                Images.getImageIcon("policy/protocol/network16.gif"));         
        
        this.transportProtoclButton = new JToggleButton(Msgi18n.getString("Catalog.Service.ServiceOptions.TRANSPORT_PROTOCOL"), 
                Images.getImageIcon("policy/protocol/protocol16.gif"));

        this.portsButton = new JToggleButton(Msgi18n.getString("Catalog.Service.ServiceOptions.PORTS"), 
                Images.getImageIcon("policy/protocol/port16.gif"));       
        

        this.buttons =  new JToggleButton[]{this.networkProtocolButton, this.transportProtoclButton, this.portsButton};
        
        for (int i = 0; i < this.buttons.length; i++) {
            JToggleButton button = this.buttons[i];
            button.setIconTextGap(12);
            button.setHorizontalAlignment(SwingConstants.LEADING);
            button.setRolloverEnabled(true);
        }
        
        setLayout(new BorderLayout());
        
        JPanel panel = PanelsFactory.createVerticalPanel(buttons, 0);
        
        add(panel, BorderLayout.CENTER);

        
        // The group lets at most one button be selected at a time, so getSelectedOption can find
        // at most one match.
        ButtonGroup buttonGroup = new ButtonGroup(); 
        for (int i = 0; i < this.buttons.length; i++) {
            JToggleButton button = this.buttons[i];
            buttonGroup.add(button);
        }
        
        button2optionMap = new HashMap();
        button2optionMap.put(networkProtocolButton, ServicePanelMgrI.NONE_IP_PANEL);
        button2optionMap.put(transportProtoclButton, ServicePanelMgrI.OTHER_IP_PANEL);
        button2optionMap.put(portsButton, ServicePanelMgrI.PORTS_PANEL);

        // Clicks reach the manager only through these listeners, and the setSelected call in
        // updateView does not fire them.
        this.networkProtocolButton.addActionListener(new NetworkActionListener());
        this.transportProtoclButton.addActionListener(new TransportActionListener());
        this.portsButton.addActionListener(new PortsActionListener());
    }
    
    public void updateView(AppTypeData appTypeData) {
        this.networkProtocolButton.setVisible(appTypeData.isNoneIpSupported());
        this.transportProtoclButton.setVisible(appTypeData.isOtherIpSupprted());
        // The ports button shows when either TCP or UDP is supported. For example, TCP false and
        // UDP true still shows it.
        boolean isPortsSupported = appTypeData.isTcpSupported() || appTypeData.isUdpSupported();
        this.portsButton.setVisible(isPortsSupported);
        

        // Selecting the first visible button does not fire its action listener, so the manager is
        // not told; callers learn the result through getSelectedOption. If no button is visible,
        // the earlier selection is left as it was.
        for (int i = 0; i < this.buttons.length; i++) {
            JToggleButton button = this.buttons[i];
            if (button.isVisible()) {
                button.setSelected(true);
                break;
            }
            
        }
    }

    /**
     * Hidden buttons are skipped even if they are still selected, so a type that supports nothing
     * yields NULL_PANEL. Example: when only UDP is supported, only the ports button is visible,
     * updateView selects it, and this returns PORTS_PANEL.
     */
    public String getSelectedOption() {
        for (int i = 0; i < this.buttons.length; i++) {
            JToggleButton button = this.buttons[i];
            if (button.isVisible()) {
                if (button.isSelected()) {
                    return (String) this.button2optionMap.get(button);
                }
            }
        }
        return ServicePanelMgrI.NULL_PANEL;
    }

    private class NetworkActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            servicePanelMgr.show(ServicePanelMgrI.NONE_IP_PANEL);
            
        }
    }
    private class TransportActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            servicePanelMgr.show(ServicePanelMgrI.OTHER_IP_PANEL);
        }
    }

    private class PortsActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            servicePanelMgr.show(ServicePanelMgrI.PORTS_PANEL);
        }
    }


    
}
