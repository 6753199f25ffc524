/*
 * Mutable holder for one operation in a device message: an op id, item id, xpath, op code, status
 * text, description, error message and an untyped data payload, with plain getters and setters and
 * a text form.
 */
package com.brivilio.nms.common.communication;

/*
An Operation sent to the devices
 */
public class DeviceOperation {

    /**
     * Untyped payload; toString prints it through its own toString, so nothing here fixes its
     * type.
     */
    Object data = null;
    /**
     * Unlike the other fields it has no explicit initializer, but as an object field it is still
     * null by default.
     */
    Integer opId;
    Integer id = null;
    String xpath = null;
    String opCode = null;
    String status = null;

    String errorMessage = null;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer getOpId() {
        return opId;
    }

    public Object getData() {
        return data;
    }

    public Integer getId() {
        return id;
    }

    public String getOpCode() {
        return opCode;
    }

    public String getStatus() {
        return status;
    }

    public String getXpath() {
        return xpath;
    }

    public void setOpId(Integer opId) {
        this.opId = opId;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    String description = null;
    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * Appends each field with a label in a fixed order: opId, status, opCode, xpath, ID,
     * description, data. Null fields print as null and the error message is not included.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer("************* [device operation] *************");
        buff.append(". opId " + opId);
        buff.append("status " + status);
        buff.append(". opCode " + opCode);
        buff.append(". xpath " + xpath);
        buff.append(". ID " + id);
        buff.append(". description " + description);
        buff.append(". data " + data);

        return buff.toString();
    }
}
