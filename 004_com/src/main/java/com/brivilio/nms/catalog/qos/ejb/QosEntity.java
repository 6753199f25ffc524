/*
 * Maps one row of the QOS table to a JPA entity, with its PCMM and wire child rows held in two
 * eagerly loaded, cascaded one-to-many sets. Named queries hide rows whose admin value is 3 from
 * name and list lookups, while id and local-id lookups still see them. The type code is compared
 * against Type ordinals; it drives checkEnhanced and the extra drop-precedence and
 * expedited-forwarding checks in equals. The wire set also feeds the bandwidth-percent and
 * priority checks.
 */
package com.brivilio.nms.catalog.qos.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Five queries add admin <> 3, so rows with admin 3 vanish from findAll, findByName, getIDByName,
 * getNameById and findNamesByIds. findQosByLocalId, getByIds and getTypeEnhByIds match on the key
 * alone and still return them. getByIds and getTypeEnhByIds bind the named collection :idList; the
 * other queries that take a parameter use positional ?1.
 */
@Entity
@Table(name = "QOS")
@NamedQueries(value = { @NamedQuery(name = "QosEntity.findAll", query = "SELECT c FROM QosEntity c where c.admin <> 3"),
		@NamedQuery(name = "QosEntity.findByName", query = "SELECT c FROM QosEntity c WHERE c.name = ?1 and c.admin <> 3"),
		@NamedQuery(name = "QosEntity.findQosByLocalId", query = "SELECT c FROM QosEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "QosEntity.getByIds", query = "SELECT c FROM QosEntity c WHERE c.id in(:idList)"),
		@NamedQuery(name = "QosEntity.getIDByName", query = "SELECT c.id FROM QosEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "QosEntity.getNameById", query = "SELECT c.name FROM QosEntity c WHERE c.id = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "QosEntity.getTypeEnhByIds", query = "SELECT c.id, c.type FROM QosEntity c WHERE c.id in(:idList)"),
		@NamedQuery(name = "QosEntity.findNamesByIds", query = "SELECT c.id, c.name FROM QosEntity c WHERE c.id in (?1) AND c.admin <>3") })

public class QosEntity extends CommonEntity {
	// Type codes are compared against these ordinals, so the order matters: INVALID is 0, PCMM 10,
	// SDX 11, and ENH_EACH_VC through ENH_BOTH_SLINE run from 12 to 19.
	public enum Type {
		INVALID, IGNORE, EACH_VC, BOTH_VC, EACH_PIPE, BOTH_PIPE, HALF_DUP_PIPE, EACH_LINE, BOTH_LINE, HALF_DUP_LINE, PCMM, SDX, ENH_EACH_VC, ENH_BOTH_VC, ENH_EACH_PIPE, ENH_BOTH_PIPE, ENH_EACH_LINE, ENH_BOTH_LINE, ENH_EACH_SLINE, ENH_BOTH_SLINE;
	}

	// Ordinals line up with the action codes given on the action field: ADMIT is 1 and DROP is 3.
	public enum Action {
		INVALID, ADMIT, REJECT, DROP, REJECT_ICMP, DROP_ICMP;
	}

	public static final Long MAX_BW_ALLOWED = 327680000L;
	public static final Long MAX_BW_ALLOWED_32G = 4194280000L;// 32G
	public static final Long MAX_BW_ALLOWED_1024G = 134216960000L;

	// Taken from ordinals, so these hold 12 and 19; checkEnhanced treats both ends as inclusive.
	public static final Integer ENCHANCED_TYPE_BEGIN = QosEntity.Type.ENH_EACH_VC.ordinal();
	public static final Integer ENCHANCED_TYPE_END = QosEntity.Type.ENH_BOTH_SLINE.ordinal();
	public static final Boolean ENCHANCED_DEFAULT_EF_VALUE = Boolean.FALSE;
	public static final Integer ENCHANCED_DEFAULT_DP_VALUE = 4;

	private static final long serialVersionUID = -6903513881469459807L;

	// Defaults to 1. A stored 3 makes the name- and list-based named queries skip the row.
	@JsonIgnore
	Integer admin = new Integer(1);

	// access right 1-no access 2-read only 3-all access
	@JsonIgnore
	Integer accessRight = new Integer(3);

	@Schema(example = "1", name = "action", allowableValues = { "1", "3" }, description = "If minimum VC bandwidth not allocated."
			+ "If failed to provide QoS or if tube exceeds its Qos limitations:\n" + "1 - admit,  3 - drop")
	Integer action = new Integer(1);

	// Starts null, so a type must be set before checkEnhanced is called.
	@Schema(example = "16", name = "type", description = "QoS entity type: 1 - ignore, 2 - each VC, "
			+ "3 - both VC, 4 - each pipe, 5 - both pipe, 6 - half duplex pipe, 7 - each line, 8 - both line,"
			+ " 9 - half duplex line, 10 - PCMM, 11-SDX,12-H1 each VC, 13-H1 both VC, 14-H1 each pipe, 15-H1 "
			+ " both pipe, 16-H1 each line, 17-H1 both line, 18-H1 each Line, 19-H1 both Line, "
			+ " 20 -H2 each VC, 21-H2 both VC, 22-H2 each pipe, 23-H2 " + " both pipe, 24-H3 each VC, 25-H3 both VC, 26-H3 each pipe, 27-H3 "
			+ " both pipe\n(12-27 Enhanced QOS Types)")
	Integer type = null;

	Integer localId = null;

	@NmsWebIgnore
	Set<QosWireEntity> qosWires = null;

	@NmsWebIgnore
	@JsonIgnore
	Set<QosPcmmEntity> qosPcmms = null;

	@JsonIgnore
	Integer sourcePort = null;

	@JsonIgnore
	Integer destinationPort = null;

	@JsonIgnore
	Integer destinationIP = null;

	@Schema(example = "QoS entity description", name = "description", description = "QoS entity description")
	String description;

	@Schema(example = "false", name = " expedited_forwarding", description = "0 - disabled (default), 1 - enabled")
	Boolean expeditedForwarding = Boolean.FALSE;

	// Starts null rather than ENCHANCED_DEFAULT_DP_VALUE. equals looks at it only for types 12 and
	// 13.
	@Schema(example = "4", name = "drop_preference", allowableValues = { "0", "1", "2", "3", "4" }, description = "0 - No Buffering, 1 - Low DP, 2 - Medium DP, 3 - High DP, 4 - Application Based DP (default)")
	Integer dropPrecedence = null;

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer i) {
		admin = i;
	}

	// Maps the name field inherited from CommonEntity onto the NAME column.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer integer) {
		accessRight = integer;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "ACTION")
	public Integer getAction() {
		return action;
	}

	public void setAction(Integer integer) {
		action = integer;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer integer) {
		type = integer;
	}

	@Column(name = "DEST_IP_PCMM")
	public Integer getDestinationIP() {
		return destinationIP;
	}

	public void setDestinationIP(Integer destinationIP) {
		this.destinationIP = destinationIP;
	}

	@Column(name = "DEST_PORT_PCMM")
	public Integer getDestinationPort() {
		return destinationPort;
	}

	public void setDestinationPort(Integer destinationPort) {
		this.destinationPort = destinationPort;
	}

	@Column(name = "SOURCE_PORT_PCMM")
	public Integer getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(Integer sourcePort) {
		this.sourcePort = sourcePort;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "EXPEDITED_FORWARDING")
	public Boolean getExpeditedForwarding() {
		return expeditedForwarding;
	}

	public void setExpeditedForwarding(Boolean ef) {
		expeditedForwarding = ef;
	}

	@Column(name = "DROP_PRECEDENCE")
	public Integer getDropPrecedence() {
		return dropPrecedence;
	}

	public void setDropPrecedence(Integer dp) {
		dropPrecedence = dp;
	}

	// Inverse side of QosPcmmEntity.qosEntity: QOS_ID is written from each child's qosEntity, so
	// every member must point back to this entity. CascadeType.ALL carries persist, merge and
	// remove on to the members, and EAGER loads them together with this entity.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "qosEntity")
	public Set<QosPcmmEntity> getQosPcmms() {
		return qosPcmms;
	}

	// null for WEB
	public void setQosPcmms(Set<QosPcmmEntity> qosPcmms) {
		this.qosPcmms = qosPcmms;
	}

	// Same mapping as the PCMM set, resolved through a qosEntity property on QosWireEntity.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "qosEntity")
	public Set<QosWireEntity> getQosWires() {
		return qosWires;
	}

	// null for WEB
	public void setQosWires(Set<QosWireEntity> qosWires) {
		this.qosWires = qosWires;
	}

	// Unboxes type, so a null type throws NullPointerException. Example: type 13 (ENH_BOTH_VC)
	// gives true, while 11 (SDX) and 20 give false.
	public boolean checkEnhanced() {
		return type.intValue() >= ENCHANCED_TYPE_BEGIN.intValue() && type.intValue() <= ENCHANCED_TYPE_END.intValue();
	}

	// Returns true as soon as one wire has a non-null maximum bandwidth percent. A null or empty
	// set gives false, and wires without a percent are skipped.
	public boolean hasBandwidthPercent() {
		boolean isBwPercent = false;
		Collection<QosWireEntity> wires = getQosWires();
		if ((wires != null) && (!wires.isEmpty())) {
			for (QosWireEntity wr : wires) {
				// PCMM qos type can be defined with empty wire.
				if (wr.getMaximumBandwidthPercent() != null) {
					isBwPercent = true;
					break;
				}
			}
		}
		return isBwPercent;
	}

	// Reads the field directly and returns true at the first wire whose priority exceeds 4; null
	// priorities are skipped. Example: priorities 2, null and 5 give true, while 2 and 4 give
	// false.
	public boolean hasPriorityMore4() {
		if (qosWires == null) {
			return false;
		}
		for (QosWireEntity qosWire : qosWires) {
			if (qosWire.getPriority() != null && qosWire.getPriority().intValue() > 4) {
				return true;
			}
		}
		return false;
	}

	// Compares action and type, plus the wire sets only when both sides have non-empty wires, so
	// an entity with no wires equals one with any wires of the same action and type. Name, id,
	// ports, IP and PCMM entries are ignored. A null action or type equals only a null one.
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		QosEntity qos = (QosEntity) obj;
		boolean isEqual = false;
		if ((qosWires == null) || (qosWires.isEmpty()) || (qos.qosWires == null) || (qos.qosWires.isEmpty())) {
			isEqual = Objects.equals(qos.action, action) && Objects.equals(qos.type, type);

		} else {
			// Set.equals relies on QosWireEntity's own equals and hashCode for each element.
			isEqual = Objects.equals(qos.action, action) && Objects.equals(qos.type, type) && qos.qosWires.equals(qosWires);
		}
		// Extra check for the enhanced VC types only. When the other side's type is 12 or 13 and
		// the base fields already match, dropPrecedence and expeditedForwarding must also match.
		// Because type already matched, both sides share that type. Example: two type-12 entities
		// with drop precedence 4 and null are unequal; with type 14 the same pair is equal.
		boolean isEnhancedEqual = true;
		if (qos.type != null && qos.checkEnhanced()) {
			if (qos.type.intValue() == QosEntity.Type.ENH_BOTH_VC.ordinal() || qos.type.intValue() == QosEntity.Type.ENH_EACH_VC.ordinal()) {
				if (isEqual) {
					if (qos.dropPrecedence != null || dropPrecedence != null) {
						isEnhancedEqual = isEnhancedEqual && Objects.equals(dropPrecedence, qos.dropPrecedence);
					}
					if (qos.expeditedForwarding != null || expeditedForwarding != null) {
						isEnhancedEqual = isEnhancedEqual && Objects.equals(expeditedForwarding, qos.expeditedForwarding);
					}
					isEqual = isEqual && isEnhancedEqual;
				}
			}
		}
		return isEqual;

	}

	// Builds a one-line dump of identity, action, type and the enhanced fields, then appends each
	// wire's and PCMM entry's own toString with no separator between elements. Description, admin,
	// ports and IP are left out.
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("******** [QosDTO] ********");
		result.append(" id : " + id);
		result.append(" name : " + name);
		result.append(" accessRight : " + accessRight);
		result.append(" action : " + action);
		result.append(" changeStatus : " + changeStatus);
		result.append(" lastChange : " + lastChange);
		result.append(" localId : " + localId);
		result.append(" type : " + type);
		result.append(" expeditedForwarding : " + expeditedForwarding);
		result.append(" dropPrecedence : " + dropPrecedence);
		if (qosWires != null) {

			for (QosWireEntity element : qosWires) {
				result.append(element);
			}
		}

		if (qosPcmms != null) {

			for (QosPcmmEntity element : qosPcmms) {
				result.append(element);
			}
		}
		result.append("***************************************");
		return result.toString();
	}

	// Hashes only action and type, the two fields equals() always compares, so entities that
	// equals() treats as equal hash alike whatever their wires, ports, IP and PCMM entries.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

}
