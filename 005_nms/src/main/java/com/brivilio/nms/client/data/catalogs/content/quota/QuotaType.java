/*
 * Lists the two quota kinds, Volume and Timely.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

public enum QuotaType {	
    Volume,
    Timely
}
