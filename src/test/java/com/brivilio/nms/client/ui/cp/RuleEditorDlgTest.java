/*
 * Drives RuleEditorDlg.createRule without showing its window by using a Mockito mock that calls
 * real methods, with private fields set by reflection. The rule starts with Basic in its action
 * and an empty plan list in its condition. The combo selects Gold and the plans pane offers Plan,
 * and an empty name field makes createRule throw ValidationException. The assertions then check
 * that the rule's action and condition still hold their original objects.
 */
package com.brivilio.nms.client.ui.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.combo.ScrollComboBox;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPAction;
import com.brivilio.nms.client.data.cp.CPCondition;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.cp.CPModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

import org.junit.Test;

/** A rule edit that the name check turns away, and is then cancelled, leaves the rule as it was. */
public class RuleEditorDlgTest {

    /**
     * Builds a minimal catalog entry with read-write rights, clean state and an empty time
     * schedule, so callers differ only in id and name.
     */
    private static CatalogEntry entry(int id, String name) {
        return new CatalogEntry(id, name, "", AccessRights.READ_WRITE, State.CLEAN, 0,
                new TimeData(new AbstractTimeItem[0]));
    }

    @Test
    public void rejectedEditLeavesTheRuleUnchanged() throws Exception {
        CatalogEntry basic = entry(1, "Basic");
        CatalogEntry gold = entry(2, "Gold");
        CatalogEntry plan = entry(3, "Plan");
        // Kept in a variable so the assertions can check that the condition still refers to this
        // exact list and that the list is still empty.
        ArrayList<CatalogEntry> oldPlans = new ArrayList<CatalogEntry>();
        CPRule rule = new CPRule();
        rule.setId(7);
        rule.setName("r1");
        rule.setAction(new CPAction(0, 1, basic));
        rule.setConditions(new ArrayList<CPCondition>(Arrays.asList(new CPCondition(0, 1, oldPlans, null))));

        // The dialog's window cannot be made headless; only the fields createRule reads are set.
        RuleEditorDlg dlg = mock(RuleEditorDlg.class, CALLS_REAL_METHODS);
        ServicePlansPane sp = mock(ServicePlansPane.class);
        // Offers a plan that differs from the rule's, so any write into the rule's conditions
        // would show up in the assertions.
        when(sp.getSelSP()).thenReturn(new ArrayList<CatalogEntry>(Arrays.asList(plan)));
        ScrollComboBox cbCp = new ScrollComboBox();
        cbCp.setModel(new DefaultComboBoxModel(new CatalogEntry[] { basic, gold }));
        // Gold differs from the rule's current Basic, so any write to the action would be visible
        // below.
        cbCp.setSelectedItem(gold);
        // Each name must match a field declared on RuleEditorDlg exactly, or setField throws
        // NoSuchFieldException.
        setField(dlg, "editMode", EditMode.UPDATE);
        setField(dlg, "oldRule", rule);
        setField(dlg, "cpModel", mock(CPModel.class));
        setField(dlg, "sp", sp);
        setField(dlg, "cbCp", cbCp);
        // An empty name is the input that the name check refuses.
        setField(dlg, "tfName", new JTextField(""));
        setField(dlg, "tfDesc", new JTextField(""));

        try {
            dlg.createRule();
            fail("an empty name is refused");
        } catch (ValidationException expected) {
        }

        // The action still holds Basic, the condition still holds the same list object, and
        // nothing was added to that list.
        assertSame(basic, rule.getAction().getCp());
        assertSame(oldPlans, rule.getConditions().get(0).getServicePlans());
        assertEquals(0, oldPlans.size());
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches RuleEditorDlg itself, so only fields declared there can be set
        // and inherited ones cannot.
        Field f = RuleEditorDlg.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
