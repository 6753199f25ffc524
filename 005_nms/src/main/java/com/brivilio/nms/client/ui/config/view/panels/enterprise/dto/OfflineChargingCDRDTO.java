/*
 * Plain holder for offline charging CDR settings. Its fields are set and read one by one through
 * the getters and setters and are not checked or converted. The Integer fields start as null,
 * meaning not set, and unboxing one of them to int while it is null throws a NullPointerException.
 * The two booleans start false.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.dto;

public class OfflineChargingCDRDTO
	{
	private Integer timeInterval = null;
	private Integer volumeThreshold = null;
	private Integer volumeClosingRecord = null;
	private Integer fileClosureTimeInterval = null;
	private Integer fileFormat = null;
	private String primaryLocation = null;
	private String altLocation = null;
	private String fileExtension = null;
	/**
	 * Kept as an Integer, not a boolean, so besides its values it can also be null for not set.
	 */
	private Integer compressCdrFiles = null;
	private boolean zeroVolumeRecordDiscard = false;
	/**
	 * None of the other setters touches this mark, so callers must set it themselves after an
	 * edit.
	 */
	private boolean bHasChanged = false;
	
	public boolean isBHasChanged()
		{
		return bHasChanged;
		}

	public void setBHasChanged(boolean hasChanged)
		{
		this.bHasChanged = hasChanged;
		}

	public Integer getTimeInterval()
		{
		return timeInterval;
		}

	public void setTimeInterval(Integer timeInterval)
		{
		this.timeInterval = timeInterval;
		}

	public Integer getVolumeThreshold()
		{
		return volumeThreshold;
		}

	public void setVolumeThreshold(Integer volumeThreshold)
		{
		this.volumeThreshold = volumeThreshold;
		}

	public Integer getFileClosureTimeInterval()
		{
		return fileClosureTimeInterval;
		}

	public void setFileClosureTimeInterval(Integer fileClosureTimeInterval)
		{
		this.fileClosureTimeInterval = fileClosureTimeInterval;
		}

	public Integer getFileFormat()
		{
		return fileFormat;
		}

	public void setFileFormat(Integer fileFormat)
		{
		this.fileFormat = fileFormat;
		}

	public String getPrimaryLocation()
		{
		return primaryLocation;
		}

	public void setPrimaryLocation(String primaryLocation)
		{
		this.primaryLocation = primaryLocation;
		}

	public String getAltLocation()
		{
		return altLocation;
		}

	public void setAltLocation(String altLocation)
		{
		this.altLocation = altLocation;
		}

	public String getFileExtension()
		{
		return fileExtension;
		}

	public void setFileExtension(String fileExtension)
		{
		this.fileExtension = fileExtension;
		}

	public Integer getCompressCdrFiles()
		{
		return compressCdrFiles;
		}

	public void setCompressCdrFiles(Integer compressCdrFiles)
		{
		this.compressCdrFiles = compressCdrFiles;
		}

	public Integer getVolumeClosingRecord()
		{
		return volumeClosingRecord;
		}

	public void setVolumeClosingRecord(Integer volumeClosingRecord)
		{
		this.volumeClosingRecord = volumeClosingRecord;
		}

	public boolean isZeroVolumeRecordDiscard()
		{
		return zeroVolumeRecordDiscard;
		}

	public void setZeroVolumeRecordDiscard(boolean zeroVolumeRecordDiscard)
		{
		this.zeroVolumeRecordDiscard = zeroVolumeRecordDiscard;
		}
	}
