/*
 * Builds a most-active protocols period graph from a hand-made template, then round-trips it
 * through its DTO form. The template needs a sorting criterion, one sub-view and a default
 * sub-view naming that view before PeriodGraphDef can be built from it. The test checks that the
 * graph opens with a capacity of ten. It also checks that capacity, relative time, module type and
 * most-selection survive createGraphDefDTO and the DTO constructor.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.reporting.dto.MostActiveGraphDefDTO;

import org.junit.Test;

public class PeriodGraphDefStoreTest {

    /** A most-active graph opens with the ten most active and is stored and read back as set. */
    @Test
    public void mostActiveGraphOpensWithTenAndSurvivesItsStoredForm() throws Exception {
        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(GraphTemplateName.Most_Active_Protocols);
        template.setGraphSubjectType(SubjectType.PROTOCOL);
        template.setPeriodGraph(true);
        template.setAvailableSortingCriterias(new StatisticType[] {StatisticType.TOTAL_BANDWIDTH});
        GraphSubViewDef view = new GraphSubViewDef();
        view.setViewName("totalBandwidthView");
        view.setViewTitle("Total Bandwidth");
        view.setUserInfoDefs(new UserInfoDef[] {new UserInfoDef("Total Bandwidth", "bytes")});
        view.setModelsType("current", template.getGraphTemplateName());
        // The default view name set next matches the name given to this view.
        template.setAvailableSubViewsDefs(new GraphSubViewDef[] {view});
        template.setDefaultSubViewName("totalBandwidthView");

        // With no further definition and short-term as module type, the capacity it opens with
        // comes from the constructor alone.
        PeriodGraphDef def = new PeriodGraphDef(template, null, ModuleType.SHORT_TERM);
        assertEquals(10, def.getSubjectCapacity());

        // Five differs from the opening ten, so reading five back proves the value was stored and
        // not reset.
        def.setSubjectCapacity(5);
        def.setRelativeTimeUnit(RelativeTimeUnit.HOUR);
        def.setRelativeTimeVal(3);
        // The cast relies on a most-active definition producing a MostActiveGraphDefDTO.
        PeriodGraphDef back = new PeriodGraphDef((MostActiveGraphDefDTO)def.createGraphDefDTO());

        assertEquals(5, back.getSubjectCapacity());
        assertEquals(RelativeTimeUnit.HOUR, back.getRelativeTimeUnit());
        assertEquals(3, back.getRelativeTimeVal());
        assertEquals(ModuleType.SHORT_TERM, back.getAppType());
        assertEquals(ElemSelectionType.MOST, back.getSelectionType());
    }
}
