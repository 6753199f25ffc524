/*
 * Carries a collector's IP settings: address, network mask and gateways as Integers; host and
 * domain name; a list of DNS work servers; a VLAN id; and a network address, mask and gatewayOBX
 * held as strings. The primary, secondary and tertiary work servers come from
 * WorkServerBaseClassDTO. Most values have a changed flag. Setting a value never touches its flag,
 * so a caller must set both. resetChanges clears all ten flags together and keeps the values.
 * toString lists only the non-null values, in a fixed order.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;

import java.io.Serializable;
import java.util.Collection;

public class CIPPropertiesConfDTO extends WorkServerBaseClassDTO implements Serializable, CollectorConfBase {

    /**
     * Integer rather than int, so null means unset and toString skips it; when set, StringBuilder
     * prints it as a plain decimal number.
     */
    private Integer ipAddress;
    private boolean ipAddressChanged = false;
    private Integer networkMask;
    private boolean networkMaskChanged = false;
    private Integer gateway;
    private boolean gatewayChanged = false;
    private Integer gatewayOB;
    private String host;
    private boolean hostChanged = false;
    private String domainName;
    private boolean domainNameChanged = false;
    /**
     * Raw Collection, so element types are unchecked; toString appends it through its own
     * toString.
     */
    private Collection dnsWorkServerDTOList;
    private boolean dnsWorkServerDTOListChanged = false;
    private Integer vlanId;
    private boolean vlanIdChanged = false;
    private String networkAddress;
    private boolean networkAddressChanged = false;
    private String ipMask;
    private boolean ipMaskChanged = false;
    /**
     * Kept as a String, unlike the Integer gateway and gatewayOB. Its flag is named
     * ipGatewayOBXChanged, so the bean property for the flag is ipGatewayOBXChanged rather than
     * gatewayOBXChanged.
     */
    private String gatewayOBX;
    private boolean ipGatewayOBXChanged = false;

    /**
     * Clears only the ten changed flags; every stored value, including the inherited work servers,
     * stays as it is.
     */
    @Override
    public void resetChanges() {
        ipAddressChanged = false;
        networkMaskChanged = false;
        gatewayChanged = false;
        hostChanged = false;
        domainNameChanged = false;
        dnsWorkServerDTOListChanged = false;
        vlanIdChanged = false;
        networkAddressChanged = false;
        ipMaskChanged = false;
        ipGatewayOBXChanged = false;
    }


    public Collection getDnsWorkServerDTOList() {
        return dnsWorkServerDTOList;
    }

    public void setDnsWorkServerDTOList(Collection dnsWorkServerDTOList) {
        this.dnsWorkServerDTOList = dnsWorkServerDTOList;
    }

    public boolean isDnsWorkServerDTOListChanged() {
        return dnsWorkServerDTOListChanged;
    }

    public void setDnsWorkServerDTOListChanged(boolean dnsWorkServerDTOListChanged) {
        this.dnsWorkServerDTOListChanged = dnsWorkServerDTOListChanged;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isDomainNameChanged() {
        return domainNameChanged;
    }

    public void setDomainNameChanged(boolean domainNameChanged) {
        this.domainNameChanged = domainNameChanged;
    }

    public Integer getGateway() {
        return gateway;
    }

    /**
     * Like every value setter here, this stores the value without setting gatewayChanged; call
     * setGatewayChanged as well when the change must be seen.
     */
    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    public boolean isGatewayChanged() {
        return gatewayChanged;
    }

    public void setGatewayChanged(boolean gatewayChanged) {
        this.gatewayChanged = gatewayChanged;
    }

    public Integer getGatewayOB() {
        return gatewayOB;
    }

    public void setGatewayOB(Integer gatewayOB) {
    	this.gatewayOB = gatewayOB;
    }
    
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isHostChanged() {
        return hostChanged;
    }

    public void setHostChanged(boolean hostChanged) {
        this.hostChanged = hostChanged;
    }

    public Integer getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(Integer ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isIpAddressChanged() {
        return ipAddressChanged;
    }

    public void setIpAddressChanged(boolean ipAddressChanged) {
        this.ipAddressChanged = ipAddressChanged;
    }

    public Integer getNetworkMask() {
        return networkMask;
    }

    public void setNetworkMask(Integer networkMask) {
        this.networkMask = networkMask;
    }

    public boolean isNetworkMaskChanged() {
        return networkMaskChanged;
    }

    public void setNetworkMaskChanged(boolean networkMaskChanged) {
        this.networkMaskChanged = networkMaskChanged;
    }


	public boolean isNetworkAddressChanged() {
		return networkAddressChanged;
	}


	public String getIpMask() {
		return ipMask;
	}


	public boolean isIpMaskChanged() {
		return ipMaskChanged;
	}


	public void setNetworkAddressChanged(boolean networkAddressChanged) {
		this.networkAddressChanged = networkAddressChanged;
	}


	public void setIpMask(String ipMask) {
		this.ipMask = ipMask;
	}


	public void setIpMaskChanged(boolean ipMaskChanged) {
		this.ipMaskChanged = ipMaskChanged;
	}


	public String getNetworkAddress() {
		return networkAddress;
	}


	public void setNetworkAddress(String networkAddress) {
		this.networkAddress = networkAddress;
	}


	public Integer getVlanId() {
		return vlanId;
	}


	public void setVlanId(Integer vlanId) {
		this.vlanId = vlanId;
	}


	public boolean isVlanIdChanged() {
		return vlanIdChanged;
	}


	public void setVlanIdChanged(boolean vlanIdChanged) {
		this.vlanIdChanged = vlanIdChanged;
	}


	public String getGatewayOBX() {
		return gatewayOBX;
	}


	public void setGatewayOBX(String gatewayOBX) {
		this.gatewayOBX = gatewayOBX;
	}


	public boolean isIpGatewayOBXChanged() {
		return ipGatewayOBXChanged;
	}


	public void setIpGatewayOBXChanged(boolean ipGatewayOBXChanged) {
		this.ipGatewayOBXChanged = ipGatewayOBXChanged;
	}


	/**
	 * Returns "CIPPropertiesConfDTO [" followed by each non-null value as name=value, and then
	 * "]".
	 */
	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CIPPropertiesConfDTO [");
        // Fields are tested in a fixed order, and each present entry ends with ", " except ipMask.
        // Example: with only host "h1" and vlanId 10 set, the result is "CIPPropertiesConfDTO
        // [host=h1, vlanId=10, ]".
        if (ipAddress != null) {
			builder.append("ipAddress=").append(ipAddress).append(", ");
		}
        if (networkMask != null) {
			builder.append("networkMask=").append(networkMask).append(", ");
		}
        if (gateway != null) {
			builder.append("gateway=").append(gateway).append(", ");
		}
        if (gatewayOB != null) {
			builder.append("gatewayOB=").append(gatewayOB).append(", ");
		}
        if (host != null) {
			builder.append("host=").append(host).append(", ");
		}
        if (domainName != null) {
			builder.append("domainName=").append(domainName).append(", ");
		}
        if (this.gatewayOBX != null) {
			builder.append("gatewayOBX=").append(gatewayOBX).append(", ");
		}
        if (this.getDnsWorkServerDTOList() != null ) {
			builder.append("dnsWorkServerDTOList=").append(dnsWorkServerDTOList).append(", ");
		}
        // The work servers come from the inherited getters and are joined by string concatenation.
        // Each ends with a newline instead of ", " and is written only when non-null, so an unset
        // tier leaves no text.
        if (this.getPrimaryWorkServerDTO() != null ) {
			builder.append("primaryWorkServerDTO=" + this.getPrimaryWorkServerDTO().toString() + "\n");
		}
		if (this.getSecondaryWorkServerDTO() != null ) {
			builder.append("secondaryWorkServerDTO=" + this.getSecondaryWorkServerDTO().toString() + "\n");
		}
		if (this.getTertiaryWorkServerDTO() != null) {
			builder.append("tertiaryWorkServerDTO=" + this.getTertiaryWorkServerDTO().toString() + "\n");
		}
		if (vlanId != null) {
        	builder.append("vlanId=").append(vlanId).append(", ");
		}
        if (networkAddress != null) {
        	builder.append("networkAddress=").append(networkAddress).append(", ");
		}
        // This is the last entry, so no separator follows it; when ipMask is null, the text ends
        // with the ", " of the previous entry, as in the example above.
        if (ipMask != null) {
        	builder.append("ipMask=").append(ipMask);
		}
        builder.append("]");
        return builder.toString();
    }


	
}
