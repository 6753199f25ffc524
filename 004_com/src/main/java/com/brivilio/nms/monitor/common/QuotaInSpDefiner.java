/*
 * Wraps a service-plan quota as a monitor definer. Setting its details copies their path into the
 * inherited fields, and also the quota's name unless the name was edited. Comparison keys on the
 * details when they are present, and on the name otherwise.
 */
package com.brivilio.nms.monitor.common;

/**
 * Identifies a quota set in a service plan as a monitored element.
 */
public class QuotaInSpDefiner extends MonitorDefiner {

	private static final long serialVersionUID = 1L;

	private QuotaInSpInfo info;

	public QuotaInSpDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}
	}

	public QuotaInSpDefiner(QuotaInSpInfo info) {
		setInfo(info);
	}

	public QuotaInSpInfo getInfo() {
		return info;
	}

	/**
	 * Whether the quota's service plan details are known; an "all others" quota has none.
	 */
	public boolean isInfoValid() {
		return info != null;
	}

	public void setInfo(QuotaInSpInfo info) {
		this.info = info;
		if (info != null) {
			pathName = info.getPathName();
			// A name set by hand is kept, and an unedited definer takes the quota definer's name.
			if (!isNameModified() && info.getQuotaDefiner() != null) {
				name = info.getQuotaDefiner().getName();
			}
		}
	}

	@Override
	public String getComparisonStr() {
		// With no details, the definer compares by its name alone.
		return info == null ? name : info.getComparisonStr();
	}

	@Override
	public void setContent(MonitorDefiner definer) {
		// Copying from itself or from a definer of another type changes nothing. The details
		// object is shared with the source rather than copied.
		if (this != definer && definer instanceof QuotaInSpDefiner) {
			QuotaInSpDefiner that = (QuotaInSpDefiner) definer;
			allOthers = that.allOthers;
			name = that.name;
			pathName = that.pathName;
			info = that.info;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		QuotaInSpDefiner copy = (QuotaInSpDefiner) super.clone();
		// Replaces the details that the shallow super.clone shares, so the copy's details change
		// apart from the original's.
		if (info != null)
			copy.info = (QuotaInSpInfo) info.clone();
		return copy;
	}
}
