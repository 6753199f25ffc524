/*
 * Lists the four server-tracking methods, from none to an HTTP request on port 80. Each holds a
 * localized label that Msgi18n looks up once at enum initialization. toString returns that label,
 * so the constants can be shown as they are.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum TrackingMethod
{
    None(Msgi18n.getString("TrackingMethod.NONE")),
    Ping(Msgi18n.getString("TrackingMethod.PING")),
    TCPport80(Msgi18n.getString("TrackingMethod.TCP80")),
    HTTPrequestPort80(Msgi18n.getString("TrackingMethod.HTTP80"));

    private final String label;

    TrackingMethod(String sLabel)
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
