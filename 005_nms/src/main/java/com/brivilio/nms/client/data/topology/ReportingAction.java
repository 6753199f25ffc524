/*
 * Defines a fixed set of reporting actions as shared constants, each pairing a display name with
 * an icon identifier; toString gives the display name.
 */
package com.brivilio.nms.client.data.topology;

public final class ReportingAction
{
    public static final ReportingAction IGNORE = new ReportingAction("Ignore", "ignoreReporting");
    /**
     * Both HDR actions share the icon identifier "reporting". There is no equals override, so
     * actions are compared by reference.
     */
    public static final ReportingAction EnableHDRforHTTP = new ReportingAction("Enable HDR for HTTP", "reporting");
    public static final ReportingAction EnableHDRforHTTPnHTTPSnQUIC = new ReportingAction("Enable HDR for HTTP/HTTPS/QUIC", "reporting");

    private String name;
    private String iconIdentifier;

    public ReportingAction(String name,
                           String iconIdentifier)
    {
        this.name = name;
        this.iconIdentifier = iconIdentifier;
    }

    public String getName()
    {
        return name;
    }
    
    public String getIconIdentifier()
    {
        return iconIdentifier;
    }
    
    @Override
    public String toString()
    {
        return name;
    }

}
