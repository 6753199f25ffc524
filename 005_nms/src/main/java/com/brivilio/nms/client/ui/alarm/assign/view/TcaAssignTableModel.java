/*
 * Shows device or tube threshold-alert assignments as a two-column Swing table of alert name and
 * alert action name, and sorts its own rows by acting as their Comparator. setCatalogsModel must
 * run first, because it fills the static catalogsModel, which is shared by every instance and read
 * by all four name/id lookups. setAssignDefs turns the raw list into AssignDef rows with catalog
 * names resolved up front, then tableSort orders them and refreshes the view. Later catalog
 * renames reach the cached names through catalogEntryChanged, and setSortIndex re-sorts on header
 * choice.
 */
package com.brivilio.nms.client.ui.alarm.assign.view;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * A specialized model for assigning TCA to devices / tubes.
 * Also acts as the Comparator used for sorting its rows.
 */
public class TcaAssignTableModel extends AbstractTableModel implements CatalogsModelListener, Comparator
{
    /**
     * Stays null until setAssignDefs runs; getRowCount reports 0 rows and tableSort does nothing
     * while it is null.
     */
    private ArrayList assignDefs = null;

    private ImageIcon tcaImage = Images.getImageIcon("policy/alert16.png");
    private ImageIcon tcaActionImage = Images.getImageIcon("policy/alertActions16.png");
    private static CatalogsModel catalogsModel = null;
    private boolean bIsDevice = false;

    /**
     * Column that compare reads: 0 sorts by alert name, any other value by action name.
     */
    private int iSortColumnIndex = 0;
    /**
     * True means ascending: compare returns s1.compareTo(s2) when true and the reversed comparison
     * when false.
     */
    private boolean bSortOrderToggle = true;
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");

    
    /**
     * The listener registration is what makes catalogEntryChanged fire for this table.
     */
    public void setCatalogsModel(CatalogsModel catModel)
    {
        catalogsModel = catModel;
        catalogsModel.addDataModelListener(this);
    }


    /**
     * Linear scan of the ALERT catalog by id; an id with no entry yields "" rather than null.
     */
    private String mapTcaCatalogEntryName(int tcaCatId)
    {
        CatalogEntry[] tcaList = catalogsModel.getCatalogEntries(CatalogType.ALERT);
        for (int i = 0; i < tcaList.length; i++)
        {
            CatalogEntry tcaEntry = tcaList[i];
            if (tcaEntry.getId() == tcaCatId)
            {
                return tcaEntry.getName();
            }
        }
        return "";
    }

    /**
     * Reverse of the name lookup, matching names exactly (case-sensitive) and returning -1 when no
     * entry has that name.
     */
    public static int mapTcaCatalogId(String tcaCatEntryName)
    {
        CatalogEntry[] tcaList = catalogsModel.getCatalogEntries(CatalogType.ALERT);
        for (int i = 0; i < tcaList.length; i++)
        {
            CatalogEntry tcaEntry = tcaList[i];
            if (tcaEntry.getName().equals(tcaCatEntryName))
            {
                return tcaEntry.getId();
            }
        }
        return -1;
    }


    /**
     * A null id stands for an assignment with no action (log only) and returns null before any
     * lookup; a non-null id that matches no entry returns "". getValueAt and compare show both
     * results as the same log-only label.
     */
    public static String mapTcaActionCatalogEntryName(Integer TcaCatId)
    {
        CatalogEntry[] tcaList = catalogsModel.getCatalogEntries(CatalogType.ALERT_ACTION);
        if (TcaCatId==null)
        {
            return null;
        }
        int tcaCatId = TcaCatId.intValue();
        for (int i = 0; i < tcaList.length; i++)
        {
            CatalogEntry tcaEntry = tcaList[i];
            if (tcaEntry.getId()==tcaCatId)
            {
                return tcaEntry.getName();
            }
        }
        return "";
    }

    /**
     * Exact-name match in the ALERT_ACTION catalog, returning -1 when nothing matches.
     */
    public static int mapTcaActionCatalogId(String tcaActionCatEntryName)
    {
        CatalogEntry[] tcaList = catalogsModel.getCatalogEntries(CatalogType.ALERT_ACTION);
        for (int i = 0; i < tcaList.length; i++)
        {
            CatalogEntry tcaEntry = tcaList[i];
            if (tcaEntry.getName().equals(tcaActionCatEntryName))
            {
                return tcaEntry.getId();
            }
        }
        return -1;
    }


    public ArrayList getAssignDefs()
    {
        return assignDefs;
    }

