/*
 * Renders a CocServer row in a three-column table: address type, address, and port. The port cell
 * shows the number and is enabled only when the policy is SERVER_DEFINITION. Under any other
 * policy it shows a localized not-applicable text, disabled.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;

import javax.swing.JTable;

final class ServersIpTableCellRenderer extends ServersTableCellRenderer {
            
    public ServersIpTableCellRenderer(PortPolicyType portPolicyType) {
        super(portPolicyType);
    }
    
    public Component getTableCellRendererComponent(   
                                                   JTable   table,   
                                                   Object   value,   
                                                   boolean   isSelected,   
                                                   boolean   hasFocus,   
                                                   int   row,   
                                                   int   column   
                                                   ) {
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus, row, column  );
        CocServer server = (CocServer) value;
        AddressI address = server.getAddress();
        int iPort = server.getPort();
        
        String sText="";
        switch(column){
            case 0 : 
                sText = address.getAddressType().toString();
                // One renderer component is reused for every cell, so each column resets the
                // enabled state that a port cell may have turned off.
                setEnabled(true);
                break;
            case 1 : 
                sText = address.toString();
                setEnabled(true);
                break;
            case 2 : 
                setEnabled(portPolicyType==PortPolicyType.SERVER_DEFINITION);
                // Example: under SERVER_DEFINITION, port 8080 shows "8080". Under any other policy
                // the cell shows the NA text, whatever port is stored.
                sText = (portPolicyType==PortPolicyType.SERVER_DEFINITION) ? 
                         ""+iPort : Msgi18n.getString("Catalog.ConnectionControl.NA"); 
                
                break;
        } 
        setText(sText);
        
        return this;
    }

}
