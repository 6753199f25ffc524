/*
 * Checks three quota volume sorting criteria on the subscribers-distribution template. For each
 * one, the default sub-view chosen for it must be the first of the sub-views offered for it.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.monitor.common.StatisticType;

import org.junit.Test;

public class GraphTemplateUtilQuotaViewsTest {

    /** Each quota volume criterion offers first the view that the default-view lookup maps it to. */
    @Test
    public void quotaVolumeCriteriaOfferTheirViews() throws Exception {
        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(GraphTemplateName.Service_Plans_Subscribers_Distribution);
        for (StatisticType volume : new StatisticType[] {StatisticType.TOTAL_QUOTA_VOLUME, StatisticType.IN_QUOTA_VOLUME, StatisticType.OUT_QUOTA_VOLUME}) {
            // Sets the template's default sub-view from the criterion, so each pass of the loop
            // overwrites the one before.
            GraphTemplateUtil.setDefaultSubViewBySortingCriteria(volume, template);
            assertEquals(template.getDefaultSubViewName(), GraphTemplateUtil.getAvailableSubViewsNamesForSortingCriteria(volume, template)[0]);
        }
    }
}
