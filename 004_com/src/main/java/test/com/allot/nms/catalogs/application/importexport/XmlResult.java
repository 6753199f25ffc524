package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;

import java.util.Collection;

/**
 * The XML written for a collection of applications, with the applications it was made from.
 */
public class XmlResult {

	private final String xml;
	private final Collection<ApplicationEntity> applications;

	public XmlResult(String xml, Collection<ApplicationEntity> applications) {
		this.xml = xml;
		// Kept by reference, not copied, so later changes to the collection show through
		// getApplications.
		this.applications = applications;
	}

	public String getXml() {
		return xml;
	}

	public Collection<ApplicationEntity> getApplications() {
		return applications;
	}
}
