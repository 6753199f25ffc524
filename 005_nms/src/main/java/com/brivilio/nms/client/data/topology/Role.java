/*
 * Two roles, each with a display name returned by toString and a numeric type that getRoleByType
 * maps back to a role.
 */
package com.brivilio.nms.client.data.topology;

public enum Role
{
    primary /* NOI18N */("Primary", 0), secondary /* NOI18N */("Secondary", 1);

    private final Integer type;

    private final String name;

    private Role(String name,
                 Integer type)
    {
        this.name = name;
        this.type = type;
    }

    @Override
    /* NOI18N */public String toString()
    {
        /* NOI18N */return name;
    }

    public Integer getType()
    {
        return type;
    }

    public static Role getRoleByType(Integer type)
    {
        // Any type other than 0 or 1 falls back to primary. A null type throws
        // NullPointerException when it is unboxed for the switch.
        switch(type)
        {
            case 0:
                return primary;
            case 1:
                return secondary;
            default:
                return primary;
        }
    }
}
