/*
 * Checks equality of pipe rule definition DTOs that each carry a nested array of VC rule
 * definitions. Both tests build two pipes with the same id, name, action id and qos, and each pipe
 * holds one VC rule with the same parent id. One test keeps every field alike and asserts
 * equality. The other changes only the nested VC's sequence number and asserts inequality, so pipe
 * equality has to reach into the array's elements.
 */
package test.com.allot.nms.sms.serviceplan.dto;

import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;

import java.util.Date;

import junit.framework.TestCase;

public class PipeDefinitionTest extends TestCase {

	public void testEqualityForTwoDTOs() {
		PipeRuleDefinitionDTO pipeRuleDefinitionDtoOne = new PipeRuleDefinitionDTO();
		pipeRuleDefinitionDtoOne.setId(2);
		pipeRuleDefinitionDtoOne.setLastChange(new Date());
		pipeRuleDefinitionDtoOne.setName("one");
		// The action is changed in place through getAction(), and nothing here sets an action
		// object, so the DTO must already hold one when constructed or these calls throw
		// NullPointerException.
		pipeRuleDefinitionDtoOne.getAction().setId(56);
		pipeRuleDefinitionDtoOne.getAction().setQos(23);
		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		vcRuleDefinitionDtoOne.setName("one");
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoOne.setSeqNumber(3);
		// The pipe gets a one-element array. The two pipes' arrays and their elements are distinct
		// objects, so the equality assertion holds only if the comparison goes by contents.
		pipeRuleDefinitionDtoOne.setVcRuleDefinitions(new VcRuleDefinitionDTO[] { vcRuleDefinitionDtoOne });

		PipeRuleDefinitionDTO pipeRuleDefinitionDtoTwo = new PipeRuleDefinitionDTO();
		pipeRuleDefinitionDtoTwo.setId(2);
		// Separate new Date() calls can give timestamps a millisecond or more apart, so the
		// equality assertion passes reliably only if lastChange is left out of equals.
		pipeRuleDefinitionDtoTwo.setLastChange(new Date());
		pipeRuleDefinitionDtoTwo.setName("one");
		pipeRuleDefinitionDtoTwo.getAction().setId(56);
		pipeRuleDefinitionDtoTwo.getAction().setQos(23);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoTwo.setSeqNumber(3);
		pipeRuleDefinitionDtoTwo.setVcRuleDefinitions(new VcRuleDefinitionDTO[] { vcRuleDefinitionDtoTwo });

		// Asserts that equals returns false for null and for an unrelated type such as a String,
		// rather than throwing.
		assertFalse("DTO with null", pipeRuleDefinitionDtoOne.equals(null));
		assertFalse("DTO with other type", pipeRuleDefinitionDtoOne.equals("Bla"));
		// check if the two objects are equal
		assertEquals("two DTOs are equal", pipeRuleDefinitionDtoOne, pipeRuleDefinitionDtoTwo);
	}
	
	public void testDiffVcRules(){
		PipeRuleDefinitionDTO pipeRuleDefinitionDtoOne = new PipeRuleDefinitionDTO();
		pipeRuleDefinitionDtoOne.setId(2);
		pipeRuleDefinitionDtoOne.setLastChange(new Date());
		pipeRuleDefinitionDtoOne.setName("one");
		pipeRuleDefinitionDtoOne.getAction().setId(56);
		pipeRuleDefinitionDtoOne.getAction().setQos(23);
		VcRuleDefinitionDTO vcRuleDefinitionDtoOne = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoOne.setId(2);
		vcRuleDefinitionDtoOne.setLastChange(new Date());
		vcRuleDefinitionDtoOne.setName("one");
		vcRuleDefinitionDtoOne.getAction().setId(56);
		vcRuleDefinitionDtoOne.getAction().setQos(23);
		vcRuleDefinitionDtoOne.setParentRuleDefinitionId(12);
		// Sequence number 31 here against 3 in the second pipe's VC is the only deliberate
		// difference; every other value except lastChange is set the same on both sides.
		vcRuleDefinitionDtoOne.setSeqNumber(31);
		pipeRuleDefinitionDtoOne.setVcRuleDefinitions(new VcRuleDefinitionDTO[] { vcRuleDefinitionDtoOne });

		PipeRuleDefinitionDTO pipeRuleDefinitionDtoTwo = new PipeRuleDefinitionDTO();
		pipeRuleDefinitionDtoTwo.setId(2);
		pipeRuleDefinitionDtoTwo.setLastChange(new Date());
		pipeRuleDefinitionDtoTwo.setName("one");
		pipeRuleDefinitionDtoTwo.getAction().setId(56);
		pipeRuleDefinitionDtoTwo.getAction().setQos(23);
		VcRuleDefinitionDTO vcRuleDefinitionDtoTwo = new VcRuleDefinitionDTO();
		vcRuleDefinitionDtoTwo.setId(2);
		vcRuleDefinitionDtoTwo.setLastChange(new Date());
		vcRuleDefinitionDtoTwo.setName("one");
		vcRuleDefinitionDtoTwo.getAction().setId(56);
		vcRuleDefinitionDtoTwo.getAction().setQos(23);
		vcRuleDefinitionDtoTwo.setParentRuleDefinitionId(12);
		vcRuleDefinitionDtoTwo.setSeqNumber(3);
		pipeRuleDefinitionDtoTwo.setVcRuleDefinitions(new VcRuleDefinitionDTO[] { vcRuleDefinitionDtoTwo });

		// The pipes' own fields are set up alike, so this holds only if pipe equality compares the
		// nested VC rules' sequence numbers.
		assertFalse("Different VCs", pipeRuleDefinitionDtoOne.equals(pipeRuleDefinitionDtoTwo));
		
	}

}
