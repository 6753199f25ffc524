/*
 * Defines an over-time graph, built from a template and a tree selection, as a drill-down from
 * another graph definition, from a stored RegularGraphDefDTO, or from an
 * OverTimeMonitorRequestDTO, optionally with CLI display properties. The template and request
 * paths call initParams first, which adds display open-by settings on top of the base parameters,
 * and may then fill the statistic type list from the template's sub-views; the DTO path calls
 * neither. Header subjects come from the scope limiters when present, otherwise from the selected
 * tree item. The definition is turned back into a RegularGraphDefDTO through the base
 * setGraphDefDTO.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.cli.MonCliDisplayProperties;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.reporting.dto.GraphDefDTO;
import com.brivilio.nms.reporting.dto.RegularGraphDefDTO;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;

public class OvertimeGraphDef extends GraphDef {



    public OvertimeGraphDef(GraphTemplate template, GraphTarget selectedItem, ModuleType appType)
                                                                                   throws MonClientException {
        super(template, selectedItem, appType);
        initParams();
        initStatisticTypesList(graphTemplate.getAvailableSubViewsDefs());        
    }


    /**
     * In the drill-down constructor the module type is copied from refGraphDef, and
     * adustDefinitions runs after initParams and before the statistic list is built.
     */
    public OvertimeGraphDef(GraphTemplate template, GraphTarget selectedItem,
                            Subject[] pressedEntity, GraphDef refGraphDef) throws MonClientException {
        super(template, selectedItem, refGraphDef.getAppType());
        initParams();
        adustDefinitions(pressedEntity, refGraphDef);
        initStatisticTypesList(graphTemplate.getAvailableSubViewsDefs());        
    }


    /**
     * Restores a stored definition; unlike the other constructors, it calls neither initParams nor
     * initStatisticTypesList.
     */
    public OvertimeGraphDef(RegularGraphDefDTO dto) {
      super(dto);
    }

    // from CLI
    public OvertimeGraphDef(OverTimeMonitorRequestDTO request, MonCliDisplayProperties cliDisplayProperties) throws Exception {
      this(request);
      // Applied after this(request) has finished its full setup, so the CLI display properties act
      // on the completed definition.
      handleCliDisplayProperties(cliDisplayProperties);
    }
    
    public OvertimeGraphDef(OverTimeMonitorRequestDTO request) throws Exception {
      super(request);
      try {
        initParams();
        FilterDefiner[] filters = request.getFilterIdentifierArray();
        // A null or empty filter or limiter array leaves the corresponding list untouched; the
        // limiter type is set regardless.
        if (filters!=null && filters.length>0){
          setFilterList(new Vector<FilterDefiner>(Arrays.asList(filters)));
        }
        setScopeLimiterType(request.getScopeLimiterType());
        LinkDefiner[] limiters = request.getScopeLimiterIdentifierArray();
        if (limiters != null && limiters.length > 0) {
          setScopLimiterIdentifierList(new Vector<LinkDefiner>(Arrays.asList(limiters)));
        }
        super.initByRequestSelectionParams(request);
        // With a quota type, the request's own statistic types are used. Otherwise the template's
        // sub-views supply them, except for a MOST_ACTIVE selection, where the list is not filled
        // here.
        if (request.getQuotaType() != null) {
          setStatisticTypeList(request.getStatisticTypeArray());
        } else {
          boolean isSelection = request.getSelection() != null;
          if (!isSelection || (isSelection
            && !request.getSelection().getSelectionType().equals(SelectionType.MOST_ACTIVE))) {
            initStatisticTypesList(graphTemplate.getAvailableSubViewsDefs());
          }
        }
        super.setTimeByRequest(request);
        super.setVolumeReqForMobileGraphs();
      } catch (Throwable t) {
        LogUtils.error(getClass(), "could not create graphDef out of this request: " + request.toString(), t);
        throw new Exception(t.getMessage());
      }
    }


    @Override
    protected void initParams() throws MonClientException {
        super.initParams();
        initDisplayOpenBy();
    }

    
    @Override
    public Object clone() throws CloneNotSupportedException {
      return super.clone();
    }


    protected JPanel getOtherConfPanel() throws MonClientException {
        return null;
    }


    @Override
    public void clean() {
        super.clean();
    }


    @Override
    public int getDefinitionsMode() {
        // Returns mode 1 when the template has no configuration and mode 2 otherwise.
        if (!graphTemplate.isAnyConf()) {
            return 1;
        }
        return 2;
    }


    @Override
    protected void adustDefinitions(Subject[] pressedEntity, GraphDef refGraphDef)
                                                                                  throws MonClientException {
        super.adustDefinitions(pressedEntity, refGraphDef);
        GraphDefUtil.adjustDisplayDefinitionsForDrillDown(this, refGraphDef);
    }




    @Override
    public Subject[] getHeaderEntitiesSubjectArr() {
        // Without scope limiters, a single selected item yields one subject, and a group yields
        // one subject per group definer, so a group of three definers gives three subjects. With
        // limiters, the result has one subject per limiter.
        SubjectType type = graphTreeSelectedItem.getGraphTargetType();
        if (scopLimiterIdentifierList == null) {
            if (!graphTreeSelectedItem.isGroup()) {
                Subject[] arr = new Subject[1];
                arr[0] = (new Subject(type, graphTreeSelectedItem.getSingleTargetDefiner()));
                return arr;
            }//selected group
            else {
                MonitorDefiner[] definers = graphTreeSelectedItem.getGroupTargetDefiners();
                Subject[] arr = new Subject[definers.length];
                for (int i = 0; i < definers.length; i++) {
                    arr[i] = new Subject(type, definers[i]);
                }
                return arr;
            }
        }
        else { // scopLimiterIdentifierList != null
            // The subject type is looked up by the scope limiter type's name, so that name must be
            // one SubjectType.findByName recognises. Every list element must be a LinkDefiner, or
            // the cast fails.
            type = SubjectType.findByName(scopeLimiterType.getName());
            int limitersNum = scopLimiterIdentifierList.size();
            Subject[] arr = new Subject[limitersNum];
            for (int i = 0; i < limitersNum; i++) {
                LinkDefiner definer = (LinkDefiner)scopLimiterIdentifierList.elementAt(i);
                arr[i] = new Subject(type, definer);
            }
            return arr;
        }
    }


    @Override
    public GraphDefDTO createGraphDefDTO()throws Exception {
      RegularGraphDefDTO dto=new RegularGraphDefDTO();
      // setGraphDefDTO fills the base fields, and its result is cast back, so it must return a
      // RegularGraphDefDTO.
      dto=(RegularGraphDefDTO)setGraphDefDTO(dto);
      return dto;
    }

    @Override
    public boolean isPeriodGraphDef() {
      return false;
    }




}
