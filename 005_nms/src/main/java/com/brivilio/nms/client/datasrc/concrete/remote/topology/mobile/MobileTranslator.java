/*
 * Converts mobile device records between client-side MobileData and server-side MobileEntity.
 * entry2Dto copies the fields, encodes the state as a change status and stamps the current time.
 * dto2entry reads the fields back, decodes the state and turns any failure into a
 * DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.mobile;

import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;

public class MobileTranslator {

    public Object entry2Dto(MobileData entry) throws DataSrcException {
        MobileEntity e = new MobileEntity();

        Integer changeStatus = TranslationUtils.getChangeStatus(entry.getState());
        e.setChangeStatus(changeStatus);

        e.setId(entry.getId());
        e.setLastChange(new Date(System.currentTimeMillis()));

        e.setCategory(entry.getCategory());
        e.setFamily(entry.getFamily());
        e.setGeneralInfo1(entry.getGenInfo1());
        e.setGeneralInfo2(entry.getGenInfo2());
        e.setCategory(entry.getCategory());
        e.setModelName(entry.getModel());
        e.setOs(entry.getOS());
        // The TAC is a string on the client and an Integer on the entity. Integer.valueOf throws
        // NumberFormatException for non-numeric text such as "35A", and entry2Dto does not catch
        // it.
        e.setTac(Integer.valueOf(entry.getTac()));
        e.setVendorName(entry.getVendor());

        return e;

    }

    public MobileData dto2entry(Object entity) throws DataSrcException {

        try {
            MobileEntity e = (MobileEntity) entity;
            MobileData entry;
            Integer id = e.getId();
            long lastChanged;
            // An entity with no last-change timestamp is treated as changed now.
            if (e.getLastChange() == null) {
                lastChanged = System.currentTimeMillis();
            } else {
                lastChanged = TranslationUtils.getLastChanged(e.getLastChange());
            }

            String category = e.getCategory();
            String model = e.getModelName();
            String os = e.getOs();
            String genInfo1 = e.getGeneralInfo1();
            String family = e.getFamily();
            State state = TranslationUtils.getState(e.getChangeStatus());
            String genInfo2 = e.getGeneralInfo2();
            // String concatenation turns the Integer TAC back into text; for example, 35 becomes
            // "35".
            String tac = "" + e.getTac();
            String vendor = e.getVendorName();

            // A device read from a file has no id until it is saved; MobileData takes 0 for it.
            entry = new MobileData(id == null ? 0 : id, tac, model, vendor, family, category, os, genInfo1, genInfo2, state, lastChanged);
            return entry;
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Corrupted Mobile Entity id=" + ((MobileEntity)entity).getId(), e);
            throw new DataSrcException("Corrupted Mobile Entry");
        }
    }

}
