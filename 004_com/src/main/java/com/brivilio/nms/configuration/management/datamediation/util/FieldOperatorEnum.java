/*
 * Lists the field comparison operators, each with a label and an id from 0 to 6. The static
 * helpers convert between constant, id and label, mostly through hard-coded switches that repeat
 * the constructor ids, so a new or renumbered constant must be updated in every switch. Unknown
 * ids give null or an empty label, while unknown text throws.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum FieldOperatorEnum {

    EQU("EQU",		0),
    NEQ("NEQ",		1),
    LSS("LSS",		2),
    LEQ("LEQ",		3),
    GTR("GTR",		4),
    GEQ("GEQ",		5),
    /**
     * CONTAIN's label "Contain" differs from its name, so valueOf does not take the label.
     */
    CONTAIN("Contain", 6);

    private final String label;
    private final Integer id;

    FieldOperatorEnum(String label, Integer id) {
        this.label = label;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
    public Integer getId() {
        return id;
    }

    /**
     * The switch unboxes id, so null throws NullPointerException. Any id outside 0 to 6 returns
     * null; for example, 6 gives CONTAIN and 7 gives null.
     */
    public static FieldOperatorEnum getFieldOperatorById(Integer id) {

        FieldOperatorEnum res = null;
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
            default:
                return res;
        }
    }
    /**
     * The result comes from literal cases rather than getId, so it only matches the constructor
     * ids while the two are kept in step. A null argument throws NullPointerException in the enum
     * switch, and the default case is reached only if a constant is added without a case.
     */
    public static int getFieldOperatorIdByName(FieldOperatorEnum enumVal) {
        int res = 0;
        switch (enumVal) {
            case EQU:               return 0;
            case NEQ:               return 1;
            case LSS:               return 2;
            case LEQ:               return 3;
            case GTR:             	return 4;
            case GEQ:            	return 5;
            case CONTAIN:           return 6;
            default: 	                return res;
        }
    }

    /**
     * Takes the label, or else the constant name through valueOf: "Contain" and "CONTAIN" both
     * give 6, while text that is neither throws IllegalArgumentException.
     */
    public static int getFieldOperatorIdByLabel(String sLabel) {
        for (FieldOperatorEnum operator : FieldOperatorEnum.values()) {
            if (operator.getLabel().equals(sLabel)) {
                return operator.getId();
            }
        }
        // This is reached only when no label matched. Enum.valueOf throws NullPointerException for
        // a null label.
        FieldOperatorEnum enumVal = FieldOperatorEnum.valueOf(sLabel);
        return  getFieldOperatorIdByName(enumVal);
    }
    /**
     * Unknown ids return an empty string; for example, 2 gives "LSS" and 9 gives "".
     */
    public static String getFieldOperatorLabelById(int enumId) {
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
            default:
                return res;
        }

    }
}
