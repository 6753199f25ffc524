/*
 * Holds the wizard state for moving service catalog entries: the entries chosen to move and the
 * target entry. The entries array is copied when it is built, set or read, so callers never share
 * the stored array (the entries themselves are shared). setToEntry checks the target against every
 * stored entry before keeping it. A rejected target throws ValidationException and leaves the
 * previous target in place.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.ui.common.AppMsgs;

import java.util.Arrays;

class MoveServiceData  implements WizDataI {

    /**
     * A null array is rejected at once. An empty array is accepted, but then isComplete reports
     * false.
     */
    public MoveServiceData(CatalogEntry[] entries2move) {
        if (entries2move  == null) {
            throw new NullPointerException("entries2move");
        }
        this.entries2move = new CatalogEntry[entries2move.length];
        System.arraycopy(entries2move,  0, this.entries2move, 0, entries2move.length);
    }

    public CatalogEntry[] getEntries2move() {
        CatalogEntry[]  entries = new CatalogEntry[entries2move.length];
        System.arraycopy(entries2move,  0, entries, 0, entries2move.length);
        return entries;
    }

    public CatalogEntry getToEntry() {
        return toEntry;
    }

    public void setEntries2move(CatalogEntry[] entry2move) {
        if (entry2move  == null) {
            throw new NullPointerException("entry2move");
        }
        this.entries2move = new CatalogEntry[entry2move.length];
        System.arraycopy(entry2move,  0, this.entries2move, 0, entry2move.length);

    }

    /**
     * Group entries and primary-member entries may only be moved under a GROUP target, while
     * secondary members may go under any target. For example, moving a PRIMARY_MEMBER onto a
     * non-group entry throws CAT_027. A null target skips every check and clears the stored
     * target.
     */
    public void setToEntry(CatalogEntry toEntry) throws ValidationException {
        // checking the validity of the move
        if (toEntry  != null) {
            for (int i = 0; i < this.entries2move.length; i++) {
                CatalogEntry entry2move = entries2move[i];

                ServiceDataI entry2moveData = (ServiceDataI) entry2move.getData();
                ServiceDataI toData = (ServiceDataI)toEntry.getData();

                if (ServiceType.GROUP ==  entry2moveData.getServiceType()) {
                    if (ServiceType.GROUP !=  toData.getServiceType()) {
                        throw new ValidationException(AppMsgs.CAT_027_SRV_CANNOT_MOVE_SERVICE);
                    }
                } else if (ServiceType.PRIMARY_MEMBER  == entry2moveData.getServiceType()) {
                    if (ServiceType.GROUP !=  toData.getServiceType()) {
                        throw new ValidationException(AppMsgs.CAT_027_SRV_CANNOT_MOVE_SERVICE);
                    }

                } else if (ServiceType.SECONDARY_MEMBER  == entry2moveData.getServiceType()) {
                    // allowed
                }
                // This check runs after the type rules. A group moved onto itself passes the type
                // check (its target is a GROUP) but fails here with CAT_021, because both have the
                // same CMS object id.
                if (toEntry != null
                    && toEntry.getCmsObjId().equals(entry2move.getCmsObjId())) {
                    throw new ValidationException(AppMsgs.CAT_021_SRV_ERR_CANNOT_MOVE_SERVICE_SRC_EQUALS_TARGET);
                }
            }
        }
        this.toEntry =  toEntry;
    }

    /**
     * Only the source selection counts here. A missing target does not make the data incomplete.
     */
    public boolean isComplete() {
        return (entries2move.length > 0);
    }

    private CatalogEntry[] entries2move;
    private CatalogEntry toEntry;

    public String toString() {
        return "MoveServiceData{" +
                "entries2move=" + (entries2move == null ? null : Arrays.asList(entries2move)) +
                ", toEntry=" + toEntry +
                '}';
    }
}
