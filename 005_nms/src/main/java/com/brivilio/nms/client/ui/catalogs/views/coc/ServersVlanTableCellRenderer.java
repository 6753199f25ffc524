/*
 * Renders a VlanCocServer row in two columns: its address, then its VLAN id as a decimal number.
 * The superclass stores the port policy passed in, but this renderer never reads it.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;

import java.awt.Component;

import javax.swing.JTable;

final class ServersVlanTableCellRenderer extends ServersTableCellRenderer {
            
    public ServersVlanTableCellRenderer(PortPolicyType portPolicyType) {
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
        VlanCocServer server = (VlanCocServer) value;
        AddressI address = server.getAddress();
        // The id is an int, so column 1 shows, for example, "100" for VLAN 100.
        int iVlanId = server.getVlanId();
        
        String sText="";
        // Any column other than 0 or 1 gets an empty string.
        switch(column){
            case 0 : 
                sText = address.toString();
                break;
            case 1 : 
                sText = ""+iVlanId;
        } 
        setText(sText);
        
        return this;
    }

}
