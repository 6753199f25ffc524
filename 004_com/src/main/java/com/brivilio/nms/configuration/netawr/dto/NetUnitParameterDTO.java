/*
 * Pairs a NetUnitMethodEnum with a numeric argument held as a Float, an Integer, or both. The
 * three-argument constructor sets both values, and each two-argument constructor sets one and
 * leaves the other null. The no-argument constructor and the setters allow building it field by
 * field.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.configuration.netawr.enumeration.NetUnitMethodEnum;

import java.io.Serializable;

public class NetUnitParameterDTO implements Serializable
{
    /**
     * These fields are package-private, so classes in this package can read or change them without
     * the accessors.
     */
    NetUnitMethodEnum method;
    Float floatValue;
    Integer intValue;

    public NetUnitParameterDTO()
    {
    }

    public NetUnitParameterDTO(NetUnitMethodEnum method, Float floatValue, Integer intValue)
    {
        super();
        this.method = method;
        this.floatValue = floatValue;
        this.intValue = intValue;
    }
    
    public NetUnitParameterDTO(NetUnitMethodEnum method, Float floatValue)
    {
        super();
        this.method = method;
        this.floatValue = floatValue;
    }


    public NetUnitParameterDTO(NetUnitMethodEnum method, Integer intValue)
    {
        super();
        this.method = method;
        this.intValue = intValue;
    }


    public NetUnitMethodEnum getMethod()
    {
        return method;
    }

    public void setMethod(NetUnitMethodEnum method)
    {
        this.method = method;
    }

    public Float getFloatValue()
    {
        return floatValue;
    }

    public void setFloatValue(Float floatValue)
    {
        this.floatValue = floatValue;
    }

    public Integer getIntValue()
    {
        return intValue;
    }

    public void setIntValue(Integer intValue)
    {
        this.intValue = intValue;
    }

    public static void main(String[] args)
    {
        // The literal 5 is an int, which boxes to Integer and not Float, so the (method, Integer)
        // constructor is chosen, giving intValue 5 and a null floatValue. The object is created
        // and then discarded.
        new NetUnitParameterDTO(NetUnitMethodEnum.ABSOLUTE, 5);
    }
    
}
