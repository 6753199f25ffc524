/*
 * Four named offline units types, each shown to the user through toString by its display name.
 */
package com.brivilio.nms.client.data.catalogs.content.chargApp;

public final class OfflineUnitsType
{
    public final static OfflineUnitsType VOLUME = new OfflineUnitsType (1, "Volume");
    public final static OfflineUnitsType TIME   = new OfflineUnitsType (2,"Time");
    public final static OfflineUnitsType EVENTS = new OfflineUnitsType (3,"Events");
    public final static OfflineUnitsType VOLUME_AND_TIME = new OfflineUnitsType (4,"Volume and Time");


    /**
     * The numeric id is taken but not kept; only the name is stored. Since the constructor is
     * public, further instances can be made, and they differ by reference from these constants
     * even when their names match.
     */
    public OfflineUnitsType(int iId, String sName)
    {
        _sName = sName;
    }

    /**
     * @return name of the OfflineUnitsType for display.
     */
    public String toString()
    {
        return _sName;
    }

    // Private members ---------------------------------------------------------
    private String _sName;

}
