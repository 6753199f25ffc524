/*
 * JTable that keeps a typed reference to its SubscribersTableModel and passes every subscriber
 * add, remove and read on to it, so the dialog needs no casts.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;

import java.util.ArrayList;

import javax.swing.JTable;

public class SubscribersTable extends JTable {

	/**
	 * Kept because JTable.getModel returns only the TableModel interface.
	 */
	private SubscribersTableModel model;
	
	public SubscribersTable(SubscribersTableModel model) {
		super(model);
        this.model = model;
        
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
	}
	
	public boolean addSubscriber(IpasSubscriberDTO subscriber) {
		// Returns the model's result unchanged; the dialog treats false as a duplicate.
		return model.addSubscriber(subscriber);
	}
	
	public void addSubscribers(ArrayList<IpasSubscriberDTO> subscribers) {
		model.addSubscribers(subscribers);
	}
	
	public IpasSubscriberDTO getSubscriber(int index) {
		return model.getSubscriber(index);
	}

	public void removeSubscriber(int index) {
		model.removeSubscriber(index);
	}
	
	public void removeAll() {
		model.removeAll();
	}
	
	public ArrayList<IpasSubscriberDTO> getSubscribers() {
		return model.getSubscribers();
	}
	
}
