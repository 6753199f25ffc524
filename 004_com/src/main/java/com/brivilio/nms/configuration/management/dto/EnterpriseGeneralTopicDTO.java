/*
 * Holds enterprise general settings as a serializable value: a multi-policy enable value, an NX
 * reports switch and a collection of policy distribution groups, each with a changed flag that
 * callers set when they edit it. The constructor runs resetChanges, so a new instance starts with
 * every flag false, the NX reports switch off and the multi-policy value at its disabled default.
 * toString prints the two values and then the group names.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseGeneralTopicDTO implements Serializable
{
	/**
	 * The field initializer below copies MULTI_POLICY_DISABLE at construction, so a new instance
	 * holds 0 unless setMultiPolicyEnableValue is called.
	 */
	public static Integer MULTI_POLICY_ENABLE  = 1;
	public static Integer MULTI_POLICY_DISABLE = 0;
	
	private Integer multiPolicyEnableValue = MULTI_POLICY_DISABLE;
	private boolean isMultiPolicyEnableValueChanged = false;
	
	
	private boolean enableNXReports;
	private boolean isEnableNXReportsChanged;
	
	
	@SuppressWarnings("rawtypes")
	private Collection<PolicyDistributionGroupEntity> policyDistributionGroups;
	private boolean isPolicyDistributionGroupChanged = false;
	
	
	public EnterpriseGeneralTopicDTO()
	{
	    resetChanges();
	}
	
	/**
	 * Besides clearing the three flags, it sets enableNXReports itself back to false, so calling
	 * it after setEnableNXReports(true) turns the switch off again; the multi-policy value and the
	 * group collection are kept.
	 */
	public void resetChanges() {
	    isMultiPolicyEnableValueChanged = false;
	    isPolicyDistributionGroupChanged = false;
	    
	    enableNXReports = false;
	    isEnableNXReportsChanged = false;
	}

	public Integer getMultiPolicyEnableValue() {
		return multiPolicyEnableValue;
	}
	public void setMultiPolicyEnableValue(Integer multiPolicyEnableValue) {
		this.multiPolicyEnableValue = multiPolicyEnableValue;
	}
	public boolean isMultiPolicyEnableValueChanged() {
		return isMultiPolicyEnableValueChanged;
	}
	public void setMultiPolicyEnableValueChanged(boolean isMultiPolicyEnableValueChanged) {
		this.isMultiPolicyEnableValueChanged = isMultiPolicyEnableValueChanged;
	}
	@SuppressWarnings("rawtypes")
	public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups() {
		return policyDistributionGroups;
	}
	@SuppressWarnings("rawtypes")
	public void setPolicyDistributionGroups(Collection<PolicyDistributionGroupEntity> policyDistributionGroups) {
		this.policyDistributionGroups = policyDistributionGroups;
	}
	public boolean isPolicyDistributionGroupChanged() {
		return isPolicyDistributionGroupChanged;
	}
	public void setPolicyDistributionGroupChanged(boolean isPolicyDistributionGroupChanged) {
		this.isPolicyDistributionGroupChanged = isPolicyDistributionGroupChanged;
	}
	
    public boolean isEnableNXReports()
    {
        return enableNXReports;
    }

    public void setEnableNXReports(boolean enableNXReports)
    {
        this.enableNXReports = enableNXReports;
    }

    public boolean isEnableNXReportsChanged()
    {
        return isEnableNXReportsChanged;
    }

    public void setEnableNXReportsChanged(boolean isEnableNXReportsChanged)
    {
        this.isEnableNXReportsChanged = isEnableNXReportsChanged;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("EnterpriseGeneralTopicDTO [multiPolicyEnableValue=");
        builder.append(getMultiPolicyEnableValue());
        builder.append(", enableNXReports=");
        builder.append(enableNXReports);
        builder.append("]");
        
        builder.append("\n");
        // The group section appears only when the collection is non-null and non-empty, listing
        // each group by getName, one per line; otherwise the output ends right after the newline.
        if (policyDistributionGroups != null && !policyDistributionGroups.isEmpty())
        {
            builder.append("----PolicyDistributionGroups----\n");
            for (PolicyDistributionGroupEntity group : policyDistributionGroups)
            {
                builder.append(group.getName()).append("\n");
            }
        }
        return builder.toString();
    }
	
}
