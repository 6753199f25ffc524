/*
 * Lists the three actions for an unavailable server, each holding a display label and an integer
 * code from CocEntity. Labels and codes do not follow the constant names: Redispatch carries the
 * REHASH code and Block the DROP code. getEnumValueByInt maps a stored code back to its constant.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum SrvFailureAction
{
    Bypass("Bypass", CocEntity.COC_SERVER_UNAVAILABLE_ACTION_BYPASS),
    Redispatch("Re-dispatch",CocEntity.COC_SERVER_UNAVAILABLE_ACTION_REHASH),
    Block("Block",CocEntity.COC_SERVER_UNAVAILABLE_ACTION_DROP);

    private final String label;
    private final int value;

    private SrvFailureAction(String sLabel,int value)
    {
        label = sLabel;
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * A null code, or one that matches no constant, gives null rather than an exception.
     */
    public static SrvFailureAction getEnumValueByInt(Integer value)
    {
        if(value == null)
        {
            return null;
        }
        for(SrvFailureAction cur : SrvFailureAction.values())
        {
            if(value.equals(cur.getValue()))
            {
                return cur;
            }
        }
        return null;
    }
}
