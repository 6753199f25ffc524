/*
 * Lists the load-balancing techniques as a constant class with a private constructor, so only the
 * three static instances exist and == can compare them. get maps a stored id to its instance, and
 * toString gives the display name.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public final class Technique
{
    private static final int ROUND_ROBIN_ID = 1;
    private static final int WEIGHTED_ROUND_ROBIN_ID = 2;
    /**
     * The ids are 1, 2 and 4, and 3 is not used.
     */
    private static final int FIRST_AVAILABLE_ID = 4;

    public static final Technique ROUND_ROBIN = new Technique(ROUND_ROBIN_ID, "Round Robin");
    public static final Technique WEIGHTED_ROUND_ROBIN = new Technique(WEIGHTED_ROUND_ROBIN_ID,"Weighted Round Robin");
    public static final Technique FIRST_AVAILABLE = new Technique(FIRST_AVAILABLE_ID,"First Available");

    private final int id;
    private final String name;

    private Technique(int id,String name)
    {
        this.id = id;
        this.name = name;
    }

    /**
     * Unlike the nearby enum lookups, an unknown id throws IllegalArgumentException instead of
     * returning null. For example, get(3) throws.
     */
    public static Technique get(int id)
    {
        Technique technique = null;
        switch(id)
        {
            case ROUND_ROBIN_ID:technique = ROUND_ROBIN;break;
            case WEIGHTED_ROUND_ROBIN_ID:technique = WEIGHTED_ROUND_ROBIN;break;
            case FIRST_AVAILABLE_ID:technique = FIRST_AVAILABLE;break;
            default: throw new IllegalArgumentException("unknown id for load balancing tecnique "+id);
        }
        return technique;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public int getId()
    {
        return id;
    }
}
