/*
 * Two span kinds, each a single shared instance that is compared by reference and printed by its
 * label.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

public class DaySpanType {
	public static DaySpanType ALL_DAY = new DaySpanType("All Day");
	public static DaySpanType FROM_THROUGH = new DaySpanType("From-Through");

    private String _sName;
	 
	 private DaySpanType(String sName) {
	 	_sName = sName;
	 }
	 
	 public String toString() {
	 	return _sName;
	 }
 }
