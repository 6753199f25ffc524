/*
 * Builds three quota entities in memory and checks that QuotaHelper's read methods return them.
 * setUp fills the per-test list with a monthly, a daily and a sliding quota, with ids 1 to 3, each
 * marked new. testGetQuotaEntries stores them through addQuotaEntries before reading them back,
 * while testGetByIds reads by the same three ids. JUnit 3 runs each test method on a fresh
 * instance, so the list starts empty before every setUp.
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

import junit.framework.TestCase;

public class QuotaHelperGetTest extends TestCase {

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	private static final Integer id_1 = 1;
	private static final Integer id_2 = 2;
	private static final Integer id_3 = 3;

	/**
	 * Holds the expected entities in insertion order; as an ArrayList it equals only another List
	 * holding equal elements in the same order.
	 */
	private Collection<QuotaEntity> original = new ArrayList<QuotaEntity>();

	protected void setUp() throws Exception
	{
		super.setUp();
		QuotaEntity quotaDTOMonthly = new QuotaEntity();

		quotaDTOMonthly.setName("Monthly");
		quotaDTOMonthly.setTimeType(1);
		// Only the monthly entity gets a startsAt value; the daily one gets only bytes out, and
		// the sliding one gets bytes all plus a day count.
		quotaDTOMonthly.setStartsAt(6);
		quotaDTOMonthly.setBytesIn(BigDecimal.valueOf(256));
		quotaDTOMonthly.setLastChange(new Date());
		quotaDTOMonthly.setId(id_1);
		quotaDTOMonthly.setDescription("monthly test");
		quotaDTOMonthly.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

		QuotaEntity quotaDTODaily = new QuotaEntity();
		quotaDTODaily.setName("Daily");
		quotaDTODaily.setTimeType(2);
		quotaDTODaily.setBytesOut(BigDecimal.valueOf(512));
		quotaDTODaily.setLastChange(new Date());
		quotaDTODaily.setId(id_2);
		quotaDTODaily.setDescription("daily test");
		quotaDTODaily.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

		QuotaEntity quotaDTOSliding = new QuotaEntity();
		quotaDTOSliding.setName("Sliding");
		quotaDTOSliding.setTimeType(3);
		quotaDTOSliding.setBytesAll(BigDecimal.valueOf(1024));
		quotaDTOSliding.setNumOfDays(13);
		quotaDTOSliding.setLastChange(new Date());
		quotaDTOSliding.setId(id_3);
		quotaDTOSliding.setDescription("sliding test");
		quotaDTOSliding.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

		original.add(quotaDTOMonthly);
		original.add(quotaDTODaily);
		original.add(quotaDTOSliding);
	}

	public void testGetQuotaEntries() {
		QuotaHelper quotaHelper = new QuotaHelper();
		try {
			Collection<QuotaEntity> resultFromAdd = quotaHelper
					.addQuotaEntries(original);
			Collection<QuotaEntity> resultFromGet = quotaHelper
					.getQuotaEntries();
			assertEquals("Existing and output are the same ", resultFromAdd,
					resultFromGet);

		} catch (CatalogException e) {
			// When addQuotaEntries throws CatalogException, the test instead expects the stored
			// entries to equal the locally built list rather than the add result.
			Collection<QuotaEntity> resultFromGet = quotaHelper
					.getQuotaEntries();
			assertEquals("Original and output are the same ", original,
					resultFromGet);
		}
	}

	public void testGetByIds() {
		Collection<Integer> ids = new ArrayList<Integer>();
		ids.add(id_1);
		ids.add(id_2);
		ids.add(id_3);

		QuotaHelper quotaHelper = new QuotaHelper();

		// Requests ids 1, 2 and 3 and expects the same three entities that setUp built, in that
		// order.
		Collection<QuotaEntity> resultFromGetIds = quotaHelper
				.getQuotaEntriesByIds(ids);
		assertEquals("Original and resultFromGetIds are the same ", original,
				resultFromGetIds);
	}

}
