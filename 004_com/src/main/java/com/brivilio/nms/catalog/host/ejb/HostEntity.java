/*
 * Maps the HOST table as a JPA entity describing a host: its type, its scope (global when deviceId
 * is null, otherwise tied to one device), an optional source file path, and two eagerly loaded
 * child sets of items and group memberships. Most of the named queries leave out rows whose admin
 * value is 3. findPrivateAndGlobalHostsByDeviceId and findBulkHostsByDeviceId return device-less
 * rows as well as rows for the given device. The entity also renders itself for logging with
 * toString, compares and hashes itself with fileHostEquals and hashCode, and exports CSV through
 * csvHeadersAsList and toCsvString, where each row is the host's own columns followed by one
 * item's columns.
 */
package com.brivilio.nms.catalog.host.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.javers.core.metamodel.annotation.DiffIgnore;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * findPrivateHostsByDeviceId and getByIds are the only queries without the admin <> 3 filter, so
 * they can also return rows that the others hide. findBulkHostsByDeviceId additionally requires
 * type 2 and a non-null file path.
 */
@Entity
@Table(name = "HOST")
@NamedQueries(
        { @NamedQuery(name = "HostEntity.findByLocalIdAndDeviceId", query = "SELECT c FROM HostEntity c WHERE c.localId = ?1 AND c.deviceId = ?2 and c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findFileSourceHosts", query = "SELECT c FROM HostEntity c WHERE c.admin <> 3 AND C.filePath IS NOT NULL"),
          @NamedQuery(name = "HostEntity.getHostById", query = "SELECT c FROM HostEntity c WHERE c.id = ?1 AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.getHostsByIds", query = "SELECT c FROM HostEntity c WHERE c.id IN :ids AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findAll", query = "SELECT c FROM HostEntity c WHERE c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findPrivateHostsByDeviceId", query = "SELECT c FROM HostEntity c WHERE c.deviceId=?1"),
          @NamedQuery(name = "HostEntity.findPrivateAndGlobalHostsByDeviceId", query = "SELECT c FROM HostEntity c WHERE (( (c.admin <> 3) AND (c.deviceId IS NULL) )  OR ( (c.admin <> 3) AND (c.deviceId = ?1) ))"),
          @NamedQuery(name = "HostEntity.getByName", query = "SELECT c FROM HostEntity c WHERE c.name=?1 AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findByLocalID", query = "SELECT c FROM HostEntity c WHERE c.localId=?1 AND c.admin<>3"),
          @NamedQuery(name = "HostEntity.getByIds", query = "SELECT c FROM HostEntity c WHERE c.id in(:idList)"),
          @NamedQuery(name = "HostEntity.getNameById", query = "SELECT c.name FROM HostEntity c WHERE c.id = ?1 AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.getFileSourceHostByPath", query = "SELECT c FROM HostEntity c WHERE c.filePath=?1 AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findHostsByNamePrefix", query = "SELECT c FROM HostEntity c WHERE c.name LIKE CONCAT(?1,'%') AND c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findNamesAndIds", query = "SELECT c.id,c.name FROM HostEntity c WHERE c.admin <> 3"),
          @NamedQuery(name = "HostEntity.findNamesByIds", query = "SELECT c.id,c.name FROM HostEntity c WHERE c.id in (?1) AND c.admin <>3"),
          @NamedQuery(name = "HostEntity.findBulkHostsByDeviceId", query = "SELECT c FROM  HostEntity c WHERE c.type = 2 AND c.admin <> 3 AND c.filePath IS NOT NULL AND (c.deviceId IS NULL OR c.deviceId= :deviceId)") } )
