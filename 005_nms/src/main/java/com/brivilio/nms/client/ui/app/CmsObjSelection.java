package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.common.CmsObjI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries one CMS object (a catalog entry, a report, an alarm action, a topology object) through
 * copy/paste and drag and drop inside the client, under the objFlavor data flavor.
 */
public class CmsObjSelection implements Transferable {

    /**
     * One shared flavor built from the CmsObjI class; DataFlavor equality compares MIME type and
     * representation class, so receivers must ask for this flavor.
     */
    public static final DataFlavor objFlavor = new DataFlavor(CmsObjI.class, "CMS object");

    private final CmsObjI cmsObj;

    public CmsObjSelection(CmsObjI cmsObj) {
        this.cmsObj = cmsObj;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { objFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return objFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // The object itself is handed over, not a copy, so changes made by the receiver reach the
        // source.
        return cmsObj;
    }
}
