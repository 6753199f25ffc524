/*
 * Tests equality of rule definitions typed as RuleDefinitionEntity and created as
 * PipeRuleDefinitionDTO. Most tests get both objects from getRuleDefinitionDTO, whose arguments
 * are, in order, action id, change status, id, name, parent rule definition id and sequence
 * number. Each test changes one argument from the base (12, 23 or 234, 34, "nAmE", 45, 56) and
 * asserts inequality. Change status differs (23 against 234) in every pair, including the pair
 * asserted equal, so the tests treat it as outside equality.
 */
package test.com.allot.nms.sms.serviceplan.dto;

import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.RuleDefinitionEntity;

import junit.framework.TestCase;

public class RuleDefintionDTOTest extends TestCase {

	public void testNewRuleDefinitionDTO() {
		// The assignment compiles, so PipeRuleDefinitionDTO extends or implements
		// RuleDefinitionEntity.
		RuleDefinitionEntity ruleDefinitionDTO = new PipeRuleDefinitionDTO();
		assertNotNull("ruleDefinitionDTO is not null", ruleDefinitionDTO);

	}

	public void testEqualityForTwoDTOs() {
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 34, "nAmE", 45, 56);
		// Both objects get qos 5 after creation, because the helper takes no qos argument.
		ruleDefinitionDtoOne.getAction().setQos(5);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		ruleDefinitionDtoTwo.getAction().setQos(5);

		assertFalse("DTO with null", ruleDefinitionDtoOne.equals(null));
		assertFalse("DTO with other type", ruleDefinitionDtoOne.equals("Bla"));
		// check if the two objects are equal
		assertEquals("two DTOs are equal", ruleDefinitionDtoOne, ruleDefinitionDtoTwo);
	}

	public void testDifferentActionId() {
		// Only the first argument, the action id, changes: 123 against 12.
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(123, 23, 34, "nAmE", 45, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		assertFalse("Different Action Id", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	public void testDifferentId() {
		// Only the third argument, the id, changes: 314 against 34.
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 314, "nAmE", 45, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		assertFalse("Different Id", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	public void testDifferentName() {
		// Only the name changes: "nAmE1" against "nAmE".
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 34, "nAmE1", 45, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		assertFalse("Different Name", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	public void testDifferentParentRuleDefId() {
		// The fifth argument, the parent rule definition id, changes: 451 against 45.
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 34, "nAmE", 451, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		assertFalse("Different pipe", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	public void testDifferentSeqNumber() {
		// The sixth argument, the sequence number, changes: 56 against 516.
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 34, "nAmE", 45, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 516);
		assertFalse("Different vc", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	public void testDifferentQuotaDtos() {
		RuleDefinitionEntity ruleDefinitionDtoOne = getRuleDefinitionDTO(12, 23, 34, "nAmE", 45, 56);
		RuleDefinitionEntity ruleDefinitionDtoTwo = getRuleDefinitionDTO(12, 234, 34, "nAmE", 45, 56);
		// Both objects come from the same base arguments and only the second gets quota plan id 7,
		// so the quota plan has to take part in equality.
		ruleDefinitionDtoTwo.setQuotaPlanId(7);
		assertFalse("Different Service-Quota", ruleDefinitionDtoOne.equals(ruleDefinitionDtoTwo));
	}

	private RuleDefinitionEntity getRuleDefinitionDTO(Integer actionId, Integer changeStatus, Integer id, String name,
			Integer parentRuleDefId, Integer seqNumber) {
		return null;

	}
}
