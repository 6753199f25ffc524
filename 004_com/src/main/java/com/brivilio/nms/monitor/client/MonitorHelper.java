/*
 * Client-side monitor facade that checks a monitor request, sends it to a remote MonitorController
 * looked up through ServiceLocator, and, for data fetches, checks the returned result. Both
 * request methods follow the same path: log the request, run validateMonitorRequest, stamp the
 * local IP into the shared monitorProperties, then call the remote controller inside a try block.
 * Any Throwable from that block is either unwrapped, when its cause is an UnknownException, or
 * wrapped in a MonitorException with an error description and logged. The two static validators
 * signal bad input by throwing: IllegalArgumentException for requests, MonitorException for
 * results.
 */
package com.brivilio.nms.monitor.client;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.graphql.facade.MonitorFacade;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.MonitorRequestConverter;
import com.brivilio.nms.monitor.common.util.ScopeLimiterUtil;
import com.brivilio.nms.monitor.common.util.SplitterUtil;
import com.brivilio.nms.monitor.common.util.StatisticUtil;
import com.brivilio.nms.monitor.common.util.SubjectUtil;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorPropertiesDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.monitor.ejb.MonitorController;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.monitor.exception.UnknownException;

import java.util.Collection;
import java.util.Properties;

import org.apache.commons.lang.time.DateFormatUtils;

public final class MonitorHelper implements MonitorFacade{

  /**
   * Client context sent with every remote call. It starts with the host address "UNKNOWN" and is
   * overwritten with NetAddr.LOCAL_IP by each request method, so callers that share one helper
   * also share this object.
   */
  private MonitorPropertiesDTO monitorProperties = null;

  public MonitorHelper() {
    this.monitorProperties = new MonitorPropertiesDTO();
    this.monitorProperties.setClientHostAddress("UNKNOWN");
  }

  /**
   * Asks the remote controller for the properties of a request and returns them unchanged.
   * Old-format requests are rebuilt in the current format first, so validation and the remote call
   * both see the current format.
   */
  public Properties getMonitorRequestProperties(MonitorRequestDTO clientRequest)
    throws MonitorException {
    // Check if request is in old format
    MonitorRequestDTO monitorRequest = clientRequest;
    // Old-format requests are converted in three steps: request to old properties, old properties
    // to current properties, then current properties back to a request. Only the rebuilt request
    // is used from here on.
    if (MonitorRequestConverter.isOldVersion(clientRequest)) {
      Properties oldProperties = MonitorRequestConverter.toOldProperties(clientRequest);
      Properties p = MonitorRequestConverter.toCurrentProperties(oldProperties);
      monitorRequest = MonitorRequestConverter.toMonitorRequest(p);
    }

    String reqCode = "<< MONITOR >> " + monitorRequest.getRequestCode() + " ";
    LogUtils.debug(getClass(), reqCode + monitorRequest.toString());
    // Validation runs outside the try block, so its IllegalArgumentException reaches the caller as
    // is instead of being wrapped in a MonitorException.
    validateMonitorRequest(monitorRequest);
    monitorProperties.setClientHostAddress(NetAddr.LOCAL_IP);
    
    Properties monitorRequestProperties = null;
    try {
        // The lookup happens inside the try block, so a lookup failure is wrapped and logged the
        // same way as a failed remote call.
        MonitorController facade = (ServiceLocator.getInstance().getRemoteEJB3(MonitorController.class));
        monitorRequestProperties = facade.getMonitorRequestProperties(monitorRequest, monitorProperties);
        return monitorRequestProperties;
    }
    catch (Throwable throwable){
      // An UnknownException cause is rethrown on its own, without the wrapper, so callers can
      // catch it directly.
      if (throwable.getCause() != null && throwable.getCause() instanceof UnknownException) {
        throw (UnknownException) throwable.getCause();
      }
      String throwableMsg = throwable.getMessage() + ", Throwable cause " + throwable.getCause();
      MonitorException me = new MonitorException(throwableMsg, throwable);
      // Only an NMSServerException provides an error description here. For any other Throwable the
      // description stays unset, unlike fetchData, which always builds one.
      if (throwable instanceof NMSServerException) {
        NMSServerException nse = (NMSServerException)throwable;
        String errorDesc = nse.getErrorDescription();
        me.setErrorDescription(errorDesc);
      }
      LogUtils.info(getClass(), reqCode + throwableMsg + ", ErrorMessageFromException " + NMSUtils.extractErrorMessageFromException(me));
      if (monitorRequest != null) {
        LogUtils.info(getClass(), reqCode +  monitorRequest.toString());
      }
      throw me;
    }
  }

