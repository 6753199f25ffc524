/*
 * Builds an application entity with fixed base fields and adds it through the application catalog
 * helper as a one-element collection, printing what the helper returns. getBasicAppDto supplies
 * the shared fields, setVariablesInApplDto fills in the description and name, and one variant also
 * attaches a parameter value and the content keys from ContentValue. main runs only the variant
 * with one parameter value.
 */
package test.com.allot.nms.catalogs.application;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationParamValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AddApplicationTest {

	/**
	 * Wraps the single entity in a collection because the helper adds in batches, then prints the
	 * returned collection.
	 */
	private void addApplication(ApplicationEntity appDto) {
		Collection<ApplicationEntity> coll = new ArrayList<ApplicationEntity>();
		coll.add(appDto);
		ApplicationCatalogHelper appCatHelper = new ApplicationCatalogHelper();
		Collection<ApplicationEntity> result = appCatHelper.addApplicationEntities(coll, true);
		System.out.println(result);
	}

	private void addOneApplicationWithOneParVals() {
		ApplicationEntity appDto = getBasicAppDto();
		// The argument order is description first, then name, so "jdoe" becomes the name.
		setVariablesInApplDto(appDto, "newdesc3", "jdoe");
		Set<ApplicationParamValueEntity> paramValuesEntities = new HashSet<ApplicationParamValueEntity>();
		ApplicationParamValueEntity parVals = new ApplicationParamValueEntity();
		parVals.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		parVals.setDeviceType(0);
		parVals.setId(888);
		parVals.setLastChange(new Date());
		parVals.setParameter(1);
		// The protocol is stored as the enum's ordinal, so reordering ApplicationParVarProtoType
		// would change the stored number.
		parVals.setProtocolType(DTOConstants.ApplicationParVarProtoType.UDP.ordinal());
		parVals.setValue("UdP--blabla");
		paramValuesEntities.add(parVals);
		appDto.setParamValuesEntities(paramValuesEntities);
		ContentValue cv = new ContentValue();
		// Attaches the content key and values built by ContentValue to the application.
		Set<Application2KeyEntity> appCont = cv.getApplicationContentsDtoForAdd();
		appDto.setApplication2KeyEntities(appCont);
		addApplication(appDto);
	}

	private void addOneApplicationWithNoParVals() {
		ApplicationEntity appDto = getBasicAppDto();
		setVariablesInApplDto(appDto, "One new application", "New application");
		addApplication(appDto);
	}

	public static void main(String[] args) {
		AddApplicationTest aa = new AddApplicationTest();
		aa.addOneApplicationWithOneParVals();
	}

	/**
	 * Sets only the description and name; every other field comes from getBasicAppDto.
	 */
	private void setVariablesInApplDto(ApplicationEntity appDto,
			String description, String name) {
		appDto.setDescription(description);
		appDto.setName(name);
	}

	private ApplicationEntity getBasicAppDto() {
		ApplicationEntity appDto = new ApplicationEntity();
		appDto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		appDto.setAdmin(DTOConstants.ADMIN_ON);
		appDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		appDto.setLastChange(new Date());
		// Local id 11123 is the same id that DeleteApplication marks as deleted.
		appDto.setLocalId(11123);
		appDto.setType(0);
		return appDto;
	}

}
