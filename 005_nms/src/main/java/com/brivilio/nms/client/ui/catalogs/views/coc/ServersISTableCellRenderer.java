/*
 * Renders an IsCocServer row in a two-column table. Column 0 shows the server name, plus the
 * second server's name when that name exists and the second server is not deleted. Column 1 shows
 * the deployment label. The port policy is passed as null because neither column uses it.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;

import java.awt.Component;

import javax.swing.JTable;

final class ServersISTableCellRenderer extends ServersTableCellRenderer {
            
    public ServersISTableCellRenderer() {
        super(null);
    }
    
    public Component getTableCellRendererComponent(   
                                                   JTable   table,   
                                                   Object   value,   
                                                   boolean   isSelected,   
                                                   boolean   hasFocus,   
                                                   int   row,   
                                                   int   column   
                                                   ) {
        // The superclass call applies selection and focus colours; the text it sets is overwritten
        // below.
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus, row, column  );
        IsCocServer server = (IsCocServer) value;
        
        String sText="";
        switch(column){
            case 0 : 
                sText = server.getName();{
                    // Example: names "a" and "b" give "a, b" when b's state is null or not
                    // deleted. If b is deleted or has no name, the cell shows only "a".
                    final boolean srvBdeleted = (server.getStateSrvB()!=null)&&server.getStateSrvB().isDeleted();
                    if ( (server.getNameSrvB()!=null)&&(!srvBdeleted)  ){
                        sText+=", "+server.getNameSrvB();
                    }
                }
                break;
            case 1 : 
                sText = server.getDeployment().getLabel();
                break;
           
        } 
        setText(sText);
        
        return this;
    }

}
