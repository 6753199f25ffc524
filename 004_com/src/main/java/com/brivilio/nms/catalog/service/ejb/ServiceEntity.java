/*
 * Maps the SERVICE_CAT table to a JPA entity for a service: its name, PDPI settings, control
 * flags, parent and application links, and two eagerly joined child sets of ports and
 * content-value links. Nearly all of the named queries leave out rows whose admin column is 3. A
 * pre-insert and pre-update hook stamps lastChange before each write. equals and hashCode compare
 * the name plus the port set, and isDefinitionEquals compares non-deleted ports, application local
 * id and type. replaceInnerIds swaps imported local ids for new database ids, the two copy methods
 * duplicate the entity at different depths, and toCsvString writes one CSV row per port.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.javers.core.metamodel.annotation.DiffIgnore;

/**
 * DTO bean which represent a service entity in the DB
 */
@Entity
@Table(name = "SERVICE_CAT")
@NamedQueries({
	// Each query here except findByLocalId adds an admin <> 3 filter, so findByLocalId alone can
	// return rows that every other lookup skips.
	@NamedQuery(name = "ServiceEntity.findAll", query = "SELECT c FROM ServiceEntity c WHERE c.admin <> 3 ORDER BY c.name asc"),
	@NamedQuery(name = "ServiceEntity.findByLocalId", query = "SELECT c FROM ServiceEntity c WHERE c.localId = ?1"),
	@NamedQuery(name = "ServiceEntity.findByName", query = "SELECT c FROM ServiceEntity c WHERE c.name = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.findByNames", query = "SELECT c FROM ServiceEntity c WHERE c.name in (:namesList) AND admin <>3"),
	@NamedQuery(name = "ServiceEntity.findByIds", query = "SELECT c FROM ServiceEntity c WHERE c.id in (:idsList) AND admin <>3"),
	@NamedQuery(name = "ServiceEntity.findByLocalIds", query = "SELECT c FROM ServiceEntity c WHERE c.localId in (:localIdIdsList) AND admin <>3"),
	@NamedQuery(name = "ServiceEntity.findAllPdpi", query = "SELECT c.id, c.pdpi FROM ServiceEntity c WHERE (c.pdpi = 2 or c.pdpi = 4) and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.findAllGroupAssigUserControlled", query = "SELECT c FROM ServiceEntity c WHERE (c.groupAssignmentControl = 1) and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.findByApplicationId", query = "SELECT c FROM ServiceEntity c WHERE c.applicationId = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getIdByLocalId", query = "SELECT c.id FROM ServiceEntity c WHERE c.localId = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getLocalIdById", query = "SELECT c.localId FROM ServiceEntity c WHERE c.id = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getNameById", query = "SELECT c.name FROM ServiceEntity c WHERE c.id = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getIdByName", query = "SELECT c.id FROM ServiceEntity c WHERE c.name = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getIdByApplicationId", query = "SELECT c.id FROM ServiceEntity c WHERE c.applicationId = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getSimpleByApplicationId", query = "SELECT c.id, c.name, c.definitionControl, c.admin, c.localId FROM ServiceEntity c WHERE c.applicationId = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getSimpleById", query = "SELECT c.id, c.name, c.definitionControl, c.admin, c.localId FROM ServiceEntity c WHERE c.id = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getLocalIdsByIds", query = "SELECT c.localId FROM ServiceEntity c WHERE c.id in (:idsList) and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getApplicationIdById", query = "SELECT c.applicationId FROM ServiceEntity c WHERE c.id = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.getIdsByParentId", query = "SELECT c.id FROM ServiceEntity c WHERE c.parentId = ?1 and c.admin<>3"),
	@NamedQuery(name = "ServiceEntity.findNamesByIds", query = "SELECT c.name FROM ServiceEntity c WHERE c.id in (:idsList) AND admin <>3"),
	@NamedQuery(name = "ServiceEntity.findNamesAndIdsByIds", query = "SELECT c.id,c.name FROM ServiceEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
	@NamedQuery(name = "ServiceEntity.findAllIdsAndNames", query = "SELECT c.id, c.name FROM ServiceEntity c WHERE c.admin <> 3"),
	@NamedQuery(name = "ServiceEntity.findNamesAndLocalIds", query = "SELECT c.localId,c.name FROM ServiceEntity c WHERE c.admin <> 3"),
	@NamedQuery(name = "ServiceEntity.findAllSimple", query = "SELECT c.id, c.name, c.definitionControl, c.admin, c.localId FROM ServiceEntity c WHERE c.admin <> 3"),
	@NamedQuery(name = "ServiceEntity.findByHostId", query = "SELECT c FROM ServiceEntity c JOIN c.servicePortEntities p WHERE p.hostId IN :ids AND c.admin <> 3"),
	@NamedQuery(name = "ServiceEntity.findAllWithoutGroups", query = "SELECT c FROM ServiceEntity c LEFT JOIN ServiceGroupMemberEntity m ON c.id = m.serviceId WHERE c.admin <> 3 and m.serviceId IS NULL ORDER BY c.name ASC")
})
public class ServiceEntity extends CommonDTO {
	private static final long serialVersionUID = 1L;

	// These pdpi values are the ones findAllPdpi filters on, and PDPI_DISABLED is the default for
	// new entities.
	public static final Integer PDPI_ENABLED = 2;
	public static final Integer PDPI_EXCLUSIVE = 4;
	public static final Integer PDPI_DISABLED = 1;

	public static final Integer PDPI_DEFAULT = PDPI_DISABLED;
	public static final Integer PDPI_TYPE_DEFAULT = 1;
	public static final Integer PDPI_FALSE_POSITIVE_MAX_DEFAULT = 5;
	public static final Integer PDPI_FALSE_NEGATIVE_MAX_DEFAULT = 5;

	// These values fill definitionControl and groupAssignmentControl, and both fields start at
	// PROTOCOL_PACK_CONTROL.
	public static final Integer PROTOCOL_PACK_CONTROL = 0;
	public static final Integer USER_CONTROL = 1;
	public static final Integer USER_ONLY = 2;

	// Local ids run from 1 to 6 * 1024 = 6144.
	public static final int MIN_LOCAL_ID = 1;
	public static final int MAX_LOCAL_ID = 6 * 1024;
	public static final int PDPI_MAX_LIMIT = 127;
	public static final int PDPI_MAX_EXCLUSIVE_LIMIT = 1;

	// JaVers skips @DiffIgnore fields when it diffs two entities, so changes to these four fields
	// never show up in a diff.
	@DiffIgnore 
	private Integer accessRight = new Integer(3);
	private Integer parentId;
	private Integer type;
  // applicationId is stored in APPL_ID, while applicationLocalId is transient and only lives in
  // memory for comparisons and copies.
  private Integer applicationId = null;
  @DiffIgnore
  private Integer applicationLocalId = null;
	private Integer admin = new Integer(1);
	private Integer localId;
	private Integer pdpi = PDPI_DEFAULT;
	private Integer pdpiType = PDPI_TYPE_DEFAULT;
	private Integer pdpiFalsePositiveMax = PDPI_FALSE_POSITIVE_MAX_DEFAULT;
	private Integer pdpiFalseNegativeMax = PDPI_FALSE_NEGATIVE_MAX_DEFAULT;
	@DiffIgnore
	private Integer definitionControl = PROTOCOL_PACK_CONTROL;
	@DiffIgnore
	private Integer groupAssignmentControl = PROTOCOL_PACK_CONTROL;
	private String description;
	// New entities start with the NONE value, 0.
	private Integer uds = UdsValues.NONE.getValue();

	// Both child sets stay null until they are set, and the copy, equality and CSV methods check
	// for null before using them.
	private Set<Service2ContentValueEntity> service2ContentValueEntities;
	private Set<ServicePortEntity> servicePortEntities;

	// Placing the mapping annotations on the getters makes JPA use property access, so the
	// persistence provider reads and writes the state through these getters and setters, including
	// id, name and lastChange inherited from CommonDTO.
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "PDPI")
	public Integer getPdpi() {
		return pdpi;
	}

	public void setPdpi(Integer pdpi) {
		this.pdpi = pdpi;
	}

	@Column(name = "PDPI_TYPE")
	public Integer getPdpiType() {
		return pdpiType;
	}

	public void setPdpiType(Integer pdpiType) {
		this.pdpiType = pdpiType;
	}

	@Column(name = "PDPI_FALSE_POSITIVE_MAX")
	public Integer getPdpiFalsePositiveMax() {
		return pdpiFalsePositiveMax;
	}

	public void setPdpiFalsePositiveMax(Integer pdpiFalsePositiveMax) {
		this.pdpiFalsePositiveMax = pdpiFalsePositiveMax;
	}

	@Column(name = "PDPI_FALSE_NEGATIVE_MAX")
	public Integer getPdpiFalseNegativeMax() {
		return pdpiFalseNegativeMax;
	}

	public void setPdpiFalseNegativeMax(Integer pdpiFalseNegativeMax) {
		this.pdpiFalseNegativeMax = pdpiFalseNegativeMax;
	}

	@Column(name = "DEFINITION_CONTROL")
	public Integer getDefinitionControl() {
		return definitionControl;
	}

	public void setDefinitionControl(Integer definitionControl) {
		this.definitionControl = definitionControl;
	}

	@Column(name = "GROUP_ASSIGNMENT_CONTROL")
	public Integer getGroupAssignmentControl() {
		return groupAssignmentControl;
	}

	public void setGroupAssignmentControl(Integer groupAssignmentControl) {
		this.groupAssignmentControl = groupAssignmentControl;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// cascade ALL carries persist, merge and remove to the children, and the JOIN fetch loads them
	// in the same select as the service.
	@OneToMany(cascade=CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceEntity")
	@Fetch(FetchMode.JOIN)
	public Set<Service2ContentValueEntity> getService2ContentValueEntities() {
		return service2ContentValueEntities;
	}

	public void setService2ContentValueEntities(Set<Service2ContentValueEntity> service2ContentValueEntities) {
		this.service2ContentValueEntities = service2ContentValueEntities;
	}

	@OneToMany(cascade=CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "serviceEntity")
	@Fetch(FetchMode.JOIN)
	public Set<ServicePortEntity> getServicePortEntities() {
		return servicePortEntities;
	}

	public void setServicePortEntities(Set<ServicePortEntity> servicePortEntities) {
		this.servicePortEntities = servicePortEntities;
	}

	@Column(name = "UDS")
	public Integer getUds() {
		return uds;
	}

	public void setUds(Integer uds) {
		this.uds = uds;
	}

  @Column(name = "APPL_ID")
  public Integer getApplicationId() {
    return applicationId;
  }

  public void setApplicationId(Integer applicationId) {
    this.applicationId = applicationId;
  }

  // Not stored in the database, so after a load it is null unless a caller sets it.
  @Transient
  public Integer getApplicationLocalId() {
    return applicationLocalId;
  }

  public void setApplicationLocalId(Integer applicationLocalId) {
    this.applicationLocalId = applicationLocalId;
  }

  @Column(name = "PARENT_SERVICE")
	public Integer getParentId() {
		return parentId;
	}
	
	public void setParentId(Integer parentServiceId) {
		this.parentId = parentServiceId;
	}

	// JPA calls this before every insert and update, so any value given through setLastChange is
	// overwritten with the current time on save.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}
	
	// Mixes the name hash and the port set hash. For example, with both null the result is 31 *
	// (31 * 1 + 0) + 0 = 961.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((this.servicePortEntities == null) ? 0 : this.servicePortEntities.hashCode());
		return result;
	}

	// Only the name and the port set decide equality, and id, pdpi, description and the content
	// values are ignored. The classes must match exactly. After the names match, two null port
	// sets are equal, one null set is unequal, and two non-null sets are equal when their sizes
	// match and every port here has an equal port in the other set.
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !this.getClass().equals(obj.getClass())) {
			return false;
		}

		ServiceEntity other = (ServiceEntity) obj;

		if (!other.getName().equals(this.name)) {
			return false;
		}
		if (this.servicePortEntities == null && other.getServicePortEntities() == null) {
			return true;
		}
		if (this.servicePortEntities != null && other.getServicePortEntities() != null) {
			if (this.servicePortEntities.size() != other.getServicePortEntities().size()) {
				return false;
			}
			for (ServicePortEntity servicePortEntity : this.servicePortEntities) {
				boolean found = false;
				for (ServicePortEntity otherServicePortEntity : other.getServicePortEntities()) {
					if (servicePortEntity.equals(otherServicePortEntity)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
			return true;
		} 
		return false;
	}

	// Drops this entity's ports whose change status is deleted but keeps all of the other entity's
	// ports. It then requires equal port arrays, an equal or jointly null application local id,
	// and an equal or jointly null type. Both port sets must be non-null, because both are read
	// without a null check.
	public boolean isDefinitionEquals(Object obj) {
		if (obj.getClass() != getClass()) {
			return false;
		}

		ServiceEntity other = (ServiceEntity) obj;
		List<ServicePortEntity> portList = new ArrayList<ServicePortEntity>();
		for (ServicePortEntity portEntity : this.servicePortEntities) {
			if (!DTOConstants.CHANGE_STATUS_DELETED.equals(portEntity.getChangeStatus())) {
				portList.add(portEntity);
			}
		}
		// Arrays.equals compares position by position, so the result depends on the iteration
		// order of both port collections as well as on their contents.
		ServicePortEntity[] servicePorts = portList.toArray(new ServicePortEntity[portList.size()]);
		ServicePortEntity[] otherServicePorts = other.getServicePortEntities().toArray(new ServicePortEntity[other.getServicePortEntities().size()]);

		// For example, with three ports here and one marked deleted, a two-element array is
		// compared against the other's array, which must also have exactly two matching ports.
		boolean isEqual = Arrays.equals(servicePorts, otherServicePorts)
				&& (((other.getApplicationLocalId() == null) && (this.getApplicationLocalId() == null)) || ((other.getApplicationLocalId() != null)
						&& other.getApplicationLocalId().equals(this.getApplicationLocalId())))
						
				&&  (
						(other.getType() == null && this.getType() == null) ||
						(other.getType() != null && other.getType().equals(this.getType())));

		return isEqual;
	}

	// Used after an import: parentId and each non-built-in port host id are read as local ids and
	// replaced by the new database ids held in catalogsMap. The map needs an entry for every key
	// looked up, because the result of get is dereferenced directly.
	@Override
	public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
		Integer dbID = null;

		if (this.parentId != null) {
			LogUtils.debug(getClass(),"Try to change parent local id: " + this.parentId + " for service: " + this.name);
			// The key pairs the entity class with the local id, so a parent local id of 7 is
			// looked up as (ServiceEntity.class, 7).
			MultiKey key = new MultiKey(ServiceEntity.class, this.parentId);
			dbID = catalogsMap.get(key).getNewId();
			LogUtils.debug(getClass(),"Service: " + this.name + ". Parent ID was changed from local ID " + this.parentId + " to the db ID: " + dbID);
			this.setParentId(dbID);
		}

		if (this.servicePortEntities != null && this.servicePortEntities.size() > 0) {
			for (ServicePortEntity servicePortEntity : this.servicePortEntities) {
				// Ports missing either the host type or the host id are left unchanged.
				if (servicePortEntity.getHostType() != null && servicePortEntity.getHostId() != null) {
					ServicePortEntity.HOST_TYPE ht = ServicePortEntity.HOST_TYPE.valueOf(servicePortEntity
							.getHostType().intValue());
					HostEntity.BuiltInHosts localHost = HostEntity.BuiltInHosts.getBuiltInHosts(servicePortEntity
							.getHostId());
					// Built-in hosts keep their ids
					if (localHost != HostEntity.BuiltInHosts.OTHER) {
						continue;
					}
					// HOST type ports are looked up under HostEntity and every other type under
					// HostGroupEntity. For example, host port 12 with a map entry whose new id is
					// 340 ends with hostId 340.
					MultiKey key = null;
					if (ht == ServicePortEntity.HOST_TYPE.HOST) {
						key = new MultiKey(HostEntity.class, servicePortEntity.getHostId());
					} else {
						key = new MultiKey(HostGroupEntity.class, servicePortEntity.getHostId());
					}
					Integer newHostId = catalogsMap.get(key).getNewId();
					// Writes the host id only when the new id differs, so the debug line marks the
					// real changes.
					if (!newHostId.equals(servicePortEntity.getHostId())) {
						LogUtils.debug(getClass(),"Service: " + this.name + ". Host Id was changed from " + servicePortEntity.getHostId()
								+ " to " + newHostId);
						servicePortEntity.setHostId(newHostId);
					}

				}
			}
		}

	}


	@Override
	public String toString() {
		// Content values and ports are appended one after another with no separator between
		// entries.
		StringBuffer result = new StringBuffer();
		result.append("******** [ServiceEntity] ********");
		result.append(" id : " + this.id);
		result.append(" name : " + this.name);
		result.append(" access right : " + this.accessRight);
		result.append(" admin : " + this.admin);
		result.append(" parentServiceEntity Id: " + this.parentId);
		result.append(" change status : " + this.changeStatus);
		result.append(" lastchange : " + this.lastChange);
		result.append(" localId : " + this.localId);
		result.append(" uds : " + this.uds);
		result.append(" pdpi : " + this.pdpi);
		result.append(" pdpiType : " + this.pdpiType);
		result.append(" pdpiFalsePositiveMax : " + this.pdpiFalsePositiveMax);
		result.append(" pdpiFalseNegativeMax : " + this.pdpiFalseNegativeMax);
		if ( this.service2ContentValueEntities != null )  {
			result.append(" \nContent values:");
			for (Service2ContentValueEntity service2content : this.service2ContentValueEntities) {
				result.append(service2content.getContentValueEntity());
			}
		}
		if ( this.servicePortEntities != null )  {
			result.append(" \nPorts:");
			for (ServicePortEntity port : this.servicePortEntities) {
				result.append(port);
			}
		}
		result.append("***************************************");
		return result.toString();
	}

	// The integers stored in the UDS column, NONE = 0 and UDS = 1.
	public static enum UdsValues {
		NONE(0), 
		UDS(1);
		
		private Integer val;
		
		private UdsValues(int val){
			this.val = new Integer(val);
		}
		
		public Integer getValue(){
			return this.val;
		}
	}
	
	// Copies every scalar field except id, lastChange and changeStatus, so the copy can be saved
	// as a new row. Ports and content links are rebuilt as new objects owned by the copy. An empty
	// source set leaves the copy's set null, not empty.
	public ServiceEntity shallowCopy() {
		ServiceEntity serviceEntity = new ServiceEntity();
		serviceEntity.setName(this.getName());
		serviceEntity.setAccessRight(this.getAccessRight());
		serviceEntity.setParentId(this.getParentId());
		serviceEntity.setType(this.getType());
		serviceEntity.setApplicationId(this.getApplicationId());
		serviceEntity.setApplicationLocalId(this.getApplicationLocalId());
		serviceEntity.setAdmin(this.getAdmin());
		serviceEntity.setLocalId(this.getLocalId());
		serviceEntity.setPdpi(this.getPdpi());
		serviceEntity.setPdpiType(this.getPdpiType());
		serviceEntity.setPdpiFalsePositiveMax(this.getPdpiFalsePositiveMax());
		serviceEntity.setPdpiFalseNegativeMax(this.getPdpiFalseNegativeMax());
		serviceEntity.setDefinitionControl(this.getDefinitionControl());
		serviceEntity.setGroupAssignmentControl(this.getGroupAssignmentControl());
		serviceEntity.setDescription(this.getDescription());
		serviceEntity.setUds(this.getUds());
		if ( this.getServicePortEntities() != null && this.getServicePortEntities().size() > 0 ) {
			Set<ServicePortEntity> set = new HashSet<ServicePortEntity>(this.getServicePortEntities().size());
			for ( ServicePortEntity oldServicePortEntity : this.getServicePortEntities() ) {
				ServicePortEntity newServicePortEntity = new ServicePortEntity();
				// New port objects keep the source port's id and serviceId, and only the owning
				// entity reference is pointed at the copy.
				newServicePortEntity.setId(oldServicePortEntity.getId());
				newServicePortEntity.setType(oldServicePortEntity.getType());
				newServicePortEntity.setProtocol(oldServicePortEntity.getProtocol());
				newServicePortEntity.setFromPort(oldServicePortEntity.getFromPort());
				newServicePortEntity.setToPort(oldServicePortEntity.getToPort());
				newServicePortEntity.setHostType(oldServicePortEntity.getHostType());
				newServicePortEntity.setHostId(oldServicePortEntity.getHostId());
				newServicePortEntity.setServiceId(oldServicePortEntity.getServiceId());
				newServicePortEntity.setServiceEntity(serviceEntity);
				set.add(newServicePortEntity);
			}
			serviceEntity.setServicePortEntities(set);
		}
		if ( this.getService2ContentValueEntities() != null && this.getService2ContentValueEntities().size() > 0 ) {
			Set<Service2ContentValueEntity> set = new HashSet<Service2ContentValueEntity>(this.getService2ContentValueEntities().size());
			for ( Service2ContentValueEntity src : this.getService2ContentValueEntities() ) {
				Service2ContentValueEntity dst = new Service2ContentValueEntity();
				dst.setValueId(src.getValueId());
				dst.setServiceId(src.getServiceId());
        // Every source link must have a content value with a content key, since both are
        // dereferenced to fill the key id and key local id.
        ContentValueEntity contentValueEntity = src.getContentValueEntity();
        ContentKeyEntity contentKeyEntity = contentValueEntity.getContentKeyEntity();
        dst.setKeyId(contentKeyEntity.getId());
        dst.setKeyLocalId(contentKeyEntity.getLocalId());
        dst.setServiceEntity(serviceEntity);
        // The content value entity itself is shared with the source and not duplicated.
        dst.setContentValueEntity(src.getContentValueEntity());
				set.add(dst);
			}
			serviceEntity.setService2ContentValueEntities(set);
		}
		return serviceEntity;
	}
	
	// Copies id, lastChange and changeStatus as well, but hands over the same child set instances.
	// Changes to ports or content links therefore show in both entities, and the children still
	// point at the original entity as their owner.
	public ServiceEntity fullCopy() {
		ServiceEntity serviceEntity = new ServiceEntity();
		serviceEntity.setId(this.id);
		serviceEntity.setLastChange(this.lastChange);
		serviceEntity.setChangeStatus(this.changeStatus);
		serviceEntity.setName(this.getName());
		serviceEntity.setAccessRight(this.getAccessRight());
		serviceEntity.setParentId(this.getParentId());
		serviceEntity.setType(this.getType());
		serviceEntity.setApplicationId(this.getApplicationId());
		serviceEntity.setApplicationLocalId(this.getApplicationLocalId());
		serviceEntity.setAdmin(this.getAdmin());
		serviceEntity.setLocalId(this.getLocalId());
		serviceEntity.setPdpi(this.getPdpi());
		serviceEntity.setPdpiType(this.getPdpiType());
		serviceEntity.setPdpiFalsePositiveMax(this.getPdpiFalsePositiveMax());
		serviceEntity.setPdpiFalseNegativeMax(this.getPdpiFalseNegativeMax());
		serviceEntity.setDefinitionControl(this.getDefinitionControl());
		serviceEntity.setGroupAssignmentControl(this.getGroupAssignmentControl());
		serviceEntity.setDescription(this.getDescription());
		serviceEntity.setUds(this.getUds());
		serviceEntity.setService2ContentValueEntities(this.service2ContentValueEntities);
		serviceEntity.setServicePortEntities(this.servicePortEntities);
		return serviceEntity;
	}

	// These five columns match, in order, the service fields that toCsvString writes before each
	// port's fields.
	public static List<String> csvHeaders() {
		return Arrays.asList("name", "description", "applicationType", "predictiveDPI", "lastChange");
	}

	@Override
	public List<String> csvHeadersAsList() {
		// A fresh ServicePortEntity only supplies the port column names, which are appended after
		// the service columns.
		return CommonUtils.mergeTwoLists(ServiceEntity.csvHeaders(), new ServicePortEntity().csvHeadersAsList());
	}

	// Builds the service fields once, then returns one line per port. A service with a null or
	// empty port set yields an empty list, so it gets no CSV line at all.
	@Override
	public List<String> toCsvString() {
		List<String> result = new ArrayList<String>();
		StringBuilder serviceBuilder = new StringBuilder();
		// The name is written unquoted, while a non-null description goes through
		// CSVUtils.quoteField and a null one becomes an empty field.
		serviceBuilder.append(this.name).append(",");
		serviceBuilder.append(this.description == null ? "" : CSVUtils.quoteField(this.getDescription())).append(",");
		// The application name lookup can fail for any reason, and the failure is swallowed. If it
		// throws or returns null, the raw id is written instead, so application id 17 prints as
		// 17.
		String applicationType = null;
		try {
			applicationType = this.getApplicationId() == null ? "" : new ApplicationCatalogHelper().getNameById(this.getApplicationId());
		} catch (Exception ignored) { }

		serviceBuilder.append((applicationType == null) ? String.valueOf(this.getApplicationId()) : applicationType).append(",");
		// A null pdpi leaves the field empty, and a non-null value is written as either Enabled or
		// Disabled.
		serviceBuilder.append(this.getPdpi() == null ? "" :
				(this.getPdpi() == ServiceEntity.PDPI_ENABLED ? "Enabled" : "Disabled")).append(",");
		// The short date and time pattern without the comma the JDK's CLDR locale data puts in, so
		// the date stays one column.
		serviceBuilder.append(this.getLastChange() == null ? "" : new SimpleDateFormat("M/d/yy h:mm a").format(this.getLastChange()));
		// The date field ends without a trailing comma, and each port's fields are appended right
		// after it with no separator added here.
		String serviceStr = serviceBuilder.toString();
		// One CSV line per service port
		if (this.servicePortEntities != null && !this.servicePortEntities.isEmpty()) {
			// serviceStr is effectively final, so the lambda can reuse it as the prefix of every
			// port line.
			this.servicePortEntities.forEach(servicePort -> {
				StringBuilder tmpBuilder = new StringBuilder();
				tmpBuilder.append(serviceStr);
				servicePort.toCsvString().forEach(tmpBuilder::append);
				result.add(tmpBuilder.toString());
			});
		}
		return result;
	}
}
