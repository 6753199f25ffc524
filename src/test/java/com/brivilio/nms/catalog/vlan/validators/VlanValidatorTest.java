/*
 * Feeds VlanValidator VLAN entities with a chosen type, tag and last tag, and checks the message
 * of each rejection. The helper returns the CatalogException message and fails the test when
 * validation passes.
 */
package com.brivilio.nms.catalog.vlan.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

import org.junit.Test;

/**
 * The VLAN rules the VLAN catalog bean runs before it writes.
 */
public class VlanValidatorTest {

	private static String rejection(int rangesCount, int type, int tag, Integer tagLast) {
		VlanEntity vlan = new VlanEntity();
		vlan.setName("vlan");
		vlan.setType(type);
		vlan.setTag(tag);
		vlan.setTagLast(tagLast);
		try {
			new VlanValidator(rangesCount).validate(vlan);
			fail("accepted");
			// fail throws an AssertionError, which the catch does not take, so this return only
			// satisfies the compiler.
			return null;
		} catch (CatalogException e) {
			return e.getMessage();
		}
	}

	@Test
	public void rejectsVlansOutsideTheRulesOfTheirType() {
		// The three cases are type 2 with a last tag of 10 below a first tag of 20, type 0 with
		// tag 4096 (which sets bit 12), and type 3 with a nonzero tag.
		assertEquals("Last VLAN tag cannot be greater than first VLAN tag.", rejection(0, 2, 20, 10));
		assertEquals("Bit 2^12 is set to 1.", rejection(0, 0, 4096, null));
		assertEquals("Type VLAN IGNORE_VLAN_ID_AND_PRIORITY_BITS must have 0 in tag", rejection(0, 3, 5, null));
	}

	@Test
	public void rejectsARangeBeyondTheRangeLimit() {
		// With 128 ranges already counted, adding another range is refused.
		assertEquals("Unable to create more then 128 vlan ranges", rejection(128, 2, 10, 20));
	}
}
