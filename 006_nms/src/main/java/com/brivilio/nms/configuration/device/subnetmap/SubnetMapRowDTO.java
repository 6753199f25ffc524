/*
 * Carries one row of the subnet mapping CSV: start address, stop address and SG list.
 * AllotCsvParser annotations map these to columns one to three in both the input and the output
 * file. Equality and hashing cover all three fields and tolerate nulls, so two rows with the same
 * three strings are equal and collapse in a HashSet.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import com.brivilio.nms.common.annotation.AllotCsvParser;

public class SubnetMapRowDTO {
    /**
     * Positions count from one: position 1 is the first column, start_addr, in both files.
     */
    @AllotCsvParser(positionInCsv = 1, positionInOutputCsv = 1)
    private String  startAddr;
    @AllotCsvParser(positionInCsv = 2, positionInOutputCsv = 2)
    private String  stopAddr;
    @AllotCsvParser(positionInCsv = 3, positionInOutputCsv = 3)
    private String  sgList;

    /**
     * Leaves all three fields null.
     */
    public SubnetMapRowDTO(){
        
    }
    public SubnetMapRowDTO(String startAddr, String stopAddr, String sgList){
        this.startAddr = startAddr;
        this.stopAddr = stopAddr;
        this.sgList = sgList;
    }
    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStopAddr() {
        return stopAddr;
    }

    public void setStopAddr(String stopAddr) {
        this.stopAddr = stopAddr;
    }

    public String getSgList() {
        return sgList;
    }

    public void setSgList(String sgList) {
        this.sgList = sgList;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier over sgList, startAddr and stopAddr in that order. With all
        // fields null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((sgList == null) ? 0 : sgList.hashCode());
        result = prime * result + ((startAddr == null) ? 0 : startAddr.hashCode());
        result = prime * result + ((stopAddr == null) ? 0 : stopAddr.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass is never equal to a plain row.
        if (getClass() != obj.getClass())
            return false;
        SubnetMapRowDTO other = (SubnetMapRowDTO)obj;
        // In each field comparison, two nulls count as equal and a null against a value counts as
        // unequal.
        if (sgList == null) {
            if (other.sgList != null)
                return false;
        } else if (!sgList.equals(other.sgList))
            return false;
        if (startAddr == null) {
            if (other.startAddr != null)
                return false;
        } else if (!startAddr.equals(other.startAddr))
            return false;
        if (stopAddr == null) {
            if (other.stopAddr != null)
                return false;
        } else if (!stopAddr.equals(other.stopAddr))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "SubnetMapRowDTO [startAddr=" + startAddr + ", stopAddr=" + stopAddr + ", sgList=" + sgList + "]";
    }

}
