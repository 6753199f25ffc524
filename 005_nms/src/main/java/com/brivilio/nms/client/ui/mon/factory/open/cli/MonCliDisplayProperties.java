/*
 * Plain mutable bean for CLI monitor display options: a bandwidth unit (KB by default) and three
 * flags (auto bandwidth unit, volume display, all-other display), all false by default. The
 * getters and setters only read or write the fields, and toString dumps every field for logging.
 */
package com.brivilio.nms.client.ui.mon.factory.open.cli;

import org.apache.commons.lang.ClassUtils;

public class MonCliDisplayProperties 
{
	/**
	 * The setter takes any constant or null, and null is stored as is, so readers of
	 * getBandwidthUnit must handle null.
	 */
	public enum BandwidthUnit { KB, MB, GB };
	private BandwidthUnit bandwidthUnit = BandwidthUnit.KB;
	private boolean isAutoBandwidthUnit = false;
	private boolean isVolumeDisplay = false;
	private boolean isAllOtherDisplay = false;
	
	public MonCliDisplayProperties()
	{
	}
	
	public BandwidthUnit getBandwidthUnit()
	{
		return bandwidthUnit;
	}
	
	public void setBandwidthUnit(BandwidthUnit bandwidthUnit)
	{
		this.bandwidthUnit = bandwidthUnit;
	}

	public boolean isAutoBandwidthUnit()
	{
		return isAutoBandwidthUnit;
	}
	
	public void setAutoBandwidthUnit(boolean isAutoBandwidthUnit)
	{
		this.isAutoBandwidthUnit = isAutoBandwidthUnit;
	}
	
	public boolean isVolumeDisplay()
	{
		return isVolumeDisplay;
	}
	

	public void setVolumeDisplay(boolean isVolumeDisplay)
	{
		this.isVolumeDisplay = isVolumeDisplay;
	}

	/**
	 * Builds a multi-line dump using the platform line separator: the short class name, then "{",
	 * then one "name=value" line per field, then "}". For example, a default instance prints
	 * isAutoBandwidthUnit=false and bandwidthUnit=KB.
	 */
	public String toString()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("");
		sb.append(ClassUtils.getShortClassName(getClass()));
		sb.append(lineSeparator + "{");
		sb.append(lineSeparator + "isAutoBandwidthUnit=" + isAutoBandwidthUnit);
		sb.append(lineSeparator + "bandwidthUnit=" + bandwidthUnit);
		sb.append(lineSeparator + "isVolumeDisplay=" + isVolumeDisplay);
		sb.append(lineSeparator + "isAllOtherDisplay=" + isAllOtherDisplay);
		sb.append(lineSeparator + "}");
		return sb.toString();
	}

	public boolean isAllOtherDisplay()
	{
		return isAllOtherDisplay;
	}

	public void setAllOtherDisplay(boolean isAllOtherDisplay)
	{
		this.isAllOtherDisplay = isAllOtherDisplay;
	}
}
