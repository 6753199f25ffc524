/*
 * Carries the state of one CMTS interface: the CMTS and MAC-domain it belongs to, its type,
 * direction, channel id, speed, utilization, congestion and clear thresholds, congestion status
 * and action. Every field starts null and is set through its setter with no validation. toString
 * renders all fields into one bracketed line. With no equals or hashCode override, two instances
 * compare equal only when they are the same object.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.configuration.netawr.enumeration.CmtsDirection;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsInterfaceType;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionAction;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionStatus;

import java.io.Serializable;

/**
 * Entity that represents a single interface status
 *
 *
 */
public class CmtsInterfaceStatus implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String cmtsName;

    private CmtsInterfaceType interfaceType;

    private CmtsDirection direction;

    private String interfaceChannelId;

    /**
     * Wrapper types are used throughout, so an absent value is null rather than 0. Unboxing a
     * getter result such as getNetUnitId() into a primitive throws NullPointerException when it is
     * unset.
     */
    private Long netUnitId;

    private String interfaceName;

    private Long interfaceSpeed;

    private Long interfaceUtilization;

    /**
     * The congestion and clear thresholds are stored side by side with no check on how they
     * relate; nothing here orders one below the other.
     */
    private Integer congestionThreshold;

    private Integer clearThreshold;

    private String macDomainName;

    private Integer macDomainIfIndex;

    /**
     * These hold the plain CongestionStatus and CongestionAction types, while CmtsFilterStatus
     * selects on the separate *Filter enums.
     */
    private CongestionStatus interfaceStatus;

    private CongestionAction congestionAction;
    /**
     * @return the cmtsName
     */
    public String getCmtsName()
    {
        return cmtsName;
    }

    /**
     * @param cmtsName the cmtsName to set
     */
    public void setCmtsName(String cmtsName)
    {
        this.cmtsName = cmtsName;
    }
    
    /**
     * @return the interfaceType
     */
    public CmtsInterfaceType getInterfaceType()
    {
        return interfaceType;
    }

    /**
     * @param interfaceType the interfaceType to set
     */
    public void setInterfaceType(CmtsInterfaceType interfaceType)
    {
        this.interfaceType = interfaceType;
    }

    /**
     * @return the direction
     */
    public CmtsDirection getDirection()
    {
        return direction;
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(CmtsDirection direction)
    {
        this.direction = direction;
    }

    /**
     * @return the netUnitId
     */
    public Long getNetUnitId()
    {
        return netUnitId;
    }

    /**
     * @param netUnitId the netUnitId to set
     */
    public void setNetUnitId(Long netUnitId)
    {
        this.netUnitId = netUnitId;
    }

    /**
     * @return the interfaceName
     */
    public String getInterfaceName()
    {
        return interfaceName;
    }

    /**
     * @param interfaceName the interfaceName to set
     */
    public void setInterfaceName(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }

    /**
     * @return the interfaceSpeed
     */
    public Long getInterfaceSpeed()
    {
        return interfaceSpeed;
    }

    /**
     * @param interfaceSpeed the interfaceSpeed to set
     */
    public void setInterfaceSpeed(Long interfaceSpeed)
    {
        this.interfaceSpeed = interfaceSpeed;
    }

    /**
     * @return the interfaceUtilization
     */
    public Long getInterfaceUtilization()
    {
        return interfaceUtilization;
    }

    /**
     * @param interfaceUtilization the interfaceUtilization to set
     */
    public void setInterfaceUtilization(Long interfaceUtilization)
    {
        this.interfaceUtilization = interfaceUtilization;
    }

    /**
     * @return the congestionThreshold
     */
    public Integer getCongestionThreshold()
    {
        return congestionThreshold;
    }

    /**
     * @param congestionThreshold the congestionThreshold to set
     */
    public void setCongestionThreshold(Integer congestionThreshold)
    {
        this.congestionThreshold = congestionThreshold;
    }

    /**
     * @return the clearThreshold
     */
    public Integer getClearThreshold()
    {
        return clearThreshold;
    }

    /**
     * @param clearThreshold the clearThreshold to set
     */
    public void setClearThreshold(Integer clearThreshold)
    {
        this.clearThreshold = clearThreshold;
    }

    /**
     * @return the interfaceStatus
     */
    public CongestionStatus getInterfaceStatus()
    {
        return interfaceStatus;
    }

    /**
     * @param interfaceStatus the interfaceStatus to set
     */
    public void setInterfaceStatus(CongestionStatus interfaceStatus)
    {
        this.interfaceStatus = interfaceStatus;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Output order differs from declaration order: macDomainName, macDomainIfIndex and
        // interfaceChannelId come after clearThreshold. With only cmtsName = "c1" set, the output
        // begins CmtsInterfaceStatus [cmtsName=c1, interfaceType=, direction=, netUnitId=null,
        // ...].
        StringBuilder builder = new StringBuilder();
        builder.append("CmtsInterfaceStatus [cmtsName=");
        builder.append(cmtsName);
        builder.append(", interfaceType=");
        // Enum fields are appended only when non-null, so an unset enum leaves nothing after the
        // equals sign. Other null fields print the word null through StringBuilder.append(Object).
        if (interfaceType != null)
        {
            builder.append(interfaceType);
        }
        builder.append(", direction=");
        if (direction != null)
        {
            builder.append(direction);
        }
        builder.append(", netUnitId=");
        builder.append(netUnitId);
        builder.append(", interfaceName=");
        builder.append(interfaceName);
        builder.append(", interfaceSpeed=");
        builder.append(interfaceSpeed);
        builder.append(", interfaceUtilization=");
        builder.append(interfaceUtilization);
        builder.append(", congestionThreshold=");
        builder.append(congestionThreshold);
        builder.append(", clearThreshold=");
        builder.append(clearThreshold);
        builder.append(", macDomainName=");
        builder.append(macDomainName);
        builder.append(", macDomainIfIndex=");
        builder.append(macDomainIfIndex);
        builder.append(", interfaceChannelId=");
        builder.append(interfaceChannelId);
        builder.append(", interfaceStatus=");
        // interfaceStatus and congestionAction are guarded in the same way, so each prints empty
        // when null.
        if (interfaceStatus != null)
        {
            builder.append(interfaceStatus);
        }
        builder.append(", congestionAction=");
        if (congestionAction != null)
        {
            builder.append(congestionAction);
        }
        builder.append("]");
        return builder.toString();
    }

	public String getMacDomainName()
	{
		return macDomainName;
	}

	public void setMacDomainName(String macDomainName)
	{
		this.macDomainName = macDomainName;
	}

	public Integer getMacDomainIfIndex()
	{
		return macDomainIfIndex;
	}

	public void setMacDomainIfIndex(Integer macDomainIfIndex)
	{
		this.macDomainIfIndex = macDomainIfIndex;
	}

	public String getInterfaceChannelId()
	{
		return interfaceChannelId;
	}

	public void setInterfaceChannelId(String interfaceChannelId)
	{
		this.interfaceChannelId = interfaceChannelId;
	}

	public CongestionAction getCongestionAction()
	{
		return congestionAction;
	}

	public void setCongestionAction(CongestionAction congestionAction)
	{
		this.congestionAction = congestionAction;
	}


}
