/*
 * Base work object holding shared properties and a work pane; subclasses supply the accessors and
 * the application source.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.common.AppProperties;

public abstract class AbstractWorkObj {

	
	protected AppProperties properties = null;
	
	protected WorkPane workPane = null;
	
	
	
	public abstract WorkPane getWorkPane();
	
	public abstract AppProperties getAppProperties();
	
	public int getAppType() {
		
		if (properties == null) {
			// -1 means no properties are set.
			return -1;
		}
		
		return properties.getAppType();
	}
	
	
	/** subclass should override appropriately
	 */
	public Object getAppSource() {
		return null;
	}
	
	
	public String getTitle() {
		
		// The default source is null, so the default title is null; a source that is not a String
		// throws a ClassCastException.
		return (String)getAppSource();
	}
}
