/*
 * JUnit 3 tests of QuotaEntity equality, run by TestCase through reflection on the public test
 * methods. setUp gives each test two fresh entities, each test fills both through setters and then
 * compares them, and tearDown drops the references. Each filled entity gets its own new Date() as
 * last change, so the equality assertions hold only if equals ignores that field or both calls
 * land on the same millisecond.
 */
package test.com.allot.nms.sms.quota;

import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;
import java.util.Date;

import junit.framework.TestCase;

public class QuotaDTOtest extends TestCase {

	/**
	 * Left and right side of each comparison; both are replaced in setUp before every test.
	 */
	private QuotaEntity oneQuotaDTO;
	private QuotaEntity twoQuotaDTO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		oneQuotaDTO = new QuotaEntity();
		twoQuotaDTO = new QuotaEntity();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Nulling releases the entities between tests; the next setUp creates new ones.
		oneQuotaDTO = null;
		twoQuotaDTO = null;
	}
	
	/* Monthly quota test */
	public void testEqualsMonthly() {
		oneQuotaDTO.setName("Monthly at 6th day 256 KB-In");
		oneQuotaDTO.setTimeType(1);
		// The monthly case sets startsAt and bytesIn; the other byte fields stay as constructed in
		// both entities.
		oneQuotaDTO.setStartsAt(6);
		oneQuotaDTO.setBytesIn(BigDecimal.valueOf(256L));
		oneQuotaDTO.setLastChange(new Date());
		
		twoQuotaDTO.setName("Monthly at 6th day 256 KB-In");
		twoQuotaDTO.setTimeType(1);
		twoQuotaDTO.setStartsAt(6);
		twoQuotaDTO.setBytesIn(BigDecimal.valueOf(256L));
		twoQuotaDTO.setLastChange(new Date());
		assertEquals("Equals monthly", oneQuotaDTO, twoQuotaDTO);
	}
	
	/* Daily quota test */
	public void testEqulasDaily () {
		oneQuotaDTO.setName("Daily 512 KB-Out");
		oneQuotaDTO.setTimeType(2);
		oneQuotaDTO.setBytesOut(BigDecimal.valueOf(512L));
		oneQuotaDTO.setLastChange(new Date());
		
		twoQuotaDTO.setName("Daily 512 KB-Out");
		twoQuotaDTO.setTimeType(2);
		twoQuotaDTO.setBytesOut(BigDecimal.valueOf(512L));
		twoQuotaDTO.setLastChange(new Date());
		
		assertEquals("Equals daily", oneQuotaDTO, twoQuotaDTO);
	}
	
	/* Sliding window test */
	public void testEqualsSliding () {
		oneQuotaDTO.setName("Sliding 13 days 1024 KB-Out");
		oneQuotaDTO.setTimeType(3);
		oneQuotaDTO.setBytesAll(BigDecimal.valueOf(1024L));
		// Only the sliding case sets numOfDays, and it sets bytesAll rather than bytesIn or
		// bytesOut.
		oneQuotaDTO.setNumOfDays(13);
		oneQuotaDTO.setLastChange(new Date());
		
		twoQuotaDTO.setName("Sliding 13 days 1024 KB-Out");
		twoQuotaDTO.setTimeType(3);
		twoQuotaDTO.setBytesAll(BigDecimal.valueOf(1024L));
		twoQuotaDTO.setNumOfDays(13);
		twoQuotaDTO.setLastChange(new Date());
		assertEquals("Equals sliding", oneQuotaDTO, twoQuotaDTO);
	}
	
	/* Different names test */
	public void testDifferentName () {
		// Apart from lastChange, only the name differs between the two entities.
		oneQuotaDTO.setName("Monthly");
		oneQuotaDTO.setTimeType(1);
		oneQuotaDTO.setStartsAt(6);
		oneQuotaDTO.setBytesIn(BigDecimal.valueOf(256L));
		oneQuotaDTO.setLastChange(new Date());
		
		twoQuotaDTO.setName("Monthly at 6th day 256 KB-In");
		twoQuotaDTO.setTimeType(1);
		twoQuotaDTO.setStartsAt(6);
		twoQuotaDTO.setBytesIn(BigDecimal.valueOf(256L));
		twoQuotaDTO.setLastChange(new Date());
		assertNotSame("Differnet names not the same", oneQuotaDTO, twoQuotaDTO); 
	}
	
	/* Same in all fields test */
	public void testSameInAllFields() {
		oneQuotaDTO.setLastChange(new Date());
		// admin, changeStatus, description and accessRight differ between the two entities
		// (919/99, 15/5, desc1/desc, 21/2), so the assertion passes only if equals leaves these
		// four out.
		oneQuotaDTO.setAdmin(919);
		oneQuotaDTO.setBytesAll(BigDecimal.valueOf(2L));
		oneQuotaDTO.setBytesIn(BigDecimal.valueOf(3L));
		oneQuotaDTO.setBytesOut(BigDecimal.valueOf(4L));
		oneQuotaDTO.setChangeStatus(15);
		oneQuotaDTO.setDuration(6);
		oneQuotaDTO.setId(7);
		oneQuotaDTO.setName("name");
		oneQuotaDTO.setNumOfDays(8);
		oneQuotaDTO.setTimeCatalogId(9);
		oneQuotaDTO.setStartsAt(10);
		oneQuotaDTO.setTimeType(11);
		oneQuotaDTO.setDescription("desc1");
		oneQuotaDTO.setAccessRight(21);
		
		
		twoQuotaDTO.setAdmin(99);
		twoQuotaDTO.setBytesAll(BigDecimal.valueOf(2L));
		twoQuotaDTO.setBytesIn(BigDecimal.valueOf(3L));
		twoQuotaDTO.setBytesOut(BigDecimal.valueOf(4L));
		twoQuotaDTO.setChangeStatus(5);
		twoQuotaDTO.setDuration(6);
		twoQuotaDTO.setId(7);
		twoQuotaDTO.setName("name");
		twoQuotaDTO.setNumOfDays(8);
		twoQuotaDTO.setTimeCatalogId(9);
		twoQuotaDTO.setStartsAt(10);
		twoQuotaDTO.setTimeType(11);
		twoQuotaDTO.setDescription("desc");
		twoQuotaDTO.setAccessRight(2);
		twoQuotaDTO.setLastChange(new Date());
		
		assertEquals("Equals all the same", oneQuotaDTO, twoQuotaDTO);
	}
	
	/* Not equals to null test */
	public void testNotEqualsToNull() {
		// Both argument orders are checked: first null as the actual value, then null as the
		// expected value.
		assertNotSame("Not equals with null 1", oneQuotaDTO, null);
		assertNotSame("Not equals with null 2", null, oneQuotaDTO);
	}
}
