/*
 * Table model for virtual IPv4 entries with a single localized ip column; rows come from the
 * common statables model.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4;

import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

public class VirtualIpv4TableModel extends AbstractStatablesTableModel
{
   /**
    * Static, so the header text is looked up once, when the class loads.
    */
   private static final String[] COLUMNS =
           {
                   Msgi18n.getString("VirtualIpv4TableModel.IP")
           };

   public VirtualIpv4TableModel(ArrayList<StatableI> vipEntriesArray)
   {
      super(vipEntriesArray, COLUMNS);
   }

   /**
    * Every column reports IsCocVipEntry, so the table renders cells with whatever renderer is
    * registered for that class.
    */
   public Class getColumnClass(int columnIndex)
   {
      return IsCocVipEntry.class;
   }


}
