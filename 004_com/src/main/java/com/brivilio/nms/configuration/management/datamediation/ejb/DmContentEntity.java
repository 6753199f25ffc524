/*
 * Maps a DM_CONTENT row that holds a key/value pair in CONTENT_KEY and CONTENT_VALUE. The named
 * query loads every row.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A content key the data mediations can report on.
 */
@Entity
@Table(name = "DM_CONTENT")
@NamedQueries({
	@NamedQuery(name = "DmContentEntity.getAllContentEntities", query = "SELECT c FROM DmContentEntity c")
})
public class DmContentEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "CONTENT_KEY")
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "CONTENT_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// Compares key and value but not id, so two rows with the same pair are equal and a hash-based
	// set of loaded rows keeps only one of them. Changing either field after adding the entity to
	// such a set leaves it under a stale hash.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmContentEntity that = (DmContentEntity) obj;
		return Objects.equals(key, that.key)
				&& Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}
}
