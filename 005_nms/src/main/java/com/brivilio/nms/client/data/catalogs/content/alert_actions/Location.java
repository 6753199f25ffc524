package com.brivilio.nms.client.data.catalogs.content.alert_actions;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Where an alarm action runs: on the device that raised the alarm or on the server.
 */
public class Location {

    /**
     * The names are read from the message bundle once, when the class loads. Both constants keep
     * those texts from then on.
     */
    public static final Location DEVICE = new Location(Msgi18n.getString("Catalog.AlarmAction.Location.DEVICE"));
    public static final Location SERVER = new Location(Msgi18n.getString("Catalog.AlarmAction.Location.SERVER"));

    private final String name;

    /**
     * Private, so only the two constants exist and identity comparison with == is enough.
     */
    private Location(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
