package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.ObfuscationEnum;

public enum DM14ObfuscationEnum {

	NONE 	 (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OBFUSCATION.NONE"), 	 ObfuscationEnum.NO.getId()),
	HASH 	 (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OBFUSCATION.HASH"), 	 ObfuscationEnum.HASH.getId()),
	ENCRYPT	 (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OBFUSCATION.ENCRYPT"), ObfuscationEnum.ENCRYPT.getId());


    private final String label;
    private final Integer id;

    private DM14ObfuscationEnum(String sLabel, Integer id) {
		this.label = sLabel;
		this.id    = id;
	}

    public String getLabel() {
		return label;
	}

    public String toString() {return this.label;}

	public Integer getId() {
		return id;
	}

	/**
	 * Returns the constant's own id. A null argument throws NullPointerException at the switch.
	 */
	public static Integer getObfuscationIdByEnum(DM14ObfuscationEnum enumVal) {

		Integer res = null;
		switch (enumVal) {

		    case NONE:
		        return NONE.getId();
		    case HASH:
		        return HASH.getId();
		    case ENCRYPT:
		        return ENCRYPT.getId();
		}
		return res;
	}

	public static DM14ObfuscationEnum getObfuscationById(Integer id) {

			DM14ObfuscationEnum res = null;
			if (id.equals(HASH.getId()))
			    return HASH;
			if (id.equals(ENCRYPT.getId()))
				return ENCRYPT;
			if (id.equals(NONE.getId()))
				return NONE;

			return res;
		}
}
