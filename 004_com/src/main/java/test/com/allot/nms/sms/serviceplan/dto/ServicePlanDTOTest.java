/*
 * Tests the defaults and equality of ServicePlanEntity objects. One test checks the admin and
 * access-right defaults that a new entity takes from DTOConstants. The rest build entities through
 * getServicePlanDTO and assert which fields count in equals. The equal pair differs in access
 * right, admin, change status, description and lastChange, but shares host group id, id, name,
 * type and rule set. Each inequality test changes one of those shared values.
 */
package test.com.allot.nms.sms.serviceplan.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public class ServicePlanDTOTest extends TestCase {

	public void testNewServicePlanDTO() {
		// This call passes the enum constant, while the helper below passes an Integer, so
		// ServicePlanEntity's constructors accept both forms.
		ServicePlanEntity servicePlanDto = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
		assertNotNull("servicePlanDto is not null", servicePlanDto);
		// Integer.valueOf(...intValue()) turns the constant into an Integer so that assertEquals
		// compares two Integer objects. A different numeric type holding the same value would not
		// count as equal.
		assertEquals("Default Admin", Integer.valueOf(DTOConstants.ADMIN_ON.intValue()), servicePlanDto.getAdmin());
		assertEquals("Default Access-Right",
				Integer.valueOf(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER.intValue()),
				servicePlanDto.getAccessRight());
	}

	public void testEqualityForTwoDTOs() {
		// The pair differs only in access right (222/22), admin (235/23), change status (346/34)
		// and description, all of which this test expects equals to ignore.
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 13, 87, "name", 67);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		// Each entity gets its own set holding one fresh rule DTO with action id 27. HashSet
		// equality looks each element up by hashCode, so the two rule DTOs need matching hashCode
		// as well as equals.
		PipeRuleDefinitionDTO ruleDefinitionDtoOne = new PipeRuleDefinitionDTO();
		ruleDefinitionDtoOne.getAction().setId(27);
		Set<PipeRuleDefinitionDTO> collOne = new HashSet<PipeRuleDefinitionDTO>();
		collOne.add(ruleDefinitionDtoOne);
		servicePlanDtoOne.setPipeRuleDefinitions(collOne);

		PipeRuleDefinitionDTO ruleDefinitionDtoTwo = new PipeRuleDefinitionDTO();
		ruleDefinitionDtoTwo.getAction().setId(27);
		Set<PipeRuleDefinitionDTO> collTwo = new HashSet<PipeRuleDefinitionDTO>();
		collTwo.add(ruleDefinitionDtoTwo);
		servicePlanDtoTwo.setPipeRuleDefinitions(collTwo);

		assertFalse("DTO with null", servicePlanDtoOne.equals(null));
		assertFalse("DTO with other type", servicePlanDtoOne.equals("Bla"));
		// check if the two objects are equal
		assertEquals("two DTOs are equal", servicePlanDtoOne, servicePlanDtoTwo);
	}

	public void testDifferentName() {
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 13, 87, "nameOne", 67);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		assertFalse("different names", servicePlanDtoOne.equals(servicePlanDtoTwo));
	}

	public void testDifferentHostGroupId() {
		// Only the fifth argument, the host group id, changes: 131 against 13.
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 131, 87, "name", 67);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		assertFalse("different host group id", servicePlanDtoOne.equals(servicePlanDtoTwo));
	}

	public void testDifferentId() {
		// Only the sixth argument, the id, changes: 817 against 87.
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 13, 817, "name", 67);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		assertFalse("different ids", servicePlanDtoOne.equals(servicePlanDtoTwo));
	}

	public void testDifferentType() {
		// Only the last argument changes, which goes to the constructor as the type: 617 against
		// 67.
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 13, 87, "name", 617);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		assertFalse("different types", servicePlanDtoOne.equals(servicePlanDtoTwo));
	}

	public void testDifferntNumOfRuleDefs() {
		ServicePlanEntity servicePlanDtoOne = getServicePlanDTO(222, 235, 346, "desc one", 13, 87, "name", 67);
		ServicePlanEntity servicePlanDtoTwo = getServicePlanDTO(22, 23, 34, "desc two", 13, 87, "name", 67);
		// Only the first entity receives a one-element rule set; the second keeps whatever rule
		// collection its constructor gave it.
		PipeRuleDefinitionDTO ruleDefinitionDTO = new PipeRuleDefinitionDTO();
		Set<PipeRuleDefinitionDTO> coll = new HashSet<PipeRuleDefinitionDTO>();
		coll.add(ruleDefinitionDTO);
		servicePlanDtoOne.setPipeRuleDefinitions(coll);
		assertFalse("different number of Rule defs", servicePlanDtoOne.equals(servicePlanDtoTwo));
	}

	/**
	 * The argument order differs from the setter order: hostGroupId is fifth and id is sixth. The
	 * type goes only to the constructor, and lastChange is stamped with the current time on each
	 * call.
	 */
	private ServicePlanEntity getServicePlanDTO(Integer accessRight, Integer admin, Integer changeStatus,
			String description, Integer hostGroupId, Integer id, String name, Integer type) {
		ServicePlanEntity servicePlanDto  = new ServicePlanEntity(type);
		servicePlanDto.setLastChange(new Date());
		servicePlanDto.setAccessRight(accessRight);
		servicePlanDto.setAdmin(admin);
		servicePlanDto.setChangeStatus(changeStatus);
		servicePlanDto.setDescription(description);
		servicePlanDto.setHostGroupId(hostGroupId);
		servicePlanDto.setId(id);
		servicePlanDto.setName(name);
		return servicePlanDto;
	}
}
