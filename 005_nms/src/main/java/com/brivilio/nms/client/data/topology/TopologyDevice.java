package com.brivilio.nms.client.data.topology;

/**
 * A topology device as an item of a list or tree: shows the device name and is equal to another
 * item holding an equal device.
 */
public class TopologyDevice
{
    private final Device device;

    public TopologyDevice(Device device)
    {
        this.device = device;
    }

    public Device getDevice()
    {
        return device;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TopologyDevice))
        {
            return false;
        }
        // Only the wrapped device decides equality, so two items holding equal devices match in
        // lists and sets.
        return device.equals(((TopologyDevice) o).device);
    }

    @Override
    public int hashCode()
    {
        // Must stay consistent with equals: both use only the wrapped device, and a null device
        // makes this throw.
        return device.hashCode();
    }

    @Override
    public String toString()
    {
        return device.getName();
    }
}
