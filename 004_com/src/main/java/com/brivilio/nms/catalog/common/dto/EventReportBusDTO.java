/*
 * Carries one monitoring result with its request code, resolution and request type. It is
 * delivered only to the request whose tid argument equals that request code.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;

import java.util.Map;

public class EventReportBusDTO implements EventBusDTO {

    public static final String TID = "tid";
    private static final String REPORT_RESULT = "ReportResult";
    private String requestCode;
    private AggregationResType resolution;
    private MonitorRequestType requestType;
    private MonitorResultDTO monitorResult;

    public EventReportBusDTO(String requestCode, AggregationResType resolution, MonitorRequestType requestType, MonitorResultDTO monitorResult){
        this.requestCode = requestCode;
        this.resolution = resolution;
        this.requestType = requestType;
        this.monitorResult = monitorResult;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public MonitorResultDTO getMonitorResult() {
        return monitorResult;
    }

    public AggregationResType getResolution() {
        return resolution;
    }
    public MonitorRequestType getRequestType() {
        return requestType;
    }

    @Override
    public boolean isAccepted(Map<String, Object> arguments, String resultTypeName) {
        // This is a substring match on ReportResult. After it, tid "r1" accepts an event built
        // with requestCode "r1" and rejects one built with "r2".
        if (resultTypeName.contains(REPORT_RESULT)){
            String requestCode = (String) arguments.get(TID);
            // A missing tid leads to equals(null), which is false, so such a request receives no
            // reports.
            return this.requestCode.equals(requestCode);
        }
        return false;
    }
}
