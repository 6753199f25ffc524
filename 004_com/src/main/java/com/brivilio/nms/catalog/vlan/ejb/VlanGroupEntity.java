package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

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

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Class representing catalog entity of VLAN Group. Maintains VLANs list
 * 
 */
@Entity
@Table(name = "VLAN_GROUP")
@NamedQueries({
        // Just find all
        @NamedQuery(name = "VlanGroupEntity.findAll", query = "SELECT c FROM VlanGroupEntity c WHERE c.admin <> 3"),

        // Find by specific name
        @NamedQuery(name = "VlanGroupEntity.findByName", query = "SELECT c FROM VlanGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"),

        // Find all by ids
        @NamedQuery(name = "VlanGroupEntity.getByIds", query = "SELECT c FROM VlanGroupEntity c WHERE c.id in(:idList) AND c.admin <> 3"),

        // Find id by specific name
        @NamedQuery(name = "VlanGroupEntity.getIDByName", query = "SELECT c.id FROM VlanGroupEntity c WHERE c.name = ?1 AND c.admin <> ?2"),

        // Find by local id
        @NamedQuery(name = "VlanGroupEntity.findDosByLocalId", query = "SELECT c FROM VlanGroupEntity c WHERE c.localId = ?1 AND c.admin <> 3"),

        // Find by local id, including deleted entries
        @NamedQuery(name = "VlanGroupEntity.findByLocalIdDiscardDeleted", query = "SELECT c FROM VlanGroupEntity c WHERE c.localId = ?1"),

        // Find all by LocalIds
        @NamedQuery(name = "VlanGroupEntity.getByLocalIds", query = "SELECT c FROM VlanGroupEntity c WHERE c.localId in(:idList) AND c.admin <> 3"),

        @NamedQuery(name = "VlanGroupEntity.getNameByID", query = "SELECT c.name FROM VlanGroupEntity c WHERE c.id = ?1 AND c.admin <> 3"),

        @NamedQuery(name = "VlanGroupEntity.findNamesByIds", query = "SELECT c.id, c.name FROM VlanGroupEntity c WHERE c.id in (?1) AND c.admin <>3") })
public class VlanGroupEntity extends CommonEntity {

    private static final long serialVersionUID = -3711181125297880814L;

    /**
     * local id
     */
    private Integer localId;

    /**
     * Admin
     */
    private Integer admin = new Integer(1);

    /**
     * Access Right
     */
    private Integer accessRight = new Integer(3);

    /**
     * VLAN Group Description
     */
    private String description;

    /**
     * set of all the Vlan/VlanGroup connections which the group contains. Note: the mappedBy should
     * contain the name of the field in vlanMemberEntity which represents the VlanGroup
     */
    private Set<VlanGroupMemberEntity> vlanMembers;

    /**
     * Name
     */
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    /**
     * @return the localId
     */
    @Column(name = "LOCAL_ID")
    public Integer getLocalId() {
        return localId;
    }

    /**
     * @param localId
     *            the localId to set
     */
    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    /**
     * @return the admin
     */
    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    /**
     * @param admin
     *            the admin to set
     */
    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    /**
     * @return the accessRight
     */
    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    /**
     * @param accessRight
     *            the accessRight to set
     */
    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    /**
     * @return the description
     */
    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    // A group equals itself and any other group with the same non-null id.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VlanGroupEntity)) {
            return false;
        }
        return id != null && id.equals(((VlanGroupEntity) obj).id);
    }

    // Constant hash, kept consistent with equals and stable when the id is assigned.
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * gets the vlan/vlan groups connections that the vlan group contains
     * 
     * @return the vlanMembers
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "vlanGroup")
    public Set<VlanGroupMemberEntity> getVlanMembers() {

        return this.vlanMembers;
    }

    /**
     * set the vlan/vlangroups connections that the vlan group contains
     * 
     * @param vlanMembers
     *            the vlanMembers to set
     */
    public void setVlanMembers(Set<VlanGroupMemberEntity> vlanMembers) {

        this.vlanMembers = vlanMembers;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("VlanGroupEntity [localID=");
        builder.append(localId);
        builder.append(", admin=");
        builder.append(admin);
        builder.append(", accessRight=");
        builder.append(accessRight);
        builder.append(", description=");
        builder.append(description);
        builder.append(", vlanMembers=");
        builder.append(vlanMembers);
        builder.append(", lastChange=");
        builder.append(lastChange);
        builder.append(", id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", changeStatus=");
        builder.append(changeStatus);
        builder.append("]");
        return builder.toString();
    }

    // Points each member at the database vlan that was created by the import. The map key is the
    // VlanEntity class paired with the member's local vlan id. The loaded vlan's id is preferred;
    // the transient vlanId is used only when no vlan object is attached.
    @Override
    public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
        // Fails with a NullPointerException if the group has no member set.
        for (Object element : vlanMembers) {
            VlanGroupMemberEntity vlanGroupMemberDto = (VlanGroupMemberEntity) element;
            Integer id = null;
            final VlanEntity vlanEntity = vlanGroupMemberDto.getVlan();
            if (vlanEntity == null) {
                id = vlanGroupMemberDto.getVlanId();
            } else {
                id = vlanGroupMemberDto.getVlan().getId();
            }

            final MultiKey key = new MultiKey(VlanEntity.class, id);
            final ImportedCatalogDTO importedCatalogDTO = catalogsMap.get(key);
            // A missing map entry throws a NullPointerException here; only a present entry with no
            // new catalog raises the CatalogException below.
            final CommonDTO dbCatalog = importedCatalogDTO.getNewCatalog();
            if (dbCatalog == null) {
                throw new CatalogException("A member of the vlan group " + name + " is a vlan (" + id + ")" + " which was not imported");
            }

            // The vlan reference is replaced, but vlanId keeps the old local id.
            vlanGroupMemberDto.setVlan((VlanEntity) dbCatalog);
            // don't have to call to "preDBModifications" explicitly cause it is called using JPA
            LogUtils.debug(this.getClass(), "Vlan Group: " + name + ". Inner Vlan ID was changed from local ID " + id + " to the db ID: "
                    + dbCatalog.getId());
        }
    }
}
