/*
 * Lists the two interfaces used for server tracking, each labelled with a localized string that
 * Msgi18n looks up.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum TrackingInterface
{
    /**
     * The label is fetched once when the enum class initializes and kept in a final field, so it
     * does not follow later locale changes.
     */
    Management(Msgi18n.getString("TrackingInterface.MANAGEMENT")),
    InBand(Msgi18n.getString("TrackingInterface.IN_BAND"));

    private final String label;

    TrackingInterface(String sLabel)
    {
        label = sLabel;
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
}
