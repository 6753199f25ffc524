/*
 * Loads the application entities the export works on, through a new ApplicationCatalogHelper.
 */
package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;

import java.util.ArrayList;
import java.util.Collection;

final class DtoFetcher {

	private static Collection<ApplicationEntity> getApplications(boolean all) {
		ApplicationCatalogHelper applicationCatalogHelper = new ApplicationCatalogHelper();
		// Fetches the single application with id 28 and returns it as a one-element list. If the
		// lookup returns null, the list holds one null element.
		ApplicationEntity app = applicationCatalogHelper.getApplicationEntityById(28);
		Collection<ApplicationEntity> dtos = new ArrayList<ApplicationEntity>();
		dtos.add(app);
		return dtos;
	}
	
	static Collection<ApplicationEntity> getDtosFromDatabase(boolean all) {
		return getApplications(all);
	}
}
