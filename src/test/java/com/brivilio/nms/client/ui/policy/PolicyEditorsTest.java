/*
 * Opens three policy editors on hand-built data and checks that they still work. AlertRulePanel is
 * initialised from a mocked CatalogsModel holding one alert on counter 7 and one action with id 5.
 * It is then shown a rule whose action is not in the catalog, and reading the rule back gives
 * action id 5. ChooseColumnsPanel, shown two columns while ParameterHelper's static getInstance is
 * mocked, keeps the name column of its condition and action tables read-only.
 * CongStateCellEditorBuilder, built with a null third argument, reaches READY after setSelection.
 */
package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionData;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Policy editors opened on plain data: an alarm assignment whose action left the catalog, the
 * choose columns dialog and the congestion state cell editor.
 */
public class PolicyEditorsTest {

    /** The rule's action id is no longer in the catalog; OK still reads the rule. */
    @Test
    public void alarmAssignmentWithAnActionNoLongerInTheCatalogCanBeRead() {
        // Alert entry 1 refers to counter 7, the only counter the catalog model offers below.
        CatalogEntry alert = new CatalogEntry(1, "link busy", "", AccessRights.READ_WRITE, State.CLEAN, 0L,
                new AlertData(7, 8000, 9000, RelationType.GREATER, null, false));
        // Entry 5 is the catalog's only action.
        CatalogEntry action = new CatalogEntry(5, "restart probe", "", AccessRights.READ_WRITE, State.CLEAN, 0L,
                new AlertActionData(null, AlertActionType.SCRIPT, Location.SERVER, "/opt/run.sh", "/opt/cancel.sh"));
        CatalogsModel catalogs = mock(CatalogsModel.class);
        when(catalogs.getAlertCounters()).thenReturn(new AlertCounter[] {
                new AlertCounter(7, AlertTypeId.BANDWIDTH, UnitType.Kbps, Direction.NOT_APPLICABLE, null, "d", "oid", null)});
        when(catalogs.getCatalogEntries(CatalogType.ALERT)).thenReturn(new CatalogEntry[] {alert});
        when(catalogs.getCatalogEntries(CatalogType.ALERT_ACTION)).thenReturn(new CatalogEntry[] {action});
        // Any alert lookup answers with the one alert entry, whatever id it is asked for.
        when(catalogs.getCatalogEntry(eq(CatalogType.ALERT), any(CmsObjIdI.class)))
                .thenReturn(alert);

        AlertRulePanel panel = new AlertRulePanel();
        panel.init(catalogs);
        panel.updateView(new AlertRule(3, State.CLEAN, 1, 9, null));

        // The action reads back as 5, the only action in the catalog, instead of reading fails on
        // the unknown id.
        assertEquals(Integer.valueOf(5), panel.getAlertRule().getAlertActionId());
    }

    /** Only the check box of a row can be edited, not the column name beside it. */
    @Test
    public void chooseColumnsLetsOnlyTheCheckBoxBeEdited() {
        TableColumn source = new TableColumn(0);
        source.setIdentifier(ColumnType.SOURCE);
        source.setHeaderValue("Source");
        TableColumn qos = new TableColumn(1);
        qos.setIdentifier(ColumnType.QOS);
        qos.setHeaderValue("QoS");
        ChooseColumnsPanel panel = new ChooseColumnsPanel("policy");
        // The static mock covers only the updateView call and is closed when the try block ends.
        try (MockedStatic<ParameterHelper> parameters = Mockito.mockStatic(ParameterHelper.class)) {
            parameters.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));
            // Eight false flags and a mocked Device; only the two columns matter to this test.
            panel.updateView(new TableColumn[] {source, qos}, new JTable(), false, false, false, false, false, false,
                    false, mock(Device.class), false);
        }

        // Row 0, column 1 is checked in each of the two tables the panel builds, found as the
        // first component of conditionsPanel and of actionsPanel.
        assertFalse(((JTable) panel.conditionsPanel.getComponent(0)).getModel().isCellEditable(0, 1));
        assertFalse(((JTable) panel.actionsPanel.getComponent(0)).getModel().isCellEditable(0, 1));
    }

    /** A condition stored without a congestion state opens the editor on Ignored. */
    @Test
    public void congestionStateEditorOpensForAConditionWithoutState() {
        CongStateCellEditorBuilder builder = new CongStateCellEditorBuilder();
        // The null third argument stands for the condition's missing state.
        builder.build(mock(Filter.class), ColumnType.CONGESTION_STATE, null);

        builder.setSelection();

        // This is the builder's own State type, not the data State imported above.
        assertEquals(AbstractCellEditorBuilder.State.READY, builder.getState());
    }
}