  @Override
  public MonitorResultDTO fetchData(MonitorRequestDTO clientRequest) throws MonitorException {
     MonitorRequestDTO monitorRequest = clientRequest;
     String reqCode = "<< MONITOR >> " + monitorRequest.getRequestCode() + " ";
     System.out.println("" + getClass() + " " + reqCode + monitorRequest.toString());
     LogUtils.debug(getClass(), reqCode + monitorRequest.toString());
     validateMonitorRequest(monitorRequest);
     monitorProperties.setClientHostAddress(NetAddr.LOCAL_IP);
     MonitorResultDTO monitorResult = null;
    
    try {
      MonitorController facade = (ServiceLocator.getInstance().getRemoteEJB3(MonitorController.class));
      monitorResult = facade.getMonitorResults(monitorRequest, monitorProperties);
      // A result that fails this check throws a MonitorException inside the try block. The catch
      // block then wraps it again, and because monitorResult is already set, it logs the rejected
      // result as well.
      validateMonitorResult(monitorResult);
      LogUtils.debug(getClass(), reqCode + monitorResult.toString());
      System.out.println(reqCode  + monitorResult.toString());
      return monitorResult;
    }
    catch (Throwable throwable){
      if (throwable.getCause() != null && throwable.getCause() instanceof UnknownException) {
        throw (UnknownException) throwable.getCause();
      }
      String throwableMsg = throwable.getMessage() + ", Throwable cause " + throwable.getCause();
      MonitorException me = new MonitorException(throwableMsg, throwable);
      // The description is a line separator followed by the message extracted from the original
      // Throwable, not from the wrapper.
      String errorDesc = System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(throwable);
      me.setErrorDescription(errorDesc);
      LogUtils.info(getClass(),
                    reqCode + throwableMsg +
                    ", ErrorMessageFromException " + NMSUtils.extractErrorMessageFromException(me));
      if (monitorRequest != null) {
        LogUtils.info(getClass(), reqCode +  monitorRequest.toString());
      }
      // monitorResult is still null when the lookup or the remote call failed, so the result is
      // logged only when the failure came after the call returned.
      if (monitorResult != null) {
        LogUtils.info(getClass(), reqCode +  monitorResult.toString());
      }
      throw me;
    }
  }



  
  /**
   * Throws IllegalArgumentException at the first broken rule, checked in this order: subject
   * identifiers of a specific selection, scope limiter presence, rules for over-time or period
   * requests, pairing of typical type with day definitions, then quota statistics. Any request
   * whose structure is not OVER_TIME must be a PeriodMonitorRequestDTO for the cast below to work.
   */
  public static void validateMonitorRequest (MonitorRequestDTO monitorRequest) {
    
    // This stays null unless the selection is SPECIFIC, and every over-time rule that reads it is
    // skipped while it is null.
    SpecificSelectionDTO specificSelection = null;

    if (monitorRequest.getSelection() !=null) {

      if (monitorRequest.getSelection().getSelectionType() == SelectionType.SPECIFIC) {

        specificSelection = (SpecificSelectionDTO)monitorRequest.getSelection();

        if (specificSelection.subjectIdentifierArraySize() > 0) {
          SubjectUtil.validArgument(monitorRequest.getSubjectType(), specificSelection.getSubjectIdentifierArray());        
        }   

      }
    
    }

    // A subject that is not rule-kind needs at least one scope limiter identifier. Because of
    // this, the later over-time checks for zero scope limiter identifiers can only be reached by
    // rule-kind subjects.
    if (!SubjectUtil.isRuleKind(monitorRequest.getSubjectType()) && monitorRequest.scopeLimiterIdentifierArraySize() == 0) {
       throw new IllegalArgumentException("The subject Definer in not a rule definer and has no scopeLimiter (at least one limitter needed)");
    }

    if (monitorRequest.getStructureType() == StructureType.OVER_TIME) {
      OverTimeMonitorRequestDTO overTimeMonitorRequest = (OverTimeMonitorRequestDTO) monitorRequest;

      // A rule-kind subject combined with a rule-kind scope limiter is accepted only when the
      // specific selection covers all subjects in scope.
      if (overTimeMonitorRequest.getSubjectType() != null && SubjectUtil.isRuleKind(overTimeMonitorRequest.getSubjectType())
          && overTimeMonitorRequest.getScopeLimiterType() != null &&
          ScopeLimiterUtil.isRuleKind(overTimeMonitorRequest.getScopeLimiterType()) && specificSelection!=null && !specificSelection.isAllSubjectsInScope()) {
        throw new IllegalArgumentException("Cannot use scope limiter type of " + overTimeMonitorRequest.getScopeLimiterType().getName() + " when subject type is " + overTimeMonitorRequest.getSubjectType().getName());
      }

      // With allSubjectsInScope true, host-kind and PROTOCOL subjects must not also list subject
      // identifiers.
      if ((specificSelection!=null) && specificSelection.isAllSubjectsInScope() && (specificSelection.subjectIdentifierArraySize()> 0)
          && ((SubjectUtil.isHostKind(overTimeMonitorRequest.getSubjectType())) || (overTimeMonitorRequest.getSubjectType() == SubjectType.PROTOCOL))) {
        throw new IllegalArgumentException("Cannot use subject identifier when allSubjectsInScope is true && type is host or protocol");
      }

      if ((specificSelection!=null) && specificSelection.isAllSubjectsInScope() && (overTimeMonitorRequest.scopeLimiterIdentifierArraySize() ==0)) {
        throw new IllegalArgumentException("allSubjectsInScope Cannot be true when request has no scope limiter identifier");
      }

      // Example: allSubjectsInScope false, no scope limiter identifiers and no subject identifiers
      // leaves nothing to select, so the request is rejected.
      if ((specificSelection!=null) && !specificSelection.isAllSubjectsInScope() && (overTimeMonitorRequest.scopeLimiterIdentifierArraySize() ==0) && (specificSelection.subjectIdentifierArraySize() == 0)) {
        throw new IllegalArgumentException("allSubjectsInScope Cannot be false when request has no scope limiter identifier and no subject identifier");
      }
    }
    else {
      PeriodMonitorRequestDTO periodMonitorRequest = (PeriodMonitorRequestDTO)monitorRequest;
      // Period requests cannot merge all subjects into one.
      if (periodMonitorRequest.isAllAsOne()) {
        throw new IllegalArgumentException("isAllAsOne Cannot be set with Period Request");
      }

      // Host-kind, PROTOCOLS and SUBSCRIBER splitters need at least one filter of the matching
      // kind. The counts start at zero and are filled in per filter kind.
      if (periodMonitorRequest.getSplitter() != null && (SplitterUtil.isHostKind(periodMonitorRequest.getSplitter()) ||
         periodMonitorRequest.getSplitter() == SplitterType.PROTOCOLS || periodMonitorRequest.getSplitter() == SplitterType.SUBSCRIBER)) {
        int hostCount = 0;
        int protocolCount = 0;
        int subsCount = 0;

        // If filter identifiers exist but the filter type map is null, all three counts stay zero,
        // so the check for whichever of these splitters is set throws.
        if (periodMonitorRequest.filterIdentifierArraySize() == 0)
          throw new IllegalArgumentException("Cannot use Host, Protocol or Subscriber splitter when filter is empty");
        else if (periodMonitorRequest.getFilterTypeMap() != null) {
           Collection identifiers = periodMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.HOST);
           hostCount = (identifiers == null) ? 0 : identifiers.size();
           identifiers = periodMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.PROTOCOL);
           protocolCount = (identifiers == null) ? 0 : identifiers.size();
           identifiers = periodMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.SUBSCRIBER);
           subsCount = (identifiers == null) ? 0 : identifiers.size();
        }

