/*
 * Sends one changed daily quota through QuotaHelper.updateQuotaEntries and expects the returned
 * collection to equal the one sent. The quota has id 2 and status updated, with both bytes in and
 * bytes out set.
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

public class QuotaHelperUpdateTest extends TestCase {

	private static final Integer id_1 = 1;
	private static final Integer id_2 = 2;
	private static final Integer id_3 = 3;
	
	public void testUpdateQuotaEntries() {
		try {
			
			QuotaEntity quotaDTODaily = new QuotaEntity();
			quotaDTODaily.setName("zbabir");
			quotaDTODaily.setTimeType(2);
			quotaDTODaily.setBytesIn(BigDecimal.valueOf(221));
			quotaDTODaily.setBytesOut(BigDecimal.valueOf(990));
			quotaDTODaily.setLastChange(new Date());
			quotaDTODaily.setId(id_2);
			quotaDTODaily.setDescription("bla");
			quotaDTODaily.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			
			Collection<QuotaEntity> coll = new ArrayList<QuotaEntity>();
			coll.add(quotaDTODaily);
			
			QuotaHelper quotaHelper = new QuotaHelper();
			Collection<QuotaEntity> result = quotaHelper.updateQuotaEntries(coll);
			
			// assertEquals uses equals of the ArrayList that was sent, so the result must be a
			// List with equal entities in the same order.
			assertEquals("Original and result of update are equal ", coll,result);
			
			
		} catch (CatalogException e) {
			fail("CatalogException Error");
		} catch (Exception ex) {
			// Any other exception is reported with a fixed message that leaves out the exception's
			// own text.
			fail("Exception Error");
		}
	}

}
