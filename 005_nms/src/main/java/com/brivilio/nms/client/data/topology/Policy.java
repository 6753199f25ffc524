/*
 * Represents the primary or secondary policy of one device as a topology node whose children are
 * LINE objects. The constructor derives everything else from the device id and the role flag: the
 * display name, a one-element tube id path to the device, and a POLICY object id offset from the
 * device id. ID_COMPARATOR orders policies by device id and role, and EQUALITY_COMPARATOR tests
 * them for equality. equals and hashCode are built on the device id and the name.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.Comparator;

public class Policy implements TopologyObjI
{

    private int deviceId;
    private boolean isPrimary;
    private final String name;
    private TubeIdPath tubeIdPath;
    private StatableObjId id;

    private static final String PRIMARY = /* NOI18N */"Primary";
    private static final String SECONDARY = /* NOI18N */"Secondary";

    /**
     * Orders policies by device id, and primary before secondary within a single device.
     */
    public static final Comparator ID_COMPARATOR = new Comparator(){
        @Override
        public int compare(Object o1, Object o2)
        {
            Policy policy1 = (Policy) o1;
            Policy policy2 = (Policy) o2;
            
            // If either argument is null the result is -1, whichever side the null is on.
            if(policy1 == null || policy2 == null)
            {
                return -1;
            }

            // Device ids are compared first in ascending order, so (5, secondary), (3, secondary),
            // (5, primary) sorts as (3, secondary), (5, primary), (5, secondary).
            if(policy2.getDeviceId() != policy1.getDeviceId())
            {
                return Integer.compare(policy1.getDeviceId(), policy2.getDeviceId());
            }

            if(policy1.isPrimary == policy2.isPrimary)
            {
                return 0;
            }

            // Same device with different roles: the primary sorts before the secondary.
            if(policy1.isPrimary)
            {
                return -1;
            }

            return 1;
        }
    };
    public static final Comparator EQUALITY_COMPARATOR = new Comparator(){
        @Override
        public int compare(Object o1, Object o2)
        {
            Policy policy1 = (Policy) o1;
            Policy policy2 = (Policy) o2;
            // Gives 0 for equal policies and -1 otherwise, so it detects equality but defines no
            // order; equals is called on the second argument.
            return policy2.equals(policy1) ? 0: -1;
        }
    };

    // ------------------------------------------------------------------------
    /**
     * Create the object.
     */
    public Policy(int iDeviceId, boolean isPrimary)
    {
        this.deviceId = iDeviceId;
        this.isPrimary = isPrimary;

        if(isPrimary)
        {
            name = PRIMARY;
        }
        else
        {
            name = SECONDARY;
        }
        // The path holds one CLEAN DEVICE element for the device id, flagged with this policy's
        // role.
        tubeIdPath = new TubeIdPath(new StatableObjId(deviceId, State.CLEAN, CmsObjType.DEVICE));
        tubeIdPath.setPrimary(isPrimary);
        // The object id is offset from the device id, so device 10 gets 11 for its primary policy
        // and 12 for its secondary.
        if(isPrimary)
        {
            id = new StatableObjId(deviceId + 1, State.CLEAN, CmsObjType.POLICY);
        }
        else
        {
            id = new StatableObjId(deviceId + 2, State.CLEAN, CmsObjType.POLICY);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public CmsObjType getChildType()
    {
        return CmsObjType.LINE;
    }

    @Override
    public boolean isChildType(CmsObjType type)
    {
        if(type == getChildType())
        {
            return true;
        }

        return false;
    }

    @Override
    public CmsObjType getCmsObjType()
    {
        return CmsObjType.POLICY;
    }

    @Override
    public String getIconIdentifier()
    {
        return CmsObjType.POLICY.getIconIdentifier();
    }

    @Override
    /* NOI18N */public String toString()
    {
        // Only the device id is printed, so the primary and secondary of one device print alike.
        return /* NOI18N */"Policy{" + "deviceId=" + deviceId + '}';
    }

    public int getDeviceId()
    {
        return deviceId;
    }



    @Override
    public int hashCode()
    {
        // The hash uses the device id and the name only; equals also compares the flag, so equal
        // objects still share both hashed fields.
        final int prime = 31;
        int result = 1;
        result = prime * result + deviceId;
        result = prime * result + ((name == null) ? 0: name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        // An exact class match is required, so an instance of a subclass is never equal to a
        // Policy.
        if(getClass() != obj.getClass())
        {
            return false;
        }
        Policy other = (Policy) obj;
        if(deviceId != other.deviceId)
        {
            return false;
        }
        if(name == null)
        {
            if(other.name != null)
            {
                return false;
            }
        }
        else if(!name.equals(other.name))
        {
            return false;
        }
        
        if(isPrimary != other.isPrimary)
        {
            return false;
        }

        return true;
    }

    public boolean isPrimary()
    {
        return isPrimary;
    }

    /**
     * Changes only the flag; the name, tube id path and object id keep the values chosen in the
     * constructor.
     */
    public void setPrimary(boolean isPrimary)
    {
        this.isPrimary = isPrimary;
    }

    @Override
    public CmsObjIdI getCmsObjId()
    {
        return id;
    }

    @Override
    public TubeIdPath getTubeIdPath()
    {
        return tubeIdPath;
    }

}
