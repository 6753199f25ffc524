/*
 * JPA entity mapped to table VLAN_CAT, one row per VLAN tag or tag range running from tag to
 * tagLast. Every named query skips rows whose admin is 3, except getIDByName, which takes the
 * skipped admin value as its second parameter. Equality and hashing use only tag, tagLast, type
 * and vlanStackType, never id or name. Group membership rows hang off vlanMembers, whose owning
 * side is the vlan field of VlanGroupMemberEntity.
 */
package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Class representing single VLAN Tag Catalog entity
 * 
 */
@Entity
@Table(name = "VLAN_CAT")
@NamedQueries({
        // Just find all
        @NamedQuery(name = "VlanEntity.findAll", query = "SELECT c FROM VlanEntity c WHERE c.admin <> 3"),

        // Find by specific name
        @NamedQuery(name = "VlanEntity.findByName", query = "SELECT c FROM VlanEntity c WHERE c.name = ?1 AND c.admin <> 3"),

        // Find all by ids
        @NamedQuery(name = "VlanEntity.getByIds", query = "SELECT c FROM VlanEntity c WHERE c.id in(:idList) AND c.admin <> 3"),

        // Find id by specific name
        @NamedQuery(name = "VlanEntity.getIDByName", query = "SELECT c.id FROM VlanEntity c WHERE c.name = ?1 AND c.admin <> ?2"),

        @NamedQuery(name = "VlanEntity.countRanges", query = "SELECT COUNT(c) FROM VlanEntity AS c WHERE c.tag < c.tagLast and c.admin <> 3"),

        @NamedQuery(name = "VlanEntity.getNameByID", query = "SELECT c.name FROM VlanEntity c WHERE c.id = ?1 AND c.admin <> 3"),

        @NamedQuery(name = "VlanEntity.findNamesByIds", query = "SELECT c.id, c.name FROM VlanEntity c WHERE c.id in (?1) AND c.admin <>3") })
public class VlanEntity extends CommonEntity {

    // Ordinals 0 to 3 line up with the VLAN_TYPE_* int constants below, so reordering these
    // constants breaks that pairing.
    public static enum VlanType {
        DO_NOT_IGNORE,
        IGNORE_VLAN_ID,
        IGNORE_PRIORITY_BITS,
        IGNORE_VLAN_ID_AND_PRIORITY_BITS
    }
    
    private static final long serialVersionUID = -5481492566136556435L;

    // Native SQL returning one sum of non-admin-3 rows across four tables; for example 5 vlans, 2
    // GRE entries, 1 GRE group and 3 vlan groups give 11.
    public static String VLAN_ENTITIES_COUNT = "select (select count(id) from  vlan_cat where admin <> 3) " +
    		"\t+ (select COUNT(id) from GRE_CAT where admin <> 3) " +
    		"\t+ (select COUNT(id) from GRE_GROUP_CAT where admin <> 3)  + (select COUNT(id) from VLAN_GROUP where admin <> 3)";
    
    public static final int VLAN_TYPE_DO_NOT_IGNORE = 0;
	public static final int VLAN_TYPE_IGNORE_VLAN_ID = 1;
	public static final int VLAN_TYPE_IGNORE_PRIORITY_BITS = 2;
	public static final int VLAN_TYPE_IGNORE_VLAN_ID_AND_PRIORITY_BITS = 3;
	
    // Stored codes are 0, 2 and 3; no constant has code 1.
    public enum VlanStackTypeValue {
    	ANY(0),
    	C_VLAN(2),
    	S_VLAN(3);
 
    	private Integer val;
 
    	VlanStackTypeValue(int val) {
    		this.val = new Integer(val);
    	}
 
    	public Integer getVlanType() {
    		return val;
    	}
 
    	/**
    	 * Linear scan comparing with equals, so a null id or an unlisted code such as 1 falls
    	 * through to "Unknown", while 2 yields "C_VLAN".
    	 */
    	public static String getName(Integer id) {
    		for (VlanStackTypeValue v : values()) {
    			if (v.getVlanType().equals(id)) {
    				return v.name();
    			}
    		}
    		return "Unknown";
    	}
    }
	
    /**
     * Admin value of 1 by default
     */
    private Integer admin = new Integer(1);

    /**
     * Access Right. Value of 3 by default
     */
    private Integer accessRight = new Integer(3);

    /**
     * Starting VLAN Tag
     */
    private Integer tag = null;

