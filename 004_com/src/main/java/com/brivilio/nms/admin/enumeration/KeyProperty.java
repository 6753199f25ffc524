/*
 * Enumerates the named features tracked as key properties.
 */
package com.brivilio.nms.admin.enumeration;

public enum KeyProperty 
{	
	webUpdate,
	countryClassification,
	SMP,
	NPP,
	accounting;
}
