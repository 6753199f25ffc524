/*
 * Drives QuotaHelper by hand, outside any test framework. Each private method builds QuotaEntity
 * objects or an id collection, creates a new QuotaHelper and passes them to one call: add, delete,
 * update, get by ids, or timestamp stamping. The methods share no state, so each one stands alone
 * and can be run by itself from main. main catches failures and prints them to standard error.
 */
package test.com.allot.nms.sms.quota;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class RunQuotaHelper {
    private final static Integer id_1 = 1;
    private final static Integer id_2 = 2;
    private final static Integer id_3 = 3;
    private final static Integer id_4 = 4;
    private final static Integer id_5 = 5;

    public RunQuotaHelper() {
    }

    /**
     * Builds one entity with time type 1, start value 6, id 123, a 256 bytes-in limit and the new
     * change status. It is wrapped in a one-element collection because addQuotaEntries takes a
     * collection.
     */
    private static void runAddMonthlyBytesIn() {

        QuotaEntity quotaDTO = new QuotaEntity();

        quotaDTO.setName("tdsd");
        quotaDTO.setTimeType(1);
        quotaDTO.setStartsAt(6);
        quotaDTO.setId(123);

        quotaDTO.setBytesIn(BigDecimal.valueOf(256));
        quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        quotaDTO.setLastChange(new Date());
        quotaDTO.setDescription("Test desc 1");

        Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
        coll.add(quotaDTO);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.addQuotaEntries(coll);
    }

    /**
     * Builds a time type 2 entity with a 512 bytes-out limit. Its peak window has the start set as
     * day 1 at 4:00 and the end as day 3 at 7:30, each part through its own setter, and it carries
     * the new change status.
     */
    private static void runAddDailyBytesOut() {
        QuotaEntity quotaDTO = new QuotaEntity();
        quotaDTO.setName("test111");
        quotaDTO.setTimeType(2);
        quotaDTO.setBytesOut(BigDecimal.valueOf(512));
        quotaDTO.setLastChange(new Date());
        quotaDTO.setDescription("Test desc 111");
        quotaDTO.setPeakEndDay(3);
        quotaDTO.setPeakStartDay(1);
        quotaDTO.setPeakStartHour(4);
        quotaDTO.setPeakStartMinutes(0);
        quotaDTO.setPeakEndHour(7);
        quotaDTO.setPeakEndMinutes(30);
        quotaDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
        coll.add(quotaDTO);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.addQuotaEntries(coll);

    }

    /**
     * Limits total bytes to 1024 over 13 days with time type 3. Unlike the other adds, it sets no
     * id and no change status before calling addQuotaEntries.
     */
    private static void runSlidingBytesAll() {
        QuotaEntity quotaDTO = new QuotaEntity();
        quotaDTO.setName("Sliding 13 days 1024 KB-Out");
        quotaDTO.setTimeType(3);
        quotaDTO.setBytesAll(BigDecimal.valueOf(1024));
        quotaDTO.setNumOfDays(13);
        quotaDTO.setLastChange(new Date());
        quotaDTO.setDescription("Test desc 3");

        Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
        coll.add(quotaDTO);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.addQuotaEntries(coll);
    }

    /**
     * Only id 77 and the deleted status are set, and the rest of the entity keeps its defaults.
     * The collection goes to deleteQuotaEntries, not to the add path.
     */
    private static void deleteQuota() {

        QuotaEntity quotaDTO_One = new QuotaEntity();
        quotaDTO_One.setId(77);
        quotaDTO_One.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

        Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>() ;
        coll.add(quotaDTO_One);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.deleteQuotaEntries(coll);
    }

    /**
     * Sends id 546 with the updated status through updateQuotaEntries. The entity carries time
     * type 2 and an 11177 bytes-out limit.
     */
    private static void updateQuota() {


        QuotaEntity quotaDTODaily = new QuotaEntity();

        quotaDTODaily.setName("popopopopo");
        quotaDTODaily.setTimeType(2);
        quotaDTODaily.setBytesOut(BigDecimal.valueOf(11177));
        quotaDTODaily.setLastChange(new Date());
        quotaDTODaily.setId(546);
        quotaDTODaily.setDescription("de11111sc333333333!");
        quotaDTODaily.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

        Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
        coll.add(quotaDTODaily);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.updateQuotaEntries(coll);

    }

    /**
     * The returned collection is discarded, so the run succeeds or fails only by whether the call
     * throws for id 654.
     */
    private static void testGet() {
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(654);

        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.getQuotaEntriesByIds(ids);
    }

    /**
     * Stamps ids 1 and 2 with the current time in a single call.
     */
    private static void stampQuotas() {

        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(1);
        ids.add(2);
        QuotaHelper quotaHelper = new QuotaHelper();
        quotaHelper.setTimeStampInQuotas(ids, new Date());

    }

    public static void main(String[] args) {

        // stampQuotas declares no throws clause, so CatalogException is unchecked. It must be
        // caught before Exception, because a subtype handler placed after its supertype does not
        // compile. It is reported through getErrorDescription, and anything else through
        // getMessage.
        try {
            stampQuotas();
        }
        catch (CatalogException e) {
            System.err.println(e.getErrorDescription());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }

    }
}
