/*
 * Carries one data mediation topic as a serializable value: the general topic settings, the
 * profile, filter rule and charging app entity collections, and two string lists of policy names
 * to exclude. Each part is paired with a boolean flag that a caller sets when that part was
 * edited, so whoever reads the object can tell edited parts from untouched ones without comparing
 * values. No method here sets a flag to true; only callers do, through the setters. An extra CLI
 * flag travels with the data and is cleared together with most change flags. toString dumps every
 * part and every flag for logging.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.management.datamediation.dto.DataMediationGenTopicDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmChargingAppEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class EnterpriseDataMediationTopicDTO implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException, so keep it while the serialized form is meant to stay compatible.
	 */
	private static final long serialVersionUID = -6675777981884707906L;

	private DataMediationGenTopicDTO genTopicData;
	/**
	 * The entity collections start null, and toString guards each of them against null; the
	 * getters return the stored reference itself, so a caller that edits the returned collection
	 * edits this object too.
	 */
	private Collection<DmProfileEntity> dmProfileList;
	private Collection<DmFilterRuleEntity> filteringRules;
	private Collection<DmChargingAppEntity> chargingApps;
	
	/**
	 * The constructor sets four of these flags, so isFilteringRulesChanged and
	 * isChargingAppsChanged start false only through Java's default field value.
	 */
	private boolean isGenTopicDataChanged ;
	private boolean isDmProfileListChanged ;
	private boolean isFilteringRulesChanged ;
	private boolean isChargingAppsChanged ;
	
	/**
	 * These two lists start empty rather than null because toString iterates them without a null
	 * check; passing null to either setter makes a later toString call throw NullPointerException.
	 */
	private Collection<String> policyExcludeListCV = new ArrayList<String>();
	private Collection<String> policyExcludeListVC = new ArrayList<String>();	
	private boolean isPolicyExcludeListCVChanged ;
	private boolean isPolicyExcludeListVCChanged ;

	/**
	 * Read through getIsCli and written through setIsCli; both the constructor and resetChanges
	 * put it back to false.
	 */
	private boolean isCli ;
	
	public EnterpriseDataMediationTopicDTO()
	{
		isGenTopicDataChanged = false ;
		isDmProfileListChanged = false ; 
		isPolicyExcludeListCVChanged = false;
		isPolicyExcludeListVCChanged = false;
		isCli = false;
	}
	
	/**
	 * Resets the general, profile list and policy exclude list change flags and the CLI flag.
	 */
	public void resetChanges()
	{
		// isFilteringRulesChanged and isChargingAppsChanged keep whatever value they had here, so
		// code that reuses the object must clear those two through their own setters.
		isGenTopicDataChanged = false;
		isDmProfileListChanged = false;
		isPolicyExcludeListCVChanged = false;
		isPolicyExcludeListVCChanged = false;
		isCli = false; 
	}
	
	public DataMediationGenTopicDTO getGenTopicData() {
		return genTopicData;
	}
	public void setGenTopicData(DataMediationGenTopicDTO genTopicData) {
		this.genTopicData = genTopicData;
	}
	public Collection<DmProfileEntity> getDmProfileList() {
		return dmProfileList;
	}

	public Collection<DmFilterRuleEntity> getFilteringRules() {
		return filteringRules;
	}

	public void setFilteringRules(Collection<DmFilterRuleEntity> filteringRules)
	{
		this.filteringRules = filteringRules;
	}

	public Collection<DmChargingAppEntity> getChargingApps()
	{
		return chargingApps;
	}

	public void setChargingApps(Collection<DmChargingAppEntity> chargingApps)
	{
		this.chargingApps = chargingApps;
	}

	public boolean isFilteringRulesChanged()
	{
		return isFilteringRulesChanged;
	}

	public void setFilteringRulesChanged(boolean isFilteringRulesChanged)
	{
		this.isFilteringRulesChanged = isFilteringRulesChanged;
	}

	public boolean isChargingAppsChanged()
	{
		return isChargingAppsChanged;
	}

	public void setChargingAppsChanged(boolean isChargingAppsChanged)
	{
		this.isChargingAppsChanged = isChargingAppsChanged;
	}

	public void setDmProfileList(Collection<DmProfileEntity> dmProfileList) {
		this.dmProfileList = dmProfileList;
	}

	public boolean isGenTopicDataChanged() {
		return isGenTopicDataChanged;
	}
	public void setGenTopicDataChanged(boolean isGenTopicDataChanged) {
		this.isGenTopicDataChanged = isGenTopicDataChanged;
	}
	public boolean isDmProfileListChanged() {
		return isDmProfileListChanged;
	}
	public void setDmProfileListChanged(boolean isDmProfileListChanged) {
		this.isDmProfileListChanged = isDmProfileListChanged;
	}
		
	public Collection<String> getPolicyExcludeListCV() {
		return policyExcludeListCV;
	}

	public void setPolicyExcludeListCV(Collection<String> policyExcludeListCV) {
		this.policyExcludeListCV = policyExcludeListCV;
	}

	public Collection<String> getPolicyExcludeListVC() {
		return policyExcludeListVC;
	}

	public void setPolicyExcludeListVC(Collection<String> policyExcludeListVC) {
		this.policyExcludeListVC = policyExcludeListVC;
	}
	
	public boolean isPolicyExcludeListCVChanged()
	{
		return isPolicyExcludeListCVChanged;
	}

	public void setPolicyExcludeListCVChanged(boolean isPolicyExcludeListCVChanged)
	{
		this.isPolicyExcludeListCVChanged = isPolicyExcludeListCVChanged;
	}

	public boolean isPolicyExcludeListVCChanged()
	{
		return isPolicyExcludeListVCChanged;
	}

	public void setPolicyExcludeListVCChanged(boolean isPolicyExcludeListVCChanged)
	{
		this.isPolicyExcludeListVCChanged = isPolicyExcludeListVCChanged;
	}
	

	public boolean getIsCli() {
		return isCli;
	}


	public void setIsCli(boolean val) {
		this.isCli = val;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Example: a new object with nothing set starts with "EnterpriseDataMediationTopicDTO
		// [genTopicData=null]", then a comma, a newline and "dmProfileList=[]", and continues the
		// same way for each collection.
		builder.append("EnterpriseDataMediationTopicDTO [genTopicData=");
		builder.append(genTopicData);
		builder.append("]");
		
		builder.append(", \ndmProfileList=[");
		// A null collection prints as empty brackets, exactly like an empty one, so the output
		// cannot tell the two apart; each element is followed by its own newline.
		if (dmProfileList != null)
		for (DmProfileEntity prof : dmProfileList)
		{
			builder.append(prof.toString()).append("\n");
		}
		builder.append("]");
		
		builder.append(", \nfilteringRules=[");
		if (filteringRules != null)
		for (DmFilterRuleEntity filter : filteringRules)
		{
			builder.append(filter.toString()).append("\n");
		}
		builder.append("]");
		
		builder.append(", \nchargingApps=[");
		if (chargingApps != null)
		for (DmChargingAppEntity chApp : chargingApps)
		{
			builder.append(chApp.toString()).append("\n");
		}
		builder.append("]");
		
		// The VC list is printed before the CV list, under labels that differ from the field
		// names.
		builder.append(", \ncPolicyNameListVC=[");
		for (String polName : policyExcludeListVC)
		{
			builder.append(polName).append("\n");
		}
		builder.append("]");
		
		builder.append(", \ncPolicyNameListCV=[");
		for (String polName : policyExcludeListCV)
		{
			builder.append(polName).append("\n");
		}
		builder.append("]");

		// All six change flags and isCli follow on one line, including the two that resetChanges
		// does not clear.
		builder.append(", \nisGenTopicDataChanged=");
		builder.append(isGenTopicDataChanged);
		builder.append(", isDmProfileListChanged=");
		builder.append(isDmProfileListChanged);
		builder.append(", isFilteringRulesChanged=");
		builder.append(isFilteringRulesChanged);
		builder.append(", isChargingAppsChanged=");
		builder.append(isChargingAppsChanged);
		builder.append(", isPolicyExcludeListCVChanged=");
		builder.append(isPolicyExcludeListCVChanged);
		builder.append(", isPolicyExcludeListVCChanged=");
		builder.append(isPolicyExcludeListVCChanged);
		builder.append(", isCli=");
		builder.append(isCli);
		return builder.toString();
	}
}
