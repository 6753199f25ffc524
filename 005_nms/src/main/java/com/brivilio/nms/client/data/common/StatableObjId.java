/*
 * Identifies a statable object by its int id, by whether its state counts as new, and by its
 * CmsObjType. Two ids are equal when id and newness match. Type matters only when either side is
 * one of the device-like types listed in equals, and COMMON on either side acts as a wildcard. The
 * hash is derived from id and newness alone, so it stays consistent with this looser equality.
 */
package com.brivilio.nms.client.data.common;

public class StatableObjId implements CmsObjIdI {
    private int id;
    private CmsObjType type=CmsObjType.COMMON;
    private boolean isNew;
    /**
     * Computed once in the constructor from the text of the id followed by the newness flag. For
     * id 5 in state NEW, this is "5true".hashCode().
     */
    private int hashcode;



    public StatableObjId(int id, State state,CmsObjType type){
        this.id = id;
        this.type = type;
        // Counts NEW_DELETED as new. State.isNew does not, so the two tests disagree for deleted
        // new objects.
        this.isNew = ((State.NEW==state)||(State.NEW_DELETED==state)||(State.NEW_DIRTY==state));

        StringBuffer buffer = new StringBuffer();
        buffer.append(id);
        buffer.append(isNew);
        hashcode = buffer.toString().hashCode();
    }

    public int getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StatableObjId)) return false;

        final StatableObjId statableObjId = (StatableObjId) o;

        if (id != statableObjId.id) return false;

        if (isNew != statableObjId.isNew) return false;
        // Example: id 7 typed COMMON equals id 7 typed PIPE. Past this point, if either side is
        // one of the listed device-like types, both types must be the same constant. So id 3
        // DEVICE does not equal id 3 LINE.
        if ((type== CmsObjType.COMMON)||(statableObjId.type== CmsObjType.COMMON))return true;
        // ids of these types only match ids of the same type

        if (((type== CmsObjType.MEDIATOR)||(type==CmsObjType.MEDIATOR_GROUP)||(type==CmsObjType.COLLECTOR_GROUP)||(type== CmsObjType.DEVICE)||(type== CmsObjType.CS_BI)||(type== CmsObjType.CS_BI_HA_GROUP)||(type== CmsObjType.CS_DW)||(type==CmsObjType.CDC)||(type == CmsObjType.DDOS_SECURE)||(type == CmsObjType.SG_GROUP))
                ||(statableObjId.type== CmsObjType.MEDIATOR)||(statableObjId.type==CmsObjType.MEDIATOR_GROUP)||(statableObjId.type==CmsObjType.COLLECTOR_GROUP)||(statableObjId.type== CmsObjType.DEVICE)||(statableObjId.type== CmsObjType.CS_BI)||(statableObjId.type== CmsObjType.CS_BI_HA_GROUP)||(statableObjId.type== CmsObjType.CS_DW)||(statableObjId.type==CmsObjType.CDC)||(statableObjId.type==CmsObjType.DDOS_SECURE)||(statableObjId.type==CmsObjType.SG_GROUP))

            if (type==statableObjId.type) return true; else return false;

        // Reached when neither side is device-like. Equal id and newness are enough, so id 7 PIPE
        // equals id 7 LINE.
        return true;

    }

    public int hashCode() {
        return hashcode;
    }

    /**
     * The type is not printed, even though equals can depend on it.
     */
    public String toString() {
        return "StatableObjId{"+
                 "hashcode="+hashcode+
                 ", id="+id+
                 ", isNew="+isNew+'}';
    }


    /**
     * Compares references, unlike CmsObjType.equals. So PIPE and SERVICE_PLAN_PIPE count as
     * different here.
     */
    public boolean isSameCmsObjType(CmsObjType otherType) {
        if (type==otherType){
            return true;
        }
        return false;
    }
}
