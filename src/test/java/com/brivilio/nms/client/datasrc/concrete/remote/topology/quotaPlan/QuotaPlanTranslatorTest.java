/*
 * Round-trips a quota plan through QuotaPlanTranslator. entry2Dto turns a dirty plan and its rule
 * actions into a QuotaPlanEntity, and the surviving action then gets an id. dto2entry rebuilds the
 * plan so the test can check the name and the action's id, state and service plan.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.quotaPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaPlanData;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;

import java.util.Arrays;

import org.junit.Test;

public class QuotaPlanTranslatorTest {

    @Test
    public void quotaPlanGoesToTheEntityAndBack() throws Exception {
        QuotaPlanData data = new QuotaPlanData(Arrays.asList(
                new QuotaRuleActionItem(11, State.NEW, 3, 40),
                new QuotaRuleActionItem(12, State.NEW_DELETED, 4, 41)));
        CatalogEntry plan = new CatalogEntry(5, "Gold", "monthly", AccessRights.READ_WRITE, State.DIRTY, 1000L, data);
        QuotaPlanTranslator translator = new QuotaPlanTranslator();

        QuotaPlanEntity entity = (QuotaPlanEntity) translator.entry2Dto(plan);
        // The plan is DIRTY with id 5, so its id is kept, unlike the NEW item whose id is dropped.
        assertEquals(Integer.valueOf(5), entity.getId());
        // The item created and deleted before saving is not sent; the new one goes without an id.
        assertEquals(1, entity.getQuotaRuleActions().size());
        QuotaRuleActionEntity action = entity.getQuotaRuleActions().iterator().next();
        assertNull(action.getId());
        assertEquals(Integer.valueOf(3), action.getQuotaRuleId());
        assertEquals(Integer.valueOf(40), action.getActionServicePlanId());

        action.setId(21);
        CatalogEntry back = translator.dto2entry(entity);
        assertEquals("Gold", back.getName());
        QuotaRuleActionItem item = ((QuotaPlanData) back.getData()).getItems().get(0);
        assertEquals(21, item.getId());
        // After the read back the item is CLEAN and carries id 21 from the entity instead of its
        // original 11.
        assertEquals(State.CLEAN, item.getState());
        assertEquals(Integer.valueOf(40), item.getServicePlanId());
    }
}
