/*
 * Holds the object being edited together with the editor's mode, and rejects a null mode or any
 * mode other than ADD, UPDATE or READ_ONLY when constructed.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.common.CmsObjI;

public class EditorContext {
	private EditMode editMode;
	private CmsObjI cmsObj;
	
	public EditorContext(CmsObjI cmsObj, EditMode editMode) {
		this.cmsObj = cmsObj;
		// Only the mode is checked; cmsObj may be null.
		if (editMode == null) {
			throw new NullPointerException("editMode");
		} else if (editMode != EditMode.ADD && editMode != EditMode.UPDATE && editMode !=  EditMode.READ_ONLY) {
			throw new IllegalArgumentException("editMode=" + editMode);
		}
		this.editMode = editMode;
	}
	
	public CmsObjI getCmsObj() {
		return cmsObj;
	}

	public EditMode getEditMode() {
		return editMode;
	}
}
