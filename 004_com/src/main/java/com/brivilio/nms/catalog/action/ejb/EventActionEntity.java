/*
 * JPA entity for the EVENT_ACTION table: an action whose kind is chosen by the type constants and
 * whose target is held in actor. For script actions, actor packs a rise script and a fall script
 * into one string in the SCRIPT_FORMAT pattern. formatActor builds that string, while
 * isValidScript, toRiseScript and toFallScript parse it back with the same pattern. Every named
 * query except getByIds hides rows whose admin value is 3. equals and hashCode compare only actor,
 * location and type.
 */
package com.brivilio.nms.catalog.action.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.text.MessageFormat;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

@Entity
@Table(name = "EVENT_ACTION")
@NamedQueries({
		// findNamesByIds returns id and name pairs ordered by id, with the id collection bound to
		// positional parameter 1. getByIds is the one query here without the admin filter, so it
		// can return rows with admin 3.
		@NamedQuery(name = "EventActionEntity.findAll", query = "SELECT c FROM EventActionEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "EventActionEntity.findByName", query = "SELECT c FROM EventActionEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "EventActionEntity.getByIds", query = "SELECT c FROM EventActionEntity c WHERE c.id in(:idList)"),
		@NamedQuery(name = "EventActionEntity.getIDByName", query = "SELECT c.id FROM EventActionEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "EventActionEntity.getNameById", query = "SELECT c.name FROM EventActionEntity c WHERE c.id = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "EventActionEntity.findNamesByIds",query = "SELECT c.id, c.name FROM EventActionEntity c WHERE c.id in (?1) AND c.admin <>3 order by c.id")})

public class EventActionEntity extends CommonEntity {
	private static final long serialVersionUID = -287257204614078131L;
	public static final String DEFAULT_EMAIL_ACTION = "guest@vendor.example";
	public static final int TYPE_SCRIPT = 1;
	public static final int TYPE_EMAIL = 2;
	public static final int TYPE_SMS = 3;
	public static final int TYPE_STORED_PROC = 4;
	public static final int DEFAULT_TYPE = 2;
	public static final String SCRIPT_FORMAT = "riseScript={0},fallScript={1}";
	public static final Integer LOCATION_AS = Integer.valueOf(0);
	public static final Integer LOCATION_BOX = Integer.valueOf(1);

	// New rows start with admin 1, so the named queries' admin <> 3 filter does not hide them.
	Integer admin = new Integer(1);
	Integer location;
	// Type 2 is TYPE_EMAIL (also DEFAULT_TYPE), and actor starts as DEFAULT_EMAIL_ACTION, so a new
	// entity is already a complete email action.
	Integer type = Integer.valueOf(2);
	String actor = "guest@vendor.example";

	String description;
	Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;

	// name and id are inherited from CommonEntity; this getter maps name to the NAME column.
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

	@Column(name = "LOCATION")
	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "ACTOR")
	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing classes rather than using instanceof means a subclass instance never equals an
		// EventActionEntity.
		if (obj == null || obj.getClass() != getClass())
			return false;
		EventActionEntity action = (EventActionEntity) obj;
		// Entries that differ only in id, name, description or accessRight count as equal.
		// ObjectUtils.equals treats two nulls as equal.
		return ObjectUtils.equals(action.actor, actor) && ObjectUtils.equals(action.location, location) && ObjectUtils.equals(action.type, type);
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("******** [EventActionDTO] ********");
		result.append(" id=" + id);
		result.append(" name=" + name);
		result.append(" description=" + description);
		result.append(" type=" + type);
		result.append(" actor=" + actor);
		result.append(" accessRight=" + accessRight);
		result.append(" changeStatus=" + changeStatus);
		result.append(" lastChange=" + lastChange);
		result.append(" location=" + location);
		result.append("***************************************");
		return result.toString();
	}

	// Null scripts become empty strings and both are trimmed, so formatActor(" up.sh ", null)
	// gives "riseScript=up.sh,fallScript=".
	public static String formatActor(String riseScript, String fallScript) {
		String rise = riseScript == null ? "" : riseScript.trim();
		String fall = fallScript == null ? "" : fallScript.trim();
		Object[] scripts = { rise, fall };
		return MessageFormat.format("riseScript={0},fallScript={1}", scripts);
	}

	public static boolean isValidScript(String actor) {

		// MessageFormat.parse throws when the text does not match the literal parts of the
		// pattern. The catch below turns that, or any other exception, into false. For example,
		// "riseScript=a,fallScript=b" gives true.
		MessageFormat mf = new MessageFormat("riseScript={0},fallScript={1}");
		try {
			Object[] objects = mf.parse(actor);
			if ((objects != null) && (objects.length == 2))
				return true;
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	public static String toRiseScript(String actor) {
		MessageFormat mf = new MessageFormat("riseScript={0},fallScript={1}");
		try {
			Object[] objects = mf.parse(actor);
			if ((objects != null) && (objects.length == 2)) {
				// An empty rise part gives null, which reverses formatActor's null-to-empty
				// mapping: formatActor(null, "b") gives "riseScript=,fallScript=b", which yields
				// null here and "b" from toFallScript.
				if (StringUtils.isEmpty((String) objects[0])) {
					return null;
				} else
					return (String) objects[0];
			}

			return null;
		} catch (Exception e) {
		}
		return null;
	}

	public static String toFallScript(String actor) {
		MessageFormat mf = new MessageFormat("riseScript={0},fallScript={1}");
		try {
			Object[] objects = mf.parse(actor);
			if ((objects != null) && (objects.length == 2)) {
				// The fall part is the last pattern argument, so it takes the rest of the string:
				// "riseScript=a,fallScript=" parses to an empty fall part and returns null.
				if (StringUtils.isEmpty((String) objects[1])) {
					return null;
				} else
					return (String) objects[1];
			}

			return null;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so entries that are equal always have the
		// same hash code.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actor == null) ? 0 : actor.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
}
