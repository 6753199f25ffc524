/*
 * Read-only view of a graph template: its inner name, sub-view definitions, subject type, filter
 * types, period and cont flags, and sorting criteria with their default, implemented by
 * GraphTemplate.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

public interface GraphTemplateIf {
    public String getGraphTemplateName();
    public GraphSubViewDef[] getAvailableSubViewsDefs();
    public SubjectType getGraphSubjectType();
    public FilterType[] getAvailableFilterTypes();
    public boolean isPeriodGraph();
    public boolean isContGraph();
    public StatisticType[] getAvailableSortingCriterias();
    public StatisticType getDefaultSortingCriteria();
}
