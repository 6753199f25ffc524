package com.brivilio.nms.client.ui.wu;

/**
 * One row of an installation summary: the operation done on a catalog object (its type and
 * name), its result and description, and - for an installation to devices - the device.
 */
public class SummaryDetails {

    private String operation;
    private String type;
    private String name;
    private String result;
    private String desc;
    private String device;

    /**
     * The values are stored as given, nulls included; there are no setters, so a row is fixed once
     * built.
     */
    public SummaryDetails(String operation, String type, String name, String result, String desc, String device) {
        this.operation = operation;
        this.type = type;
        this.name = name;
        this.result = result;
        this.desc = desc;
        this.device = device;
    }

    public String getOperation() {
        return operation;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public String getDevice() {
        return device;
    }
}