    /**
     * For devices the list must hold Device2Alert2ActionEntity objects, which are converted to
     * DTOs; for tubes it must already hold Tube2Alert2ActionDTO objects. bIsSmp only reaches the
     * device rows. Any earlier rows are dropped, not merged.
     */
    public void setAssignDefs(final ArrayList defs, boolean bIsDevice, boolean bIsSmp)
    {
        assignDefs = new ArrayList();
        this.bIsDevice = bIsDevice;
        Device2Alert2ActionDTO dDTO;
        AssignDef aDef;
        Device2Alert2ActionEntity dEntity;
        Tube2Alert2ActionDTO tDTO;
        String sAlertEntryName;
        String sAlertActionEntryName;

        for (int i = 0; i < defs.size(); i++)
        {
            if (bIsDevice)
            {
                dEntity = (Device2Alert2ActionEntity) defs.get(i);
                dDTO = convertEntity2Dto(dEntity);

                sAlertEntryName = mapTcaCatalogEntryName(dDTO.getAlertConfigId());
                sAlertActionEntryName = mapTcaActionCatalogEntryName(dDTO.getEventActionId());

                aDef = new AssignDef(dDTO, sAlertEntryName,sAlertActionEntryName, bIsSmp);
            }
            else
            {
                tDTO = (Tube2Alert2ActionDTO) defs.get(i);
                sAlertEntryName = mapTcaCatalogEntryName(tDTO.getAlertConfigId());
                sAlertActionEntryName = mapTcaActionCatalogEntryName(tDTO.getEventActionId());
                aDef = new AssignDef(tDTO, sAlertEntryName, sAlertActionEntryName);
            }
            assignDefs.add(aDef);
        }
        // Sorts with the current column and direction and fires fireTableDataChanged, so the view
        // is refreshed even though nothing above fires an event.
        tableSort();
    }


    /**
     * Entity actionId becomes the DTO eventActionId and alertId becomes alertConfigId. The change
     * status is set to untouched because the row is freshly loaded.
     */
    private Device2Alert2ActionDTO convertEntity2Dto(Device2Alert2ActionEntity dev2alert2action)
    {
        Device2Alert2ActionDTO dto =new Device2Alert2ActionDTO();
        dto.setParams(dev2alert2action.getParams());
        dto.setDeviceId(dev2alert2action.getDeviceId());
        dto.setEventActionId(dev2alert2action.getActionId());
        dto.setAlertConfigId(dev2alert2action.getAlertId());
        dto.setId(dev2alert2action.getId());
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        return dto;
    }


    public int getColumnCount()
   {
       return 2;
   }

   public int getRowCount()
   {
       if (assignDefs == null)
       {
           return 0;
       }
       return assignDefs.size();
   }


    /**
     * Index is into the sorted row order, which matches the view's row index.
     */
    public AssignDef getDefAt(int iIndex)
    {
        return (AssignDef) assignDefs.get(iIndex);
    }

    /**
     * Removes the row only; it neither re-sorts nor fires a table event.
     */
    public void removeDefAt(int iIndex)
    {
        assignDefs.remove(iIndex);
    }

    /**
     * Cells are JLabel objects carrying text and an icon rather than plain strings.
     */
    public Object getValueAt(int rowIndex, int colIndex)
   {
       AssignDef def = (AssignDef) assignDefs.get(rowIndex);
       String sName;

       switch (colIndex)
       {
           case 0:
               return new JLabel(def.getTcaName(), tcaImage, SwingConstants.LEFT);
           case 1:
               sName = def.getTcaActionName();
               if (sName == null)
               {
                   sName = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
               }
               if (sName.equals(""))
               {
                   sName = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
               }
               return new JLabel(sName, tcaActionImage, SwingConstants.LEFT);
           default :
               return null;
       }
   }

    public String getColumnName(int column)
   {
       switch (column)
       {
           case 0:
               // The header is the catalog type's string form followed by a localized suffix.
               return CatalogType.ALERT + Msgi18n.getString("TcaAssign.Table.Suffix.NAME");
           case 1:
               return CatalogType.ALERT_ACTION + Msgi18n.getString("TcaAssign.Table.Suffix.NAME");
           default:
               return "";
       }
   }

