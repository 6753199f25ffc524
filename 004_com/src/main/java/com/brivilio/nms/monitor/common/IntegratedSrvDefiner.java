/*
 * Describes an integrated-service filter by a global id, a local id, an optional service type and
 * the inherited name and path. Either id may stay at the UNDEFINED sentinel, in which case
 * getComparisonStr falls back on the name. Constructors chain so that the fullest one sets the
 * name and path on top of the id fields. clone rebuilds through that chain, and setContent copies
 * field by field from another definer of the same class. hashCode and equals cover the same six
 * fields.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * This public class inherits from FilterDefiner and is responsible for Integrated Service filter information
 * such as: service id,local id ,service type and name.
 */
public class IntegratedSrvDefiner extends FilterDefiner
{
    /**
     * Sentinel for an id that was not given; both id fields start at this value, and
     * getComparisonStr tests localId against it.
     */
    static public final int UNDEFINED = -1;
    
    int id = UNDEFINED; 
    int localId = UNDEFINED;
    Integer serviceType = null;
    
    /**
     * Creates new IntegratedSrvDefiner with the passed boolean
     * when true call to initAllOthers
     * @param allOthers
     */
    public IntegratedSrvDefiner(boolean allOthers)
    {
        // Only a true flag runs initAllOthers; with false, both ids stay UNDEFINED and serviceType
        // stays null.
        if (allOthers)
            super.initAllOthers();
    }
    
    /**
     * Creates new IntegratedSrvDefiner with the passed localId.
     * @param localId
     */
    public IntegratedSrvDefiner(int localId)
    {
        this.localId = localId;
    }
    
    /**
     * Creates new IntegratedSrvDefiner with the passed id.
     * @param id 
     * @param isLocalId  
     */
    public IntegratedSrvDefiner(int id, boolean isLocalId)
    {
        // Only one of the two id fields is set and the other keeps UNDEFINED, so new
        // IntegratedSrvDefiner(5, true) has localId 5 and id -1.
        if (isLocalId)
            localId = id;
        else
            this.id = id;
    }
    
    /**
     * Creates new IntegratedSrvDefiner with the passed array of parameters:
     * id,name,localId and serviceType.
     * @param id
     * @param localId 
     * @param serviceType 
     * @param name
     */
    public IntegratedSrvDefiner(int id, int localId, Integer serviceType, String name)
    {
        // Chaining to the localId constructor sets localId first; id, serviceType and name are
        // then assigned on top.
        this(localId);
        this.id = id;
        this.serviceType = serviceType;
        this.name = name;
    }
    
    public IntegratedSrvDefiner(String name, String pathName, int id, int localId, Integer serviceType)
    {
        this(id, localId, serviceType, name);
        this.pathName = pathName;
    }

    @Override
    public FilterType getFilterType()
    {
        return FilterType.INTEGRATED_SRV;
    }

    @Override
    public String toString()
    {
        String shortName = ClassUtils.getShortClassName(getClass());
        return shortName + "{" + id + " " + localId + " " + serviceType + " " + name  + "}";
    }
    
    @Override
    public String getComparisonStr() {
        // The conditional picks the local id when it is set, else the name: localId 7 gives "7",
        // while localId -1 with name "Web" gives "Web", and a null name gives "null" through
        // append.
        StringBuffer buffer = new StringBuffer("").append(localId == UNDEFINED ?  name : localId);
        return buffer.toString();
    }
    
    @Override
    public void setContent(MonitorDefiner definer)
    {
        // Copying from itself or from a definer of another type does nothing, so a mismatched
        // argument never throws here.
        if (this != definer && definer instanceof IntegratedSrvDefiner)
        {
            IntegratedSrvDefiner that = (IntegratedSrvDefiner)definer;
            allOthers = that.allOthers;
            name = that.name;
            pathName = that.pathName;
            id = that.id;
            localId = that.localId;
            serviceType = that.serviceType;
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        try
        {
            // An all-others definer clones to a fresh all-others definer; its name, path, ids and
            // service type are not carried over.
            if (allOthers)
                return new IntegratedSrvDefiner(true);

            String clonedName = (name == null) ? null : new String(name);
            String clonedPathName = (pathName == null) ? null : new String(pathName);
            int clonedId = id;
            int clonedLocalId = localId;
            Integer clonedServiceType = (serviceType == null) ? null : new Integer(serviceType);
            return new IntegratedSrvDefiner(clonedName, clonedPathName, clonedId, clonedLocalId, clonedServiceType);
        }
        catch (Exception e)
        {
            // Any failure while building the copy is rethrown as CloneNotSupportedException with
            // the same message.
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
    
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getLocalId()
    {
        return localId;
    }
    
    public void setLocalId(int localId)
    {
        this.localId = localId;
    }
    
    public Integer getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(Integer serviceType)
    {
        this.serviceType = serviceType;
    }
    @Override
    public int hashCode()
    {
    // Hashes the same six fields that equals compares, so equal definers get equal hashes; 1231
    // and 1237 are the values Boolean.hashCode uses for true and false.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + id;
    result = PRIME * result + localId;
    result = PRIME * result + ((serviceType == null) ? 0 : serviceType.hashCode());
    result = PRIME * result + ((name == null) ? 0 : name.hashCode());
    result = PRIME * result + ((pathName == null) ? 0 : pathName.hashCode());
    result = PRIME * result + (allOthers ? 1231 : 1237);
    return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing with getClass rather than instanceof means a subclass instance is never equal
        // to an IntegratedSrvDefiner, even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        IntegratedSrvDefiner other = (IntegratedSrvDefiner)obj;
        if (id != other.id)
            return false;
        if (localId != other.localId)
            return false;
        if (serviceType == null)
        {
            if (other.serviceType != null)
                return false;
        }
        else if (!serviceType.equals(other.serviceType))
            return false;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (pathName == null)
        {
            if (other.pathName != null)
                return false;
        }
        else if (!pathName.equals(other.pathName))
            return false;
        if (allOthers != other.allOthers)
            return false;
        return true;
    }
   
}
