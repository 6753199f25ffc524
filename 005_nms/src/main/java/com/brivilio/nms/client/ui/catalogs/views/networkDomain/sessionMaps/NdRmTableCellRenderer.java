/*
 * Renders a routing-map table row. Each cell receives the whole RoutingMapItem as its value, and
 * the column index picks which field becomes the label text; that text is also used as the
 * tooltip. Columns 0 and 2 show the name and the unit name. Columns 1 and 3 join the non-deleted
 * domain items or device names with semicolons.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.domain.DomainItemI;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NdRmTableCellRenderer  extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column) {
       JLabel l = (JLabel)(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
       // The value is cast without a type check, so the table model must supply a RoutingMapItem,
       // or null, for every column that uses this renderer.
       RoutingMapItem mapItem = (RoutingMapItem)value;

       if (mapItem == null){
           return null;
       }

       String text="";
       if (column == 0){
           text = mapItem.getName();
       }else if (column == 1){
           String rangesStr = "";
           ArrayList<DomainItemI> valueItems = mapItem.getDomainItems();
           if (valueItems == null){
               return null;
           }
           // j counts only the items already appended: it advances with i but is decremented for a
           // deleted item, so a ';' goes before every kept item except the first. Example: items
           // a, b (deleted), c give i=0 j=0 (no separator), i=1 j drops back to 0, i=2 j=1, so the
           // result is "a;c".
           for (int i = 0, j=0; i < valueItems.size(); i++, j++) {
               if (valueItems.get(i).getState().isDeleted()){
                   j--;
               }else{
                   if (j > 0){
                       rangesStr += (';');
                   }
                   rangesStr += valueItems.get(i).toString();
               }
           }
          // A default session map with no remaining identifiers shows "Default"; a non-default map
          // with none shows an empty cell.
          text = (mapItem.isDefaultSessionMap()&&(rangesStr.equals("")))?"Default":rangesStr;
       }else if (column == 2){
           text = mapItem.getUnitName();
       }else if (column == 3){
           String devicesStr = "";
           ArrayList<RoutingMapDeviceItem> deviceItems  = mapItem.getDeviceItems();
           if (deviceItems == null){
               return null;
           }
           // Same separator counting as the identifier column, applied to device names.
           for (int i = 0, j=0; i < deviceItems.size(); i++, j++) {
               if (deviceItems.get(i).getState().isDeleted()){
                   j--;
               }else{
                   if (j > 0){
                       devicesStr += (';');
                   }

                   devicesStr += deviceItems.get(i).getDeviceName();
               }
           }
           text = devicesStr;
       }
       // Any column other than 0 to 3 keeps the empty text.
       l.setText(text);
       l.setToolTipText(text);
       return l;
   }
}
