package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * One page of query results: the subscribers plus a record count that is stored separately and
 * never compared with the collection size.
 */
public class SubscriberQueryResultDTO implements Serializable {

	private static final long serialVersionUID = 1798419845263130543L;

	Collection<SubscriberDTO> subscribersList;
	/**
	 * Package-private and boxed; null means the count was not set.
	 */
	Integer numberOfRecords;
	/**
	 * @return the numberOfRecords
	 */
	public Integer getNumberOfRecords() {
		return numberOfRecords;
	}
	/**
	 * @param numberOfRecords the numberOfRecords to set
	 */
	public void setNumberOfRecords(Integer numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}
	/**
	 * @return the subscribersList
	 */
	public Collection<SubscriberDTO> getSubscribersList() {
		return subscribersList;
	}
	/**
	 * @param subscribersList the subscribersList to set
	 */
	public void setSubscribersList(Collection<SubscriberDTO> subscribersList) {
		this.subscribersList = subscribersList;
	}


}
