/*
 * Lists the trigger operators for the data mediation UI, each with a localized label and the id of
 * the matching TriggerOperatorEnum entry, and converts between ids and constants. It mirrors
 * DM14FieldOperatorEnum but adds EXIST and has no CONTAIN.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;

public enum DM14TriggerOperatorEnum {

	EXIST (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TRIGGER.OPERATOR.EXIST"), TriggerOperatorEnum.EXIST.getId()),
	/**
	 * The comparison constants reuse the FIELD.OPERATOR message keys, so their labels equal those
	 * of DM14FieldOperatorEnum. Only EXIST has a trigger-specific key.
	 */
	EQU   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.EQU"),   	 TriggerOperatorEnum.EQU.getId()),
	NEQ   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.NEQ"),   	 TriggerOperatorEnum.NEQ.getId()),
	LSS   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.LSS"),   	 TriggerOperatorEnum.LSS.getId()),
	LEQ   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.LEQ"),   	 TriggerOperatorEnum.LEQ.getId()),
	GTR   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.GTR"),   	 TriggerOperatorEnum.GTR.getId()),
	GEQ   (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.GEQ"),   	 TriggerOperatorEnum.GEQ.getId());


	private final String label;
	private final Integer id;

	private DM14TriggerOperatorEnum(String sLabel, Integer id) {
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
	 * Compares against each constant's getId() and tests EXIST last, although it is declared
	 * first. An id matching none returns null, and a null id throws NullPointerException at the
	 * first equals.
	 */
	public static DM14TriggerOperatorEnum getFieldOperatorById(Integer id) {

		DM14TriggerOperatorEnum returnValue = null;

		if (id.equals(EQU.getId()))
			return EQU;
		if (id.equals(NEQ.getId()))
			return NEQ;
		if (id.equals(LSS.getId()))
			return LSS;
		if (id.equals(LEQ.getId()))
			return LEQ;
		if (id.equals(GTR.getId()))
			return GTR;
		if (id.equals(GEQ.getId()))
			return GEQ;
		if (id.equals(EXIST.getId()))
			return EXIST;

		return returnValue;
	}


	/**
	 * Returns the constant's id as int. A null argument throws NullPointerException at the switch.
	 */
	public static int getTriggerOperatorIdByEnum(DM14TriggerOperatorEnum enumVal) {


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
		    case EXIST:
		        return EXIST.getId();
		}
		return res;
	}

}
