/*
 * Enumerates the support states of a key property, including expiry.
 */
package com.brivilio.nms.admin.enumeration;

public enum KeyPropStatus 
{	
	supported,
	notSupported,
	supportedNotExpired,
	supportedExpired;
}
