/*
 * Checks that IpDomainsTableModel, after a row is removed, reports an edit of a later domain at
 * the row where that domain now shows.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

public class IpDomainsTableModelTest {

    @Test
    public void editAfterADeleteUpdatesTheVisibleRow() {
        Domain a = new Domain("a", "", State.CLEAN, 1, null, null);
        Domain b = new Domain("b", "", State.CLEAN, 2, null, null);
        IpDomainsTableModel model = new IpDomainsTableModel();
        model.init(new ArrayList<Domain>(Arrays.asList(a, b)));
        model.removeDomain(new int[] {0});
        final TableModelEvent[] fired = new TableModelEvent[1];
        model.addTableModelListener(e -> fired[0] = e);

        model.updateDomain(b, new Domain("b2", "", State.DIRTY, 2, null, null));

        // b was row 1 before a was removed, so the update event must name row 0, where b now
        // appears.
        assertEquals(0, fired[0].getFirstRow());
    }
}
