/*
 * Holds accounting export settings as a serializable value object: a mode code, an export root
 * directory, an interval and a retention time for files. Each value is paired with a boolean flag
 * that records whether it changed. The value setters never touch the flags, so a caller sets each
 * flag itself and calls resetChanges to clear them all together. toString reports the four values
 * but none of the flags.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class EnterpriseAccountingTopicDTO implements Serializable{ 

	private static final long serialVersionUID = 5326147390156471752L;

	//********************* Enumerators *******************
	public static Integer NX_ACCOUNTING = 1; //closed transactions detailed records
	public static Integer LEGACY_ACCOUNTING = 2; //closed transactions flows addition
	//****************************************************

	//********************* Enumerators *******************
	public static Integer EXACT_DATA_VC = 0; // ExactData sent to VisionCell
	public static Integer NON_EXACT_DATA_CONV = 1;// Data converted to NON_EXACT_DATA and exported as file
	//****************************************************

	private Integer mode;
	private String exportRootDir;
	private Integer interval;
	private Integer timeToKeepFiles;
	private boolean modeChanged = false;
	private boolean exportRootDirChanged = false;
	private boolean intervalChanged = false;
	private boolean dataSrcChanged = false;
	private boolean timeToKeepFilesChanged = false;
	
	/**
	 * Clears all five change flags and leaves the values as they are. Once one set of changes has
	 * been handled, the next round starts with nothing marked.
	 */
	public void  resetChanges() {
		modeChanged = false;
		exportRootDirChanged = false;
		intervalChanged = false;	
		dataSrcChanged = false;
		timeToKeepFilesChanged = false;
	}

	public boolean isDataSrcChanged() {
		return dataSrcChanged;
	}

	public void setDataSrcChanged(boolean dataSrcChanged) {
		this.dataSrcChanged = dataSrcChanged;
	}

	public String getExportRootDir() {
		return exportRootDir;
	}
	
	/**
	 * Like every value setter here, this stores the value only, so the matching Changed flag must
	 * be set separately.
	 */
	public void setExportRootDir(String exportRootDir) {
		this.exportRootDir = exportRootDir;
	}
	
	public boolean isExportRootDirChanged() {
		return exportRootDirChanged;
	}
	
	public void setExportRootDirChanged(boolean exportRootDirChanged) {
		this.exportRootDirChanged = exportRootDirChanged;
	}
	
	public Integer getInterval() {
		return interval;
	}
	
	public void setInterval(Integer interval) {
		this.interval = interval;
	}
	
	public boolean isIntervalChanged() {
		return intervalChanged;
	}
	
	public void setIntervalChanged(boolean intervalChanged) {
		this.intervalChanged = intervalChanged;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public boolean isModeChanged() {
		return modeChanged;
	}

	public void setModeChanged(boolean modeChanged) {
		this.modeChanged = modeChanged;
	}
	
	/**
	 * Example: mode 1, exportRootDir "/data", interval 5 and no retention give {mode=1
	 * exportRootDir=/data interval=5 timeToKeepFiles=null }, with a space before the closing
	 * brace. Unset values print as null through string concatenation.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("mode=" + getMode() + " ");
		str.append("exportRootDir=" + getExportRootDir() + " ");
		str.append("interval=" + getInterval() + " ");
		str.append("timeToKeepFiles=" + getTimeToKeepFiles() + " ");
		str.append('}');
		return str.toString();
	}

	public Integer getTimeToKeepFiles() {
		return timeToKeepFiles;
	}

	public void setTimeToKeepFiles(Integer timeToKeepFiles) {
		this.timeToKeepFiles = timeToKeepFiles;
	}

	public boolean isTimeToKeepFilesChanged() {
		return timeToKeepFilesChanged;
	}

	public void setTimeToKeepFilesChanged(boolean timeToKeepFilesChanged) {
		this.timeToKeepFilesChanged = timeToKeepFilesChanged;
	}

}
