package com.brivilio.nms.configuration.management.datamediation.ejb;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The first software version that supports an output field format (read by
 * DmConfigurationControllerBean.getDmOutputFieldFormatVersionsForCache).
 */
@Entity
@Table(name = "DM_OUTPUT_FIELD_FORMAT_VERSION")
public class DmOutputFieldFormatVersionEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This class maps its fields directly, unlike the CommonDTO entities. The format string is the
	 * primary key, so there is one row per format.
	 */
	@Id
	@Column(name = "FORMAT")
	private String format;

	@Column(name = "FROM_SOFT_VERSION")
	private String fromSoftVersion;
}