@Schema(name = "HostEntity")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class HostEntity extends CommonEntity{

    // Three fixed host ids map to named constants, and every other id maps to OTHER.
    public enum BuiltInHosts {
        ANY,
        ANY_IPv4,
        ANY_IPv6,
        OTHER;
        /**
         * The null test must come first, because hostId == 1 unboxes the Integer and would throw
         * on null. A null id is treated like id 1 and yields ANY. For example, 2 gives ANY_IPv4,
         * while 0 or 4 fall through to OTHER.
         */
        public static BuiltInHosts getBuiltInHosts(Integer hostId) {
            if (hostId == null || hostId == 1) {
                return BuiltInHosts.ANY;
            } else if (hostId == 2) {
                return BuiltInHosts.ANY_IPv4;
            } else if (hostId == 3) {
                return BuiltInHosts.ANY_IPv6;
            } else {
                return BuiltInHosts.OTHER;
            }
        }
    }
    // These values go in the TYPE column; TYPE_EXTERNAL_BULK's value 2 is the one
    // findBulkHostsByDeviceId matches.
    public static final Integer TYPE_REGULAR = Integer.valueOf(0);
    public static final Integer TYPE_EXTERNAL_BULK = Integer.valueOf(2);
    private static final long serialVersionUID = 1775011608353046565L;
    // Defaults to 1 for new hosts; the named queries compare this column against 3.
    @JsonIgnore
    Integer admin = new Integer(1);
    // Its getter is marked @Transient, so the flag lives only in memory, yet it still feeds
    // hashCode.
    @DiffIgnore
    boolean externalSource = false;
    // Defaults to 3 and is stored in the A_RIGHT column.
    @JsonIgnore
    private Integer accessRight = new Integer(3);
    @Schema(example = "0",name="host_type",allowableValues={"0","2"}, description = "0 - regular (entries)\n1 - data source (queries)\n2 - NE for the compression (entries)")
    @DiffIgnore
    private Integer type ;
    @JsonIgnore
    @DiffIgnore
    private Integer dataSourceType;
    // A null value makes the host global, and toCsvString then reports its scope as "Global".
    @Schema(example = "null",name="device_id", description = "For common host - device_id=NULL")
    private Integer deviceId;
    // Not persisted; it is filled in separately from deviceId and only read back by its getter.
    @Transient
    @Schema(example = "10.110.108.102",name= "device_name", description = "Needed if the host is private. Contains the adress of device your host belong.")
    private String deviceUIName;
    @DiffIgnore
    @Schema(example = "0",name= "local_id", description = "local_id is relevant in case of ID allocation on the box. Otherwise local_id=0")
    private Integer localId;
    @Schema(example = "Host Description", name= "description", description="Host Description")
    private String description;
    // A non-null path is what findFileSourceHosts, getFileSourceHostByPath and
    // findBulkHostsByDeviceId select on.
    @DiffIgnore
    @Schema(example = "/tmp/textsForExternalHostsLists/text77.txt", name= "file_path", description="in case this list is created from a file (external datasource)")
    private String filePath;
    // Starts null rather than empty, so readers such as toString, hashCode and toCsvString each
    // test for null first.
    @DiffIgnore
    @Schema( name= "host_group_members", description="Set of Host Group Members")
    private Set<HostGroupMemberEntity> hostGroupMembers=null;
    @Schema( name= "host_items", description="Set of Host Group Items")
    private Set<HostItemEntity> hostItems=null;
    // Defaults to 0. toString prints it as a boolean that is true only when the value equals 1.
    @Schema(example = "suppress distributed", name= "suppress_distributed", description="0 - regular dispatch mode (internal IP based dispatch) 1 - unified dispatch mode. The Suppress distributed processing checkbox should not be used as it has been superseded by internal dQoS")
    private Integer suppressDistributed = 0;
    // Its getter is @Transient, so the country name is never stored in the HOST table.
    private String countryName;

    @Transient
    public String getCountryName() {
        return countryName;
    }
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Transient
    public boolean isExternalSource() {
        return externalSource;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
    }
    @Transient
    public String getDeviceUIName()
    {
        return deviceUIName;
    }

    public void setDeviceUIName(String deviceName)
    {
        this.deviceUIName = deviceName;
    }


    // Overridden only to attach the NAME column to the name field inherited from the base class.
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    @Column(name = "DATASRC_TYPE")
    public Integer getDataSourceType() {
        return dataSourceType;
    }

    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    @Column(name = "LOCAL_ID")
    public Integer getLocalId() {
        return localId;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }
    public void setAccessRight(Integer integer) {
        this.accessRight = integer;
    }
    public void setDataSourceType(Integer integer) {
        this.dataSourceType = integer;
    }
    public void setDeviceId(Integer integer) {
        this.deviceId = integer;
    }
    public void setLocalId(Integer integer) {
        this.localId = integer;
    }
    public void setType(Integer integer) {
        this.type = integer;
    }
    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    // The item side owns the relation through its hostEntity field, and cascading ALL means saving
    // or removing a host does the same to its items. SUBSELECT fetching loads the items of every
    // host from one query in a single extra select, instead of one select per host.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER ,mappedBy = "hostEntity")
    @Fetch(value =FetchMode.SUBSELECT)
    public Set<HostItemEntity> getHostItems(){
        return hostItems ;
    }

    public void setHostItems(Set<HostItemEntity> items){
        this.hostItems = items ;
    }

    // Mapped like the item set: the member side owns the relation and operations cascade.
    // @IgnoreProperty keeps the set out of CXF Aegis data binding.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER ,mappedBy = "hostEntity" )
    @Fetch(value =FetchMode.SUBSELECT)
    @IgnoreProperty
    public Set<HostGroupMemberEntity> getHostGroupMembers() {
        return hostGroupMembers;
    }

    public void setHostGroupMembers(Set<HostGroupMemberEntity> members) {
        this.hostGroupMembers = members;
    }

    // Creates the set on first use, so it works on a freshly built host. Only this side of the
    // link is set here; because the relation is mapped by hostEntity on the item, the item's own
    // reference decides what gets persisted.
    public void addHostItem(HostItemEntity item){
        if (hostItems == null) {
            hostItems = new HashSet<>();
        }
        hostItems.add(item) ;
    }

    @Column(name = "FILE_PATH")
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Column(name = "SUPPRESS_DISTRIBUTED")
    public Integer getSuppressDistributed() {
        return this.suppressDistributed;
    }

    public void setSuppressDistributed(Integer suppressDistributed) {
        this.suppressDistributed = suppressDistributed;
    }

    //TODO: Implement me
    public boolean equals(Object obj){
        // Logs an error and returns false for any argument, including this same object.
        LogUtils.error(getClass(), "Error: method equals of HostEntity is not Implemented!");
        return false ;
    }

    // Builds a single log line from the scalar fields, then appends each item's own toString with
    // no separator.
    public String toString(){
        StringBuffer result = new StringBuffer();
        result.append("******** [HostEntity] ********");
        result.append(" id : "+id);
        result.append(" localid : "+localId);
        result.append(" name : "+name);
        result.append(" file path : "+filePath);
        result.append(" access right : "+accessRight);
        result.append(" dataSourceType : "+dataSourceType);
        result.append(" type : "+type);
        // Skipped when null, so a null value never prints. A value of 1 prints "true" and 0 prints
        // "false".
        if(suppressDistributed != null)
        result.append(" suppress distributed : "+suppressDistributed.equals(1));
        result.append(" deviceId : "+deviceId);
        result.append(" change status : "+changeStatus);
        result.append(" lastchange : "+lastChange);
        if (hostItems != null)
        for (HostItemEntity element : hostItems){
            result.append(element);
        }
        result.append("***************************************");
        return result.toString();
    }

    // Compares only the first item returned by each set's iterator, choosing the fields by this
    // item's type: 1 compares netAddress, 2 compares ip, 3 compares ip, mask and netAddress, and 4
    // compares the ip range ends. Both hosts need non-empty item sets and this item needs a
    // non-null type; otherwise next() or the equals calls throw.
    public boolean fileHostEquals(HostEntity hostEntity) {
        boolean result = false;
        HostItemEntity otherItemEntity = hostEntity.getHostItems().iterator().next() ;
        HostItemEntity thisItemEntity = getHostItems().iterator().next() ;
        Integer thisItemType = thisItemEntity.getType() ;
        if (thisItemType.equals(new Integer(1))
                && thisItemEntity.getNetAddress().equals(otherItemEntity.getNetAddress())) {
                    result = true;
                }
        // Type 1 was settled by the test above and matches none of the branches below, so it keeps
        // that result. Any type outside 1 to 4 returns false.
        if (thisItemType.equals(new Integer(2))) {
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp())) {
                result = true;
            }
        } else if (thisItemType.equals(new Integer(4))) {
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp()) && thisItemEntity.getIpLast().equals(otherItemEntity.getIpLast())) {
                result = true;
            }
        }
        else if (thisItemType.equals(new Integer(3))) {
            if (thisItemEntity.getIp().equals(otherItemEntity.getIp())
                    && thisItemEntity.getMask().equals(otherItemEntity.getMask())
                    && thisItemEntity.getNetAddress().equals(otherItemEntity.getNetAddress()))
                result = true;
        }
        return result;
    }

    // Mixes the type, source, device, file path, dispatch flag and both child sets, but not the
    // id, name, description or localId. For example, with those fields null and externalSource
    // false, the first three steps give 31, 961 and 31*961+1237 = 31028. Later steps can overflow,
    // and int arithmetic wraps silently.
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dataSourceType == null) ? 0 : dataSourceType.hashCode());
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime * result + (externalSource ? 1231 : 1237);
        result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
        result = prime * result + ((hostGroupMembers == null) ? 0 : hostGroupMembers.hashCode());
        result = prime * result + ((hostItems == null) ? 0 : hostItems.hashCode());
        result = prime * result + ((suppressDistributed == null) ? 0 : suppressDistributed.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    // These four host columns line up with the four fields that toCsvString writes first in every
    // row.
    public static List<String> csvHeaders() {
        return Arrays.asList("name", "description" ,"scope", "lastChange");
    }

    public List<String> csvHeadersAsList() {
       // Places the host columns before whatever column names a blank HostItemEntity reports,
       // matching the order of the values in each row.
       return CommonUtils.mergeTwoLists(csvHeaders(), (new HostItemEntity()).csvHeadersAsList());
    }

    // Returns one row per item, each beginning with the same host prefix; a host with a null or
    // empty item set yields exactly one row holding just the host columns.
    public List<String> toCsvString() {
        List<String> stringsToRet = new ArrayList<>();
        String scope = null;
        try {
            // Any failure while looking up the device, even an Error, is logged and leaves scope
            // null, which becomes an empty field rather than aborting the export.
            scope = deviceId == null ? "Global" : new DeviceHelper().getUINameById(deviceId);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "failed to find device name by deviceId=" + deviceId);
        }
        // String.valueOf turns a null name into the text "null", whereas the other null fields
        // become empty. lastChange uses the pattern M/d/yy h:mm a: month and day without padding,
        // a two-digit year, and 12-hour time with an AM/PM marker.
        String host =CSVUtils.quoteField(String.valueOf(name))+","
                +(description == null ? "" : CSVUtils.quoteField(description))+","
                +(scope == null ? "" : CSVUtils.quoteField(scope))+","
                +((getLastChange() == null)? "" : new SimpleDateFormat("M/d/yy h:mm a").format(getLastChange()));

        if(hostItems != null && !hostItems.isEmpty()) {
            hostItems.forEach(hostItem -> {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(host);
                // The item's strings are appended as they are, with no separator added here, so
                // any comma between the host part and the item values must come from the item's
                // own output.
                hostItem.toCsvString().forEach(stringBuilder::append);
                stringsToRet.add(stringBuilder.toString());
            });
        }
        else {
            stringsToRet.add(host);
        }
        return stringsToRet;
    }

}
