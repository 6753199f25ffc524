package com.brivilio.nms.client.ui.tree.view;

import com.brivilio.nms.client.data.common.CmsObjI;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

/**
 * TabI - one tree of the system trees panel (network, catalogs, alarm definitions, reports,
 * groups, accounts): its component, its selection and the edit requests the panel passes on.
 */
public interface TabI {

    /** The name shown on the tree's button. */
    String getName();

    /**
     * The component the panel shows for this tree; the catalogs tree returns itself.
     */
    Component getPanel();

    CmsObjI getFocusedCmsObj();

    CmsObjI[] getSelectedCmsObjs();

    void select(CmsObjI cmsObj);

    void findRqst();

    void paste();

    /**
     * May return null; the catalogs tree returns null from both copy and cut.
     */
    Transferable copy();

    Transferable cut();

    void printContents();
}
