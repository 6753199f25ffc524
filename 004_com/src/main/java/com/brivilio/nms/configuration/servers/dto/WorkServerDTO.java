/*
 * Serializable carrier for one work server's id, type, address, description, operation and change
 * status, plus an optional collection of parameter DTOs. It has plain getters and setters with no
 * validation. toString produces a multi-line dump that includes each parameter.
 */
package com.brivilio.nms.configuration.servers.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.annotation.AllotCsvParser;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class WorkServerDTO implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    Integer id = null;
    Integer type = null;
    Integer ip = null;
    /**
     * Only netAddr and description carry AllotCsvParser positions, 1 and 2, so these two are the
     * fields given output CSV positions.
     */
    @AllotCsvParser(positionInOutputCsv=1)
    String netAddr = null;
    String netName = null;
    @AllotCsvParser(positionInOutputCsv=2)
    String description = null;
    /**
     * oper starts at 1 rather than null, so a freshly built DTO already has an operation value.
     */
    Integer oper = new Integer(1);
    Integer csId = null;

    Date lastChange   = null;
    
    /**
     * Null until set. The getter returns this stored collection itself, so changes made through it
     * affect this DTO.
     */
    Collection<WorkServerParamDTO> workServerParams = null;
    
    /**
     * Starts at DTOConstants.CHANGE_STATUS_UNTOUCHED, so a new DTO counts as untouched until
     * setChangeStatus is called.
     */
    Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED; 

    public WorkServerDTO() {
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    public String getNetAddr() {
        return netAddr;
    }

    public void setNetAddr(String netAddr) {
        this.netAddr = netAddr;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public Integer getCsId() {
        return csId;
    }

    public void setCsId(Integer csId) {
        this.csId = csId;
    }

    public Collection<WorkServerParamDTO> getWorkServerParams() {
        return workServerParams;
    }

    public void setWorkServerParams(Collection<WorkServerParamDTO> workServerParams) {
        this.workServerParams = workServerParams;
    }
    
    
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [WorkServerDTO] ********\n");
        result.append(" id : " + id);
        result.append(" type : " + type);
        result.append(" ip : " + ip);
        result.append(" netAddr : " + netAddr);
        result.append(" netName : " + netName);
        result.append(" lastChange : " + lastChange);
        result.append(" description : " + description);
        result.append(" operation : " + oper);
        result.append(" csId : " + csId);
        result.append(" changeStatus : " + changeStatus);
        result.append(" Parameters : \n");
        // Parameters are listed only when the collection is set. Each element is printed through
        // its own toString, so entries must not be null.
        if (workServerParams != null) {
            Iterator iter = workServerParams.iterator();
            while(iter.hasNext()) {
                Object element = iter.next();
                result.append(element.toString()).append("\n");
            }
        }
        result.append("\n***************************************");
        return result.toString();
    }


    public Integer getChangeStatus() {
        return changeStatus;
    }


    public void setChangeStatus(Integer changeStatus) {
        this.changeStatus = changeStatus;
    }
}