    /**
     * Ending VLAN Tag
     */
    private Integer tagLast = null;

    /**
     * VLAN type
     */
    private Integer type = null;

    /**
     * Entry Change status variable
     */
    private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;

    /**
     * VLAN description provided by user
     */
    private String description;

    /**
     * VLAN Stack type
     */
    private Integer vlanStackType = VlanStackTypeValue.ANY.getVlanType();

    /**
     * set of all the Vlan/VlanGroup connections to which the specific vlan belongs Note: the
     * mappedBy should contain the name of the field in vlanMemberEntity which represents the vlan
     */
    private Set<VlanGroupMemberEntity> vlanMembers;

    /**
     * Gets the vlan's name
     * 
     * @return Return the name
     */
    @Override
    @Column(name = "NAME")
    public String getName() {
        // Overrides the inherited accessor only to map the inherited name field to column NAME.
        return name;
    }

    /**
     * Gets the admin status of the vlan
     * 
     * @return the admin
     */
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

    @Column(name = "TAG")
    public Integer getTag() {
        return tag;
    }

    // The countRanges query counts a row only when tag < tagLast, so tag 100 with tagLast 199
    // counts, while tagLast equal to tag or null does not.
    @Column(name = "TAG_LAST")
    public Integer getTagLast() {
        return tagLast;
    }

    // Stored as a plain Integer; nothing here checks it against the VLAN_TYPE_* constants.
    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTagLast(Integer tagLast) {
        this.tagLast = tagLast;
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

	@Column(name = "VLAN_STACK_TYPE")
	public Integer getVlanStackType() {
		return vlanStackType;
	}

	// Accepts any Integer; a code outside VlanStackTypeValue prints as "Unknown" through getName.
	public void setVlanStackType(Integer vlanType) {
		this.vlanStackType = vlanType;
	}

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, keeping the two consistent. A new
        // entity with null tags and type and the default stack code 0 hashes to 31^4 = 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + ((tagLast == null) ? 0 : tagLast.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((vlanStackType == null) ? 0 : vlanStackType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals a plain VlanEntity
        // even with identical tags.
        if (getClass() != obj.getClass())
            return false;
        VlanEntity other = (VlanEntity) obj;
        // Two rows with different ids, names or descriptions but the same tags, type and stack
        // type are equal, so a HashSet keeps only one of them.
        if (tag == null) {
            if (other.tag != null)
                return false;
        } else if (!tag.equals(other.tag))
            return false;
        if (tagLast == null) {
            if (other.tagLast != null)
                return false;
        } else if (!tagLast.equals(other.tagLast))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
		if (vlanStackType == null) {
			if (other.vlanStackType != null)
				return false;
		} else if (!vlanStackType.equals(other.vlanStackType))
			return false;
        return true;
    }

    /**
     * Gets all vlan/vlangroups connections entities that contain the specific vlan
     * 
     * @return the vlanMembers
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "vlan")
    @IgnoreProperty
    public Set<VlanGroupMemberEntity> getVlanMembers() {
        // Cascade ALL carries persist, merge and remove through to the membership rows, and EAGER
        // loads them with the vlan. IgnoreProperty leaves the set out of the CXF Aegis binding.
        return vlanMembers;
    }

    /**
     * Sets vlan/vlangroups connections entities
     * 
     * @param vlanMembers
     *            the vlanMembers to set
     */
    public void setVlanMembers(Set<VlanGroupMemberEntity> vlanMembers) {
        // Because the mapping is mappedBy, only the vlan field on each member row writes the
        // VLAN_ID join column; changing this set alone does not.
        this.vlanMembers = vlanMembers;
    }

    
	@Override
	public String toString() {
		// vlanMembers is not printed, so the output shows only this row's own columns and
		// inherited id, name and lastChange.
		final StringBuilder builder = new StringBuilder();
		builder.append("VlanEntity [admin=");
		builder.append(admin);
		builder.append(", accessRight=");
		builder.append(accessRight);
		builder.append(", tag=");
		builder.append(tag);
		builder.append(", tagLast=");
		builder.append(tagLast);
		builder.append(", type=");
		builder.append(type);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append(", description=");
		builder.append(description);
		builder.append(", lastChange=");
		builder.append(lastChange);
		builder.append(", id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", vlanStackType=");
		builder.append(vlanStackType);
		builder.append("]");
		return builder.toString();
	}
}
