/*
 * Renders a CocServer row in a two-column table: the address, then the port. The port cell is
 * enabled and shows the number only under the SERVER_DEFINITION policy; otherwise it shows a
 * localized not-applicable text, disabled.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;

import javax.swing.JTable;

final class ServersUrlTableCellRenderer extends ServersTableCellRenderer {
            
    public ServersUrlTableCellRenderer(PortPolicyType portPolicyType) {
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
                sText = address.toString();
                // The enabled state is reset here because the component is shared across cells,
                // and a port cell may have disabled it.
                setEnabled(true);
                break;
            case 1 : 
                setEnabled(portPolicyType==PortPolicyType.SERVER_DEFINITION);
                // Example: port 443 under SERVER_DEFINITION shows "443"; under any other policy
                // the cell shows the NA text.
                sText = (portPolicyType==PortPolicyType.SERVER_DEFINITION) ? 
                         ""+iPort : Msgi18n.getString("Catalog.ConnectionControl.NA"); 
                
                break;
        } 
        setText(sText);

        
        return this;
    }

}
