/*
 * Checks TimeDate, which these assertions treat as comparing only the time of day. Two dates a day
 * apart, both at 14:59:59, must match in getTime and equals, and 12:59:59 must come before
 * 14:59:59 even when its date is a day later.
 */
package test.com.allot.nms.common.util;

import java.util.Calendar;
import java.util.Date;

import junit.framework.TestCase;

public class QuotaValidatorTest extends TestCase {
	
	private TimeDate td_2003_jan_11_14_59_59;
	private TimeDate td_2003_jan_12_14_59_59;
	private TimeDate td_2003_jan_12_12_59_59;

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Calendar.getInstance starts from the current instant, and set does not clear the
		// millisecond field, so each Date keeps the milliseconds of the moment it was built.
		Calendar cal_2003_jan_11_14_59_59 = Calendar.getInstance();
		cal_2003_jan_11_14_59_59.set( 2003, Calendar.JANUARY, 11, 14, 59, 59 );
		Date date_2003_jan_11_14_59_59 = cal_2003_jan_11_14_59_59.getTime();
		td_2003_jan_11_14_59_59 = new TimeDate( date_2003_jan_11_14_59_59 );
		
		Calendar cal_2003_jan_12_14_59_59 = Calendar.getInstance();
		cal_2003_jan_12_14_59_59.set( 2003, Calendar.JANUARY, 12, 14, 59, 59 );
		Date date_2003_jan_12_14_59_59 = cal_2003_jan_12_14_59_59.getTime();
		td_2003_jan_12_14_59_59 = new TimeDate( date_2003_jan_12_14_59_59 );

		Calendar cal_2003_jan_12_12_59_59 = Calendar.getInstance();
		cal_2003_jan_12_12_59_59.set( 2003, Calendar.JANUARY, 12, 12, 59, 59 );
		Date date_2003_jan_12_12_59_59 = cal_2003_jan_12_12_59_59.getTime();
		td_2003_jan_12_12_59_59 = new TimeDate( date_2003_jan_12_12_59_59 );
	}

	public void testGetTime() {
		assertTrue( td_2003_jan_11_14_59_59.getTime() == td_2003_jan_12_14_59_59.getTime() );
	}

	public void testEquals() {
		assertTrue( td_2003_jan_11_14_59_59.equals( td_2003_jan_12_14_59_59 ) );
		assertFalse( td_2003_jan_12_12_59_59.equals( td_2003_jan_12_14_59_59 ) );
	}

	public void testBefore() {
		// Example: 12:59:59 on the 12th is expected before 14:59:59 on the 11th, which holds only
		// when the date part is ignored.
		assertTrue( td_2003_jan_12_12_59_59.before( td_2003_jan_11_14_59_59 ) );
	}

	public void testAfter() {
		assertTrue( td_2003_jan_11_14_59_59.after( td_2003_jan_12_12_59_59 ) );
	}

}
