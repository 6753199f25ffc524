package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * A group of redundant devices. Its elements live in a mutable list that the getters hand out
 * directly.
 */
public abstract class RedundantGroup implements TopologyObjI
{

    protected Integer id;
    protected Integer smfId;
    protected Integer deviceUnitId;
    protected String name;
    protected Integer accessRight;
    protected Integer administrator;
    protected String description;
    protected Date lastChange;
    protected Collection<Redunt2Device> reduntArr = new ArrayList<Redunt2Device>();

    /**
     * Class Constructor.
     */
    public RedundantGroup(Integer id,
                          Integer smfId,
                          Integer deviceUnitId,
                          String name,
                          Integer accessRight,
                          Integer administrator,
                          String description,
                          Date lastChange)
    {
        this.id = id;
        this.smfId = smfId;
        this.deviceUnitId = deviceUnitId;
        this.name = name;
        this.accessRight = accessRight;
        this.administrator = administrator;
        this.description = description;
        this.lastChange = lastChange;
    }

    // ------------------------------------------------------------------------
    /**
     * Add reduntant element.
     *
     * @param elem element to add
     * @throws TopologyException if the group already holds too many units
     */
    public void addElement(Redunt2Device elem) throws TopologyException
    {
        // The check runs before the add, so three elements are accepted and only a fourth is
        // rejected.
        if(reduntArr.size() > 2)
        {
            throw new TopologyException("Group " + name + " has invalid units amount");
        }
        reduntArr.add(elem);
    }

    // ------------------------------------------------------------------------
    /**
     * Removes all elements.
     */
    public void removeAllElements()
    {
        reduntArr.clear();
    }

    // ------------------------------------------------------------------------
    /**
     * Returns collection of redundant elements.
     *
     * @return collection of elements
     */
    public Collection<Redunt2Device> getRedundElemens()
    {
        // Both getters return the live list, so callers can change the group while bypassing the
        // size check in addElement.
        return reduntArr;
    }

    // ------------------------------------------------------------------------
    /**
     * Returns redundant element with specified ID.
     *
     * @param id id of element
     * @return redundant element with specified id
     * @throws DataSrcException if element is not found in the collection
     */
    public Redunt2Device getRedunt(int id) throws DataSrcException
    {
        // A null element id would throw NullPointerException here on unboxing.
        for(Redunt2Device elem: reduntArr)
        {
            if(elem.getId().intValue() == id)
            {
                return elem;
            }
        }
        // A missing id is reported by throwing, never by returning null.
        throw new DataSrcException("");
    }

    /**
     * Returns the value of accessRight field
     *
     * @return accessRight
     */
    public Integer getAccessRight()
    {
        return accessRight;
    }

    /**
     * Returns the value of administrator field
     *
     * @return administrator
     */
    public Integer getAdministrator()
    {
        return administrator;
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

    /**
     * Returns the value of deviceUnitId field
     *
     * @return deviceUnitId
     */
    public Integer getDeviceUnitId()
    {
        return deviceUnitId;
    }

    /**
     * Sets the value of deviceUnitId field
     *
     * @param deviceUnitId new value of deviceUnitId
     */
    public void setDeviceUnitId(Integer deviceUnitId)
    {
        this.deviceUnitId = deviceUnitId;
    }

    /**
     * Returns the value of id field
     *
     * @return id
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * Returns the value of lastChange field
     *
     * @return lastChange
     */
    public Date getLastChange()
    {
        return lastChange;
    }

    /**
     * Sets the value of lastChange field
     *
     * @param lastChange new value of lastChange
     */
    public void setLastChange(Date lastChange)
    {
        this.lastChange = lastChange;
    }

    /**
     * Returns the value of name field
     *
     * @return name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Returns the value of reduntArr field
     *
     * @return reduntArr
     */
    public Collection<Redunt2Device> getReduntArr()
    {
        return reduntArr;
    }

    /**
     * Returns the value of smfId field
     *
     * @return smfId
     */
    public Integer getSmfId()
    {
        return smfId;
    }

    /**
     * Gets the type of devices child.
     *
     * @return type of child
     */
    @Override
    abstract public CmsObjType getChildType();

    /**
     * Gets tube id path.
     *
     * @return tube id path
     */
    @Override
    abstract public TubeIdPath getTubeIdPath();

    /**
     * Returns whether or not the type of the child that should be attached to
     * the current item is as expected.
     *
     * @return true if the child is of the expected type, else - false
     */
    @Override
    abstract public boolean isChildType(CmsObjType type);

    /**
     * Gets cms object id.
     *
     * @return cms object id of current object
     */
    @Override
    abstract public CmsObjIdI getCmsObjId();

    /**
     * Gets cms object type.
     *
     * @return type of current object
     */
    @Override
    abstract public CmsObjType getCmsObjType();

    /**
     * Returns iconIdentifier of current object type
     *
     * @return iconIdentifier
     */
    @Override
    abstract public String getIconIdentifier();

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare
     * @return true identifier equal otherwise false
     */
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
        if(getClass() != obj.getClass())
        {
            return false;
        }
        RedundantGroup other = (RedundantGroup) obj;
        if(accessRight == null)
        {
            if(other.accessRight != null)
            {
                return false;
            }
        }
        else if(!accessRight.equals(other.accessRight))
        {
            return false;
        }
        if(administrator == null)
        {
            if(other.administrator != null)
            {
                return false;
            }
        }
        else if(!administrator.equals(other.administrator))
        {
            return false;
        }
        if(description == null)
        {
            if(other.description != null)
            {
                return false;
            }
        }
        else if(!description.equals(other.description))
        {
            return false;
        }
        if(deviceUnitId == null)
        {
            if(other.deviceUnitId != null)
            {
                return false;
            }
        }
        else if(!deviceUnitId.equals(other.deviceUnitId))
        {
            return false;
        }
        if(id == null)
        {
            if(other.id != null)
            {
                return false;
            }
        }
        else if(!id.equals(other.id))
        {
            return false;
        }
        if(lastChange == null)
        {
            if(other.lastChange != null)
            {
                return false;
            }
        }
        else if(!lastChange.equals(other.lastChange))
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
        // The elements are compared as a multiset approximation: equal sizes plus containsAll.
        // With duplicates, for example [a,a,b] against [a,b,b], this still reports them equal.
        if(reduntArr == null)
        {
            if(other.reduntArr != null)
            {
                return false;
            }
        }
        else
        {
            // reduntArr is initialised at declaration, so other.reduntArr is non-null here unless
            // a subclass nulls it.
            if(reduntArr.size() != other.reduntArr.size())
            {
                return false;
            }
            if(!reduntArr.containsAll(other.reduntArr))
            {
                return false;
            }
        }
        if(smfId == null)
        {
            if(other.smfId != null)
            {
                return false;
            }
        }
        else if(!smfId.equals(other.smfId))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns a hash code consistent with equals, built from the id only, which equals compares
     * and which has no setter.
     *
     * @return hash code of this group
     */
    @Override
    public int hashCode()
    {
        return id == null ? 0 : id.hashCode();
    }

}
