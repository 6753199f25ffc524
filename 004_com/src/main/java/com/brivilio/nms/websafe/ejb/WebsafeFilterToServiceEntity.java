/*
 * Maps one row of WEBSAFE_FILTER_TO_SERVICE, which links a filter ID to a service ID with an
 * ordinal giving the filter's position in that service. The database generates the row ID on
 * insert. compareTo sorts links by ordinal, so a sorted collection holds a service's filters in
 * position order. Equality and hashing ignore id and ordinal; they compare the filter and, when
 * this side has one, the service.
 */
package com.brivilio.nms.websafe.ejb;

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
 * An entity class for accessing the WEBSAFE_FILTER_TO_SERVICE table in the NMS catalog database.
 */
@Entity
@Table(name = "WEBSAFE_FILTER_TO_SERVICE")
@NamedQueries({
        // deleteByServiceId takes the named parameter serviceId and runs as a bulk delete.
        // countByFilterId returns one 1 per link row for the filter, so a non-empty result means
        // some service still refers to it.
        @NamedQuery(name = "WebsafeFilterToService.deleteByServiceId",
                query = "DELETE FROM WebsafeFilterToServiceEntity o WHERE o.serviceId = :serviceId"),
        @NamedQuery(name = "WebsafeFilterToService.countByFilterId",
                query = "SELECT 1 FROM WebsafeFilterToServiceEntity o WHERE o.filterId = ?1"),
})
public class WebsafeFilterToServiceEntity extends CommonDTO implements Comparable<WebsafeFilterToServiceEntity> {

	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------

	/** The column name of the Service ID. */
	public static final String SERVICE_ID_COLUMN = "SERVICE_ID";

	/** The version unique ID for purposes of serializable. */
	private static final long serialVersionUID = 1L;

	//--------------------------------------------------------------------------
	// Members
	//--------------------------------------------------------------------------

	/** Filter ID. */
	private Integer filterId;

	/** Service ID. */
	private Integer serviceId;

	/** Filter's order in service. */
	private Integer ordinal;

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------

	public WebsafeFilterToServiceEntity() {
	}

	// Copies id and changeStatus as well, so the copy carries the same row identity as the source.
	public WebsafeFilterToServiceEntity(WebsafeFilterToServiceEntity that) {
		id = that.id;
		changeStatus = that.changeStatus;
		filterId = that.filterId;
		serviceId = that.serviceId;
		ordinal = that.ordinal;
	}

	// Leaves id null, so the database assigns it on insert.
	public WebsafeFilterToServiceEntity(Integer filterId, Integer serviceId, Integer ordinal, Integer changeStatus) {
		this.filterId = filterId;
		this.serviceId = serviceId;
		this.ordinal = ordinal;
		this.changeStatus = changeStatus;
	}

	//--------------------------------------------------------------------------
	// Publics
	//--------------------------------------------------------------------------

	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name ="ID")
	public Integer getId() {
		return id;
	}

	@Column(name = "FILTER_ID")
	public Integer getFilterId() {
		return filterId;
	}

	public void setFilterId(Integer filterId) {
		this.filterId = filterId;
	}

	@Column(name = SERVICE_ID_COLUMN)
	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	@Column(name = "ORDINAL")
	public Integer getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(Integer ordinal) {
		this.ordinal = ordinal;
	}

	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		if (obj instanceof WebsafeFilterToServiceEntity) {
			WebsafeFilterToServiceEntity that = (WebsafeFilterToServiceEntity) obj;
			// filterId must match, with nulls included. The service check passes whenever this
			// side's serviceId is null, so the comparison can differ by direction. For example,
			// {filter 5, service null} equals {filter 5, service 9}, but the reverse is false.
			areEqual = Objects.equals(filterId, that.filterId);
			areEqual &= Objects.isNull(serviceId) || serviceId.equals(that.serviceId);
		}
		return areEqual;
	}

	@Override
	public int hashCode() {
		// Hashes filterId only, which keeps equal objects in the same bucket because equality
		// always requires matching filterIds.
		return Objects.hash(filterId);
	}

	@Override
	public String toString() {
		return String.format("[WebsafeFilterToServiceEntity - id: %s, filterId: %s, serviceId: %s, ordinal: %d]",
				id, filterId, serviceId, ordinal);
	}

	@Override
	public int compareTo(WebsafeFilterToServiceEntity that) {
		// Both ordinals must be non-null, or Integer.compareTo throws NullPointerException. Equal
		// ordinals compare as 0 even when the filters differ.
		return ordinal.compareTo(that.ordinal);
	}

}
