/*
 * Named phase identifiers whose text phases return from getPhaseId and AlertWizLogic compares
 * against. Phases are matched by these strings, not by object identity.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

final class AlertWizPhaseId {
    public static final AlertWizPhaseId TYPE = new AlertWizPhaseId("Alert Type Phase");
    public static final AlertWizPhaseId DIRECTIONS = new AlertWizPhaseId("Directions Phase");
    public static final AlertWizPhaseId UNITS = new AlertWizPhaseId("Units Phase");
    
    public static final AlertWizPhaseId OBJECT_LEVEL = new AlertWizPhaseId("Object Type");
    public static final AlertWizPhaseId SEVERITY = new AlertWizPhaseId("Severity Phase");
    public static final AlertWizPhaseId VALUES = new AlertWizPhaseId("Values Phase");

    private String id;

    /**
     * Any text makes a new id, and two ids with the same text match each other in AlertWizLogic.
     */
    public AlertWizPhaseId(String p_id) {
        id = p_id;
    }

    public String toString() {
        return id;
    }
}
