/*
 * JPA entity for one HOST_ENTRY row: a single address of a host, which is a DNS name, IPv4
 * address, IPv4 range or subnet, MAC, or IPv6 prefix or prefix range, chosen by an integer type
 * code equal to an ITEM_TYPE ordinal. IPv4 values are persisted as integer columns and IPv6 values
 * as two Long halves plus one shared prefix length. IPAddress objects are kept as transient views
 * that the getters rebuild from those columns on demand. isHostOverlap decides whether two entries
 * clash: entries of the same host always do; otherwise overlapMap limits which type pairs are
 * compared, and cmpMap picks string equality, IPv4 range intersection or IPv6 range intersection,
 * each comparator returning 0 for a clash. equals and hashCode use only the fields that matter for
 * the type, and toCsvString exports a row in csvHeadersAsList order.
 */
package com.brivilio.nms.catalog.host.ejb;

import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.IPAddress.IPAddressType;
import com.brivilio.nms.common.net.NetAddr;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.net.util.SubnetUtils;
import org.javers.core.metamodel.annotation.DiffIgnore;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "HOST_ENTRY")
@NamedQueries({
        // Loads every entry whose id is in the collection bound to the idList parameter.
        @NamedQuery(name = "HostItemEntity.getByIds", query = "SELECT c FROM HostItemEntity c WHERE c.id in(:idList)")})
public class HostItemEntity extends CommonEntity {
    // The ordinals are the stored TYPE codes: UNKNOWN is 0, DNS_NAME 1, IP 2, SUBNET 3, IP_RANGE
    // 4, and so on up to IPv6_PREFIX_RANGE at 11. Reordering or inserting constants would change
    // the meaning of existing rows and of the numeric checks in equals and hashCode.
    public enum ITEM_TYPE {
        UNKNOWN, DNS_NAME, IP, SUBNET, IP_RANGE, MAC, ALL, WINS, DHCP, IPv6_NAME, IPv6_PREFIX, IPv6_PREFIX_RANGE;

        /**
         * Maps a stored code to its constant by ordinal, and any code outside 0..11, such as 12 or
         * -1, gives UNKNOWN instead of an exception. Callers pass the Integer type field, so a
         * null type fails with NullPointerException when it is unboxed.
         */
        public static ITEM_TYPE valueOf(int type) {
            if (type >= UNKNOWN.ordinal() && type <= IPv6_PREFIX_RANGE.ordinal())
                return values()[type];
            else
                return UNKNOWN;

        }
    }

    // Pairs that may clash, and the sets are symmetric. ALL, WINS and DHCP are absent as keys, and
    // UNKNOWN and IPv6_NAME map to empty sets, so for these types isHostOverlap returns false
    // against any entry of another host.
    private static final HashMap<ITEM_TYPE, HashSet<ITEM_TYPE>> overlapMap = new HashMap<>();

