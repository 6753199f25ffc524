/*
 * Defines the policies for unavailable servers as a constant class with a private constructor, so
 * only the three static instances exist. Each carries a numeric id and a display name. No lookup
 * from id is defined here.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public final class UnavailableServersPolicy
{
    private static final String S_UNAVAIL_REJECT = "Reject";
    private static final String S_UNAVAIL_DROP = "Drop";
    private static final String S_UNAVAIL_PASS_AS_IS = "Pass as is";

    /**
     * The ids are 3, 4 and 1, which do not follow declaration order, and 2 is not used.
     */
    public static final UnavailableServersPolicy UNAVAIL_REJECT = new UnavailableServersPolicy(3,S_UNAVAIL_REJECT);
    public static final UnavailableServersPolicy UNAVAIL_DROP = new UnavailableServersPolicy(4,S_UNAVAIL_DROP);
    public static final UnavailableServersPolicy UNAVAIL_PASS_AS_IS = new UnavailableServersPolicy(1,S_UNAVAIL_PASS_AS_IS);

    private final String name;
    private final int id;

    private UnavailableServersPolicy(int id,String name)
    {
        this.name = name;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
