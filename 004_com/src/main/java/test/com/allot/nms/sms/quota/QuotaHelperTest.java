/*
 * Exercises QuotaHelper's write paths for quotas, quota rules and quota plans. Each quota test
 * fills the shared quotaDTO, wraps it in a one-element collection and checks what addQuotaEntries
 * returns; the duplicate test expects a CatalogException for two entities that share a name. The
 * rule and plan tests build entities with fixed ids and change statuses and call add, update or
 * delete without assertions, so they fail only if the helper throws.
 */
package test.com.allot.nms.sms.quota;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

public class QuotaHelperTest extends TestCase {

    /**
     * A new entity per test keeps values set in one test, such as bytes in from the monthly case,
     * out of the next.
     */
    protected void setUp() throws Exception {
        super.setUp();
        quotaDTO = new QuotaEntity();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        // Drops the reference so the instance does not keep the entity of a finished test.
        quotaDTO = null;
    }

    private QuotaEntity quotaDTO;

    public void testAddQuotaCatalogEntriesMonthly() {

        try {
            quotaDTO.setName("Monthly at 6th day 256 KB-In");
            quotaDTO.setTimeType(1);
            quotaDTO.setStartsAt(6);
            quotaDTO.setBytesIn(BigDecimal.valueOf(256));
            quotaDTO.setLastChange(new Date());
            quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
            coll.add(quotaDTO);

            QuotaHelper quotaHelper = new QuotaHelper();

            Collection<QuotaEntity> result = quotaHelper.addQuotaEntries(coll);

            // Only a single-element result passes; any other size, an empty result included,
            // reaches fail.
            if (result.size() != 1) {
                fail("Monthly - Got more than one DTO in result");
            } else {
                // Copies the id assigned in the result onto the input before the contains check,
                // so both sides carry the same id; contains then relies on QuotaEntity's equals.
                quotaDTO.setId((result.iterator().next()).getId());
                assertTrue("Monthly - Result collection contains input DTO ",
                        result.contains(quotaDTO));
            }

        } catch (CatalogException e) {
            fail("Monthly - Caught Catalog Exception !!! " + e.getMessage());
        } catch (Exception ex) {
            // This broader catch follows the CatalogException one, so it reports only other
            // exception types; the AssertionFailedError thrown by fail is an Error and passes
            // through both catches.
            fail("Monthly - Caught getneral Exception !!! " + ex.getMessage());
        }
    }

    public void testAddQuotaCatalogEntriesDaily() {

        try {
            // Follows the same flow as the monthly test, with time type 2 and only bytes out set.
            quotaDTO.setName("Daily 512 KB-Out Again");
            quotaDTO.setTimeType(2);
            quotaDTO.setBytesOut(BigDecimal.valueOf(512));
            quotaDTO.setLastChange(new Date());
            quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
            coll.add(quotaDTO);

            QuotaHelper quotaHelper = new QuotaHelper();

            Collection<QuotaEntity> result = quotaHelper.addQuotaEntries(coll);
            if (result.size() != 1) {
                fail("Daily - Got more than one DTO in result");
            } else {
                quotaDTO.setId((result.iterator().next()).getId());
                assertTrue("Daily - Result collection contains input DTO ",
                        result.contains(quotaDTO));
            }
        } catch (CatalogException e) {
            fail("Daily - Caught Catalog Exception !!! " + e.getMessage());
        } catch (Exception ex) {
            fail("Daily - Caught getneral Exception !!! " + ex.getMessage());
        }
    }

    public void testAddQuotaCatalogEntriesSliding() {
        try {
            quotaDTO.setName("Sliding 13 days 1024 KB-Out");
            // Time type 3 also takes a day count through setNumOfDays, 13 here, and its bytes go
            // to the bytes all field rather than in or out.
            quotaDTO.setTimeType(3);
            quotaDTO.setBytesAll(BigDecimal.valueOf(1024));
            quotaDTO.setNumOfDays(13);
            quotaDTO.setLastChange(new Date());
            quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
            coll.add(quotaDTO);

            QuotaHelper quotaHelper = new QuotaHelper();

            Collection<QuotaEntity> result = quotaHelper.addQuotaEntries(coll);
            if (result.size() != 1) {
                fail("Sliding - Got more than one DTO in result");
            } else {
                quotaDTO.setId((result.iterator().next()).getId());
                assertTrue("Sliding - Result collection contains input DTO ",
                        result.contains(quotaDTO));
            }
        } catch (CatalogException e) {
            fail("Sliding - Caught Catalog Exception !!! " + e.getMessage());
        } catch (Exception ex) {
            fail("Sliding - Caught getneral Exception !!! " + ex.getMessage());
        }
    }

