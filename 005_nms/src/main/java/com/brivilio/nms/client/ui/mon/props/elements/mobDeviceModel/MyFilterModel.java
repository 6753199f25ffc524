/*
 * A list model that keeps every added item in one list and shows the JList only a filtered copy of
 * it. refilter keeps the items whose MobileDeviceModelDefiner name contains the filter field's
 * text, ignoring case. The field and the list must both be attached before any filtering runs,
 * because refilter writes to the list whenever a field is present.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

public class MyFilterModel extends DefaultListModel {
	ArrayList items =  new ArrayList();
	ArrayList filterItems = new ArrayList();
	MyFilterField filterField;
	MyFilterList filterList;

	protected void setFilterField(MyFilterField filterField){
		this.filterField = filterField;	
	}
	
	protected void setFilterList(MyFilterList filterList){
		this.filterList = filterList;	
	}
	
	@Override
	public Object getElementAt(int index) {
		return filterItems.get(index);
	}

	@Override
	public int getSize() {
		return filterItems.size();
	}
	
	public int getAllElemSize(){
		return items.size();
	}
	public int getFilterItemsSize(){
		return filterItems.size();
	}
	
	protected ArrayList getAllItems(){
		return items;
	}
	
	protected ArrayList getFilterItems(){
		return filterItems;
	}
	
	/**
	 * Before a filter field is attached, items go straight into the visible list. After that,
	 * every add rebuilds the whole filtered list, so the current filter is also applied to the new
	 * item.
	 */
	@Override
	public void addElement(Object o){
		items.add(o);
		if (filterField == null)
			filterItems.add(o);
		else
			refilter();   // can change filterList membership
	}
	
	@Override
	public void clear(){
		items = new ArrayList();
		filterItems = new ArrayList();
	}
	
	@Override
	public boolean removeElement(Object obj){
		items.remove(obj);
		filterItems.remove(obj);
		fireContentsChanged(this, 0, getSize());
		return true;
	}
	
	/**
	 * Example: the term "gal" keeps "Galaxy S" and "S GALAXY" but drops "Pixel". A blank or
	 * whitespace-only term copies every item. Items are cast to MobileDeviceModelDefiner only when
	 * the term is not blank.
	 */
	protected  void refilter(){
		filterItems.clear();	
		boolean isEmptyFilter = true;
		String term = "";
		if (filterField != null){
			term = filterField.getText();
			isEmptyFilter = term.trim().equals("");
			filterList.isFiltered = !isEmptyFilter;
		}
		
		for(int i=0; i < items.size(); i++){
			if (isEmptyFilter)
				filterItems.add(items.get(i));
			else {
				if (((MobileDeviceModelDefiner)items.get(i)).getName().toLowerCase().contains(term.toLowerCase()))
					filterItems.add(items.get(i));
			}
		}
			
		fireContentsChanged(this, 0, getSize());
	}
}
