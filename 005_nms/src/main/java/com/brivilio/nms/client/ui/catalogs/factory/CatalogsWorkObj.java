/*
 * Wraps a CatalogPanel as the work pane for one catalog selection and derives the window title
 * from the "selection" property passed in by the factory.
 */
package com.brivilio.nms.client.ui.catalogs.factory;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

public class CatalogsWorkObj extends AbstractWorkObj {

	private CatalogPanel catalogPanel;

	public CatalogsWorkObj(CatalogPanel catalogPanel, AppProperties props) {
		super();
		properties = props;
		this.catalogPanel = catalogPanel;
	}

	@Override
	public WorkPane getWorkPane() {
		return catalogPanel;
	}

	@Override
	public AppProperties getAppProperties() {
		return null;
	}

	@Override
	public String getTitle() {
		// Catalogs show their bare name; any other selected object is titled as "Contents of
		// '<name>'".
		CmsObjI cmsObjI = (CmsObjI)properties.get("selection");
		CmsObjType type = cmsObjI.getCmsObjType();
		if (CmsObjType.CATALOG == type) {
			return cmsObjI.getName();
		} else{
			return "Contents of '" + cmsObjI.getName() + "'";
		}
	}

}
