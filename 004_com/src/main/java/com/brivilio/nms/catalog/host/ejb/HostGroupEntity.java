/*
 * JPA entity for a row of the HOST_GROUP table, also serialized to JSON through Jackson and
 * described for Swagger, with its column mappings placed on the getters. A group owns a set of
 * HostGroupMemberEntity rows that are loaded, saved and removed together with it. The named
 * queries are the lookups callers run against this table. toCsvString flattens a group into CSV
 * rows, one per member, laid out to match csvHeadersAsList. replaceInnerIds rewrites each member's
 * host id from an import-local id to the database id before an imported group is stored.
 */
package com.brivilio.nms.catalog.host.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * The persistence class for the host group database table.
 * 
 */
@Entity
@Table(name = "HOST_GROUP")
@NamedQueries({
		// Every query except getByIds excludes rows whose admin is 3. A null deviceId marks a
		// global group, so the device-scoped queries return the device's own groups plus, where
		// they test IS NULL, the global ones. findHostGroupForServicePlan escapes the underscores
		// so LIKE matches names that literally begin with "_SP_".
		@NamedQuery(name = "HostGroupEntity.findFileSourceGroups", query = "SELECT c FROM HostGroupEntity c WHERE c.admin <> "
				+ "3 and c.filePath IS NOT NULL"),
		@NamedQuery(name = "HostGroupEntity.getHostGroupById", query = "SELECT c FROM HostGroupEntity c WHERE c.id = ?1 "
				+ "AND c.admin <> 3"),
		@NamedQuery(name = "HostGroupEntity.findByLocalIdAndDeviceId", query = "SELECT c FROM HostGroupEntity c WHERE c.localId = ?1 "
				+ "AND c.deviceId = ?2 and c.admin <> 3"),
		@NamedQuery(name = "HostGroupEntity.findPrivateHostGroupsByDeviceId", query = "SELECT c FROM HostGroupEntity c where " + "c.deviceId = ?1 AND c.admin <> "
				+ "3"),
		@NamedQuery(name = "HostGroupEntity.findPrivateAndGlobalHostGroupsByDeviceId", query = "SELECT c FROM HostGroupEntity c WHERE "
				+ "(( (c.admin<>3) AND (c.deviceId IS NULL) )  OR "
				+ "( (c.admin<>3) AND (c.deviceId=?1) ))"),
		@NamedQuery(name = "HostGroupEntity.getByName", query = "SELECT c FROM HostGroupEntity c WHERE "
				+ "c.name=?1 AND c.admin<>3"),
		@NamedQuery(name = "HostGroupEntity.findNonSPExternalDynamicHostGroups", query = "SELECT c FROM HostGroupEntity c WHERE "
                + "c.type=1 AND c.filePath IS NULL AND c.admin<>3 AND NOT EXISTS (SELECT 1 FROM ServicePlanEntity sp WHERE sp.hostGroupId = c.id and sp.admin<>3)"),
		@NamedQuery(name = "HostGroupEntity.findDynamicFilesHostGroupsByDeviceId", query = "SELECT c FROM HostGroupEntity c WHERE "
				+ "(c.admin<>3 AND c.filePath IS NOT NULL AND (c.deviceId IS NULL OR c.deviceId=?1))"),
		@NamedQuery(name = "HostGroupEntity.findAll", query = "SELECT c FROM HostGroupEntity c "
				+ "WHERE c.admin <> 3 order by c.name asc"),
		@NamedQuery(name = "HostGroupEntity.findHostGroupForServicePlan", query = "SELECT c FROM HostGroupEntity c WHERE "
				+ "c.type=1 AND c.name LIKE '\\_SP\\_%'  ESCAPE '\\' "
				+ "AND c.admin <> 3"),
		@NamedQuery(name = "HostGroupEntity.getByIds", query = "SELECT c FROM HostGroupEntity c WHERE c.id in(:idList)"),
		@NamedQuery(name = "HostGroupEntity.getNameById", query = "SELECT c.name FROM HostGroupEntity c "
				+ "WHERE c.id = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "HostGroupEntity.getFileSourceHostGroupByPath",		query = "SELECT c FROM HostGroupEntity c "
				+ "WHERE c.filePath=?1 AND c.admin <> 3"),
		@NamedQuery(name = "HostGroupEntity.findNamesAndIds", query = "SELECT c.id,c.name FROM HostGroupEntity c WHERE c.admin <> "
				+ "3"),
		@NamedQuery(name = "HostGroupEntity.findNamesByIds", query = "SELECT c.id, c.name FROM HostGroupEntity c WHERE c.id in (?1) AND c.admin <>3"),
		@NamedQuery(name = "HostGroupEntity.findExternalHostsByDeviceId", query = "SELECT c FROM  HostGroupEntity c "
				+ "WHERE c.type=2 AND c.admin<>3 AND c.filePath IS NOT NULL AND (c.deviceId IS NULL OR c.deviceId= :deviceId)") })
