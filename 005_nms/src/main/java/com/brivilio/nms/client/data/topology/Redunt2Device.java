package com.brivilio.nms.client.data.topology;

/**
 * One member of a redundant group: the device (element) that takes a role in the redundant unit.
 */
public class Redunt2Device
{
    private Integer id;
    private Integer elementId;
    private Integer redundantUnitId;
    private Role role;

    /**
     * The four values are stored as given and never change afterwards; a null id, element id, unit
     * id or role is accepted.
     */
    public Redunt2Device(Integer id,
                         Integer elementId,
                         Integer redundantUnitId,
                         Role role)
    {
        this.id = id;
        this.elementId = elementId;
        this.redundantUnitId = redundantUnitId;
        this.role = role;
    }

    public Integer getId()
    {
        return id;
    }

    public Integer getElementId()
    {
        return elementId;
    }

    public Integer getRedundantUnitId()
    {
        return redundantUnitId;
    }

    public Role getRole()
    {
        return role;
    }
}
