/*
 * Holds mobile reports settings as a serializable value: a raw collection of SGSN entries and five
 * statistics export settings, four Integer indicators and a target host address string. Each value
 * has its own changed flag that callers set when they edit it. No method in the class sets or
 * clears these flags, and all of them start false. toString prints the list and the five export
 * values but none of the flags.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseMobileReportsTopicDTO implements Serializable {
    /**
     * The list has no default value, so toString prints null until it is set.
     */
    Collection sgsnList;
    
    /**
     * The flags get false only from Java's field default; with no reset method here, code that
     * reuses an instance must clear each flag through its setter.
     */
    private boolean sgsnListChanged;
    
    private boolean sdrExportIndicatorChanged;
    private boolean sessionUsageExportIndicatiorChanged;
    private boolean vcStatisticExportIndicatorChanged;
    private boolean conversationExportIndicatorChanged;
    private boolean targetFileHostIpChanged;
    
	/**
	 * Boxed 1 and 0 constants; the indicator fields are Integer objects too, so compare them with
	 * equals, not ==, and note that an unset indicator is null and equals neither.
	 */
	public static final Integer ON = 1;
	public static final Integer OFF = 0;
	
	private Integer sdrExportIndicator;
	private Integer sessionUsageExportIndicator;
	private Integer vcStatisticExportIndicator;
	private Integer conversationExportIndicator;
	private String targetFileHostIp;
    
	
	/**
	 * Built with new Integer, so it is a distinct object from any other Integer holding the same
	 * value; compare with equals.
	 */
	public static Integer SGSN_WORK_SERVER_TYPE = new Integer(11);
	
	public boolean isSgsnListChanged() {
        return sgsnListChanged;
    }
	
	public void setSgsnListChanged(boolean sgsnListChanged) {
        this.sgsnListChanged = sgsnListChanged;
    }

    /**
     * Raw type: elements come back as Object and need a cast by the caller, and the getter returns
     * the stored collection itself rather than a copy.
     */
    public Collection getSgsnList() {
        return sgsnList;
    }

    public void setSgsnList(Collection sgsnList) {
        this.sgsnList = sgsnList;
    }
    
    @Override
    public String toString()
    {
        // Example: a fresh instance gives "{SgsnList=null}", then a newline and " Statistics
        // export configuration: ", followed by " sdrExportIndicator=null" and the other four
        // values, each null until set; the brace closes before the statistics part begins.
        StringBuilder str = new StringBuilder("{");
        
        str.append("SgsnList=" + getSgsnList());
        str.append('}');
        
        str.append("\n Statistics export configuration: ");
        str.append(" sdrExportIndicator=").append(getSdrExportIndicator());
        str.append(" sessionUsageExportIndicator=").append(getSessionUsageExportIndicator());
        str.append(" vcStatisticExportIndicator=").append(getVcStatisticExportIndicator());
        str.append(" conversationExportIndicator=").append(getConversationExportIndicator());
        str.append(" targetFileHostIp=").append(getTargetFileHostIp());
        
        return str.toString();
    }

	public Integer getSdrExportIndicator() {
		return sdrExportIndicator;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged.
	 */
	public void setSdrExportIndicator(Integer rexportIndicator) {
		this.sdrExportIndicator = rexportIndicator;
	}

	public Integer getSessionUsageExportIndicator() {
		return sessionUsageExportIndicator;
	}

	public void setSessionUsageExportIndicator(Integer sessionUsageExportIndicator) {
		this.sessionUsageExportIndicator = sessionUsageExportIndicator;
	}

	public Integer getVcStatisticExportIndicator() {
		return vcStatisticExportIndicator;
	}

	public void setVcStatisticExportIndicator(Integer vcStatisticExportIndicator) {
		this.vcStatisticExportIndicator = vcStatisticExportIndicator;
	}

	public Integer getConversationExportIndicator() {
		return conversationExportIndicator;
	}

	public void setConversationExportIndicator(Integer conversationExportIndicator) {
		this.conversationExportIndicator = conversationExportIndicator;
	}

	public String getTargetFileHostIp() {
		return targetFileHostIp;
	}

	public void setTargetFileHostIp(String targetFileHostIp) {
		this.targetFileHostIp = targetFileHostIp;
	}

	public boolean isSdrExportIndicatorChanged() {
		return sdrExportIndicatorChanged;
	}

	public void setSdrExportIndicatorChanged(boolean sdrExportIndicatorChanged) {
		this.sdrExportIndicatorChanged = sdrExportIndicatorChanged;
	}

	public boolean isSessionUsageExportIndicatiorChanged() {
		return sessionUsageExportIndicatiorChanged;
	}

	public void setSessionUsageExportIndicatiorChanged(
			boolean sessionUsageExportIndicatiorChanged) {
		this.sessionUsageExportIndicatiorChanged = sessionUsageExportIndicatiorChanged;
	}

	public boolean isVcStatisticExportIndicatorChanged() {
		return vcStatisticExportIndicatorChanged;
	}

	public void setVcStatisticExportIndicatorChanged(
			boolean vcStatisticExportIndicatorChanged) {
		this.vcStatisticExportIndicatorChanged = vcStatisticExportIndicatorChanged;
	}

	public boolean isConversationExportIndicatorChanged() {
		return conversationExportIndicatorChanged;
	}

	public void setConversationExportIndicatorChanged(
			boolean conversationExportIndicatorChanged) {
		this.conversationExportIndicatorChanged = conversationExportIndicatorChanged;
	}

	public boolean isTargetFileHostIpChanged() {
		return targetFileHostIpChanged;
	}

	public void setTargetFileHostIpChanged(boolean targetFileHostIpChanged) {
		this.targetFileHostIpChanged = targetFileHostIpChanged;
	}
}
