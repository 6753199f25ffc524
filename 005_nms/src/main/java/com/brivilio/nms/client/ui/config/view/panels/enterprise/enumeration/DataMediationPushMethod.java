/*
 * Lists the methods for pushing data mediation files, each with a localized label and a
 * PushMethodEnum id, and maps a stored id back to a constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;

public enum DataMediationPushMethod {

	SFTP    (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD.SFTP"),  PushMethodEnum.SFTP.getId()),
	FTP     (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD.FTP"),   PushMethodEnum.FTP.getId()),
	/**
	 * getPushMethodById returns this constant for the id of PushMethodEnum.COPY.
	 */
	Copy    (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD.COPY"),  PushMethodEnum.COPY.getId()),
	SCP     (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD.SCP"),   PushMethodEnum.SCP.getId());

    private final String label;
    private final Integer id;

    private DataMediationPushMethod(String sLabel, Integer id) {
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
	 * Compares the id with PushMethodEnum ids directly, which are the same numbers held by this
	 * enum's getId(). A null id throws NullPointerException at the first equals.
	 */
	public static DataMediationPushMethod getPushMethodById(Integer id) {

		if (id.equals(PushMethodEnum.SFTP.getId()))
			return SFTP;
		if (id.equals(PushMethodEnum.FTP.getId()))
			return FTP;
		if (id.equals(PushMethodEnum.COPY.getId()))
			return Copy;
		if (id.equals(PushMethodEnum.SCP.getId()))
			return SCP;

		// unknown ids fall back to SFTP
		return SFTP;

	}
}
