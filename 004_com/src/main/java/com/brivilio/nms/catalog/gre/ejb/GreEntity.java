/*
 * Maps a row of the GRE_CAT table to a JPA entity holding a GRE catalog entry: its type, source
 * IP, destination IP and TOS values, admin and access-right codes, a local id and a description.
 * The named queries look entries up by name, by id and by id list, and all of them except the
 * local-id lookup skip rows whose admin value is 3. Equality and hashing are driven by the type
 * value, whose low bits choose which of the address and TOS fields take part. Group membership is
 * held in a set of member entities, which own the relation through their gre property and are
 * loaded and cascaded with this entity.
 */
package com.brivilio.nms.catalog.gre.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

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

@Entity
@Table(name = "GRE_CAT")
@NamedQueries({
        // getIDByName takes the admin value to exclude as its second parameter, where the other
        // queries fix it at 3; getByIds binds a named list parameter while findNamesByIds binds a
        // positional one and returns id and name pairs instead of entities.
        @NamedQuery(name = "GreEntity.findAll", query = "SELECT c FROM GreEntity c WHERE c.admin <> 3"),
        @NamedQuery(name = "GreEntity.findByName", query = "SELECT c FROM GreEntity c WHERE c.name = ?1 AND c.admin <> 3"),
        @NamedQuery(name = "GreEntity.getByIds", query = "SELECT c FROM GreEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
        @NamedQuery(name = "GreEntity.getIDByName", query = "SELECT c.id FROM GreEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
        @NamedQuery(name = "GreEntity.getLocalIDByID", query = "SELECT c.localId FROM GreEntity c WHERE c.id = ?1"),
        @NamedQuery(name = "GreEntity.getNameByID", query = "SELECT c.name FROM GreEntity c WHERE c.id = ?1 AND c.admin <> 3"),
        @NamedQuery(name = "GreEntity.findNamesByIds", query = "SELECT c.id, c.name FROM GreEntity c WHERE c.id in (?1)"
                + " AND c.admin <>3")})
public class GreEntity extends CommonEntity {

    private static final long serialVersionUID = 7402527999187270331L;

    // These bit flags are read from the type value, and each set bit drops one field from equals
    // and hashCode. The bits combine, so type 5 is 1 plus 4 and leaves only destinationIP to be
    // compared besides type itself.
    public static final int IGNORE_SOURCE_IP = 1;
    public static final int IGNORE_DESTINATION_IP = 2;
    public static final int IGNORE_TOS = 4;
    
    private Integer localId = null;
    // New entities start with admin 1 and accessRight 3 unless a setter changes them.
    private Integer admin = new Integer(1);
    private Integer accessRight = new Integer(3);
    private Integer type = null;
    private Integer sourceIP = null;
    private Integer destinationIP = null;
    private Integer tos = null;
    private String description;
    private Set<GreGroupMemberEntity> greMembers;
    
    // Overridden to map the inherited name field to the NAME column.
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "SOURCE_IP")
    public Integer getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(Integer sourceIP) {
        this.sourceIP = sourceIP;
    }

    @Column(name = "DEST_IP")
    public Integer getDestinationIP() {
        return destinationIP;
    }

    public void setDestinationIP(Integer destinationIP) {
        this.destinationIP = destinationIP;
    }

    @Column(name = "TOS")
    public Integer getTos() {
        return tos;
    }

    public void setTos(Integer tos) {
        this.tos = tos;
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

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setAccessRight(Integer integer) {
        this.accessRight = integer;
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

    @Column(name = "LOCAL_ID")
    public Integer getLocalId() {
        return localId;
    }
    
    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    // Hashes only the fields equals compares, leaving out those a type flag tells equals to
    // ignore.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null type counts as no flags, so all three fields are hashed. The type value itself is
        // hashed too, which keeps hashCode in step with equals, since equals requires equal types
        // first.
        int flags = (type == null) ? 0 : type.intValue();
        result = prime * result
                + ((destinationIP == null || (flags & IGNORE_DESTINATION_IP) != 0) ? 0 : destinationIP.hashCode());
        result = prime * result
                + ((sourceIP == null || (flags & IGNORE_SOURCE_IP) != 0) ? 0 : sourceIP.hashCode());
        result = prime * result + ((tos == null || (flags & IGNORE_TOS) != 0) ? 0 : tos.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GreEntity other = (GreEntity) obj;
        // Types are compared before anything else because the flags come from this object's type.
        // Once both types match, both objects use the same flags, so the comparison stays
        // symmetric.
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        // the type bits mark which fields are left out of the comparison
        int flags = (type == null) ? 0 : type.intValue();
        // Identity fields such as id, name, localId and description never take part, so two rows
        // with the same type, IPs and TOS compare equal.
        if((flags & IGNORE_DESTINATION_IP) == 0) {
            if (destinationIP == null) {
                if (other.destinationIP != null)
                    return false;
            } else if (!destinationIP.equals(other.destinationIP))
                return false;
        }
        if((flags & IGNORE_SOURCE_IP) == 0) {
            if (sourceIP == null) {
                if (other.sourceIP != null)
                    return false;
            } else if (!sourceIP.equals(other.sourceIP))
                return false;
        }
        if((flags & IGNORE_TOS) == 0) {
            if (tos == null) {
                if (other.tos != null)
                    return false;
            } else if (!tos.equals(other.tos))
                return false;
        }
        return true;
    }

    // The member entity's gre property owns this relation. Every cascade operation reaches the
    // members, they load together with this entity, and the Aegis binding leaves the property out.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER,
    		mappedBy = "gre")
	@IgnoreProperty
	public Set<GreGroupMemberEntity> getGreMembers() {
		return greMembers;
	}

	public void setGreMembers(Set<GreGroupMemberEntity> greMembers) {
		this.greMembers = greMembers;
	}

	// Lists every scalar field, including the inherited lastChange, id, name and changeStatus, but
	// leaves out greMembers.
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GreEntity [localId=");
		builder.append(localId);
		builder.append(", admin=");
		builder.append(admin);
		builder.append(", accessRight=");
		builder.append(accessRight);
		builder.append(", type=");
		builder.append(type);
		builder.append(", sourceIP=");
		builder.append(sourceIP);
		builder.append(", destinationIP=");
		builder.append(destinationIP);
		builder.append(", tos=");
		builder.append(tos);
		builder.append(", description=");
		builder.append(description);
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

}
