/*
 * Presents the data mediation field comparison operators in the UI, each constant carrying a
 * localized label and the id of the matching FieldOperatorEnum entry. The static helpers convert
 * between ids, constants and labels. This lets a stored id be shown as a label, and lets a label
 * picked by the user be turned back into an id.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.FieldOperatorEnum;

public enum DM14FieldOperatorEnum {

	/**
	 * Labels are fetched from Msgi18n once, when the enum class initializes, so they stay in
	 * whatever locale was active at that moment.
	 */
	EQU (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.EQU"), FieldOperatorEnum.EQU.getId()),
	NEQ (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.NEQ"), FieldOperatorEnum.NEQ.getId()),
	LSS (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.LSS"), FieldOperatorEnum.LSS.getId()),
	LEQ (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.LEQ"), FieldOperatorEnum.LEQ.getId()),
	GTR (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.GTR"), FieldOperatorEnum.GTR.getId()),
	GEQ (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.GEQ"), FieldOperatorEnum.GEQ.getId()),
	CONTAIN (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.CONTAIN"), FieldOperatorEnum.CONTAIN.getId());


    private final String label;
    private final Integer id;

    private DM14FieldOperatorEnum(String sLabel, Integer id) {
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
	 * The cases are literal numbers rather than each constant's getId(), so this mapping does not
	 * follow changes to FieldOperatorEnum ids. A null id throws NullPointerException when the
	 * switch unboxes it, and an id outside 0 to 6 returns null.
	 */
	public static DM14FieldOperatorEnum getFieldOperatorById(Integer id) {

		DM14FieldOperatorEnum res = null;
		switch (id) {
		    case 0:
		        return EQU;
		    case 1:
		        return NEQ;
		    case 2:
		        return LSS;
		    case 3:
		        return LEQ;
		    case 4:
		        return GTR;
		    case 5:
		        return GEQ;
		    case 6:
		        return CONTAIN;

		}
		return res;
	}

	/**
	 * Returns the constant's id unboxed to int. A null argument throws NullPointerException at the
	 * switch.
	 */
	public static int getFieldOperatorIdByName(DM14FieldOperatorEnum enumVal) {

		int res = 0;
		switch (enumVal) {
		    case EQU:
		        return EQU.getId();
		    case NEQ:
		        return NEQ.getId();
		    case LSS:
		        return LSS.getId();
		    case LEQ:
		        return LEQ.getId();
		    case GTR:
		        return GTR.getId();
		    case GEQ:
		        return GEQ.getId();
		    case CONTAIN:
		        return CONTAIN.getId();
		}
		return res;
	}

	/**
	 * Uses the same literal 0 to 6 mapping as getFieldOperatorById and returns an empty string for
	 * any other id.
	 */
	public static String getFieldOperatorNameById(int enumId) {

		String res = "";
		switch (enumId) {
		    case 0:
		        return EQU.getLabel();
		    case 1:
		        return NEQ.getLabel();
		    case 2:
		        return LSS.getLabel();
		    case 3:
		        return LEQ.getLabel();
		    case 4:
		        return GTR.getLabel();
		    case 5:
		        return GEQ.getLabel();
		    case 6:
		        return CONTAIN.getLabel();
		}
		return res;
	}

	/**
	 * Compares the name against the localized labels in declaration order. An unknown label comes
	 * back as 0, which getFieldOperatorById maps to EQU, and a null name throws
	 * NullPointerException.
	 */
	public static int getFieldOperatorIdByName(String name) {

		int res = 0;
		if (name.equals(EQU.getLabel()))
		    return EQU.getId();
		if (name.equals(NEQ.getLabel()))
		    return NEQ.getId();
		if (name.equals(LSS.getLabel()))
		    return LSS.getId();
		if (name.equals(LEQ.getLabel()))
		    return LEQ.getId();
		if (name.equals(GTR.getLabel()))
		    return GTR.getId();
		if (name.equals(GEQ.getLabel()))
		    return GEQ.getId();
		if (name.equals(CONTAIN.getLabel()))
		    return CONTAIN.getId();

		return res;
	}
}