@Schema(name = "HostGroupEntity")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HostGroupEntity extends CommonEntity {

	// Codes stored in the TYPE column; the named queries compare against the literals 1 and 2
	// rather than these fields.
	public static Integer TYPE_REGULAR = 0;
	public static Integer TYPE_DYNAMIC = 1;
	public static Integer TYPE_DYNAMIC_SERVICE_PLAN = 1;

	// Codes for the INSTANCE_TYPE column, matching the numbering given in the instanceType schema
	// description.
	public static Integer INSTANCE_TYPE_NA = 0;
	public static Integer INSTANCE_TYPE_IP = 1;
	public static Integer INSTANCE_TYPE_HOST_IP = 2;
	public static Integer INSTANCE_TYPE_SUB_ID = 3;

	private static final long serialVersionUID = -1939282052259072483L;

	// Starts at 1 for new groups; the named queries skip any row whose value is 3.
	@JsonIgnore
	Integer admin = new Integer(1);

	@JsonIgnore
    private Integer accessRight = new Integer(3);

	// Defaults to 0 when ids are not allocated on the box; findByLocalIdAndDeviceId looks groups
	// up by this value together with deviceId.
	@JsonIgnore
	@Schema(example = "0", name = "local_id", description = "local_id is relevant in case of ID allocation on the box. Otherwise local_id=0")
	private Integer localId = new Integer(0);

    // Stays null until set by the persistence provider, setHostGroupMembers or the first
    // addGroupMember call, so readers must allow for null.
    @Schema(example = "host group members", name = "host_group_members", description = "Set of Host Group Memebers")
	private Set<HostGroupMemberEntity> hostGroupMembers = null;

	@Schema(example = "0", name = "device_id", description = "For common host - device_id=NULL")
	private Integer deviceId;

	@Schema(example = "0", name = "group_type", allowableValues = { "0", "1" }, description = "0 - regular type, 1 - dynamic type")
    @JsonProperty("type")
	private Integer type = new Integer(0);

	@Schema(example = "/tmp/textsForExternalHostsLists/text77.txt", name = "filepath", description = "in case this group is created from a file (external datasource)")
	private String filePath;

	@Schema(example = "Host Group entity description", name = "description")
	private String description;

	@Schema(description = "0 - NA, 1  -  IP\n" + "2  -  Host ID, 3  -  Subscriber ID")
	private Integer instanceType = INSTANCE_TYPE_NA;

	// toString reports this as true only when the value equals 1.
	@Schema(example = "suppress distributed", name = "suppress_distributed", description = "0 - regular dispatch mode (internal IP based dispatch) 1 - unified dispatch mode. The Suppress distributed processing checkbox should not be used as it has been superseded by internal dQoS")
	private Integer suppressDistributed = 0;

	// Held only in memory and exposed in JSON; toCsvString does not read it but resolves the
	// device name itself.
	@Transient
	@Schema(example = "10.110.108.102", name = "device_name", description = "Needed if the host group is private. Contains the adress of device your host group belong.")
	private String deviceUIName;

	// The getter is marked @Transient as well because mappings in this class are read from
	// getters, and an unannotated getter would otherwise be treated as a persistent column.
	@Transient
	public String getDeviceUIName() {
		return deviceUIName;
	}

	public void setDeviceUIName(String deviceUIName) {
		this.deviceUIName = deviceUIName;
	}

	@Column(name = "FILE_PATH")
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the name
	 */
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the Local Id
	 */
	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	/**
	 * @param localId
	 *            the local Id to set
	 */
	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

    @Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

    // The member side owns the foreign key through its hostGroupEntity property; every operation
    // on the group cascades to the members, and they are fetched together with the group.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "hostGroupEntity")
    public Set<HostGroupMemberEntity> getHostGroupMembers() {
        return hostGroupMembers;
    }
    public void setHostGroupMembers(Set<HostGroupMemberEntity> members) {
        this.hostGroupMembers = members;
    }

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "SUPPRESS_DISTRIBUTED")
	public Integer getSuppressDistributed() {
		return suppressDistributed;
	}

	public void setSuppressDistributed(Integer suppressDistributed) {
		this.suppressDistributed = suppressDistributed;
	}

	@Column(name = "INSTANCE_TYPE")
	public Integer getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(Integer instanceType) {
		this.instanceType = instanceType;
	}

	@Override
	public String toString() {
		// Builds a single line: group fields first, then each member's own toString appended with
		// no separator; the members section is skipped when the set is null.
		StringBuffer result = new StringBuffer();
		result.append("******** [HostGroupEntity] ********");
		result.append(" id : " + id);
		result.append(" name : " + name);
		if (suppressDistributed != null)
			result.append(" suppress distributed : " + suppressDistributed.equals(1));
		result.append(" access right : " + accessRight);
		result.append(" change status : " + changeStatus);
		result.append(" lastchange : " + lastChange);
		result.append(" type : " + type);
		if (hostGroupMembers != null)
			for (HostGroupMemberEntity groupMember : hostGroupMembers) {
				result.append(groupMember);
			}
		result.append("***************************************");
		return result.toString();
	}

	public static List<String> csvHeaders() {
		// The five group columns, in the same order toCsvString writes them.
		return Arrays.asList("name", "description", "filePath", "scope", "lastChange");
	}

	@Override
	public List<String> csvHeadersAsList() {
		// Group headers are merged with those of a fresh HostGroupMemberEntity, so each data row
		// must hold the group fields followed by the member fields.
		return CommonUtils.mergeTwoLists(csvHeaders(), new HostGroupMemberEntity().csvHeadersAsList());
	}

	@Override
	public List<String> toCsvString() {
		List<String> csvStringsList =  new ArrayList<>();

		//get device name
		String scope = null;
		try {
			// Global groups get "Global"; otherwise the device's UI name is looked up, and any
			// Throwable is logged and leaves scope null, which becomes an empty field.
			scope = deviceId == null ? "Global" :new DeviceHelper().getUINameById(deviceId);
		} catch (Throwable e) {
			LogUtils.error(getClass(), "failed to find device name by deviceId=" +  deviceId);
		}

		// Only name is left unquoted; the other fields go through CSVUtils.quoteField and null
		// values become empty. For example, name "web" with null description, filePath, scope and
		// lastChange yields "web,,,,".
		String hostGroup = name + ","
							+ (description == null ? "" : CSVUtils.quoteField(description)) + ","
		 	                + (filePath == null ? "" : CSVUtils.quoteField(filePath)) + ","
							+ (scope == null ? "" : CSVUtils.quoteField(scope)) + ","
							+ (getLastChange() == null ? "" : new SimpleDateFormat("M/d/yy h:mm a").format(getLastChange()));

		// A group without members still produces exactly one row holding only the group fields.
		if (hostGroupMembers == null || hostGroupMembers.isEmpty()){
			csvStringsList.add(hostGroup);
		}else{
			// Each member gives its own row: the shared group prefix followed by every string from
			// the member's toCsvString, appended as-is.
			hostGroupMembers.forEach(groupMember
					-> {
					StringBuilder result = new StringBuilder();
					result.append(hostGroup);
				    groupMember.toCsvString().forEach(result::append);
			        csvStringsList.add(result.toString()); });
		}
		return csvStringsList;
	}

	@Override
	public boolean equals(Object obj) {
		LogUtils.error(getClass(), "Error: method equals of HostGroupDTO is not Implemented!");
		return false;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	 // Creates a HashSet on first use. Only this side's set is updated; the stored link comes from
	 // the member's own hostGroupEntity reference, because the member owns the relationship.
	 public void addGroupMember(HostGroupMemberEntity member) {
        if (hostGroupMembers == null) {
            hostGroupMembers = new HashSet<HostGroupMemberEntity>();
        }
        hostGroupMembers.add(member);
    }

	/**
	 * Method that replaces inner objects id(host, subscriber) in host group: local ids with database ids
	 * just before beginning the import process.
	 *
	 * @param catalogsMap - map that contains mapping between local ids and database ids of hosts & host groups etc.
	 */
	@Override
	public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
		// Expects the member set to be present and every member's host id to have an entry in
		// catalogsMap. For example, a member with host id 5 is looked up under
		// MultiKey(HostEntity.class, 5); if that entry's new id is 120, the member's host id
		// becomes 120.
		for (Object element: hostGroupMembers) {
			HostGroupMemberEntity hostGroupMemberEntity = (HostGroupMemberEntity)element;

			Integer localId = hostGroupMemberEntity.getHostId();
			MultiKey key = new MultiKey(HostEntity.class, localId);
			Integer dbID = catalogsMap.get(key).getNewId();

			hostGroupMemberEntity.setHostId(dbID);
			LogUtils.debug(getClass(), "Host Group: " + this.name + ". Inner host ID was changed from local ID " + localId + " to the db ID: " + dbID);
		}
	}
}