    private static HashSet<ITEM_TYPE> makeOverlapSet(ITEM_TYPE... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    static {
        // For each type, the types it may overlap with
        overlapMap.put(ITEM_TYPE.DNS_NAME, makeOverlapSet(ITEM_TYPE.DNS_NAME));
        // Single IPs, ranges and subnets form one group, so an address can clash with a range or
        // subnet that contains it.
        overlapMap.put(ITEM_TYPE.IP, makeOverlapSet(ITEM_TYPE.IP, ITEM_TYPE.IP_RANGE, ITEM_TYPE.SUBNET));
        overlapMap.put(ITEM_TYPE.IP_RANGE, makeOverlapSet(ITEM_TYPE.IP, ITEM_TYPE.IP_RANGE, ITEM_TYPE.SUBNET));
        overlapMap.put(ITEM_TYPE.SUBNET, makeOverlapSet(ITEM_TYPE.IP, ITEM_TYPE.IP_RANGE, ITEM_TYPE.SUBNET));
        overlapMap.put(ITEM_TYPE.MAC, makeOverlapSet(ITEM_TYPE.MAC));
        overlapMap.put(ITEM_TYPE.UNKNOWN, makeOverlapSet());
        overlapMap.put(ITEM_TYPE.IPv6_NAME, makeOverlapSet());
        // IPv6 prefixes and prefix ranges form a separate group that never meets the IPv4 types.
        overlapMap.put(ITEM_TYPE.IPv6_PREFIX, makeOverlapSet(ITEM_TYPE.IPv6_PREFIX, ITEM_TYPE.IPv6_PREFIX_RANGE));
        overlapMap.put(ITEM_TYPE.IPv6_PREFIX_RANGE, makeOverlapSet(ITEM_TYPE.IPv6_PREFIX, ITEM_TYPE.IPv6_PREFIX_RANGE));
    }

    // Keyed by makeCmpKey, which sorts the pair, so one entry serves both argument orders. Every
    // pair allowed by overlapMap has an entry here, so the lookup in isHostOverlap finds a
    // comparator for every pair that reaches it.
    private static final HashMap<String, Comparator<HostItemEntity>> cmpMap = new HashMap<>();
    // The comparators hold no state, so single shared instances serve all entities.
    private static final RangeComparator rcInst = new RangeComparator();
    private static final SimpleComparator scInst = new SimpleComparator();
    private static final IPv6RangeComparator ip6rcInst = new IPv6RangeComparator();

    static {
        cmpMap.put(makeCmpKey(ITEM_TYPE.DNS_NAME, ITEM_TYPE.DNS_NAME), scInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.MAC, ITEM_TYPE.MAC), scInst);
        // Two single IPs are compared as strings through SimpleComparator, while any pairing with
        // a range or subnet goes through the numeric RangeComparator.
        cmpMap.put(makeCmpKey(ITEM_TYPE.IP, ITEM_TYPE.IP), scInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IP_RANGE, ITEM_TYPE.IP_RANGE), rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.SUBNET, ITEM_TYPE.SUBNET), rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IP, ITEM_TYPE.IP_RANGE), rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IP, ITEM_TYPE.SUBNET), rcInst);
        // makeCmpKey turns this into "SUBNET^IP_RANGE" because SUBNET's ordinal 3 is below
        // IP_RANGE's 4, and it does the same whatever order isHostOverlap passes.
        cmpMap.put(makeCmpKey(ITEM_TYPE.IP_RANGE, ITEM_TYPE.SUBNET), rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IPv6_PREFIX, ITEM_TYPE.IPv6_PREFIX), ip6rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IPv6_PREFIX_RANGE, ITEM_TYPE.IPv6_PREFIX_RANGE), ip6rcInst);
        cmpMap.put(makeCmpKey(ITEM_TYPE.IPv6_PREFIX, ITEM_TYPE.IPv6_PREFIX_RANGE), ip6rcInst);
    }


    // This and the next two string properties are not mapped to columns and change only through
    // their setters; nothing in this class fills them from the integer or IPAddress fields.
    @Transient
    public String getIpAddressAsStringLast() {
        return ipAddressAsStringLast;
    }

    public void setIpAddressAsStringLast(String ipAddressAsStringLast) {
        this.ipAddressAsStringLast = ipAddressAsStringLast;
    }


    @Transient
    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    @Transient
    public String getIpAddressAsString() {
        return ipAddressAsString;
    }

    public void setIpAddressAsString(String ipAddressAsString) {
        this.ipAddressAsString = ipAddressAsString;
    }

    private static final long serialVersionUID = 917048477923731854L;

    // Holds an ITEM_TYPE ordinal. equals, hashCode and isHostOverlap all need it to be non-null.
    @Schema(example = "2", name = "type", description = "host entry type - 1 - host DNS name; 2 - IP;  3 - IP subnet; 4 - IP range;\n" +
            "5 - MAC; 6 - \"all address\"; 7 - Wins; 8 - DHCP  9 - IPv6 Host Name; 10 - IPv6 Address Prefix; 11 - IPv6 address prefix range")
    private Integer type;
    // Mirrors the HOST_ID column read-only; isHostOverlap compares it to detect entries of the
    // same host.
    @DiffIgnore()
    @JsonIgnore
    @Schema(example = "1", name = "host_id", description = "host id")
    private Integer hostId;
    // Subnet length in bits, for example 24. It feeds NumericRange for subnets and is rendered
    // through NetAddr.maskBits2Ipv4Addr in the CSV row.
    @JsonIgnore
    @Schema(example = "1", name = "mask", description = "Subnet mask")
    private Integer mask;
    @Schema(example = "0", name = "net_address",
            description = "MAC: xx:xx:xx:xx:xx:xx, xx-hexa like 3C\n" +
                    "IP: dot notation - 203.0.113.33")
    private String netAddress;
    // The four IPAddress views start as constructed objects, not null, so the getters and
    // toCsvString can call methods on them before any setter runs.
    @JsonIgnore
    @DiffIgnore
    private IPAddress ipv6Prefix = new IPAddress("");
    @JsonIgnore
    @DiffIgnore
    private IPAddress ipv6PrefixLast = new IPAddress("");
    @JsonIgnore
    @DiffIgnore
    private IPAddress ipv4 = new IPAddress("");
    @JsonIgnore
    @DiffIgnore
    private IPAddress ipv4Last = new IPAddress("");
    // A single IPV6_PREFIX_LENGTH column serves both the prefix and the last prefix. Whichever
    // IPAddress setter runs last decides it, and both IPv6 getters rebuild with it.
    @JsonIgnore
    private Integer prefixLength;
    // The high and low fields take index 0 and index 1 of IPAddress.getIPAsLong for the prefix,
    // and the "Last" pair does the same for the end of a prefix range.
    @JsonIgnore
    private Long ipv6High;
    @JsonIgnore
    private Long ipv6Low;
    @JsonIgnore
    private Long ipv6LastHigh;
    @JsonIgnore
    private Long ipv6LastLow;
    @DiffIgnore
    @NmsWebIgnore
    @JsonIgnore
    private HostEntity hostEntity;

    // Persisted IP column. setIp keeps it in step with ipv4, and getIp rebuilds ipv4 from it when
    // only this value has been filled.
    @JsonIgnore
    private Integer ipv4IntVal;
    @JsonIgnore
    private Integer ipv4LastIntVal;
    private String ipAddressAsString;
    private String ipAddressAsStringLast;
    private String subnetMask;

    // The relation owns writes to HOST_ID; the hostId mapping below reads the same column.
    @ManyToOne
    @JoinColumn(name = "HOST_ID")
    @IgnoreProperty
    public HostEntity getHostEntity() {
        return hostEntity;
    }

    public void setHostEntity(HostEntity hostEntity) {
        this.hostEntity = hostEntity;
    }

    @Column(name = "IP")
    public Integer getIpv4IntVal() {
        return ipv4IntVal;
    }

    public void setIpv4IntVal(Integer ipv4IntVal) {
        this.ipv4IntVal = ipv4IntVal;
    }

    @Column(name = "IP_LAST")
    public Integer getIpv4LastIntVal() {
        return ipv4LastIntVal;
    }

    public void setIpv4LastIntVal(Integer ipv4LastIntVal) {
        this.ipv4LastIntVal = ipv4LastIntVal;
    }

    // Maps HOST_ID a second time, read-only, so that only the ManyToOne relation writes the
    // column; setHostId therefore does not change what is inserted or updated.
    @Column(name = "HOST_ID", updatable = false, insertable = false)
    public Integer getHostId() {
        return hostId;
    }

    @JsonIgnore
    @Transient
    public Integer getIp() {
        // Rebuilds ipv4 through setIp when ipv4 is null, or when the column holds a value but ipv4
        // has no integer, as after the persistence layer has set only ipv4IntVal.
        if (ipv4 == null) {
            setIp(ipv4IntVal);
        } else if ((ipv4IntVal != null) && (ipv4.getIPAsInteger() == null)) {
            setIp(ipv4IntVal);
        }

        // An address of UNKNOWN type is reported as null, so callers can test for absence.
        return ipv4.getIPAddressType() == IPAddress.IPAddressType.UNKNOWN ? null : ipv4.getIPAsInteger();
    }

    @JsonIgnore
    @Transient
    public Integer getIpLast() {
        // Same lazy rebuild as getIp, for the last address of an IPv4 range.
        if (ipv4Last == null) {
            setIpLast(ipv4LastIntVal);
        } else if ((ipv4LastIntVal != null) && (ipv4Last.getIPAsInteger() == null)) {
            setIpLast(ipv4LastIntVal);
        }

        return ipv4Last.getIPAddressType() == IPAddress.IPAddressType.UNKNOWN ? null : ipv4Last.getIPAsInteger();
    }

    @Column(name = "MASK")
    public Integer getMask() {
        return mask;
    }

    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "NETADDR")
    public String getNetAddress() {
        return netAddress;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public void setHostId(Integer value) {
        this.hostId = value;
    }

    // Replaces the IPAddress and the column value together, so getIp and the IP column agree.
    @JsonIgnore
    public void setIp(Integer value) {
        this.ipv4 = new IPAddress(value, null);

        this.ipv4IntVal = value;
    }

    @JsonIgnore
    public void setIpLast(Integer value) {
        this.ipv4Last = new IPAddress(value, null);

        this.ipv4LastIntVal = value;
    }

    public void setMask(Integer value) {
        this.mask = value;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setNetAddress(String value) {
        this.netAddress = value;
    }

    @Transient
    public IPAddress getIpv6Prefix() {
        // Whenever both halves are present, the cached object is overwritten in place from the
        // columns and prefixLength. Changes made through setIpv6High, setIpv6Low or
        // setIpv6PrefixLength therefore show up in the returned object.
        if ((ipv6High != null) && (ipv6Low != null))
            setIpv6Prefix(ipv6High, ipv6Low, prefixLength);
        return ipv6Prefix;
    }

    public void setIpv6Prefix(IPAddress ipv6_prefix) {
        this.ipv6Prefix = ipv6_prefix;
        // getIPAsLong is read as a two-element array: index 0 is the high half and index 1 the low
        // half.
        this.ipv6High = ipv6_prefix.getIPAsLong()[0];
        this.ipv6Low = ipv6_prefix.getIPAsLong()[1];
        // This overwrites the shared prefix length that getIpv6PrefixLast also uses.
        this.prefixLength = ipv6_prefix.getMaskOrPrefixLength();
    }

    // Mutates the existing object instead of replacing it, so a reference obtained earlier from
    // getIpv6Prefix sees the change. The prefixLength field is left unchanged; only the object
    // receives the length.
    public void setIpv6Prefix(Long ipv6HighBits, Long ipv6LowBits, Integer maskOrPrefixLength) {
        if (null == this.ipv6Prefix) {
            this.ipv6Prefix = new IPAddress("");
        }
        this.ipv6Prefix.setIPAddressType(IPAddressType.IPV6);
        this.ipv6Prefix.setIPAsLong(new Long[]{ipv6HighBits, ipv6LowBits});
        this.ipv6Prefix.setMaskOrPrefixLength(maskOrPrefixLength);
        this.ipv6High = ipv6HighBits;
        this.ipv6Low = ipv6LowBits;
    }

    @Transient
    public IPAddress getIpv6PrefixLast() {
        if ((ipv6LastHigh != null) && (ipv6LastLow != null))
            setIpv6PrefixLast(ipv6LastHigh, ipv6LastLow, prefixLength);
        return ipv6PrefixLast;
    }

    public void setIpv6PrefixLast(IPAddress ipv6_prefix_last) {
        this.ipv6PrefixLast = ipv6_prefix_last;
        this.ipv6LastHigh = ipv6_prefix_last.getIPAsLong()[0];
        this.ipv6LastLow = ipv6_prefix_last.getIPAsLong()[1];
        // Setting the last prefix after the first makes its length the one both IPv6 getters
        // rebuild with.
        this.prefixLength = ipv6_prefix_last.getMaskOrPrefixLength();
    }

    // Like the three-argument setIpv6Prefix, this updates the object in place and leaves
    // prefixLength untouched.
    public void setIpv6PrefixLast(Long ipv6HighBits, Long ipv6LowBits, Integer maskOrPrefixLength) {
        if (null == this.ipv6PrefixLast) {
            this.ipv6PrefixLast = new IPAddress("");
        }
        this.ipv6PrefixLast.setIPAddressType(IPAddressType.IPV6);
        this.ipv6PrefixLast.setIPAsLong(new Long[]{ipv6HighBits, ipv6LowBits});
        this.ipv6PrefixLast.setMaskOrPrefixLength(maskOrPrefixLength);
        this.ipv6LastHigh = ipv6HighBits;
        this.ipv6LastLow = ipv6LowBits;
    }


    @Transient
    public IPAddress getIpv4() {
        return ipv4;
    }

    public void setIpv4(IPAddress ipv4) {
        this.ipv4 = ipv4;
    }


    @Transient
    public IPAddress getIpv4Last() {
        return ipv4Last;
    }

    public void setIpv4Last(IPAddress ipv4_last) {
        this.ipv4Last = ipv4_last;
    }

    @JsonIgnore
    @Column(name = "IPV6_PREFIX_LENGTH")
    public Integer getIpv6PrefixLength() {
        return prefixLength;
    }

    @JsonIgnore
    public void setIpv6PrefixLength(Integer prefixLength) {
        this.prefixLength = prefixLength;
    }

    @Column(name = "IPV6_ADDR_PREFIX_HIGH")
    public Long getIpv6High() {
        return ipv6High;
    }

    public void setIpv6High(Long highBit) {
        this.ipv6High = highBit;
    }

    @Column(name = "IPV6_ADDR_PREFIX_LOW")
    public Long getIpv6Low() {
        return ipv6Low;
    }

    public void setIpv6Low(Long lowBit) {
        this.ipv6Low = lowBit;
    }

    @Column(name = "IPV6_LAST_PREFIX_ADDR_HIGH")
    public Long getIpv6LastHigh() {
        return ipv6LastHigh;
    }

    public void setIpv6LastHigh(Long highBit) {
        this.ipv6LastHigh = highBit;
    }

    @Column(name = "IPV6_LAST_PREFIX_ADDR_LOW")
    public Long getIpv6LastLow() {
        return ipv6LastLow;
    }

    public void setIpv6LastLow(Long lowBit) {
        this.ipv6LastLow = lowBit;
    }


    // The IPv6 getters called here rebuild the cached prefix objects from the columns as a side
    // effect.
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [HostItemDTO] ********");
        result.append(" id : " + id);
        result.append(" hostid : " + this.getId());
        result.append(" name : " + name);
        result.append(" ipv4  : " + this.getIpv4());
        result.append(" ipv4 last : " + this.getIpv4Last());
        result.append(" ipv6  : " + this.getIpv6Prefix());
        result.append(" ipv6 last : " + this.getIpv6PrefixLast());
        result.append(" mask  : " + mask);
        result.append(" prefix length  : " + prefixLength);
        result.append(" net address  : " + netAddress);
        result.append(" change status : " + changeStatus);
        result.append(" lastchange : " + lastChange);
        result.append(" type : " + type);
        result.append("***************************************");
        return result.toString();
    }

    /**
     * check if host item DTOs are equal in terms of types and relevant field values
     */
    public boolean fileHostItemEquals(HostItemEntity hostItemEntity) {
        // Type codes are compared first. After that, only the fields that define the type are
        // compared: netAddress for 1 and 9, the IPv4 value for 2, first and last for 4, first,
        // mask and netAddress for 3, and the IPv6 objects for 10 and 11. Any other code, such as
        // MAC (5), leaves result false. Both types must be non-null, and so must the compared
        // getters on this side, or a NullPointerException follows.
        boolean result = false;

        HostItemEntity otherItemEntity = hostItemEntity;
        HostItemEntity thisItemEntity = this;

        Integer otherItemType = otherItemEntity.getType();

        Integer thisItemType = thisItemEntity.getType();

        if (!otherItemType.equals(thisItemType))
            return false;

        if ((thisItemType.equals(1)) || (thisItemType.equals(9))) // type 1 ~ dns host
        {
            // type 9 ~ ipv6 host
            if (thisItemEntity.getNetAddress().equals(otherItemEntity.getNetAddress()))
                result = true;
        } else if (thisItemType.equals(2)) // type 2 ~ ip
        {
            // getIp may first rebuild ipv4 from the column on both entities before the integers
            // are compared.
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp()))
                result = true;
        } else if (thisItemType.equals(4)) // type 4 ~ ip range
        {
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp()) && thisItemEntity.getIpLast().equals(otherItemEntity.getIpLast()))
                result = true;
        } else if (thisItemType.equals(3)) // type 3 ~ ip subnet
        {
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp()) && thisItemEntity.getMask().equals(otherItemEntity.getMask())
                    && thisItemEntity.getNetAddress().equals(otherItemEntity.getNetAddress()))
                result = true;
        } else if (thisItemType.equals(11)) // type 11 ~ ipv6 address prefix range
        {
            // Relies on IPAddress.equals; each getter refreshes its object from the Long columns
            // first.
            if (thisItemEntity.getIpv6Prefix().equals(otherItemEntity.getIpv6Prefix())
                    && thisItemEntity.getIpv6PrefixLast().equals(otherItemEntity.getIpv6PrefixLast()))
                return true;

        } else if (thisItemType.equals(10)) // type 10 ~ ipv6 address prefix
        {
            if (thisItemEntity.getIpv6Prefix().equals(otherItemEntity.getIpv6Prefix()))
                return true;

        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Ids are ignored, so two entries with the same type and address are equal even when
        // stored as different rows.
        if (!(obj instanceof HostItemEntity))
            return false;

        HostItemEntity other = (HostItemEntity) obj;
        return fileHostItemEquals(other);
    }

    @Override
    public int hashCode() {
        // Each type branch hashes some or all of the fields equals compares for that type, so
        // equal entries hash alike. For example, type 4 with IP 1 and IP_LAST 2 gives 31*0+1 = 1,
        // then 31*1+2 = 33. Types without a branch hash to 0, and a null type throws.
        final int PRIME = 31;
        int result = 0;

        Integer thisItemType = getType();

        if ((thisItemType.equals(1)) || (thisItemType.equals(9))) // type 1 ~
        // dns host type 9 ip v6 host
        {
            result = PRIME * result + ((getNetAddress() == null) ? 0 : getNetAddress().hashCode());
        } else if (thisItemType.equals(2)) // type 2 ~ ip
        {
            // Reads the column rather than getIp; setIp keeps the two in step.
            result = PRIME * result + ((getIpv4IntVal() == null) ? 0 : getIpv4IntVal().hashCode());
        } else if (thisItemType.equals(4)) // type 4 ~ ip range
        {
            result = PRIME * result + ((getIpv4IntVal() == null) ? 0 : getIpv4IntVal().hashCode());
            result = PRIME * result + ((getIpv4LastIntVal() == null) ? 0 : getIpv4LastIntVal().hashCode());
        } else if (thisItemType.equals(3)) // type 3 ~ ip subnet
        {
            result = PRIME * result + ((getIpv4IntVal() == null) ? 0 : getIpv4IntVal().hashCode());
            // netAddress, which equals also compares for subnets, is left out here; entries equal
            // under equals still hash alike.
            result = PRIME * result + ((getMask() == null) ? 0 : getMask().hashCode());
        } else if (thisItemType.equals(11)) // type 11 ~ ipv6 address prefix range
        {
            result = PRIME * result + ((getIpv6Prefix() == null) ? 0 : getIpv6Prefix().hashCode());
            result = PRIME * result + ((getIpv6PrefixLast() == null) ? 0 : getIpv6PrefixLast().hashCode());
        } else if (thisItemType.equals(10)) // type 10 ~ ipv6 address prefix
        {
            result = PRIME * result + ((getIpv6Prefix() == null) ? 0 : getIpv6Prefix().hashCode());
        }
        return result;
    }

    /**
     * items of the same host always overlap; otherwise compares string values for DNS name, MAC and IP,
     * and the ranges for overlapping IPv4 and IPv6 range types
     *
     * @return true if overlapping
     */
    public boolean isHostOverlap(HostItemEntity otherItem) {
        ITEM_TYPE thisType = ITEM_TYPE.valueOf(this.type);
        ITEM_TYPE otherType = ITEM_TYPE.valueOf(otherItem.type);

        // Entries of the same host count as overlapping whatever their types, and this check runs
        // before any type lookup.
        if (this.getHostId().equals(otherItem.getHostId()))
            return true;

        // overlapMap is consulted only from this side; because the sets are symmetric, the result
        // does not depend on argument order.
        if (overlapMap.containsKey(thisType) && overlapMap.get(thisType).contains(otherType)) {
            String cmpKey = makeCmpKey(thisType, otherType);
            Comparator<HostItemEntity> cmp = cmpMap.get(cmpKey);
            int cmpRes = cmp.compare(this, otherItem);
            return (cmpRes == 0);
        } else {
            return false;
        }
    }

    // Orders the pair by ordinal and joins the names with '^', so (IP_RANGE, IP) and (IP,
    // IP_RANGE) both give "IP^IP_RANGE".
    private static String makeCmpKey(ITEM_TYPE first, ITEM_TYPE second) {
        String subKey1 = null;
        String subKey2 = null;
        if (first.ordinal() <= second.ordinal()) {
            subKey1 = first.name();
            subKey2 = second.name();
        } else {
            subKey1 = second.name();
            subKey2 = first.name();
        }

        return String.format("%s^%s", subKey1, subKey2);
    }

    // Supplies the value SimpleComparator matches: the name field for DNS_NAME, netAddress for
    // MAC, and the text of ipv4 for IP. Range and IPv6 types give null, which SimpleComparator
    // treats as no match, and ALL, WINS and DHCP fall through to the final return.
    @Transient
    private String getAddressValue() {
        ITEM_TYPE itemType = ITEM_TYPE.valueOf(this.type);
        switch (itemType) {
            case DNS_NAME:
                return name;
            case MAC:
                return netAddress;
            case IP:
                // Called for its side effect: ipv4 is rebuilt from the column before it is turned
                // into text.
                getIp();
                return ipv4.toString();
            case IPv6_NAME:
                return null;
            case IP_RANGE:
                return null;
            case SUBNET:
                return null;
            case IPv6_PREFIX:
                return null;
            case IPv6_PREFIX_RANGE:
                return null;
            case UNKNOWN:
                return null;
        }

        return "";
    }

    // Inclusive integer bounds: one IP gives [ip, ip], a range gives [ip, ipLast], and a subnet
    // runs from the stored address to its broadcast address. Other types give null, and
    // RangeComparator then reports no overlap.
    @Transient
    private NumericRange getAddressNumericRange() {

        ITEM_TYPE itemType = ITEM_TYPE.valueOf(this.type);
        switch (itemType) {
            case DNS_NAME:
                return null;
            case MAC:
                return null;
            case IP:
                // The int constructor unboxes the getIp results, so an IP entry must have a known
                // address here.
                return new NumericRange(getIp(), getIp());
            case IPv6_NAME:
                return null;
            case IP_RANGE:
                return new NumericRange(getIp(), getIpLast());
            case SUBNET:
                // getIp is called for its side effect of refreshing ipv4, and then the field
                // itself is passed; mask is unboxed, so a subnet needs one.
                getIp();
                return new NumericRange(ipv4, mask);
            case IPv6_PREFIX:
                return null;
            case IPv6_PREFIX_RANGE:
                return null;
            case UNKNOWN:
                return null;
        }

        return null;
    }

    // Inclusive [first, last] pair of IPv4 integers, compared with signed int comparisons.
    public class NumericRange {
        int first;
        int last;

        public NumericRange(int firstValue, int lastValue) {
            this.first = firstValue;
            this.last = lastValue;
        }

        public NumericRange(IPAddress address, int maskLen) {
            address.setMaskOrPrefixLength(maskLen);
            SubnetUtils subnetUtils = new SubnetUtils(address.toString(IPAddressType.IPV4, true));

            this.first = address.getIPAsInteger();
            this.last = new IPAddress(subnetUtils.getInfo().getBroadcastAddress(), maskLen).getIPAsInteger();

        }

        /**
         * Together the three tests cover every intersection of inclusive ranges. With this range
         * [10,20], an other range [15,30] matches on its start and [5,25] on containment, while
         * [21,30] matches none and gives false.
         */
        public boolean isOverlap(NumericRange otherRange) {
            // the other range ends inside this range
            if (((otherRange.last >= this.first) && (otherRange.last <= this.last)) ||
                    // or the other range starts inside this range
                    ((otherRange.first >= this.first) && (otherRange.first <= this.last)) ||
                    // or the other range contains this range
                    otherRange.first <= this.first && (otherRange.last >= this.last))
                return true;

            return false;
        }
    }

    // Builds a library range only for IPv6_PREFIX and IPv6_PREFIX_RANGE, taking the prefix length
    // from the rebuilt ipv6Prefix; any other type gives null, which IPv6RangeComparator treats as
    // no overlap.
    @Transient
    private IPv6NumericRange getIPv6NumericRange() {

        ITEM_TYPE itemType = ITEM_TYPE.valueOf(this.type);
        switch (itemType) {
            case IPv6_PREFIX:
                return new IPv6NumericRange(getIpv6Prefix(), getIpv6Prefix().getMaskOrPrefixLength());
            case IPv6_PREFIX_RANGE:
                return new IPv6NumericRange(getIpv6Prefix(), getIpv6PrefixLast(), getIpv6Prefix().getMaskOrPrefixLength());
        }

        return null;
    }

    // Wraps an IPv6AddressRange from the java-ipv6 library.
    private class IPv6NumericRange {
        IPv6AddressRange range;


        /**
         * IPv6Network.fromString parses the "address/length" text, and the range spans the
         * network's first through last address: 2001:db8::/32 covers 2001:db8:: through
         * 2001:db8:ffff:ffff:ffff:ffff:ffff:ffff.
         */
        public IPv6NumericRange(IPAddress address, int maskLen) {
            IPv6Network network = IPv6Network.fromString(address.toString(IPAddressType.IPV6, true));
            this.range = IPv6AddressRange.fromFirstAndLast(network.getFirst(), network.getLast());
        }

        /**
         * Runs from the first address of the first network to the last address of the second, so a
         * prefix range covers both networks fully and everything between them.
         */
        public IPv6NumericRange(IPAddress fst, IPAddress lst, int maskLen) {
            IPv6Network firstNetwork = IPv6Network.fromString(fst.toString(IPAddressType.IPV6, true));
            IPv6Network lastNetwork = IPv6Network.fromString(lst.toString(IPAddressType.IPV6, true));
            this.range = IPv6AddressRange.fromFirstAndLast(firstNetwork.getFirst(), lastNetwork.getLast());
        }

        /**
         * IPv6AddressRange.overlaps is true when the two ranges share at least one address.
         */
        public boolean isOverlap(IPv6NumericRange otherRange) {
            return this.range.overlaps(otherRange.range);
        }
    }

    // Not an ordering: it returns 0 when both entries yield IPv4 ranges that intersect and -1
    // otherwise, including when either range is null. Only its zero or non-zero result carries
    // meaning, as the clash test in isHostOverlap.
    private static class RangeComparator implements Comparator<HostItemEntity> {
        @Override
        public int compare(HostItemEntity o1, HostItemEntity o2) {
            boolean isOverlap = false;

            NumericRange nr1 = o1.getAddressNumericRange();
            NumericRange nr2 = o2.getAddressNumericRange();
            if ((nr1 != null) && (nr2 != null))
                isOverlap = nr1.isOverlap(nr2);

            return isOverlap ? 0 : -1;
        }
    }

    // Exact string match on getAddressValue, returning 0 when equal and -1 otherwise; a null value
    // on either side counts as no match.
    public static class SimpleComparator implements Comparator<HostItemEntity> {
        @Override
        public int compare(HostItemEntity thisItem, HostItemEntity otherItem) {
            boolean isEqual = false;
            String thisVal = thisItem.getAddressValue();
            String otherVal = otherItem.getAddressValue();
            if ((thisVal != null) && (otherVal != null))
                isEqual = thisVal.equals(otherVal);

            return isEqual ? 0 : -1;
        }
    }

    // Same 0 or -1 contract as RangeComparator, applied to IPv6 prefix ranges.
    private static class IPv6RangeComparator implements Comparator<HostItemEntity> {
        @Override
        public int compare(HostItemEntity o1, HostItemEntity o2) {
            boolean isOverlap = false;

            IPv6NumericRange nr1 = o1.getIPv6NumericRange();
            IPv6NumericRange nr2 = o2.getIPv6NumericRange();
            if ((nr1 != null) && (nr2 != null))
                isOverlap = nr1.isOverlap(nr2);

            return isOverlap ? 0 : -1;
        }
    }

    // Column names in the order toCsvString writes its values.
    @Override
    public List<String> csvHeadersAsList() {
        return Arrays.asList("ipv4", "ipv4Last", "ipv6Prefix", "ipv6PrefixLast", "mask", "prefixLength", "netAddress", "type");
    }

    // Builds one line: a leading comma, then the eight values in header order, with null or
    // UNKNOWN values left as empty fields. IPv4 integers pass through NetAddr.toIpv4Addr and the
    // mask through NetAddr.maskBits2Ipv4Addr. The getters called here refresh the cached address
    // objects from the columns, and the line is returned as a one-element list.
    @Override
    public List<String> toCsvString() {
        StringBuffer result = new StringBuffer();
        result.append(",");
        result.append((getIp() == null) ? "" : NetAddr.toIpv4Addr(getIp()));
        result.append(",");
        result.append((getIpLast() == null) ? "" : NetAddr.toIpv4Addr(getIpLast()));
        result.append(",");
        result.append(getIpv6Prefix().getIPAddressType() == IPAddressType.UNKNOWN ? "" : getIpv6Prefix().toString(IPAddressType.IPV6, true));
        result.append(",");
        result.append(getIpv6PrefixLast().getIPAddressType() == IPAddressType.UNKNOWN ? "" : getIpv6PrefixLast().toString(IPAddressType.IPV6, true));
        result.append(",");
        result.append((getMask() == null) ? "" : NetAddr.maskBits2Ipv4Addr(getMask()));
        result.append(",");
        result.append((getIpv6PrefixLength() == null) ? "" : getIpv6PrefixLength());
        result.append(",");
        result.append((getNetAddress() == null) ? "" : getNetAddress());
        result.append(",");
        result.append((getType() == null) ? "" : getType());

        List<String> res = new ArrayList<>();
        res.add(result.toString());

        return res;
    }
}
