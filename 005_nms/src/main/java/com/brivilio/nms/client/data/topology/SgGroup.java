package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.dto.SGGroup;

import java.util.List;
import java.util.Objects;

/**
 * A simple implementation of TopologyObjI for SG group
 */
public class SgGroup implements TopologyObjI
{
    /**
     * Only id has a setter, while statableObjId and tubeIdPath are built from the id once in the
     * constructor, so setId leaves them pointing at the old id.
     */
    private StatableObjId statableObjId;
    private TubeIdPath tubeIdPath;
    private Integer id;

    protected String name;
    protected String description;
    private List<Device> devices;

    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(!(o instanceof SgGroup))
        {
            return false;
        }
        final SgGroup sgGroup = (SgGroup) o;
        // Equality includes the mutable name, description and device list, so changing them after
        // adding the group to a hash set loses it there.
        return Objects.equals(statableObjId, sgGroup.statableObjId)
                && Objects.equals(getTubeIdPath(), sgGroup.getTubeIdPath())
                && Objects.equals(getId(), sgGroup.getId())
                && Objects.equals(getName(), sgGroup.getName())
                && Objects.equals(getDescription(), sgGroup.getDescription())
                && Objects.equals(getDevices(), sgGroup.getDevices());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(statableObjId, getTubeIdPath(), getId(), getName(), getDescription(), getDevices());
    }

    /**
     * Every field stays null here, so getDeviceById and isCapabilitySupported throw until devices
     * are set.
     */
    public SgGroup()
    {
    }

    /**
     * Class Constructor.
     */
    public SgGroup(SGGroup sgGroup,
                   List<Device> devices)
    {
        this(sgGroup.getId(), sgGroup.getName(), sgGroup.getDescription(), devices);
    }

    /**
     * Class Constructor.
     */
    public SgGroup(Integer id,
                   String name,
                   String description,
                   List<Device> devices)
    {
        this.id = id;
        this.statableObjId = new StatableObjId(id, State.CLEAN, CmsObjType.SG_GROUP);
        this.tubeIdPath = TubeIdPath.createSgGroupPath(id);
        this.name = name;
        this.description = description;
        this.devices = devices;
    }

    @Override
    public CmsObjType getChildType()
    {
        return CmsObjType.DEVICE;
    }

    /**
     * Returns the value of description field
     *
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    @Override
    public TubeIdPath getTubeIdPath()
    {
        return tubeIdPath;
    }

    @Override
    public boolean isChildType(CmsObjType type)
    {
        // This always answers false, even for DEVICE, which getChildType reports.
        return false;
    }

    /**
     * @return the statableObjId
     */
    @Override
    public CmsObjIdI getCmsObjId()
    {
        return statableObjId;
    }

    // ------------------------------------------------------------------------
    /**
     * Returns the name of SG group.
     *
     * @return name of SG group
     */
    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public CmsObjType getCmsObjType()
    {
        return CmsObjType.SG_GROUP;
    }

    @Override
    public String getIconIdentifier()
    {
        return CmsObjType.SG_GROUP.getIconIdentifier();
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Gets ID of sg group
     *
     * @return ID of sg group
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * Sets ID of sg group
     *
     * @param id the ID of sg group
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * @return the devices
     */
    public List<Device> getDevices()
    {
        return devices;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(List<Device> devices)
    {
        this.devices = devices;
    }

    /**
     * Returns the first device with the given ID, or null if none matches.
     */
    public Device getDeviceById(int iDeviceId)
    {
        // The first device with a matching id is returned, or null if there is none; this needs a
        // non-null device list.
        return getDevices().stream().filter((Device dev) ->
        {
            return dev.getDeviceId() == iDeviceId;
        }).findFirst().orElse(null);
    }

    /**
     * Checks the capability on the first device of the group.
     */
    public boolean isCapabilitySupported(Property p)
    {
        // Only the first device is asked. An empty list throws IndexOutOfBoundsException.
        Device device = devices.get(0);
        return device.isCapabilitySupported(p);
    }
}
