/*
 * Maps an enabled or disabled admin status to the integer codes 1 and 0. getByValue searches
 * values() and returns null for any other int, so getByValue(2) gives null.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public enum WebSafeAdminStatus
{
    Enable(1), Disable(0);
    private int value;

    WebSafeAdminStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static WebSafeAdminStatus getByValue(int val)
    {
        for (WebSafeAdminStatus v : values())
        {
            if (v.getValue() == val)
            {
                return v;
            }
        }
        return null;
    }
}
