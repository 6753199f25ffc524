/*
 * A Swing table model over a list of domains that hides deleted rows instead of removing them.
 * domainsArr keeps every domain, including those replaced by their deleted form. displayRows
 * lists, in display order, the domainsArr indexes that are still visible, and each row index maps
 * through it. getCompressedDomains returns the list without NEW_DELETED entries for use elsewhere.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IpDomainsTableModel <Elem extends StatableI> extends AbstractTableModel
{

    private ArrayList<Domain> domainsArr;
    /**
     * Each entry is an index into domainsArr, and a row index is a position in this list.
     */
    private ArrayList<Integer> displayRows;//in order to show only not deleted rows

    private String[] title = {Msgi18n.getString("Configuration.Enterprise.IPDomainsTable.DOMAIN_NAME") ,
                              Msgi18n.getString("Configuration.Enterprise.IPDomainsTable.DESCRIPTION")  ,
                              Msgi18n.getString("Configuration.Enterprise.IPDomainsTable.IP_RANGES_SUBNETS")};

    IpDomainsTableModel()
    {
        displayRows = new ArrayList<Integer>();
    }

    public void init(ArrayList<Domain> domains)
    {
        displayRows.clear();
        // The caller's list is kept by reference, so later adds and deleted replacements change
        // that same list.
        domainsArr = domains;
        for (int i = 0 ; i < domains.size(); i++)
            displayRows.add(i);
    }

    public Domain getDomain(int index)
    {
        return domainsArr.get(displayRows.get(index));
    }

    public ArrayList<Domain> getCompressedDomains()
    {
        ArrayList<Domain> compressedDomains = new ArrayList<Domain>();
        for (Domain domain : domainsArr)
        {
            // Only the NEW_DELETED state is filtered, so domains in any other state, including
            // other deleted states, are kept.
            if (domain.getState() != State.NEW_DELETED)
                compressedDomains.add(domain);
        }
        return compressedDomains;
    }

    public int getRowCount()
    {
      if (displayRows == null)
          return 0;
      return displayRows.size();
    }

    public int getColumnCount()
    {
        return title.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {

        int displayIndex = displayRows.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return domainsArr.get(displayIndex).toString();

            case 1:
                return domainsArr.get(displayIndex).getDomainDescription();

            case 2:
                // The range column joins the domain's compressed items with " ; ", so two items a
                // and b show as "a ; b" and no items show as an empty string.
                String list = "";
                ArrayList<DomainItem> ipRanges = domainsArr.get(displayIndex).getCompressedItems();
                for(int i = 0 ; i < ipRanges.size(); i++)
                {
                    DomainItem ipRange =  ipRanges.get(i);
                    if (i > 0)
                        list +=  " ; ";
                    list += ipRange.getItem().toString();
                }
                return list ;
            default:
            {
                // Any column other than 0 to 2 throws.
                throw new ArrayIndexOutOfBoundsException();
            }
        }
    }

    public String getColumnName(int column)
    {
        return title[column];
    }

    public int addDomain(Domain domain)
    {
        domainsArr.add(domain);
        displayRows.add(domainsArr.size() -1);
        fireTableDataChanged();
        // indexOf returns the first element equal to domain, so this can be an earlier index than
        // the one just appended if an equal domain is already present.
        return  domainsArr.indexOf(domain);
    }

    public void updateDomain(Domain beforEditDomain, Domain editedDomain)
    {
        // The fired row is the visible row that shows this domainsArr index, which differs from
        // the index once any row is hidden.
        int index = domainsArr.indexOf(beforEditDomain);
        domainsArr.set(index, editedDomain);
        int row = displayRows.indexOf(index);
        fireTableRowsUpdated(row, row);
    }

    /**
     *  Hide row , no actual deletion
     */
    public ArrayList<Domain> removeDomain(int[] indexes)
    {
        ArrayList<Domain> deletedDomains = new ArrayList<Domain>();
        ArrayList<Integer> indexesToRemove = new ArrayList<Integer>();
        for (int index : indexes)
        {
            // indexes are visible rows, and each one is mapped to its domainsArr index before the
            // list is touched.
            Integer rowToRemove = displayRows.get(index);
            Domain domainToDelete = domainsArr.get(rowToRemove).toDeleted();
            deletedDomains.add(domainToDelete);
            domainsArr.set(rowToRemove, domainToDelete);
            indexesToRemove.add(rowToRemove);
        }
        // Hidden entries are removed by value after the loop, so displayRows stays unchanged while
        // the loop still reads it; for example, displayRows [0,1,2] with rows {0,2} leaves [1].
        displayRows.removeAll(indexesToRemove);
        fireTableDataChanged();
        return deletedDomains;
    }
}
