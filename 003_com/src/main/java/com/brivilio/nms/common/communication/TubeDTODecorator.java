/*
 * Declares one accessor surface over a wrapped TubeDTO. Through it, callers read and write its
 * scalar fields, child tubes, filters, action and alert links without knowing which kind of tube
 * they hold. LineDecorator, PipeDecorator and VcDecorator extend AbstractTubeDTODecorator and
 * supply the kind-specific parts. Each returns its own label from getTubeType and forwards the
 * alert setters and getter to the tube itself.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Date;
import java.util.List;

/**
 * Adapter for hiding behind the differences between different TubeDTO subtypes
 */
public interface TubeDTODecorator {

    ActionDTO getAction();

    Integer getAlarmStatus();

    Integer getChangeStatus();

    TubeDTO[] getChildTubes();

	/**
	 * Raw List, so callers must cast each element themselves; the element type is not fixed by
	 * this interface.
	 */
	List getChildDecorators();

    String getDescription();

    Integer getDeviceId();

    Integer getExpand();

    Boolean getFallback();

    FilterDTO[] getFilters();

    Integer getId();

    Date getLastChange();

    Integer getLine();

    String getName();

    Integer getPipe();

    Integer getVc();

    void setAction(ActionDTO action);

    void setAlarmStatus(Integer alarmStatus);

    void setChangeStatus(Integer changeStatus);

    void setChildTubes(TubeDTO[] childTubes);

	void setChildDecorators(List childDecorators);

    void setDescription(String description);

    void setDeviceId(Integer deviceId);

    void setExpand(Integer expand);

    void setFallback(Boolean fallback);

    void setFilters(FilterDTO[] filters);

    void setId(Integer id);

    void setLastChange(Date lastChange);

    void setLine(Integer line);

    void setName(String name);

    void setPipe(Integer pipe);

    void setVc(Integer vc);

    Integer getCost();

    void setCost(Integer cost);

    /**
     * Gives access to the underlying TubeDTO, so changes made through it bypass the decorator's
     * methods.
     */
    TubeDTO getTube();

    void setTube(TubeDTO tube);

    String shortStr();

    Integer getAdmin();
    
    void setAdmin(Integer admin);
    
    Tube2Alert2ActionDTO[] getTube2Alert2Actions();
    
    /**
     * The Line, Pipe and Vc decorators pass these arrays straight through to the wrapped tube's
     * tube2alert2actions and tube2alerts properties.
     */
    void setTube2Alert2Actions(Tube2Alert2ActionDTO[] list);
    
    AlertEntity[] getTube2Alerts();
    
    void setTube2Alerts(AlertEntity[] list);

    /**
     * The decorators in this package return fixed lowercase labels: "line", "pipe" or "vc".
     */
    String getTubeType();


}
