package com.brivilio.nms.catalog.subscriberdetails.parsing;

import java.io.Serializable;

/**
 * The details of one subscriber as read from one line of a subscriber details file; kept by
 * InvalidLinesException for the lines that parsed.
 */
public class ParsedSubscriberDetails implements Serializable {

	/**
	 * There are no fields, so an instance carries no data.
	 */
	private static final long serialVersionUID = 1L;
}