    public void testDuplicateNamesInInputCollection() {
        try {
            /* First DTO - name = myName */
            quotaDTO.setName("myName");
            quotaDTO.setTimeType(2);
            quotaDTO.setBytesOut(BigDecimal.valueOf(512));
            quotaDTO.setLastChange(new Date());
            quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            /* Second DTO - name = myName */
            QuotaEntity second = new QuotaEntity();
            // The second entity differs from the first only in bytes out, 1024 against 512, so the
            // expected rejection rests on the shared name "myName".
            second.setName("myName");
            second.setTimeType(2);
            second.setBytesOut(BigDecimal.valueOf(1024));
            second.setLastChange(new Date());
            second.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

            Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
            coll.add(quotaDTO);
            coll.add(second);

            QuotaHelper quotaHelper = new QuotaHelper();

            try {
                quotaHelper.addQuotaEntries(coll);
                // Reached only when addQuotaEntries returns normally. fail throws an
                // AssertionFailedError, an Error that neither the inner nor the outer catch
                // handles, so the test is reported as failed.
                fail("Duplicates in collection - Should not get here !!!!!!!! ");
            } catch (CatalogException e) {
                //OK
                System.out.println(e.getMessage());
            }

        } catch (CatalogException e) {
            fail("Duplicates in collection - Caught Catalog Exception !!! "
                    + e.getMessage());
        } catch (Exception ex) {
            fail("Duplicates in collection - Caught getneral Exception !!! "
                    + ex.getMessage());
        }
    }
    
    /**
     * Adds one rule marked new; unlike the update and remove tests, it sets no id.
     */
    public void testAddQuotaRules(){
    	QuotaRuleEntity quotaRuleEntity = new QuotaRuleEntity();
    	quotaRuleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    	quotaRuleEntity.setName("Sample Quota Rule3");
    	quotaRuleEntity.setDescription("Sample Quota Rule Description3");
    	// Links the rule to quota id 1, action service plan id 2 and charging app id 1, fixed
    	// values that this test does not create.
    	quotaRuleEntity.setQuotaId(1);
    	quotaRuleEntity.setActionServicePlanId(2);
    	quotaRuleEntity.setChargingAppId(1);
    	
    	List<QuotaRuleEntity> list = new ArrayList<QuotaRuleEntity>();
    	list.add(quotaRuleEntity); 
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	// No assertion follows; the test passes as long as addQuotaRules returns without throwing.
    	helper.addQuotaRules(list);
    }
    
    public void testGetQuotaRules(){
    	
    	QuotaHelper helper = new QuotaHelper();
    	Collection<QuotaRuleEntity> list = helper.getQuotaRules();
    	
    	// Prints each rule only when the helper returns a non-null, non-empty collection, so an
    	// empty result still passes.
    	if (list != null && list.size () > 0){
    		list.forEach(a -> System.out.println(a));
    	}  	
    }
    
    public void testUpdateQuotaRule(){
    	QuotaRuleEntity quotaRuleEntity = new QuotaRuleEntity();	
    	// Identifies the rule by id 1 with status updated and sets its quota id to 2, where the
    	// add test uses quota id 1.
    	quotaRuleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    	quotaRuleEntity.setId(1);
    	quotaRuleEntity.setName("Sample Quota Rule");
    	quotaRuleEntity.setDescription("Sample Quota Rule Description Updated");
    	quotaRuleEntity.setQuotaId(2);
    	quotaRuleEntity.setActionServicePlanId(2);
    	quotaRuleEntity.setChargingAppId(1);
    	
    	List<QuotaRuleEntity> list = new ArrayList<QuotaRuleEntity>();
    	list.add(quotaRuleEntity); 
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	helper.updateQuotaRules(list);
    }
    
