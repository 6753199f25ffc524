/*
 * Holds in one object every field that a data driven or a time driven output trigger can carry,
 * plus a trigger type that can be set and starts as IMMEDIATE. The copy constructor passes the
 * shared fields to the parent. It then fills either the data driven trio or the time driven pair,
 * based on the source's class, and sets the matching type. DmOutputTDTriggerEntity's copy
 * constructor reads timeDrivenType and timeout back from this class, so time driven triggers can
 * be converted in both directions.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

/**
 * Trigger entity with all possible members of the data driven and time driven triggers.
 */
public class DmOutputTriggerFullEntity extends DmOutputTriggerEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays IMMEDIATE when built empty or copied from a trigger that is neither data driven nor
     * time driven.
     */
    private TriggerTypeEnum triggerType = TriggerTypeEnum.IMMEDIATE;

    //***********************
    // Data Driven properties
    //***********************
    private String field;
    private TriggerOperatorEnum operator;
    private String value;

    //***********************
    // Time Driven properties
    //***********************
    private TimeDrivenTypeEnum timeDrivenType;
    private int timeout;

    public DmOutputTriggerFullEntity()
    {
    }

    /**
     * At most one branch runs, so the fields of the other kind stay null or 0. For example,
     * copying a data driven trigger leaves timeout at 0 and timeDrivenType null.
     */
    public DmOutputTriggerFullEntity(DmOutputTriggerEntity outputTrigger){
        super(outputTrigger);
        if (outputTrigger instanceof DmOutputDDTriggerEntity ){
            DmOutputDDTriggerEntity ddTrigger = (DmOutputDDTriggerEntity) outputTrigger;
            this.field = ddTrigger.getField();
            this.operator = ddTrigger.getOperator();
            this.value = ddTrigger.getValue();
            this.triggerType = TriggerTypeEnum.DATA_DRIVEN;

        } else if(outputTrigger instanceof DmOutputTDTriggerEntity){
            DmOutputTDTriggerEntity tdTrigger = (DmOutputTDTriggerEntity) outputTrigger;
            this.timeDrivenType = tdTrigger.getTimeDrivenType();
            this.timeout = tdTrigger.getTimeout();
            this.triggerType = TriggerTypeEnum.TIME_DRIVEN;
        }
    }


    //***************************
    // getters/setters (properties)
    //***************************

    @Override
    public TriggerTypeEnum getTriggerType()
    {
        return triggerType;
    }

    /**
     * Unlike the concrete subclasses, whose type follows from their class, this type can be
     * changed after construction. Nothing keeps it in step with which group of fields is filled.
     */
    @Override
    public void setTriggerType(TriggerTypeEnum triggerType)
    {
        this.triggerType = triggerType;
    }

    public String getField()
    {
        return field;
    }

    public void setField(String field)
    {
        this.field = field;
    }

    public TriggerOperatorEnum getOperator()
    {
        return operator;
    }

    public void setOperator(TriggerOperatorEnum operator)
    {
        this.operator = operator;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public TimeDrivenTypeEnum getTimeDrivenType()
    {
        return timeDrivenType;
    }

    public void setTimeDrivenType(TimeDrivenTypeEnum timeDrivenType)
    {
        this.timeDrivenType = timeDrivenType;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
}
