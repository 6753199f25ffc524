package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Provides Subscriber Domain table store.
 */
public class SubscriberDomainTableModel extends AbstractTableModel implements Comparator, DomainTableModelI {
        
    /**
     * Row order in this list is the display order and is re-sorted after every change, so row
     * indexes taken before a change do not hold after it.
     */
    private ArrayList<Domain> subscriberDomains = new ArrayList<Domain>();
    
    // store for subscribers that should be deleted
    private ArrayList<Domain> removedSubscriberDomains = new ArrayList<Domain>();
    
    // arrow images
    public ImageIcon ascendingArrowImage  = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");
    /**
     * 0 sorts by name; any other value sorts by description, since compare() tests only for 0.
     */
    private int iSortColumnIndex = 0;  // column, which we use for sort column
    private boolean bSortOrderToggle = true;
    
	public int getRowCount() {
		return subscriberDomains.size();
	}

	public int getColumnCount() {
		return 3;
	}
	
	public String getColumnName(int index) {
		switch(index) {
		case 0: return Msgi18n.getString("Configuration.Enterprise.SubscriberDomainTable.NAME");
		case 1: return Msgi18n.getString("Configuration.Enterprise.SubscriberDomainTable.DESCRIPTION");
		case 2: return Msgi18n.getString("Configuration.Enterprise.SubscriberDomainTable.LABELS");
		default:
			return "";
		}
	}
	
	/**
	 * Add subscriber to store.
	 * Update table with newly added subscriber.
	 * 
	 * @param domain the new subscriber
	 */
	public void addSubscriber(Domain domain) {
		subscriberDomains.add(domain);
		tableSort();
	}
	
	public void updateSubscriber(Domain domain, int rowIndex) {
		subscriberDomains.set(rowIndex, domain);
		tableSort();
	}
	
	/**
	 * initialize model with a list of Domain.
	 *
	 * @param subscriberDomains pre-loaded subscriberDomains
	 */
	public void init(ArrayList<Domain> subscriberDomains) {
		// Loading a fresh list drops pending deletions from the previous one, and the list passed
		// in is kept and sorted in place, not copied.
		removedSubscriberDomains.clear();
		this.subscriberDomains = subscriberDomains;
		tableSort();
	}
	
	/**
	 * Remove items from subscribers store
	 * 
	 * @param selRows table row selection
	 * @return list of removed rows
	 */
	public ArrayList<Domain> removeDomains(int[] selRows) {
		int selCnt = selRows.length;
		ArrayList<Domain> ret = new ArrayList<Domain>();
		for(int i = selCnt - 1; i >= 0; --i) {			
			int selRow= selRows[i];			
			Domain domain = subscriberDomains.remove(selRow);
			ret.add(domain);
			// if this is an already saved domain, mark it as deleted
			// We do this trick to delete domains in a lazy way
			if (domain.getState() != State.NEW) {
				Domain removedDomain = new Domain(domain.getDomainName(), domain.getDomainDescription(), State.DELETED, domain.getId(), domain.getItems(), Domain.DOMAIN_TYPE_SUBSCRIBERS);
				removedSubscriberDomains.add(removedDomain);
			}
		}
		tableSort();		
		return ret;
	}
	
	/**
	 * Return all domains - new, edited, deleted, modified
	 * @return deleted domains followed by the current ones
	 */
	public ArrayList<Domain> getDomains() {
		ArrayList<Domain> allSubscribers = new ArrayList<Domain>();
		allSubscribers.addAll(removedSubscriberDomains);
		allSubscribers.addAll(subscriberDomains);
		return allSubscribers;
	}
	
	/**
	 * return all domains that were deleted
	 * @return deleted domains
	 */
	public ArrayList<Domain> getDeletedDomains() {
		// Returns the live internal list, not a copy.
		return removedSubscriberDomains;
	}
	
	public Object getValueAt(int row, int column) {
		Domain domain = subscriberDomains.get(row);
		switch(column) {
		case 0:
			return domain.getDomainName();
		case 1:
			return domain.getDomainDescription();
		case 2: {
			String list = "";			
			ArrayList<DomainItem> ipRanges = domain.getCompressedItems();
			for(int i = 0; i < ipRanges.size(); ++i) {
				DomainItem ipRange = ipRanges.get(i);
				if (i > 0) {
					// Labels are joined with " ; ", e.g. two items give "a ; b"; no items give an
					// empty string.
					list = list + " ; ";
				}
				list = list + ipRange.getItem().toString();
			}
			return list;			
		}
		default:
			return null;
		}
	}	
	
	/**
	 * Return subscriber stored at model row index
	 * @param index row index
	 * @return stored subscriber
	 */
	public Domain getDomainAt(int index) {
		return subscriberDomains.get(index);
	}
	
	public boolean isSortAscending(){
		return bSortOrderToggle;
	}
	
	public int getSortIndex(){
		return iSortColumnIndex;
	}	
	
	/**
	 * Assumes non-null names and descriptions; a null value in the sorted column makes compareTo
	 * throw.
	 */
	public int compare(Object obj1, Object obj2) {
		Domain subscriber1 = (Domain) obj1;
		Domain subscriber2 = (Domain) obj2;
		if (iSortColumnIndex == 0) {
			if (bSortOrderToggle) {
				return subscriber1.getDomainName().compareTo(subscriber2.getDomainName());						
			}
			else {
				return subscriber2.getDomainName().compareTo(subscriber1.getDomainName());
			}
		}
		else {
			if (bSortOrderToggle) {
				return subscriber1.getDomainDescription().compareTo(subscriber2.getDomainDescription());							
			}
			else {
				return subscriber2.getDomainDescription().compareTo(subscriber1.getDomainDescription());
			}						
		}
	}
	
	/**
	 * Set sort index column.
	 * sort index = 0 (sort by name), any other index sorts by description.
	 * Selecting the current column again toggles the sort order.
	 * 
	 * @param sortIndex sort index (column)
	 */
	public void setSortIndex(int sortIndex) {
		if (sortIndex == iSortColumnIndex) {
			bSortOrderToggle = !bSortOrderToggle;
		}
		iSortColumnIndex = sortIndex;
		tableSort();
	}	

	
	private void tableSort() {
		Collections.sort(subscriberDomains, this);
		fireTableDataChanged();
	}
	
	
	/*
	 * Check if any of the existing domains share any labels with the domain being added.
	 * If so, then return true, otherwise return false.
	 */
	public boolean checkDuplicateLabels(Domain newDomain, Domain oldDomain)
	{
		ArrayList<Domain> domainCollection = getDomains();		
		// check for duplicates
		boolean duplicateLabels = false;
		Set<String> labels = new HashSet<String>(); 
		for(Domain tempDomain : domainCollection) {
			if (tempDomain.getState() != State.DELETED) {
			 	ArrayList<DomainItem> items = tempDomain.getItems();
			 	
		 		// When editing a domain, do not compare against self
			 	if (oldDomain != null) {
				 	// Matches through Domain.equals, so the result depends on how Domain defines
				 	// equality.
				 	if (oldDomain.equals(tempDomain)) {
				 		continue;
				 	}
			 	}
			 	
				for (DomainItem item : items) {
					labels.add(item.getItem().toString());
				}
			}
		}
		ArrayList<DomainItem> items = newDomain.getItems();
		for (DomainItem item : items) {
			if (!labels.add(item.getItem().toString())) {
				duplicateLabels = true;
			}
		}
		return duplicateLabels;	
	}
	
	
}
