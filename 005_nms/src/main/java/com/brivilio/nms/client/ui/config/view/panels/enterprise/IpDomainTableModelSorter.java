/*
 * A sorting wrapper around IpDomainsTableModel that exposes domain access by view row. Calls that
 * take row indexes pass them through modelIndex before reaching the model, while calls that take
 * Domain objects or whole lists delegate directly.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.domain.Domain;

import java.util.ArrayList;

import javax.swing.table.TableModel;

public class IpDomainTableModelSorter extends TableSorter implements DomainTableModelI
{
    protected IpDomainsTableModel domainTableModel;

    IpDomainTableModelSorter(TableModel tableModel)
    {
        super(tableModel);
        // The cast requires the model held by the superclass to be an IpDomainsTableModel; any
        // other model fails here with ClassCastException.
        domainTableModel = (IpDomainsTableModel)this.tableModel;
    }

    public void init(ArrayList<Domain> domains)
    {
        domainTableModel.init(domains);
    }

    public void addDomain(Domain domain)
    {
        domainTableModel.addDomain(domain);
    }

    @Override
    public Domain getDomainAt(int index)
    {
        return domainTableModel.getDomain(modelIndex(index));
    }

    public void updateDomain(Domain beforEditDomain, Domain editedDomain)
    {
        domainTableModel.updateDomain(beforEditDomain, editedDomain);
    }

    /**
     * Every view index is translated first, so the model hides the rows the user selected even
     * when the table is sorted.
     */
    public ArrayList<Domain>  removeDomain(int[] indexes)
    {
        int[] modelIndexes = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++)
            modelIndexes[i] = modelIndex(indexes[i]);
        return domainTableModel.removeDomain(modelIndexes);
    }

    public ArrayList<Domain> getCompressedDomains()
    {
        return  domainTableModel.getCompressedDomains();
    }

    /**
     *  Gets index for input Domain
     * @return -1 if not found
     */
    public int getIndexOfDomain(Domain domain)
    {
        // Compares by reference, not equals, and returns a view row, so an equal but distinct
        // Domain gives -1.
        for (int i = 0 ; i < getRowCount(); i++)
        {
            if (getDomainAt(i) == domain)
                return i;
        }
        return -1;
    }
}
