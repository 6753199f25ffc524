package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.common.AppProperties;

/**
 * 
 * <p>Title: AppFactory</p>
 *
 * <p>Description: abstract superclass for all application factories-
 * a single method: getWorkObj</p>
 *
 */


public abstract  class AppFactory {

	/**
	 * 
	 * @param appProperties - the properties for this workobj
	 * @param parentWorkObj - the parent workobj
	 */
	
	abstract public AbstractWorkObj getWorkObj(AppProperties appProperties, AbstractWorkObj parentWorkObj);
}
