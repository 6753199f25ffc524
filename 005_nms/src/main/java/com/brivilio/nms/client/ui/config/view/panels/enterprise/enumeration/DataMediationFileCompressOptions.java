/*
 * Lists the file compression choices for data mediation output, each with a localized label and a
 * DMCompressionType id, and maps a stored id back to a constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCompressionType;

public enum DataMediationFileCompressOptions {

	/**
	 * Declaration order, which values() and any list built from it follow, is GZIP, ZIP, NONE.
	 */
	GZIP            (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.GZIP"), DMCompressionType.GZIP.getId()),
	ZIP             (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.ZIP"),  DMCompressionType.ZIP.getId()),
	NONE            (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.NONE"), DMCompressionType.NONE.getId());


    private final String label;
    private final Integer id;

    private DataMediationFileCompressOptions(String sLabel, Integer id) {
		this.label = sLabel;
		this.id = id;
	}

    public String getLabel() {
		return label;
	}

    public String toString() {return this.label;}

	public Integer getId() {
		return id;
	}

	/**
	 * Maps literal ids 0 to NONE, 1 to GZIP and 2 to ZIP without consulting getId(). Other ids
	 * return null, and a null id throws NullPointerException when unboxed.
	 */
	public static DataMediationFileCompressOptions getFileCompressOptionById(Integer id) {

		 switch (id) {
		    case 0:
		        return NONE;
		    case 1:
		        return GZIP;
		    case 2:
		        return ZIP;

		 }
	return null;
	}

}
