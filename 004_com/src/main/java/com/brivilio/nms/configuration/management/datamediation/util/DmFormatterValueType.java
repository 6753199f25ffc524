/*
 * Four bare constants with no fields, identified only by their names and ordinals 0 to 3.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum DmFormatterValueType
{
	string,
	numeric,
	bool,
	yesNo;
}
