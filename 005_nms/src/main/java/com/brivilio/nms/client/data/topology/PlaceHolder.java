package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

// ----------------------------------------------------------------------------
/**
 * An immutable implementation of PlaceHolder, which can be displayed in the tree.
 * Get the statableObjId to be similar to an actual clean component of the
 * tree, so the equals() method will work.
 */
public final class PlaceHolder implements CmsObjI
{

    /**
     * This is the shared CATALOGS node, which is created once when the class loads.
     */
    public static final PlaceHolder CATALOGS = new PlaceHolder(CmsObjType.CATALOGS);

    private CmsObjType type;
    private StatableObjId statableObjId;

    /**
     * Creates PlaceHolder according to given type.
     *
     * @param type given type
     */
    public PlaceHolder(CmsObjType type)
    {
        this.type = type;
        // The id is built from the type's own id with the CLEAN state, so the placeholder compares
        // equal to a clean tree node that has the same id and type.
        this.statableObjId = new StatableObjId(type.getId(), State.CLEAN, type);
    }

    /**
     * Gets cms object type.
     *
     * @return type of creating object
     */
    @Override
    public CmsObjType getCmsObjType()
    {
        return type;
    }

    /**
     * Returns iconIdentifier of current object type
     *
     * @return returns iconIdentifier
     */
    @Override
    public String getIconIdentifier()
    {
        return type.getIconIdentifier();
    }

    /**
     * Gets cms object id.
     *
     * @return cms obj ID
     */
    @Override
    public CmsObjIdI getCmsObjId()
    {
        return statableObjId;
    }

    /**
     * Gets name of current object type
     *
     * @return returns name of object
     */
    @Override
    public String getName()
    {
        // The display name is the type's name, so all placeholders of one type carry the same
        // label.
        return getCmsObjType().getName();
    }

    /**
     * returns object as string
     *
     * @return object in string format
     */
    @Override
    public String toString()
    {
        return "PlaceHolder{" +
               "statableObjId=" + statableObjId +
               ", type=" + type +
               '}';
    }

}
