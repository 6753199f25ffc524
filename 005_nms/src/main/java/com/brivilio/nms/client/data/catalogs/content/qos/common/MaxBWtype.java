/*
 * Three constants naming ways a maximum bandwidth can be given.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

@SuppressWarnings("PublicMethodNotExposedInInterface")
public enum  MaxBWtype {
	maxAllowed,
	kbps,
	percents;
}
