/*
 * Builds the general section of the ClearSee DW properties form: an address area whose widgets
 * depend on IPv6 support, and a details area showing server type and primary-operation status. The
 * constructor decides once, from the IPv6 hostname feature toggle and the caller's flag, whether a
 * NetAddrDefPanel or a plain IP text field is laid out. init and getNetAddress both branch on that
 * same needIpv6Fields value, so the address is always read back from the widget that was laid out.
 * init must run after construction to fill the address and add the details area.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.tree.view.topology.panel.MdType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ClearSeeDwGeneralPanel  extends GridbagPanel {

    private IpTextField ipTextField;
    private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
    private GridbagPanel dwDetailsPanel = new GridbagPanel();
    private JLabel serverTypeLbl;
    private JLabel operationTypeLbl;
    private JLabel serverTypeVal;
    private JLabel operationTypeVal;

    /**
     * Read once when the panel is created; a later change to the toggle does not affect an
     * existing panel.
     */
    private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
    /**
     * True only when both the feature toggle and the caller's isIpv6Supported flag are true, and
     * it fixes the address widget for the panel's whole lifetime.
     */
    private boolean needIpv6Fields = false;

    ClearSeeDwGeneralPanel(boolean isIpv6Supported){

        this.needIpv6Fields = ipv6hostNameFeatureToggle && isIpv6Supported;

        JLabel ipLabel = new JLabel(Msgi18n.getString("ClearSeeDW.PropertiesDlg.IP_ADDRESS"));
        ipTextField = new IpTextField();

        // ip addr panel gui
        GridbagPanel ipPanel = new GridbagPanel();
        ipPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSeeDW.PropertiesDlg.Title.IP_ADDRESS")));

        dwDetailsPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSeeDW.PropertiesDlg.DW_TYPE")));

        setHorizontalFill();

        ipPanel.constraints.insets = new Insets(15,4,22,2);
        // Only one of the two goes into ipPanel: the NetAddrDefPanel, with its host name part
        // hidden and spanning two columns, or the label plus text field.
        if(needIpv6Fields){
            netAddrDefPanel.setHostNameVisible(false);
            ipPanel.add(netAddrDefPanel, 0, 0, 2, 1);

        }else{
            ipPanel.add(ipLabel, 0, 0, 1, 1);
            ipPanel.add(ipTextField, 1, 0, 1, 1, 100, 100);
        }

        // The address area takes row 0, and init adds the details area in row 1.
        add(ipPanel,0,0,1,1,1,1);

    }

    public void init(Collector dw) {

        // With no collector, as when adding a new DW, nothing is filled and the details area is
        // never added, so only the address section shows.
        if(dw == null)
            return;

        if(needIpv6Fields){
            try {
                netAddrDefPanel.setNetAddress(dw.getNetAddress());
            } catch (IllegalAddressException e) {
                // A stored address the panel rejects is logged and the field is left unset, so the
                // dialog still opens.
                LogUtils.error(this.getClass(), "init Mediator - net address", e);
            }
        }else{
            ipTextField.setText(dw.getNetAddress());
        }

        serverTypeLbl = new JLabel(Msgi18n.getString("ClearSeeDW.PropertiesDlg.SERVER_TYPE") +":");
        operationTypeLbl = new JLabel(Msgi18n.getString("ClearSeeDW.PropertiesDlg.PRIMARY") +":");

        serverTypeVal = new JLabel();
        operationTypeVal = new JLabel();

        dwDetailsPanel.setHorizontalFill();
        dwDetailsPanel.constraints.insets = new Insets(15, 5, 20, 10);

        dwDetailsPanel.add(serverTypeLbl, 0, 0, 1, 1, 0, 0);
        dwDetailsPanel.add(serverTypeVal, 1, 0, 1, 1, 1, 1);
        dwDetailsPanel.add(operationTypeLbl, 0, 1, 1, 1, 0, 0);

        int mdType = dw.getMDType();

        String dwTypeValStr = Msgi18n.getString("ClearSeeDW.PropertiesDlg.NA");

        // Server type shows the DW text only when MdType.isCsDW accepts the collector's MD type;
        // any other value keeps the NA text.
        if(MdType.isCsDW(mdType))
            dwTypeValStr = Msgi18n.getString("ClearSeeDW.PropertiesDlg.DW");

        serverTypeVal.setText(dwTypeValStr);

        String operationTypeStr = CsDefUtil.getDwPrimaryOperationYesNo(dw.getCsDeviceProperties());

        operationTypeVal.setText(operationTypeStr);
        dwDetailsPanel.add( operationTypeVal, 1, 1, 1, 1, 1, 1);

        add(dwDetailsPanel,0,1,1,1, 100, 100);
    }

    /**
     * Reads the address from whichever widget the constructor chose. An IllegalAddressException
     * from either branch is logged and rethrown as a ValidationException carrying NET_018, which
     * the dialog shows as a warning.
     */
    public String getNetAddress() throws ValidationException {
        try {
            if(needIpv6Fields){
                // Only the first of the returned addresses is used.
                return netAddrDefPanel.getNetAddresses()[0];
            } else{
                // The Ip object is built only so that its constructor rejects malformed text; the
                // text itself, not the object, is returned.
                new Ip(ipTextField.getText());
                return ipTextField.getText();
            }
        }
        catch (IllegalAddressException e) {
            LogUtils.error(this.getClass(), "getCollector()", e);
            throw new ValidationException(AppMsgs.NET_018_ILLEGAL_MEDIATOR_IP_ADDRESS);
        }
    }

    public Integer getType(){
        // ClearSeeDwPropertiesPanel uses this value as the type of a newly added DW.
        return 6;
    }
}
