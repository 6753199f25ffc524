/*
 * Saves one favorite-view element holding a period graph of most active protocols, then captures
 * the report record sent to the mocked ReportHelper. It reads that record back into an element.
 * The template offers a total bandwidth view and a dropped connections view. After the round trip
 * the element must keep its id, place and size, and its graph must leave dropped connections out
 * of the statistic types.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.favorite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.client.data.favorite.FVElem;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.client.ReportHelper;
import com.brivilio.nms.reporting.dto.ReportDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class FVDataSrcTest {

    /**
     * A graph of most active protocols saved in the favorite view is read back in its place and
     * size, without the dropped connections a protocol request may not carry.
     */
    @Test
    public void savedFavoriteGraphIsReadBackWithoutDroppedConnections() throws Exception {
        // The template is built by hand with a protocol subject, one sorting criterion and two sub
        // views, with total bandwidth as the default view.
        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(GraphTemplateName.Most_Active_Protocols);
        template.setGraphSubjectType(SubjectType.PROTOCOL);
        template.setPeriodGraph(true);
        template.setAvailableSortingCriterias(new StatisticType[] {StatisticType.TOTAL_BANDWIDTH});
        template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        template.setAvailableSubViewsDefs(new GraphSubViewDef[] {
                view(template, "totalBandwidthView", "Total Bandwidth", "bytes"),
                view(template, "droppedConnsView", "Dropped Connections", "number")});
        template.setDefaultSubViewName("totalBandwidthView");
        // The graph definition gets null as its second argument and the short-term module.
        PeriodGraphDef def = new PeriodGraphDef(template, null, ModuleType.SHORT_TERM);

        // Every ReportHelper built in the block is a mock, so the saved collection can be captured
        // instead of sent.
        try (MockedConstruction<ReportHelper> helpers = mockConstruction(ReportHelper.class)) {
            FVDataSrc dataSrc = new FVDataSrc();
            ArrayList<FVElem> fv = new ArrayList<FVElem>();
            // Place 2, width 0.5 and height 0.25 are checked after the round trip, and 7 matches
            // the id passed to save.
            fv.add(new FVElem(-1, -1, 7, def, 2, 0.5f, 0.25f));
            assertTrue(dataSrc.save(fv, 7));

            ArgumentCaptor<Collection> saved = ArgumentCaptor.forClass(Collection.class);
            // The same 7 reaches saveFavoriteView as its second argument.
            verify(helpers.constructed().get(0)).saveFavoriteView(saved.capture(), eq(Integer.valueOf(7)));
            ReportDTO dto = (ReportDTO) saved.getValue().iterator().next();
            assertEquals("FV", dto.getName());

            // The ids are set on the favorite record by hand, and the element read back takes its
            // id, 11, from that record.
            dto.getFavoriteDTO().setId(11);
            dto.getFavoriteDTO().setReportId(5);
            FVElem back = dataSrc.reportDto2FVElem(dto);
            assertEquals(11, back.getId());
            assertEquals(2, back.getPlace());
            assertEquals(0.5f, back.getWidth(), 0f);
            assertEquals(0.25f, back.getHeight(), 0f);
            // Dropped connections was a sub view of the template, yet the rebuilt graph's
            // statistic types leave it out.
            assertFalse(Arrays.asList(back.getGraphDef().getStatisticTypeList()).contains(StatisticType.DROPPED_CONNECTIONS));
        }
    }

    /**
     * Makes a sub view with a name, a title, one user info built from the title and unit, and a
     * models type tied to the template's name.
     */
    private static GraphSubViewDef view(GraphTemplate template, String name, String title, String unit) throws Exception {
        GraphSubViewDef view = new GraphSubViewDef();
        view.setViewName(name);
        view.setViewTitle(title);
        view.setUserInfoDefs(new UserInfoDef[] {new UserInfoDef(title, unit)});
        view.setModelsType("current", template.getGraphTemplateName());
        return view;
    }
}
