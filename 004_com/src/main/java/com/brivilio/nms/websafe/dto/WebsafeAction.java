/*
 * Actions a device reports for a WebSafe hit, each with a display name that toString returns.
 * Device values are ordinal plus one, so monitor is 1 and warningPage 4. of returns empty for any
 * other number, and reordering the constants changes the numbering.
 */
package com.brivilio.nms.websafe.dto;

import java.util.EnumSet;
import java.util.Optional;

/**
 * Action taken by device for websafe hit 
 */
public enum WebsafeAction {
    monitor("Monitor"),
    block("Block"),
    captivePortal("Captive Portal"),
    warningPage("Warning Page");

    public static Optional<WebsafeAction> of(int deviceValue) {
        return EnumSet.allOf(WebsafeAction.class)
                .stream()
                .filter(action -> deviceValue == action.getDeviceValue())
                .findAny();
    }
    
    private final String name;
    
    private WebsafeAction(String name) {
        this.name = name;
    }
    
    public int getDeviceValue() {
        return ordinal() + 1;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
