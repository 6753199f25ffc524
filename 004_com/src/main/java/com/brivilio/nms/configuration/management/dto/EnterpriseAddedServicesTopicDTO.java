/*
 * Carries settings for an added traffic service: admin status, enforcement mode, a service id,
 * operator and full source lists, update-server rates, a notify flag, an operator directory,
 * update timeout settings and a URL monitoring mode. Every setting except allSources has a
 * matching Changed flag, and the setters store values without touching those flags. The two
 * prepare methods set groups of flags at once: a small group for an SNMP send, and every flag for
 * a full change. Shared integer codes 1 to 4 back admin status, enforcement mode and the op modes,
 * and the derived websafe getters combine adminStatus with enforcementMode into a single op mode.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

public class EnterpriseAddedServicesTopicDTO implements Serializable {

	/**
	 * Defaults are admin status 1 (enable), enforcement mode 2 (policy based), update timeout
	 * enabled (1) and URL monitoring op mode 1. These instance initializers read static constants
	 * that class initialization has already set before any instance exists.
	 */
	private Integer adminStatus = ADMIN_STATUS_ENABLE;
	private Integer enforcementMode = ENFORCEMENT_MODE_POLICY_BASED;
	private Integer trafficServiceLocalId = CocEntity.DEFAULT_WEBSAFE_SERVICE_LOCAL_ID;
	/**
	 * Both source holders are stored and returned by reference. Only allSources has no Changed
	 * flag.
	 */
	private Collection<String> operatorSources;
	private String[] allSources;
	private Integer updateServerTrackingRate;
	private Integer updateServerBlacklistDownloads;
	private Boolean isStatusChangeNotify;
	private String operatorDirectory;
	private Integer updateTimeout;
	private Integer updateTimeoutEnable = UPDATE_TIMEOUT_ENABLE;

	private boolean adminStatusChanged;
	private boolean enforcementModeChanged;
	private boolean trafficServiceChanged;
	private boolean operatorSourcesChanged;
	private boolean updateServerTrackingRateChanged;
	private boolean updateServerBlacklistDownloadsChanged;
	private boolean statusChangeNotifyChanged;
	private boolean operatorDirectoryChanged;
	private boolean updateTimeoutChanged;
	private boolean isUpdateTimeoutEnableChanged;

	/*  URL Monitoring fields  */
	private Integer urlMonitoringOpMode = EnterpriseAddedServicesTopicDTO.OP_MODE_ENABLE;
	private boolean urlMonitoringOpModeChanged;

	/**
	 * The array must stay declared above the constants that index it, because static fields
	 * initialize in textual order and reading it earlier would hit a null array. Since the
	 * constants come from array elements rather than literals, they are not compile-time constants
	 * and cannot be used as switch case labels.
	 */
	private static int[] serviceActArray = {1,2,3,4};
	public static final int OP_MODE_ENABLE = serviceActArray[0];
	public static final int OP_MODE_POLICY_BASED = serviceActArray[1];
	public static final int OP_MODE_DISABLE = serviceActArray[2];
	public static final int OP_MODE_GLOBAL = serviceActArray[3];

	/**
	 * These are aliases onto the shared codes: admin enable 1, admin disable 3, enforcement policy
	 * based 2, enforcement global 4. Admin status and op mode therefore share one number space.
	 */
	public static final int ADMIN_STATUS_ENABLE = OP_MODE_ENABLE;
	public static final int ADMIN_STATUS_DISABLE = OP_MODE_DISABLE;
	public static final int ENFORCEMENT_MODE_POLICY_BASED = OP_MODE_POLICY_BASED;
	public static final int ENFORCEMENT_MODE_GLOBAL = OP_MODE_GLOBAL;

	/**
	 * Update timeout codes: 0 disables and 1 enables. The same static ordering rule applies, so
	 * the array must stay above the two constants.
	 */
	private static int[] updateTimeoutEnableArray = {0,1};
	public static final int UPDATE_TIMEOUT_DISABLE = updateTimeoutEnableArray[0];
	public static final int UPDATE_TIMEOUT_ENABLE = updateTimeoutEnableArray[1];

	public Integer getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(Integer adminStatus) {
		this.adminStatus = adminStatus;
	}
	public boolean isAdminStatusChanged() {
		return adminStatusChanged;
	}
	public void setAdminStatusChanged(boolean adminStatusChanged) {
		this.adminStatusChanged = adminStatusChanged;
	}
	public Integer getEnforcementMode() {
		return enforcementMode;
	}
	public void setEnforcementMode(Integer enforcementMode) {
		this.enforcementMode = enforcementMode;
	}
	public boolean isEnforcementModeChanged() {
		return enforcementModeChanged;
	}
	public void setEnforcementModeChanged(boolean enforcementModeChanged) {
		this.enforcementModeChanged = enforcementModeChanged;
	}
	public Integer getTrafficServiceLocalId() {
		return trafficServiceLocalId;
	}
	public void setTrafficServiceLocalId(Integer trafficService) {
		this.trafficServiceLocalId = trafficService;
	}
	public boolean isTrafficServiceChanged() {
		return trafficServiceChanged;
	}
	public void setTrafficServiceChanged(boolean trafficServiceChanged) {
		this.trafficServiceChanged = trafficServiceChanged;
	}
	public Collection<String> getOperatorSources() {
		return operatorSources;
	}
	public void setOperatorSources(Collection<String> operatorSources) {
		this.operatorSources = operatorSources;
	}
	public boolean isOperatorSourcesChanged() {
		return operatorSourcesChanged;
	}
	public void setOperatorSourcesChanged(boolean operatorSourcesChanged) {
		this.operatorSourcesChanged = operatorSourcesChanged;
	}
	public Integer getUpdateServerTrackingRate() {
		return updateServerTrackingRate;
	}
	public void setUpdateServerTrackingRate(Integer updateServerTrackingRate) {
		this.updateServerTrackingRate = updateServerTrackingRate;
	}
	public boolean isUpdateServerTrackingRateChanged() {
		return updateServerTrackingRateChanged;
	}
	public void setUpdateServerTrackingRateChanged(
			boolean updateServerTrackingRateChanged) {
		this.updateServerTrackingRateChanged = updateServerTrackingRateChanged;
	}
	public Integer getUpdateServerBlacklistDownloads() {
		return updateServerBlacklistDownloads;
	}
	public void setUpdateServerBlacklistDownloads(
			Integer updateServerBlacklistDownloads) {
		this.updateServerBlacklistDownloads = updateServerBlacklistDownloads;
	}
	public boolean isUpdateServerBlacklistDownloadsChanged() {
		return updateServerBlacklistDownloadsChanged;
	}
	public void setUpdateServerBlacklistDownloadsChanged(
			boolean updateServerBlacklistDownloadsChanged) {
		this.updateServerBlacklistDownloadsChanged = updateServerBlacklistDownloadsChanged;
	}
	public Boolean getIsStatusChangeNotify() {
		return isStatusChangeNotify;
	}
	public void setIsStatusChangeNotify(Boolean isStatusChangeNotify) {
		this.isStatusChangeNotify = isStatusChangeNotify;
	}
	public String getOperatorDirectory() {
		return operatorDirectory;
	}
	public void setOperatorDirectory(String operatorDirectory) {
		this.operatorDirectory = operatorDirectory;
	}
	public boolean isOperatorDirectoryChanged() {
		return operatorDirectoryChanged;
	}
	public void setOperatorDirectoryChanged(boolean operatorDirectoryChanged) {
		this.operatorDirectoryChanged = operatorDirectoryChanged;
	}
	public boolean isStatusChangeNotifyChanged() {
		return statusChangeNotifyChanged;
	}
	public void setStatusChangeNotifyChanged(boolean statusChangeNotifyChanged) {
		this.statusChangeNotifyChanged = statusChangeNotifyChanged;
	}
	public String[] getAllSources() {
		return allSources;
	}
	public void setAllSources(String[] allSources) {
		this.allSources = allSources;
	}
	/**
	 * Marks only the enforcement mode, admin status, traffic service and URL monitoring flags. The
	 * other seven flags keep whatever value they already had.
	 */
	public void prepareDTOForSNMPSend() {
		setEnforcementModeChanged(true);
		setAdminStatusChanged(true);
		setTrafficServiceChanged(true);
		setUrlMonitoringOpModeChanged(true);
	}
	public Integer getUrlMonitoringOpMode() {
		return urlMonitoringOpMode;
	}
	public void setUrlMonitoringOpMode(Integer urlMonitoringOpMode) {
		this.urlMonitoringOpMode = urlMonitoringOpMode;
	}
	public boolean isUrlMonitoringOpModeChanged() {
		return urlMonitoringOpModeChanged;
	}
	public void setUrlMonitoringOpModeChanged(boolean urlMonitoringEnableChanged) {
		this.urlMonitoringOpModeChanged = urlMonitoringEnableChanged;
	}
	public Integer getUpdateTimeout() {
		return updateTimeout;
	}
	public void setUpdateTimeout(Integer updateTimeout) {
		this.updateTimeout = updateTimeout;
	}
	public boolean isUpdateTimeoutChanged() {
		return updateTimeoutChanged;
	}
	public void setUpdateTimeoutChanged(boolean updateTimeoutChanged) {
		this.updateTimeoutChanged = updateTimeoutChanged;
	}
	public Integer getUpdateTimeoutEnable() {
		return updateTimeoutEnable;
	}
	public void setUpdateTimeoutEnable(Integer updateTimeoutEnable) {
		this.updateTimeoutEnable = updateTimeoutEnable;
	}
	public boolean isUpdateTimeoutEnableChanged() {
		return isUpdateTimeoutEnableChanged;
	}
	public void setUpdateTimeoutEnableChanged(boolean isUpdateTimeoutEnableChanged) {
		this.isUpdateTimeoutEnableChanged = isUpdateTimeoutEnableChanged;
	}
	/**
	 * sets the change flags for all fields.
	 */
	public void prepareDTOForFullChange() {
		// Eleven flags are set here, one per tracked value. A new Changed field must be added to
		// this list, or a full change will leave it unmarked.
		adminStatusChanged = true;
		enforcementModeChanged = true;
		trafficServiceChanged = true;
		operatorSourcesChanged = true;
		updateServerTrackingRateChanged = true;
		updateServerBlacklistDownloadsChanged = true;
		statusChangeNotifyChanged = true;
		operatorDirectoryChanged = true;	
		updateTimeoutChanged = true;
		isUpdateTimeoutEnableChanged = true;
		urlMonitoringOpModeChanged = true;
	}

	@IgnoreProperty
	public boolean isWebsafeEnabled() {
		return Objects.equals(adminStatus, ADMIN_STATUS_ENABLE);
	}

	/**
	 * True only when admin status is 1 and enforcementMode equals 2. A null enforcementMode gives
	 * false.
	 */
	@IgnoreProperty
	public boolean isWebsafePolicyBased() {
		return isWebsafeEnabled() && Objects.equals(enforcementMode, ENFORCEMENT_MODE_POLICY_BASED);
	}

	@IgnoreProperty
	public boolean isWebsafeGlobal() {
		return isWebsafeEnabled() && Objects.equals(enforcementMode, ENFORCEMENT_MODE_GLOBAL);
	}

	/**
	 * Maps the pair to one op mode: enabled with policy based gives 2, enabled with global gives 1
	 * (OP_MODE_ENABLE, not 4), and anything else gives 3. Example: adminStatus 1 with
	 * enforcementMode 4 returns 1, adminStatus 3 returns 3 whatever the enforcement mode, and
	 * adminStatus 1 with a null enforcementMode also returns 3.
	 */
	@IgnoreProperty
	public Integer getWebsafeOpMode() {
		Integer opMode;
		if (isWebsafePolicyBased()) {
			opMode = OP_MODE_POLICY_BASED;
		} else if (isWebsafeGlobal()) {
			opMode = OP_MODE_ENABLE;
		} else {
			opMode = OP_MODE_DISABLE;
		}
		return opMode;
	}

	/**
	 * Arrays.toString prints allSources element by element, or null, instead of the array
	 * identity. Change flags are left out of the text.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("adminStatus=" + getAdminStatus() + " ");
		str.append("enforcementMode=" + getEnforcementMode() + " ");
		str.append("trafficServiceLocalId=" + getTrafficServiceLocalId() + " ");
		str.append("allSources=" + Arrays.toString(getAllSources()) + " ");
		str.append("operatorSources=" + getOperatorSources() + " ");
		str.append("updateServerTrackingRate=" + getUpdateServerTrackingRate() + " ");
		str.append("updateServerBlacklistDownloads=" + getUpdateServerBlacklistDownloads() + " ");
		str.append("isStatusChangeNotify=" + getIsStatusChangeNotify() + " ");
		str.append("operatorDirectory=" + getOperatorDirectory() + " ");
		str.append("updateTimeout=" + getUpdateTimeout() + " ");
		str.append("updateTimeoutEnable=" + getUpdateTimeoutEnable() + " ");
		str.append("urlMonitoringOpMode=" + getUrlMonitoringOpMode() + " ");
		str.append('}');
		return str.toString();
	}
}