    /**
     * Only ALERT and ALERT_ACTION changes matter. Every row whose alert id or action id equals the
     * changed entry's id takes the new name and is repainted on its own, without re-sorting, so a
     * rename can leave rows out of order until the next tableSort.
     */
    public void catalogEntryChanged(CatalogEntry catalogEntry)
   {
       CatalogType catType = catalogEntry.getCatalogType();
       if (catType == CatalogType.ALERT || catType == CatalogType.ALERT_ACTION)
       {
           int iEntryId = catalogEntry.getId();

           AssignDef aDef;
           Device2Alert2ActionDTO devDTO;
           Tube2Alert2ActionDTO tubeDTO;

           for (int i = 0; i < assignDefs.size(); i++)
           {
               aDef = (AssignDef) assignDefs.get(i);
               // Device and SMP rows keep a Device2Alert2ActionDTO and tube rows a
               // Tube2Alert2ActionDTO, so the ids must be read from the matching DTO.
               if (aDef.isDeviceOrSmpAssignment())
               {
                   devDTO = aDef.getDevice2Alert2ActionDTO();

                   boolean bMatch = false;
                   if (catType == CatalogType.ALERT && devDTO.getAlertConfigId() == iEntryId)
                   {
                       bMatch = true;
                   }
                   // an assignment without an action (log only) has no action id
                   if (catType == CatalogType.ALERT_ACTION && devDTO.getEventActionId() != null && devDTO.getEventActionId().intValue() == iEntryId)
                   {
                       bMatch = true;
                   }
                   if (bMatch)
                   {
                       if (catType == CatalogType.ALERT)
                       {
                           aDef.setTcaName(catalogEntry.getName());
                       }
                       if (catType == CatalogType.ALERT_ACTION)
                       {
                           aDef.setTcaActionName(catalogEntry.getName());
                       }
                       fireTableRowsUpdated(i, i);
                   }
               }
               else
               {
                   tubeDTO = aDef.getTube2Alert2ActionDTO();

                   boolean bMatch = false;
                   if (catType == CatalogType.ALERT && tubeDTO.getAlertConfigId() == iEntryId)
                   {
                       bMatch = true;
                   }
                   // Same null-action guard as the device branch, since log-only tube rows carry
                   // no action id.
                   if (catType == CatalogType.ALERT_ACTION && tubeDTO.getEventActionId() != null && tubeDTO.getEventActionId().intValue() == iEntryId)
                   {
                       bMatch = true;
                   }
                   if (bMatch)
                   {
                       if (catType == CatalogType.ALERT)
                       {
                           aDef.setTcaName(catalogEntry.getName());
                       }
                       else
                       {
                           aDef.setTcaActionName(catalogEntry.getName());
                       }
                       fireTableRowsUpdated(i, i);
                   }
               }
           }
       }
   }

    public void catalogEntryRemoved(CatalogEntry catalogEntry)
   {
   }

    public void catalogEntryInserted(CatalogEntry catalogEntry)
   {
   }

    public void catalogDataChanged(CatalogType catalogType)
   {
   }


    /**
     * Choosing the column already in use flips the direction, while choosing another column keeps
     * the current direction. For example, column 0 ascending then setSortIndex(0) gives column 0
     * descending, and a following setSortIndex(1) sorts column 1 still descending.
     */
    public void setSortIndex(int sortIndex)
    {
        if (sortIndex == iSortColumnIndex)
        {
            bSortOrderToggle = !bSortOrderToggle;
        }
        iSortColumnIndex = sortIndex;
        tableSort();
    }


    public void tableSort()
    {
        if (assignDefs == null)
        {
            return;
        }
        // An empty list skips the sort but still fires the event, so a view that showed old rows
        // is cleared.
        if (assignDefs.size() == 0)
        {
            fireTableDataChanged();
            return;
        }
        Collections.sort(assignDefs, this);
        fireTableDataChanged();
    }

    /**
     * Alert names are compared lowercased, so "cpu" and "CPU" sort together. Action names keep
     * their case, and a null or empty action name is replaced by the log-only label, so such rows
     * sort where that label's text falls.
     */
    public int compare(Object obj1, Object obj2)
    {
        AssignDef def1 = (AssignDef) obj1;
        AssignDef def2 = (AssignDef) obj2;
        String s1,s2;

        if (iSortColumnIndex==0)
        {
            s1 = def1.getTcaName();
            if (s1 != null)
            {
                s1 = s1.toLowerCase();
            }
            s2 = def2.getTcaName();
            if (s2 != null)
            {
                s2 = s2.toLowerCase();
            }
        }
        else
        {
            s1 = def1.getTcaActionName();
            if (s1 == null)
            {
                s1 = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
            }
            if (s1.equals(""))
            {
                s1 = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
            }
            s2 = def2.getTcaActionName();
            if (s2 == null)
            {
                s2 = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
            }
            if (s2.equals(""))
            {
                s2 = Msgi18n.getString("TcaAssign.Table.NO_ALARM_ACTION_LOG_ONLY");
            }

        }


        if (bSortOrderToggle)
        {
            return s1.compareTo(s2);
        }
        else
        {
            return s2.compareTo(s1);
        }
    }


    public boolean isSortAscending()
    {
        return bSortOrderToggle;
    }

    public int getSortIndex()
    {
        return iSortColumnIndex;
    }
}
