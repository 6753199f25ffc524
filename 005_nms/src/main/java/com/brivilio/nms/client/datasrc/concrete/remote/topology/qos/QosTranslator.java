/*
 * Converts QoS catalog entries to and from the persistence entity. entry2Dto copies the common
 * catalog fields, then the QoS fields. It stops early for IGNORE, adds expedited forwarding and
 * drop precedence for the enhanced types, and attaches either wire or PCMM children that point
 * back to the parent. dto2entry rebuilds a CatalogEntry marked CLEAN, with createQosData choosing
 * the concrete QosData class from the type decoded off the entity. Qos2Dto and Dto2Qos do the
 * field-level mapping in each direction, so changes to a field's encoding belong there rather than
 * here.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosPcmmEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.DropPrecedence;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.ignore.IgnoreQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosPcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWirePcmm;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.sql.Date;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QosTranslator implements EntryTranslatorI {

    @Override
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
        // A new entity is built on every call; nothing existing is updated, so every attribute the
        // entity needs must be set below.
        QosEntity qosDTO = new QosEntity();

        //fill only with guaranteed fields
        Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        qosDTO.setAccessRight(accessRights);

        // The client-side State is turned into the entity's numeric change status by
        // TranslationUtils.
        Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
        qosDTO.setChangeStatus(changeStatus);

        qosDTO.setName(catalogEntry.getName());
        qosDTO.setId(new Integer(catalogEntry.getId()));
        qosDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
        // The last-change stamp is the moment of translation, not a value carried by the catalog
        // entry.
        qosDTO.setLastChange(new Date(System.currentTimeMillis()));


        //fill QoS data
        QosData qosData = (QosData) catalogEntry.getData();
        QosType qosType = qosData.getQosType();

        // The type code is derived from the whole QosData object by Qos2Dto rather than copied
        // from qosType.
        qosDTO.setType(Qos2Dto.getType(qosData));
        qosDTO.setSourcePort(qosData.getSourcePort());
        qosDTO.setDestinationPort(qosData.getDestinationPort());
        qosDTO.setDestinationIP(qosData.getDestinationIP());
        qosDTO.setDescription(catalogEntry.getDescription());

        // IGNORE entities carry only the common fields, ports, IP and description; no action,
        // wires or PCMMs are set.
        if (QosType.IGNORE == qosType) {
            return qosDTO;
        }

        // Every non-IGNORE QosData must be a TubeQosData, otherwise this cast throws
        // ClassCastException.
        TubeQosData pipeQosData = (TubeQosData) qosData;
        qosDTO.setAction(Qos2Dto.getAction(pipeQosData));

        // Only these six enhanced types carry expedited forwarding and drop precedence; for every
        // other type those entity fields stay unset.
        if (qosType.equals(QosType.BOTH_LINE_ENH) || qosType.equals(QosType.EACH_LINE_ENH) || qosType.equals(QosType.BOTH_PIPE_ENH) || qosType.equals(QosType.EACH_PIPE_ENH) || qosType.equals(QosType.BOTH_VC_ENH)
                || qosType.equals(QosType.EACH_VC_ENH)) {
            qosDTO.setExpeditedForwarding(Qos2Dto.getExpeditedForwarding(pipeQosData));
            qosDTO.setDropPrecedence(Qos2Dto.getDropPrecedence(pipeQosData));
        }

        // create qos wires
        if (qosType != QosType.PCMM_VC) {
            // Qos2Dto receives the entry id together with the data to build the wire entities.
            Collection qosWires = Qos2Dto.getWires(catalogEntry.getId(), pipeQosData);
            // Copying into a HashSet collapses wires that are equal under QosWireEntity's equals
            // and hashCode.
            Set<QosWireEntity> qosWireSet = new HashSet<QosWireEntity>(qosWires);

            Iterator<QosWireEntity> wiresIter = qosWireSet.iterator();
            while (wiresIter.hasNext()) {
                QosWireEntity wire = wiresIter.next();
                // Each child gets a back-reference to the parent so both sides of the association
                // point at each other.
                wire.setQosEntity(qosDTO);
            }
            qosDTO.setQosWires(qosWireSet);
        }

        // create pcmm wires
        if (qosType == QosType.PCMM_VC) {
            // This block and the wire block test opposite conditions, so each entity gets exactly
            // one of the two child sets.
            Collection qosPcmms = Qos2Dto.getPcmms(catalogEntry.getId(), pipeQosData);
            Set<QosPcmmEntity> qosPcmmSet = new HashSet<QosPcmmEntity>(qosPcmms);

            Iterator<QosPcmmEntity> pcmmIter = qosPcmmSet.iterator();
            while (pcmmIter.hasNext()) {
                QosPcmmEntity pcmm = pcmmIter.next();
                pcmm.setQosEntity(qosDTO);
            }
            qosDTO.setQosPcmms(qosPcmmSet);
        }

        return qosDTO;
    }

    @Override
    public CatalogEntry dto2entry(Object dto) throws DataSrcException {

        // Any object other than a QosEntity makes this cast throw ClassCastException.
        QosEntity qosDto = (QosEntity) dto;
        AccessRights accessRights = null;
        QosData qosData = null;

        int id = qosDto.getId();
        accessRights = TranslationUtils.getAccessRights(qosDto.getAccessRight());
        int localId = qosDto.getLocalId();
        // The entity's last-change value is reduced to a long by TranslationUtils.
        long lastChanged = TranslationUtils.getLastChanged(qosDto.getLastChange());

        //fill QoS data
        qosData = createQosData(qosDto);

        // The entry is marked CLEAN because it mirrors what the entity holds, with no local edits
        // yet.
        CatalogEntry catalogEntry = new CatalogEntry(id, qosDto.getName(), qosDto.getDescription(), accessRights, State.CLEAN, localId, lastChanged, qosData);

        return catalogEntry;
    }

    /**
     * Picks the QosData subclass for the decoded type, fills its wires and enhanced flags, then
     * applies the ports and IP shared by all types; throws DataSrcException for a type no branch
     * handles.
     */
    private QosData createQosData(QosEntity qosDto) throws DataSrcException {
        QosData qosData = null;

        QosType qosType = Dto2Qos.getType(qosDto);

        if (QosType.IGNORE == qosType) {
            // Each IGNORE entry gets its own instance, so the port and IP setters below act on
            // this entry alone.
            qosData = new IgnoreQosData();
        }
        else {
            // The admission action is read for every non-IGNORE type before branching, since each
            // constructor below needs it.
            AdmissionAction admissionAction = Dto2Qos.getAdmissionAction(qosDto);

            if (QosType.BOTH_LINE == qosType || QosType.EACH_LINE == qosType) {
                LineWire[] lineWires = Dto2Qos.getLineWires(qosDto);
                qosData = new LineQosData(qosType, admissionAction, lineWires);
            }
            else if (QosType.BOTH_PIPE == qosType || QosType.EACH_PIPE == qosType) {
                PipeWire[] pipeWires = Dto2Qos.getPipeWires(qosDto);
                qosData = new PipeQosData(qosType, admissionAction, pipeWires);
            }
            else if (QosType.BOTH_VC == qosType || QosType.EACH_VC == qosType || QosType.SDX_VC == qosType) {
                // SDX_VC shares the VcQosData class and wire mapping with the BOTH and EACH VC
                // types.
                VcWire[] vcWires = Dto2Qos.getVcWires(qosDto);
                qosData = new VcQosData(qosType, admissionAction, vcWires);
            }
            else if (QosType.HALF_DUPLEX_PIPE == qosType) {
                // A half-duplex entity yields a single wire, wrapped in a one-element array to fit
                // the PipeQosData constructor.
                PipeWire pipeHalfduplexWire = Dto2Qos.getHalfDuplexWire(qosDto);
                PipeWire[] wires = { pipeHalfduplexWire };
                qosData = new PipeQosData(QosType.HALF_DUPLEX_PIPE, admissionAction, wires);
            }
            else if (QosType.HALF_DUPLEX_LINE == qosType) {
                LineWire lineHalfduplexWire = Dto2Qos.getHalfDuplexLineWire(qosDto);
                LineWire[] wires = { lineHalfduplexWire };
                qosData = new LineQosData(QosType.HALF_DUPLEX_LINE, admissionAction, wires);
            }
            else if (QosType.PCMM_VC == qosType) {
                // PCMM_VC reads PCMM wires, matching the PCMM children written by entry2Dto.
                VcWirePcmm[] vcPcmmWires = Dto2Qos.getVcPcmmWires(qosDto);
                qosData = new VcQosPcmmData(qosType, admissionAction, vcPcmmWires);
            }

            else if (QosType.BOTH_LINE_ENH == qosType || QosType.EACH_LINE_ENH == qosType) {
                LineWire[] lineWires = Dto2Qos.getLineWires(qosDto);
                qosData = new LineQosData(qosType, admissionAction, lineWires);
                // Expedited forwarding and drop precedence are set only when the entity holds a
                // value, so a null field leaves the QosData's own default in place.
                if (qosDto.getExpeditedForwarding() != null)
                    qosData.setExpeditedForwarding(Dto2Qos.getExpeditedForwarding(qosDto));
                if (qosDto.getDropPrecedence() != null)
                    qosData.setDropPrecedence(Dto2Qos.getDropPrecedence(qosDto));
            }
            else if (QosType.BOTH_PIPE_ENH == qosType || QosType.EACH_PIPE_ENH == qosType) {
                PipeWire[] pipeWires = Dto2Qos.getPipeWires(qosDto);
                qosData = new PipeQosData(qosType, admissionAction, pipeWires);
                if (qosDto.getExpeditedForwarding() != null)
                    qosData.setExpeditedForwarding(Dto2Qos.getExpeditedForwarding(qosDto));
                if (qosDto.getDropPrecedence() != null)
                    qosData.setDropPrecedence(Dto2Qos.getDropPrecedence(qosDto));
            }
            else if (QosType.BOTH_VC_ENH == qosType || QosType.EACH_VC_ENH == qosType) {
                VcWire[] vcWires = Dto2Qos.getVcWires(qosDto);
                // In the VC enhanced branch both values are read and set without first checking
                // the entity fields for null.
                boolean ef = Dto2Qos.getExpeditedForwarding(qosDto);
                DropPrecedence dp = Dto2Qos.getDropPrecedence(qosDto);

                qosData = new VcQosData(qosType, admissionAction, vcWires);
                qosData.setExpeditedForwarding(ef);
                qosData.setDropPrecedence(dp);
            }

            else {
                // Any type not matched above ends here, so a new QosType needs its own branch
                // before it can be read.
                throw DataSrcException.createUnsupportedArgumentException(qosDto);
            }
        }

        // Reached for IGNORE and every handled type alike, because the only other path throws.
        qosData.setDestinationIP(qosDto.getDestinationIP());

        qosData.setDestinationPort(qosDto.getDestinationPort());

        qosData.setSourcePort(qosDto.getSourcePort());

        return qosData;
    }

}