    public void testRemoveQuotaRule(){
    	QuotaRuleEntity quotaRuleEntity = new QuotaRuleEntity();	
    	// Carries id 1 with deleted status; the remaining fields mirror the update test.
    	quotaRuleEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    	quotaRuleEntity.setId(1);
    	quotaRuleEntity.setName("Sample Quota Rule");
    	quotaRuleEntity.setDescription("Sample Quota Rule Description Updated");
    	quotaRuleEntity.setQuotaId(2);
    	quotaRuleEntity.setActionServicePlanId(2);
    	quotaRuleEntity.setChargingAppId(1);
    	
    	List<QuotaRuleEntity> list = new ArrayList<QuotaRuleEntity>();
    	list.add(quotaRuleEntity); 
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	helper.deleteQuotaRules(list);
    }    
    
    public void testAddQuotaPlans(){
    	QuotaPlanEntity quotaPlanEntity = new QuotaPlanEntity();
    	quotaPlanEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
    	quotaPlanEntity.setName("Sample Quota Plan");
    	quotaPlanEntity.setDescription("Sample Quota Plan Description");
    	
    	// The set is attached to the plan before any actions are added to it. Each action pairs a
    	// quota rule id with an action service plan id: here rule 2 with plan 2, and rule 3 with
    	// plan 1.
    	Set<QuotaRuleActionEntity> quotaRuleActions = new HashSet<>();
    	quotaPlanEntity.setQuotaRuleActions(quotaRuleActions);
    	
    	QuotaRuleActionEntity action1 = new QuotaRuleActionEntity();
    	action1.setActionServicePlanId(2);
    	action1.setQuotaRuleId(2);
    	quotaRuleActions.add(action1);
    	
    	QuotaRuleActionEntity action2 = new QuotaRuleActionEntity();
    	action2.setActionServicePlanId(1);
    	action2.setQuotaRuleId(3); 
    	quotaRuleActions.add(action2);
    	
    	List<QuotaPlanEntity> list = new ArrayList<>();
    	list.add(quotaPlanEntity);
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	helper.addQuotaPlans(list);
    }
    
    public void testDeleteQuotaPlans(){
    	QuotaPlanEntity quotaPlanEntity = new QuotaPlanEntity();
    	// Plan id 2 with deleted status; its rule actions repeat those of the add test.
    	quotaPlanEntity.setId(2);
    	quotaPlanEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    	quotaPlanEntity.setName("Sample Quota Plan");
    	quotaPlanEntity.setDescription("Sample Quota Plan Description");
    	
    	Set<QuotaRuleActionEntity> quotaRuleActions = new HashSet<>();
    	quotaPlanEntity.setQuotaRuleActions(quotaRuleActions);
    	
    	QuotaRuleActionEntity action1 = new QuotaRuleActionEntity();
    	action1.setActionServicePlanId(2);
    	action1.setQuotaRuleId(2);
    	quotaRuleActions.add(action1);
    	
    	QuotaRuleActionEntity action2 = new QuotaRuleActionEntity();
    	action2.setActionServicePlanId(1);
    	action2.setQuotaRuleId(3); 
    	quotaRuleActions.add(action2);
    	
    	List<QuotaPlanEntity> list = new ArrayList<>();
    	list.add(quotaPlanEntity);
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	helper.deleteQuotaPlans(list);
    }
    
    public void testUpdateQuotaPlans(){   	
    	QuotaPlanEntity quotaPlanEntity = new QuotaPlanEntity();
    	// Updates plan 3 with a single rule action, rule 2 with service plan 2, whose own id is
    	// set to null explicitly.
    	quotaPlanEntity.setId(3);
    	quotaPlanEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    	quotaPlanEntity.setName("Sample Quota Plan");
    	quotaPlanEntity.setDescription("Sample Quota Plan DescriptionUU");
    	
    	Set<QuotaRuleActionEntity> quotaRuleActions = new HashSet<>();
    	quotaPlanEntity.setQuotaRuleActions(quotaRuleActions);
    	
    	QuotaRuleActionEntity action1 = new QuotaRuleActionEntity();
    	action1.setId(null);
    	action1.setActionServicePlanId(2);
    	action1.setQuotaRuleId(2);
    	quotaRuleActions.add(action1);
    	
    	List<QuotaPlanEntity> list = new ArrayList<>();
    	list.add(quotaPlanEntity);
    	
    	QuotaHelper helper = new QuotaHelper();
    	
    	helper.updateQuotaPlans(list);
    	
    	// Prints a fixed marker once updateQuotaPlans returns; as in the other plan tests, nothing
    	// is asserted.
    	System.out.println("oo");
    }
}
