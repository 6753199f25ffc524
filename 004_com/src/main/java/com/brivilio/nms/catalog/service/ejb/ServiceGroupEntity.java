/*
 * Maps the SERVICE_GROUP table as a JPA entity for a named group of services, which can have a
 * parent group, child groups and member rows. The named queries look groups up by name, ID or
 * local ID. The lifecycle callback stamps lastChange on every insert and update. During catalog
 * import, replaceInnerIds rewrites each member's service ID from a local ID to the database ID
 * found in the import map. toCsvString turns a group into one CSV row, and uses
 * ServiceCatalogHelper to resolve member service IDs into names.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "SERVICE_GROUP")
@NamedQueries(
        {
            // Every query here filters out rows whose admin value is 3, so those rows can't be
            // found by name, ID or local ID through these queries. The ID and local ID list
            // queries take a named collection parameter, and the others take positional
            // parameters.
            @NamedQuery(name = "ServiceGroupEntity.findAll", query = "SELECT c FROM ServiceGroupEntity c WHERE c.admin <> 3 order by c.name asc"),
            @NamedQuery(name = "ServiceGroupEntity.findByName", query = "SELECT c FROM ServiceGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"), 
            @NamedQuery(name = "ServiceGroupEntity.findByNames", query = "SELECT c FROM ServiceGroupEntity c WHERE c.name in (:namesList) AND c.admin <> 3"),      
            @NamedQuery(name = "ServiceGroupEntity.findByIds", query = "SELECT c FROM ServiceGroupEntity c WHERE c.id in (:idsList) AND admin <>3"),
            @NamedQuery(name = "ServiceGroupEntity.findByLocalIds", query = "SELECT c FROM ServiceGroupEntity c WHERE c.localId in (:localIdIdsList) AND admin <>3"),
            @NamedQuery(name = "ServiceGroupEntity.findByLocalId", query = "SELECT c FROM ServiceGroupEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
            @NamedQuery(name = "ServiceGroupEntity.getIdByName", query = "SELECT c.id FROM ServiceGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"),
            @NamedQuery(name = "ServiceGroupEntity.getIdByLocalId", query = "SELECT c.id FROM ServiceGroupEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
            @NamedQuery(name = "ServiceGroupEntity.getLocalIdById", query = "SELECT c.localId FROM ServiceGroupEntity c WHERE c.id = ?1 AND c.admin <> 3"),
            @NamedQuery(name = "ServiceGroupEntity.getNameById", query = "SELECT c.name FROM ServiceGroupEntity c WHERE c.id = ?1 AND c.admin <> 3" ),
            @NamedQuery(name = "ServiceGroupEntity.findNamesByIds", query = "SELECT c.id, c.name FROM ServiceGroupEntity c WHERE c.id in (?1) AND c.admin <>3" ),
            @NamedQuery(name = "ServiceGroupEntity.getLocalIdByName", query = "SELECT c.localId FROM ServiceGroupEntity c WHERE c.name = ?1 AND c.admin <> 3")
        }
)
public class ServiceGroupEntity extends CommonDTO {

    private static final long serialVersionUID = 1L;
    public static final int MIN_GROUP_LOCAL_ID = 6144;
    public static final int MAX_GROUP_LOCAL_ID = 8096;
    private Integer localId;
    // A new group starts with accessRight 3 and admin 1, so until admin is changed it is visible
    // to every named query above.
    private Integer accessRight = 3;
    private Integer admin = 1;
    private String description;
    private Integer parentId;
    @NmsWebIgnore
    private ServiceGroupEntity parentServiceGroupEntity;
    @NmsWebIgnore
    private Set<ServiceGroupEntity> childServiceGroupEntities;
    private Set<ServiceGroupMemberEntity> serviceGroupMemberEntities;

    public ServiceGroupEntity() {
    }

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

    @Column(name = "LOCAL_ID")
    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @Column(name = "LAST_CHANGE")
    public Date getLastChange() {
        return lastChange;
    }

    @ManyToOne
    @JoinColumn(name = "PARENT_ID")
    @IgnoreProperty
    public ServiceGroupEntity getParentServiceGroupEntity() {
        return parentServiceGroupEntity;
    }

    public void setParentServiceGroupEntity(ServiceGroupEntity parentServiceGroupEntity) {
        this.parentServiceGroupEntity = parentServiceGroupEntity;
    }

    ;
    
    // PARENT_ID is also mapped by the parent relation, so this copy is read-only. To change the
    // stored parent, set parentServiceGroupEntity; setParentId alone changes only the in-memory
    // value.
    @Column(name = "PARENT_ID", insertable=false, updatable = false)
    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    // Child groups are owned by their parentServiceGroupEntity field, and all operations cascade,
    // so persisting, merging or removing a group does the same to its children.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "parentServiceGroupEntity")
    @Fetch(FetchMode.JOIN)
    public Set<ServiceGroupEntity> getChildServiceGroupEntities() {
        return childServiceGroupEntities;
    }

    public void setChildServiceGroupEntities(Set<ServiceGroupEntity> childServiceGroupEntities) {
        this.childServiceGroupEntities = childServiceGroupEntities;
    }

    // Members are loaded together with the group and owned by their serviceGroupEntity field.
    // Cascading all operations means removing a group also removes its member rows.
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy = "serviceGroupEntity")
    @Fetch(FetchMode.JOIN)
    public Set<ServiceGroupMemberEntity> getServiceGroupMemberEntities() {
        return serviceGroupMemberEntities;
    }

    public void setServiceGroupMemberEntities(Set<ServiceGroupMemberEntity> serviceGroupMemberEntities) {
        this.serviceGroupMemberEntities = serviceGroupMemberEntities;
    }

    // Runs before both insert and update, so any lastChange set by a caller is overwritten with
    // the current time.
    @PrePersist
    @PreUpdate
    public void preDBModifications() {
        lastChange = new Date(System.currentTimeMillis());
    }

    // Only name and accessRight are hashed, matching equals. For example, a null name with
    // accessRight 3 gives 31*1+0 = 31, then 31*31+3 = 964. Two groups with different IDs but the
    // same name and access right are equal, so a Set keeps only one of them.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((accessRight == null) ? 0 : accessRight.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // An exact class match is required, so an instance of a subclass, such as a proxy, never
        // equals a plain instance even when the fields match.
        if (!this.getClass().equals(obj.getClass())) {
            return false;
        }

        ServiceGroupEntity other = (ServiceGroupEntity) obj;
        if (name == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!name.equals(other.getName())) {
            return false;
        }

        if (accessRight == null) {
            if (other.getAccessRight() != null) {
                return false;
            }
        } else if (!accessRight.equals(other.getAccessRight())) {
            return false;
        }

        return true;
    }

    // Each member's serviceId must still hold a service local ID, and the map must have an entry
    // keyed by ServiceEntity.class and that ID. The ID is replaced in place, so a second call
    // would look up database IDs as if they were local IDs.
    @Override
    public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
        for (Object element : serviceGroupMemberEntities) {
            ServiceGroupMemberEntity serviceGroupMemberDto = (ServiceGroupMemberEntity) element;
            Integer localId = serviceGroupMemberDto.getServiceId();
            MultiKey key = new MultiKey(ServiceEntity.class, localId);
            ImportedCatalogDTO importedCatalogDTO = catalogsMap.get(key);
            CommonDTO dbCatalog = importedCatalogDTO.getNewCatalog();
            // The service is in the import map but has no new catalog, so the import fails with
            // the group name and the service local ID in the message.
            if(dbCatalog == null){
                throw new CatalogException("A member of the service group " + this.name
                                            + " is a service (" + localId + ") which was not imported");
            }
            Integer dbID = dbCatalog.getId();
            serviceGroupMemberDto.setServiceId(dbID);
            LogUtils.debug(this.getClass(), "Service Group: " + this.name
                            + ". Inner service ID was changed from local ID " + localId + " to the db ID: " + dbID);

        }
    }

    @Override
    public String toString() {
        // Gives a one-line summary that includes each member's own toString. Description and child
        // groups are left out.
        StringBuffer result = new StringBuffer();
        result.append("******** [ServiceGroupEntity] ********");
        result.append(" id : ").append(id);
        result.append(" accessRight : ").append(accessRight);
        result.append(" name : ").append(name);
        result.append(" parentId  : ").append(parentId);
        result.append(" lastchange : " + lastChange);
        result.append(" localId : ").append(localId);
        if (serviceGroupMemberEntities != null) {
            for (ServiceGroupMemberEntity member : serviceGroupMemberEntities) {
                result.append(member);
            }
        }
        result.append("***************************************");
        return result.toString();
    }

    public static List<String> csvHeaders() {
        return Arrays.asList("name", "description", "lastChange");
    }

    @Override
    public List<String> csvHeadersAsList() {
        // The group's own three columns are combined with the column names that a blank member
        // entity reports.
        return CommonUtils.mergeTwoLists(csvHeaders(), new ServiceGroupMemberEntity().csvHeadersAsList());
    }

    @Override
    public List<String> toCsvString() {
        // Produces a single-element list holding one row. For example, a group "g" with no
        // description, no lastChange and no members gives "g,,".
        List<String> result = new ArrayList<>();
        // A null name is written as the literal text "null", while a null description or
        // lastChange becomes empty. The date pattern has no comma, which would split the column.
        String serviceGroup = name + ","
                + (description == null ? "" : CSVUtils.quoteField(description)) + ","
                + (getLastChange() == null ? "" : new SimpleDateFormat("M/d/yy h:mm a").format(getLastChange()));
        StringBuilder tmpBuilder = new StringBuilder();
        tmpBuilder.append(serviceGroup);
        // Without members no trailing comma is added, so the row has only three fields.
        if (serviceGroupMemberEntities != null && !serviceGroupMemberEntities.isEmpty()) {
            tmpBuilder.append(",");
            // Duplicate service IDs collapse in the set, so each service is looked up once. The
            // names are then joined with spaces into one field, in the order the returned map
            // gives them.
            Set<Integer> serviceIds = serviceGroupMemberEntities.stream()
                .map(ServiceGroupMemberEntity::getServiceId)
                .collect(Collectors.toSet());
            String serviceNamesStr = new ServiceCatalogHelper().getServiceNamesByIds(serviceIds).values().stream()
                .collect(Collectors.joining(" "));
            tmpBuilder.append(serviceNamesStr);
        }
        result.add(tmpBuilder.toString());

        return result;
    }
}
