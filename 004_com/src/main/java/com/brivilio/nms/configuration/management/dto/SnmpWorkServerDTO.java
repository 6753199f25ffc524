/*
 * Holds up to three work-server slots (primary, secondary and third) for one SNMP-managed device.
 * Each slot has its own exists flag, index string, IPv4 address as an SNMP4J IpAddress, IPv6
 * address as a plain String, and description. The class only stores what callers set and does no
 * checking between fields, so a slot can hold an address while its exists flag is false. Readers
 * decide how to combine these values. Being Serializable, it can be passed between tiers only if
 * every stored field value is serializable too.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

import org.snmp4j.smi.IpAddress;

/**
 * All fields start at Java defaults. The three exists flags are false and every reference field is
 * null until a setter runs.
 */
public class SnmpWorkServerDTO implements Serializable {

    /**
     * Each presence flag is independent of its slot's index and addresses, so setting an address
     * never marks the slot as existing.
     */
    private boolean primaryWSExists;
    private boolean secondaryWSExists;
    private boolean thirdWSExists;

    private String primaryIndex;
    private String secondaryIndex;
    private String thirdIndex;

    /**
     * IPv4 addresses use the SNMP4J IpAddress type, so the dump below prints them through that
     * type's own toString.
     */
    private IpAddress primaryIPAddress;
    private IpAddress secondaryIPAddress;
    private IpAddress thirdIPAddress;

    private String primaryDescription;
    private String secondaryDescription;
    private String thirdDescription;

    /**
     * IPv6 addresses are kept as Strings, not as an SNMP4J address type, so nothing checks their
     * format when they are set.
     */
    private String primaryIPv6Address;
    private String secondaryIPv6Address;
    private String thirdIPv6Address;


    public String getPrimaryIndex() {
        return primaryIndex;
    }

    public void setPrimaryIndex(String primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    public boolean getPrimaryWSExists() {
        return primaryWSExists;
    }

    public void setPrimaryWSExists(boolean primaryWSExists) {
        this.primaryWSExists = primaryWSExists;
    }

    public String getSecondaryIndex() {
        return secondaryIndex;
    }

    public void setSecondaryIndex(String secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    public boolean getSecondaryWSExists() {
        return secondaryWSExists;
    }

    public void setSecondaryWSExists(boolean secondaryWSExists) {
        this.secondaryWSExists = secondaryWSExists;
    }

    public String getThirdIndex() {
        return thirdIndex;
    }

    public void setThirdIndex(String thirdIndex) {
        this.thirdIndex = thirdIndex;
    }

    public boolean getThirdWSExists() {
        return thirdWSExists;
    }

    public void setThirdWSExists(boolean thirdWSExists) {
        this.thirdWSExists = thirdWSExists;
    }

    public String getPrimaryDescription() {
        return primaryDescription;
    }

    public void setPrimaryDescription(String description) {
        this.primaryDescription = description;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public void setSecondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
    }

    public String getThirdDescription() {
        return thirdDescription;
    }

    public void setThirdDescription(String thirdDescription) {
        this.thirdDescription = thirdDescription;
    }

    public IpAddress getPrimaryIPAddress() {
        return primaryIPAddress;
    }

    public void setPrimaryIPAddress(IpAddress ipAddress) {
        this.primaryIPAddress = ipAddress;
    }

    public IpAddress getSecondaryIPAddress() {
        return secondaryIPAddress;
    }

    public void setSecondaryIPAddress(IpAddress secondaryIPAddress) {
        this.secondaryIPAddress = secondaryIPAddress;
    }

    public IpAddress getThirdIPAddress() {
        return thirdIPAddress;
    }

    public void setThirdIPAddress(IpAddress thirdIPAddress) {
        this.thirdIPAddress = thirdIPAddress;
    }

    public String getPrimaryIPv6Address() {
		return primaryIPv6Address;
	}

	public void setPrimaryIPv6Address(String primaryIPv6Address) {
		this.primaryIPv6Address = primaryIPv6Address;
	}

	public String getSecondaryIPv6Address() {
		return secondaryIPv6Address;
	}

	public void setSecondaryIPv6Address(String secondaryIPv6Address) {
		this.secondaryIPv6Address = secondaryIPv6Address;
	}

	public String getThirdIPv6Address() {
		return thirdIPv6Address;
	}

	public void setThirdIPv6Address(String thirdIPv6Address) {
		this.thirdIPv6Address = thirdIPv6Address;
	}

	/**
	 * Builds a newline-separated dump of the three exists flags and the three indexes, then the
	 * primary address and primary description under the plain labels ipAddress and description.
	 * The secondary and third addresses, their descriptions and all IPv6 values are not printed. A
	 * null field prints as the text null, so an unset primary index gives "primaryIndex=null".
	 */
	public String toString() {
        StringBuffer sb = new StringBuffer("{");
        sb.append("primaryWSExists="+getPrimaryWSExists()+"\n");
        sb.append("secondaryWSExists="+getSecondaryWSExists()+"\n");
        sb.append("thirdWSExists="+getThirdWSExists()+"\n");

        sb.append("primaryIndex="+getPrimaryIndex()+"\n");
        sb.append("secondaryIndex="+getSecondaryIndex()+"\n");
        sb.append("thirdIndex="+getThirdIndex()+"\n");

        sb.append("ipAddress="+getPrimaryIPAddress()+"\n");
        sb.append("description="+getPrimaryDescription()+"\n");
        sb.append('}');

        return sb.toString();
    }
}
