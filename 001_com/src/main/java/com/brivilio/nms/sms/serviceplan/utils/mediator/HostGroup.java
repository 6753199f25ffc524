package com.brivilio.nms.sms.serviceplan.utils.mediator;

/**
 * A host group as the mediator's HOST_GROUP table holds it: id and name. Server and mediator host
 * groups are compared by id.
 */
public class HostGroup {

    private final Integer id;
    private final String name;

    /**
     * No equals or hashCode here: instances are equal only when identical, so compare getId()
     * values.
     */
    public HostGroup(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "HostGroup[" + id + ", " + name + "]";
    }
}
