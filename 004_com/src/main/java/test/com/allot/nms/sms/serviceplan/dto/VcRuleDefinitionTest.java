/*
 * Tests equals of VcRuleDefinitionDTO by building two objects per test field by field. All pairs
 * share id 2, action id 56 and qos 23. The equal pair also shares name, parent rule definition id
 * and sequence number, while each other test changes exactly one of these and asserts that the
 * objects differ. lastChange comes from a separate new Date() per object, so the equality test
 * passes reliably only if that timestamp is left out of equals.
 */
package test.com.allot.nms.sms.serviceplan.dto;

import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;

import java.util.Date;

import junit.framework.TestCase;

public class VcRuleDefinitionTest extends TestCase {

	public void testEquals() {
		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		vcRuleDefinitionDtoOne.setName("one");
		// The action is changed through getAction(), and no setter supplies one, so the DTO must
		// hold an action from construction.
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoOne.setSeqNumber(3);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoTwo.setSeqNumber(3);

		// Asserts that equals returns false for null and for a String rather than throwing.
		assertFalse("DTO with null", vcRuleDefinitionDtoOne.equals(null));
		assertFalse("DTO with other type", vcRuleDefinitionDtoOne.equals("Bla"));
		// check if the two objects are equal
		assertEquals("two DTOs are equal", vcRuleDefinitionDtoOne, vcRuleDefinitionDtoTwo);
	}
	
	public void testDiffSeq(){

		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		vcRuleDefinitionDtoOne.setName("one");
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		// Sequence 4 here against 3 on the second object; every other value except lastChange is
		// set the same.
		vcRuleDefinitionDtoOne.setSeqNumber(4);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoTwo.setSeqNumber(3);
		assertFalse("Different sequence !!", vcRuleDefinitionDtoOne.equals(vcRuleDefinitionDtoTwo));
		
	}

	
	public void testDiffParentId(){

		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		vcRuleDefinitionDtoOne.setName("one");
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoOne.setSeqNumber(4);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		// Parent rule definition id 16 against 12 is the only change; both objects keep sequence
		// number 4.
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(16);
		vcRuleDefinitionDtoTwo.setSeqNumber(4);
		assertFalse("Different parent rule id !!", vcRuleDefinitionDtoOne.equals(vcRuleDefinitionDtoTwo));
		
	}
	
	public void testDiffParentName(){

		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		// Only the rule's own name differs, "one1" against "one". The parent rule definition id
		// stays 12 on both, so this test covers setName rather than any parent field.
		vcRuleDefinitionDtoOne.setName("one1");
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoOne.setSeqNumber(4);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoTwo.setSeqNumber(4);
		assertFalse("Different names !!", vcRuleDefinitionDtoOne.equals(vcRuleDefinitionDtoTwo));

		
	}
	
}
