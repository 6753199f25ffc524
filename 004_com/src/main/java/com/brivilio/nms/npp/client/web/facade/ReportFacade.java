/*
 * Serves monitoring report data to the web client through Ext Direct. Each report method builds an
 * NppGraphRequest, either for one device element or for a group of an account's tubes, and runs it
 * through a new NppGraphsGenerator. It then takes the MonitorResultDTO from the returned report
 * object and closes that report before returning. The two newer methods also replace every
 * throwable in the result with a message-only Exception and refuse results above the caller's
 * element limit. Failures are logged and rethrown as plain Exceptions, so the client receives only
 * a message.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportObjIf;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.jsf.graph.GraphsUtil;
import com.brivilio.nms.npp.jsf.graph.NppGraphRequest;
import com.brivilio.nms.npp.jsf.graph.NppGraphsGenerator;
import com.brivilio.nms.npp.jsf.graph.NppWebReportRequest;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;

@DirectAction(action = "ReportFacade")
public class ReportFacade {

	/**
	 * Returns NppHelper's test string without touching the report pipeline.
	 */
	@DirectMethod
    public String test() {
        NppHelper nppHelper = new NppHelper();
        return nppHelper.getTestString();
    }

    @DirectMethod
    public MonitorResultDTO getMonitorResultForParams(
    		int deviceId,
    		int lineId,
    		int pipeId,
    		int vcId,
    		String elemName,
    		String graphTplName,
    		String timeResLinkId
    ) throws Exception {
        LogUtils.info(this.getClass(), "in getMonitorResultTest()");
        try {
        	NppGraphsGenerator  graphGenerator = new NppGraphsGenerator();
        	// Builds a single-element request only; unlike the two methods below, there is no
        	// group branch and no element limit.
        	NppGraphRequest nppRequest = 
        		GraphsUtil.createGraphRequestForNewWeb(
        				deviceId,
        				lineId,
        				pipeId,
        				vcId,
        				elemName,
        				graphTplName,
        				timeResLinkId
        	);
        	
            ReportObjIf reportObj =  (ReportObjIf) graphGenerator.getMonResultForNpp(nppRequest);
            MonitorResultDTO result =  reportObj.getNppResultDTO();
        	
            // closeReport runs only after the DTO has been read from the report object.
            MonFactory.closeReport(reportObj);
            return result;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "Error in getMonitorResultTest, because " + t.getMessage(), t);

            // A MonitorException keeps its own type and cause; any other Throwable, Errors
            // included, becomes a new Exception carrying only its message, with the original cause
            // dropped.
            if (t instanceof MonitorException) {
            	throw (MonitorException) t;
            } else {
            	throw new Exception(t.getMessage());
            }
        }
    }

    @DirectMethod
    public MonitorResultDTO newGetMonitorResultForParams(
    		int accountId,
    		boolean  isGroup,
    		int groupType,
    		int deviceId,
    		int lineId,
    		int pipeId,
    		int vcId,
    		String elemName,
    		String graphTplName,
    		String timeResLinkId,
    		int maxAllowedElements
    ) throws Exception {
        LogUtils.info(this.getClass(), "in getMonitorResultForParams()");
        try {
        	NppGraphsGenerator  graphGenerator = new NppGraphsGenerator();
        	NppGraphRequest nppRequest = null; 
        	// Group requests are built from the account's tubes, loaded with the skeleton-only
        	// flag set, and ignore deviceId, lineId, pipeId, vcId and elemName; element requests
        	// ignore accountId and groupType.
        	if (isGroup) {
                NppHelper nppHelper = new NppHelper();
                boolean onlySkeleton = true;
                Collection<TubeDTO> tubes = nppHelper.getAccountTubes(accountId, onlySkeleton);
        		nppRequest = 
        			GraphsUtil.createGroupGraphRequestForNewWeb(
        					groupType,
        					graphTplName,
        					timeResLinkId,
        					tubes
        			);    	
        	} else {
        		nppRequest = 
        			GraphsUtil.createGraphRequestForNewWeb(
        					deviceId,
        					lineId,
        					pipeId,
        					vcId,
        					elemName,
        					graphTplName,
        					timeResLinkId
        			);
        	}// end of else (not group).
        	
            ReportObjIf reportObj =  (ReportObjIf) graphGenerator.getMonResultForNpp(nppRequest);
            MonitorResultDTO result =  reportObj.getNppResultDTO();
            
            //adjusting throwable list....
            if (result.getThrowableList().size() > 0) {
            	ArrayList<Throwable> myArr = (ArrayList<Throwable>) result.getThrowableList();
            	for (int i=0; i< myArr.size(); i++) {
            		Exception adjustedException = getCauselessException(myArr.get(i));
            		myArr.set(i, adjustedException);
            		
            	}//end of for i (all throwables).
            }
            
            //checking if there are too many elements...
            ArrayList<MonitorElementResultDTO> elements = (ArrayList<MonitorElementResultDTO>) result.getMonitorElementResultList();
            // Only a count strictly greater than the limit fails: with maxAllowedElements 500, 500
            // elements are returned and 501 are rejected, and a limit of 0 rejects any non-empty
            // result. The report is closed before throwing, and the thrown Exception is then
            // caught below and rebuilt with the same message.
            if (elements.size() > maxAllowedElements) {
            	MonFactory.closeReport(reportObj);
            	throw new Exception("result contains more than " + maxAllowedElements + " elements and currently will not be sent.");
            }
                
            MonFactory.closeReport(reportObj);
            return result;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "Error in getMonitorResultForParams, because " + t.getMessage(), t);
            // Unlike the older method, every failure here, MonitorException included, is flattened
            // to a message-only Exception.
            Exception adjsutedExecption = getCauselessException(t);
            throw adjsutedExecption;
        }
    }

    @DirectMethod
    public MonitorResultDTO getMonitorResultForNppWebRequest(
    		NppWebReportRequest nppWebReportRequest
    ) throws Exception {
    	
        LogUtils.info(this.getClass(), "in getMonitorResultForParams()");
        try {
		// Unpacks the request bean into the same values newGetMonitorResultForParams takes as
		// parameters, after which the flow matches it step for step; a null request fails on the
		// first getter inside the try and is rethrown as a message-only Exception.
		int accountId;
		boolean  isGroup;
		int groupType;
		int deviceId;
		int lineId;
		int pipeId;
		int vcId;
		String elemName;
		String graphTplName;
		String timeResLinkId;
		int maxAllowedElements;

        accountId = nppWebReportRequest.getAccountId();
    	isGroup = nppWebReportRequest.isGroup();
    	groupType = nppWebReportRequest.getGroupType();
    	deviceId = nppWebReportRequest.getDeviceId();
    	lineId = nppWebReportRequest.getLineId();
    	pipeId = nppWebReportRequest.getPipeId();
    	vcId = nppWebReportRequest.getVcId();
    	elemName = nppWebReportRequest.getElemName();
    	graphTplName = nppWebReportRequest.getGraphTplName();
    	timeResLinkId = nppWebReportRequest.getTimeResLinkId();
    	maxAllowedElements = nppWebReportRequest.getMaxAllowedElements();

        	NppGraphsGenerator  graphGenerator = new NppGraphsGenerator();
        	NppGraphRequest nppRequest = null; 
        	if (isGroup) {
                NppHelper nppHelper = new NppHelper();
                boolean onlySkeleton = true;
                Collection<TubeDTO> tubes = nppHelper.getAccountTubes(accountId, onlySkeleton);
        		nppRequest = 
        			GraphsUtil.createGroupGraphRequestForNewWeb(
        					groupType,
        					graphTplName,
        					timeResLinkId,
        					tubes
        			);    	
        	} else {
        		nppRequest = 
        			GraphsUtil.createGraphRequestForNewWeb(
        					deviceId,
        					lineId,
        					pipeId,
        					vcId,
        					elemName,
        					graphTplName,
        					timeResLinkId
        			);
        	}// end of else (not group).
        	
            ReportObjIf reportObj =  (ReportObjIf) graphGenerator.getMonResultForNpp(nppRequest);
            MonitorResultDTO result =  reportObj.getNppResultDTO();
            
            //adjusting throwable list....
            if (result.getThrowableList().size() > 0) {
            	ArrayList<Throwable> myArr = (ArrayList<Throwable>) result.getThrowableList();
            	for (int i=0; i< myArr.size(); i++) {
            		Exception adjustedException = getCauselessException(myArr.get(i));
            		myArr.set(i, adjustedException);
            		
            	}//end of for i (all throwables).
            }
            
            //checking if there are too many elements...
            ArrayList<MonitorElementResultDTO> elements = (ArrayList<MonitorElementResultDTO>) result.getMonitorElementResultList();
            if (elements.size() > maxAllowedElements) {
            	MonFactory.closeReport(reportObj);
            	throw new Exception("result contains more than " + maxAllowedElements + " elements and currently will not be sent.");
            }
                
            MonFactory.closeReport(reportObj);
            return result;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "Error in getMonitorResultForParams, because " + t.getMessage(), t);
            Exception adjsutedExecption = getCauselessException(t);
            throw adjsutedExecption;
        }
    }

	/**
	 * Builds a fresh Exception whose message is the error description when the input is an
	 * NMSServerException, and otherwise the input's getMessage, which may be null. initCause(null)
	 * sets the cause to null, so getCause returns null and any later initCause call throws
	 * IllegalStateException. The original type, cause chain and stack trace are not carried over.
	 */
	private Exception getCauselessException(Throwable e) {
		String myMessage;
		if (e instanceof NMSServerException) {
			myMessage = ((NMSServerException) e).getErrorDescription();
		} else {
			myMessage = e.getMessage();
		}
		Exception adjustedException = new Exception(myMessage);
		adjustedException.initCause(null);
		return adjustedException;
	}
    
}
