/*
 * Supplies the output field operators for the data mediation UI, each with a localized label and
 * the id of the matching OutputFieldOperatorEnum entry. The static helpers convert from id to
 * constant, from constant to id, and from label to id, so a label chosen in the UI can be stored
 * as its id and shown again later.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;

public enum DM14OutputFieldOperatorEnum {

	COPY (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.COPY"), OutputFieldOperatorEnum.COPY.getId()),
	MIN  (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.MIN"),  OutputFieldOperatorEnum.MIN.getId()),
	MAX  (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.MAX"),  OutputFieldOperatorEnum.MAX.getId()),
	SUM  (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.SUM"),  OutputFieldOperatorEnum.SUM.getId()),
	AVE  (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD.OPERATOR.AVE"),  OutputFieldOperatorEnum.AVE.getId());


    private final String label;
    private final Integer id;

    private DM14OutputFieldOperatorEnum(String sLabel, Integer id) {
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
	 * Unlike DM14FieldOperatorEnum, this compares against each constant's getId(), so it follows
	 * OutputFieldOperatorEnum ids. An unknown id returns null, and a null id throws
	 * NullPointerException at the first equals.
	 */
	public static DM14OutputFieldOperatorEnum getFieldOperatorById(Integer id) {

		DM14OutputFieldOperatorEnum res = null;

		if (id.equals(COPY.getId()))
			return COPY;
		if (id.equals(MIN.getId()))
			return MIN;
		if (id.equals(MAX.getId()))
			return MAX;
		if (id.equals(SUM.getId()))
			return SUM;
		if (id.equals(AVE.getId()))
			return AVE;
		return res;
	}

	/**
	 * Returns the id unboxed to int. A null argument throws NullPointerException at the switch.
	 */
	public static int getFieldOperatorIdByName(DM14OutputFieldOperatorEnum enumVal) {

		int res = 0;
		switch (enumVal) {
		    case COPY:
		        return COPY.getId();
		    case MIN:
		        return MIN.getId();
		    case MAX:
		        return MAX.getId();
		    case SUM:
		        return SUM.getId();
		    case AVE:
		        return AVE.getId();
		}
		return res;
	}

	/**
	 * Matches the label against each localized label in declaration order and returns the first
	 * hit's id. An unknown label returns 0, and a null label throws NullPointerException.
	 */
	public static int getFieldOperatorIdByLabel(String label) {
		int res = 0;
		if (label.equals(COPY.getLabel()))
			return COPY.getId();
		if (label.equals(MIN.getLabel()))
			return MIN.getId();
		if (label.equals(MAX.getLabel()))
			return MAX.getId();
		if (label.equals(SUM.getLabel()))
			return SUM.getId();
		if (label.equals(AVE.getLabel()))
			return AVE.getId();

		return res;
	}
}
