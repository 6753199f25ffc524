/*
 * Gathers the criteria for selecting CMTS interfaces by status: two collections of CMTS and
 * MAC-domain names plus four enum filters for direction, interface type, congestion state and
 * congestion action. The enums start at their BOTH or ALL constants rather than null, while both
 * collections start null. It is plain state with getters and setters and no checks, so any setter
 * accepts null and replaces the default.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.configuration.netawr.enumeration.CmtsDirection;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsInterfaceTypeFilter;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionActionFilter;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionStatusFilter;

import java.io.Serializable;
import java.util.Collection;

public class CmtsFilterStatus implements Serializable
{
    /**
     * With a fixed serial version, serialized instances stay readable as long as the field layout
     * remains compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until set. The setter keeps the caller's collection object itself, so later changes to
     * that collection show through this filter; the same holds for macDomainNames.
     */
    private Collection<String> cmtsNames;
    
    private Collection<String> macDomainNames;

    /**
     * A setter call overwrites this default, null included.
     */
    private CmtsDirection direction = CmtsDirection.BOTH;

    private CmtsInterfaceTypeFilter interfaceType = CmtsInterfaceTypeFilter.ALL;

    private CongestionStatusFilter congestionState = CongestionStatusFilter.ALL;
    
    private CongestionActionFilter congestionAction = CongestionActionFilter.ALL;

    /**
     * Holds the cmts direction, upstream, downstream or both
     */
    public CmtsDirection getDirection()
    {
        return direction;
    }

    public void setDirection(CmtsDirection direction)
    {
        this.direction = direction;
    }

    /**
     * @return the interfaceType
     */
    public CmtsInterfaceTypeFilter getInterfaceType()
    {
        return interfaceType;
    }

    /**
     * @param interfaceType the interfaceType to set
     */
    public void setInterfaceType(CmtsInterfaceTypeFilter interfaceType)
    {
        this.interfaceType = interfaceType;
    }

    public CongestionStatusFilter getCongestionState()
    {
        return congestionState;
    }

    public void setCongestionState(CongestionStatusFilter congestionState)
    {
        this.congestionState = congestionState;
    }

    public Collection<String> getCmtsNames()
    {
        return cmtsNames;
    }

    public void setCmtsNames(Collection<String> cmtsNames)
    {
        this.cmtsNames = cmtsNames;
    }

    public CongestionActionFilter getCongestionAction()
    {
        return congestionAction;
    }

    public void setCongestionAction(CongestionActionFilter congestionAction)
    {
        this.congestionAction = congestionAction;
    }

	public Collection<String> getMacDomainNames()
	{
		return macDomainNames;
	}

	public void setMacDomainNames(Collection<String> macDomainNames)
	{
		this.macDomainNames = macDomainNames;
	}


}