        if ((SplitterUtil.isHostKind(periodMonitorRequest.getSplitter())) && hostCount == 0)
          throw new IllegalArgumentException("At least one host filters need to be define when Splitter is host");
        // Example: a PROTOCOLS splitter with two HOST filters gives protocolCount 0 and is
        // rejected.
        if (periodMonitorRequest.getSplitter() == SplitterType.PROTOCOLS && (protocolCount == 0))
          throw new IllegalArgumentException("At least one protocol filters need to be define when Splitter is protocol");
        if (periodMonitorRequest.getSplitter() == SplitterType.SUBSCRIBER && (subsCount == 0))
          throw new IllegalArgumentException("At least one subscriber filters need to be define when Splitter is subscriber");
      }
    }

    // The typical type and the day definitions must be both present or both absent.
    if (monitorRequest.getTypicalType() == null && monitorRequest.dayDefinitionArraySize() != 0)
      throw new IllegalArgumentException("Typical type need to be define when Day Definition is not empty");
    if (monitorRequest.getTypicalType() != null && monitorRequest.dayDefinitionArraySize() == 0)
      throw new IllegalArgumentException("At least one Day Definition. Typical type is " + monitorRequest.getTypicalType().getName());


    // The quota statistic rules apply only when a quota type is set.
    if (monitorRequest.getQuotaType() !=null) {

      StatisticType[] statisticTypeArray = monitorRequest.getStatisticTypeArray();

      // For QUOTA_IN_SP, every statistic must be an average quota or a quota subscriber count. Any
      // number of statistics is allowed, including none.
      if (monitorRequest.getSubjectType() == SubjectType.QUOTA_IN_SP) {
        for (StatisticType statisticType : statisticTypeArray) {
          if (! StatisticUtil.isAverageQuota(statisticType) && !StatisticUtil.isQuotaSubscriberCount(statisticType))
            throw new IllegalArgumentException("Quota In ServicePlan statistics problem");
        }

      } else {

        // For other subjects, the request may hold one or two statistics, each must be a quota
        // usage or a quota volume, and all must share one quota direction. An empty array skips
        // the length checks and is left to the direction check.
        if (statisticTypeArray.length > 2)
          throw new IllegalArgumentException("Quota statistics cannot be more then 2 types");

        if (statisticTypeArray.length == 1 && !StatisticUtil.isQuotaUsage(statisticTypeArray[0]) &&
            !StatisticUtil.isQuotaVolume(statisticTypeArray[0]))
          throw new IllegalArgumentException("Statistics must be quota type");

        if (statisticTypeArray.length == 2 &&
            ((!StatisticUtil.isQuotaUsage(statisticTypeArray[0]) && !StatisticUtil.isQuotaVolume(statisticTypeArray[0])) ||
            (!StatisticUtil.isQuotaUsage(statisticTypeArray[1]) && !StatisticUtil.isQuotaVolume(statisticTypeArray[1]))))
          throw new IllegalArgumentException("Statistics must be quota type - value & usage");

        if (!StatisticUtil.isSameQuotaDirection(statisticTypeArray))
          throw new IllegalArgumentException("Statistics must be the same quota type - Total/In/Out value & usage");

      }

    }

  }
  
  /**
   * Checks that every element has the same number of statistic samples, and that within each
   * element the end times strictly increase and each sample index equals its array position. A
   * null element array passes.
   */
  public static void validateMonitorResult(MonitorResultDTO monitorResult) throws MonitorException {
  
    MonitorElementResultDTO[] monitorElementResultArray = monitorResult.getMonitorElementResultArray();

    // -1 marks that no reference count has been taken yet. The first element sets the reference,
    // so counts 3, 3, 2 are rejected at the third element.
    int elementStatisticSamplesSize = -1;
    if (monitorElementResultArray != null) {
      for (int i = 0; i < monitorElementResultArray.length; i++) {
        if (elementStatisticSamplesSize == -1) {
          elementStatisticSamplesSize = monitorElementResultArray[i].statisticSampleSize();
        }
        if (elementStatisticSamplesSize != monitorElementResultArray[i].statisticSampleSize()) {
          throw new MonitorException("Monitor element do not have same number of statistic samples : previous element statisticSampleSize=" + elementStatisticSamplesSize + " current element statisticSampleSize=" + monitorElementResultArray[i].statisticSampleSize());
        }

        MonitorStatisticSampleDTO[] monitorStatisticSampleArray = monitorElementResultArray[i].getMonitorStatisticSampleArray();
        if (monitorStatisticSampleArray != null) {
          for (int x = 0; x < monitorStatisticSampleArray.length; x++) {
            // Equal end times are rejected too. Example: end times 100, 200, 200 fail at x = 2.
            if (x > 0 && monitorStatisticSampleArray[x - 1].getEndUTCTime() >= monitorStatisticSampleArray[x].getEndUTCTime()) {
              throw new MonitorException("New Monitor statistic sample cannot be after previous sample : sampleIndex=" + (x-1) + ", sampleEndUTCTime=" +  DateFormatUtils.formatUTC(monitorStatisticSampleArray[x - 1].getEndUTCTime(), "dd-MM-yyyy HH:mm:ss") +
                " sampleIndex=" + x + ", sampleEndUTCTime=" +  DateFormatUtils.formatUTC(monitorStatisticSampleArray[x].getEndUTCTime(), "dd-MM-yyyy HH:mm:ss"));
            }
            // Sample indices must run 0, 1, 2 and so on with no gaps. Example: indices 0, 1, 3
            // fail at x = 2 as a missing sample.
            if (monitorStatisticSampleArray[x].getSampleIndex() != x) {
              throw new MonitorException("Monitor statistic sample is missing : sampleArrayIndex=" + x + ", sampleIndex=" + monitorStatisticSampleArray[x].getSampleIndex());
            }
          }
        }
      }
    }
  }
  
  
}
