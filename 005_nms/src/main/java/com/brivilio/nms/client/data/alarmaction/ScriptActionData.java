/*
 * Payload for a script alarm action: the path of the script to run and the path of the script that
 * cancels it, both changeable through setters, reported as the Script type with a fixed icon path.
 */
package com.brivilio.nms.client.data.alarmaction;

public class ScriptActionData implements ActionDataI {
   private String scriptPath;
    private String cancelScriptPath;

    public ScriptActionData(String scriptPath, String cancelScriptPath) {
        this.scriptPath = scriptPath;
        this.cancelScriptPath = cancelScriptPath;
    }

    public String getCancelScriptPath() {
        return cancelScriptPath;
    }

    public void setCancelScriptPath(String cancelScriptPath) {
        this.cancelScriptPath = cancelScriptPath;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public void setScriptPath(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    /**
     * Builds an independent copy by passing each path through new String; new String throws
     * NullPointerException on null, so both paths must be non-null before this is called.
     */
    public ActionDataI asNew() {
        return new ScriptActionData(new String(scriptPath), new String(cancelScriptPath));
    }

    public AlarmActionType getActionType() {
        return AlarmActionType.Script;

    }

    /**
     * Every instance returns the same icon, whatever its paths.
     */
    public String getIconIdentifier() {
        return "alarmdef/alarmAction16.png";
    }
}
