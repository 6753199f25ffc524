/*
 * Holds the raw, unchecked list of reports that forms a compound report's content. The setter and
 * getter store and return the list by reference, and clone builds a new list holding the same
 * elements.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;

public class CRContentDef implements Cloneable {
    ArrayList reports = null;

    public CRContentDef() {
    }
    
    public void setReports(ArrayList reports) {
        this.reports = reports;
    }
    
    public ArrayList getReports() {
        return reports;
    }
    
    /**
     * Returns a copy of this object; the list is copied, its elements are shared.
     * @return Object
     */
    public Object clone() throws CloneNotSupportedException {
        // If reports is null, size() throws; the catch logs it and rethrows it as
        // CloneNotSupportedException, which CompoundReportDef.clone turns into a null result.
        try {
            CRContentDef cloned = new CRContentDef();
            ArrayList clonedList = new ArrayList();
            for (int i=0, size=reports.size(); i<size;++i) {
                clonedList.add(reports.get(i));
            }
            cloned.setReports(clonedList);
            return cloned;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(getClass(), "Exception cloning CRContentDef: " + e);
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
}
