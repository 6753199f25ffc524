/*
 * Maps a row of the GRE_GROUP_CAT table to a JPA entity for a group of GRE catalog entries, with
 * admin and access-right codes, a local id, a description and a set of member entities that point
 * at the grouped GREs. Named queries look groups up by name, id, id list or local id. When
 * catalogs are imported, replaceInnerIds rewrites each member's GRE id from the id it had in the
 * import to the id the matching GRE received in the database. For that to work, every member's GRE
 * must already have an imported entry in the map.
 */
package com.brivilio.nms.catalog.gre.ejb;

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

@Entity
@Table(name = "GRE_GROUP_CAT")
@NamedQueries({
        // All these queries filter out admin value 3 with two exceptions. getIDByName takes the
        // excluded value as a parameter, and findByLocalIdDiscardDeleted applies no admin filter,
        // so it also returns rows with admin 3.
        @NamedQuery(name = "GreGroupEntity.findAll", query = "SELECT c FROM GreGroupEntity c WHERE c.admin <> 3"),
        @NamedQuery(name = "GreGroupEntity.findByName", query = "SELECT c FROM GreGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"),
        @NamedQuery(name = "GreGroupEntity.getByIds", query = "SELECT c FROM GreGroupEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
        @NamedQuery(name = "GreGroupEntity.getIDByName", query = "SELECT c.id FROM GreGroupEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
        @NamedQuery(name = "GreGroupEntity.findDosByLocalId", query = "SELECT c FROM GreGroupEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
        @NamedQuery(name = "GreGroupEntity.findByLocalIdDiscardDeleted", query = "SELECT c FROM GreGroupEntity c WHERE c.localId = ?1"),
        @NamedQuery(name = "GreGroupEntity.getNameByID", query = "SELECT c.name FROM GreGroupEntity c WHERE c.id = ?1 AND c.admin <> 3"),
        @NamedQuery(name = "GreGroupEntity.findNamesByIds", query = "SELECT c.id, c.name FROM GreGroupEntity c WHERE c.id in (?1)"
                + " AND c.admin <>3")})
public class GreGroupEntity extends CommonEntity  {

    private static final long serialVersionUID = 2893580133750013598L;
    
    private Integer localId;
    // New groups start with admin 1 and accessRight 3, the same defaults GreEntity uses.
    private Integer admin = new Integer(1);
    private Integer accessRight = new Integer(3);
    private String description;
    private Set<GreGroupMemberEntity> greMembers;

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

    public void setAccessRight(Integer integer) {
        this.accessRight = integer;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    // The member entity's greGroup property owns this relation; all cascade operations reach the
    // members, and they load eagerly with the group.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER,
    		mappedBy = "greGroup")
	public Set<GreGroupMemberEntity> getGreMembers() {
		return greMembers;
	}

	public void setGreMembers(Set<GreGroupMemberEntity> greMembers) {
		this.greMembers = greMembers;
	}

	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((accessRight == null) ? 0 : accessRight.hashCode());
        result = prime * result + ((admin == null) ? 0 : admin.hashCode());
        result = prime * result
                + ((description == null) ? 0 : description.hashCode());
        result = prime * result
                + ((greMembers == null) ? 0 : greMembers.hashCode());
        result = prime * result + ((localId == null) ? 0 : localId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
    
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GreGroupEntity [localId=");
		builder.append(localId);
		builder.append(", admin=");
		builder.append(admin);
		builder.append(", accessRight=");
		builder.append(accessRight);
		builder.append(", description=");
		builder.append(description);
		builder.append(", greMembers=");
		builder.append(greMembers);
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

	@Override
	public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
		// Expects greMembers to be set. Each member is rewritten in place, so after the loop the
		// set holds database ids.
		for (Object element : this.greMembers) {
			GreGroupMemberEntity greGroupMemberDto = 
					(GreGroupMemberEntity) element;
			Integer localId;
			// A member's gre reference wins when present; the stored greId is used only when no
			// gre object is attached.
			if (greGroupMemberDto.getGre() == null) {
				localId = greGroupMemberDto.getGreId();
			} else {
				localId = greGroupMemberDto.getGre().getId();
				
			}
			// Imported catalogs are keyed by entity class plus the id they had in the import, so
			// GRE id 12 is looked up under (GreEntity.class, 12).
			MultiKey key = new MultiKey(GreEntity.class, localId);
			ImportedCatalogDTO importedCatalogDTO = catalogsMap.get(key);
			CommonDTO dbCatalog = importedCatalogDTO.getNewCatalog();
			// A null new catalog means the referenced GRE has no database counterpart, and the
			// method stops with a CatalogException that names the group and the id.
			if (dbCatalog == null) {
				throw new CatalogException("A member of the gre group " +
						this.name + " is a gre ("+ localId + ") " +
								"which was not imported");
			}
			
			// Only greId is replaced, for example from 12 to the new catalog's id 40; the gre
			// reference itself is left as it was.
			Integer dbID = dbCatalog.getId();
			greGroupMemberDto.setGreId(dbID);
			LogUtils.debug(getClass(), "Gre Group: " + this.name + ". Inner" +
					" Gre ID was changed from local ID " + localId + " to the" +
					" db ID: " + dbID);
    	}
		
	}

}
