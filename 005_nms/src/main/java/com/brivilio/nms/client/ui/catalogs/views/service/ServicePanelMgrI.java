/*
 * Names the panels a service view can switch between, plus show, which displays the panel for a
 * given name; NULL_PANEL stands for no applicable option.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

interface ServicePanelMgrI {
    
    public static final String NULL_PANEL = "NULL Panel";
    public static final String ALL_SERVICE_PANEL = "All Service Panel";
    public static final String NONE_IP_PANEL = "None IP";
    public static final String OTHER_IP_PANEL = "Other IP Panel";
    public static final String PORTS_PANEL = "Ports Panel";
    public static final String CONTENT_PANEL = "Content Panel";
    
    public void show(String panelName); 


}
