package com.brivilio.nms.client.model.topology;

/**
 * Callback contract for configuration changes, made of one method with no arguments.
 */
public interface ConfigutionModelListener  {

    public void configurationChanged();
    
}
