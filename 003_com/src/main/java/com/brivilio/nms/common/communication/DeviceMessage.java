/*
 * Mutable holder for a message bound for devices: a check string, type, id, owner, change id,
 * status, error text and a collection of DeviceOperation entries. The owner defaults to
 * NetAddr.MACHINE_IP, read for each new instance, and the operations start as an empty ArrayList,
 * so callers can add to getOperations() directly without calling setOperations first.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.common.net.NetAddr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/*
The message sent to the devices
 */
public class DeviceMessage {

    String check = null;
    Integer owner = NetAddr.MACHINE_IP;
    /**
     * setOperations replaces this with the caller's collection, and later additions through
     * getOperations then go into that collection.
     */
    Collection<DeviceOperation> operations = new ArrayList<DeviceOperation>();
    private String type = null;
    Integer id = null;

    Integer changeId = null;
    String errorMessage = null;
    Integer status = null;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getChangeId() {
        return changeId;
    }

    public void setChangeId(Integer changeId) {
        this.changeId = changeId;
    }

    public String getCheck() {
        return check;
    }

    public Collection<DeviceOperation> getOperations() {
        return operations;
    }

    public Integer getOwner() {
        return owner;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setOperations(Collection<DeviceOperation> operations) {
        this.operations = operations;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Builds one line with check, type, owner and id, then each operation's text; status, change
     * id and error message are left out.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer("******* [DEVICE MESSAGE] ******");
        buff.append("check " + getCheck()).append(' ');
        buff.append("type " + getType()).append(' ');
        buff.append("owner " + getOwner()).append(' ');
        buff.append("id " + getId()).append(' ');

        Collection ops = getOperations();
        // Prints the operation count to standard output each time the message is turned into text.
        System.out.println("size is " + ops.size());
        for (Iterator iter = ops.iterator(); iter.hasNext();) {
            buff.append(iter.next()).append(' ');

        }

        return buff.toString();
    }
}
