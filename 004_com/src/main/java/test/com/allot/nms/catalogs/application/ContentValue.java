/*
 * Builds the content data used when adding an application: one Application2KeyEntity linked to one
 * ContentKeyEntity, which holds two ContentValueEntity objects.
 */
package test.com.allot.nms.catalogs.application;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class ContentValue {

	/*
	 * Application2Key: ContentKey - Value
	 */
	Set<Application2KeyEntity> getApplicationContentsDtoForAdd() {
		// The outer set always holds exactly one entry; its content key is filled in after the
		// entry is added, through the reference kept in application2KeyEntity.
		Set<Application2KeyEntity> set = new HashSet<Application2KeyEntity>();
		Application2KeyEntity application2KeyEntity = new Application2KeyEntity();
		set.add(application2KeyEntity);
		ContentKeyEntity contentKeyEntity = new ContentKeyEntity();
		application2KeyEntity.setContentKeyEntity(contentKeyEntity);
		contentKeyEntity.setName("qqqqqqntentVal...");
		contentKeyEntity.setDeviceType(0);
		// The value set is created here so that the later getContentValueEntities().add calls have
		// a set to add to.
		contentKeyEntity.setContentValueEntities(new HashSet<ContentValueEntity>());

		// Both values use id 241 and differ only in their text, and only the second one is marked
		// as new.
		ContentValueEntity temp1 = new ContentValueEntity();
		temp1.setId(241);
		temp1.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		temp1.setLastChange(new Date());
		temp1.setValue("qqqqqjaneJohn");
		contentKeyEntity.getContentValueEntities().add(temp1);

		ContentValueEntity temp2 = new ContentValueEntity();
		temp2.setId(241);
		temp2.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		temp2.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		temp2.setLastChange(new Date());
		temp2.setValue("john");
		contentKeyEntity.getContentValueEntities().add(temp2);
		return set;
	}
}
