/*
 * Drives QoS catalog operations from command-line option tables against a remote web-service
 * binding, for either one catalog or a batch. In single mode the dto field is shared: getCatalog
 * fetches an existing entity by name, buildDTO overlays the option values, and addCatalog,
 * updateCatalog or deleteCatalog sends it, with failures propagating as exceptions. In batch mode,
 * addCatalogs, updateCatalogs and deleteCatalogs first drop invalid or unknown option tables from
 * multiParams and record each reason in errorMultiMap. They then resolve and build the dtos list
 * and send one entity per call, catching each failure so the rest still run. Bandwidth values are
 * converted from kilobits to bytes per second on the way in and back on output, while enum options
 * are stored as ordinals.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.webservices.cli.WsClientUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Adds the QoS binding calls to the shared catalog client; the constructor chosen decides whether
 * params or multiParams carries the options.
 */
public class QosWSClient extends CatalogWSClient {

    /**
     * Entity of the single-catalog flow: set by getCatalog for an existing catalog, created by
     * buildDTO when still null, then sent by addCatalog, updateCatalog or deleteCatalog.
     */
    QosEntity dto = null;
    /**
     * Entities of the batch flow; getCatalogs fills it with a fixed-size list of fetched entities,
     * and buildDTOs replaces it with a new list built in multiParams order.
     */
    List<QosEntity> dtos = null;
    /**
     * Name-to-entity index that buildDTOs builds for batch updates, so each option table can find
     * the fetched entity it overlays.
     */
    Hashtable<String, QosEntity> dtosUpdate = null;
    /**
     * Reserved catalog names; the single and batch default checks reject any table whose NAME
     * equals one of these entries exactly.
     */
    private static final String[] DEFAULTS = {"","Ignore QoS", "Normal Line QoS", "Normal Pipe QoS", "Normal Virtual Channel QoS"};

    public QosWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    public QosWSClient(CatalogCommand.MultipleActions action, List<Hashtable> multiParams) {
        super(action, multiParams);
    }

    @Override
    void validateDefaults() throws CatalogsClientException {
        // Both checks throw instead of collecting errors, so the first problem stops the
        // single-catalog command; a name is rejected only on an exact, case-sensitive match with a
        // DEFAULTS entry.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null) {
            CatalogException e = new CatalogException("QoS catalog name not defined");
            e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_MUST_BE_DEFINED);
            throw e;
        }
        for (String val : DEFAULTS) {
            if (val.equals(name)) {
                CatalogException e = new CatalogException("QoS catalog:[" + name +
                        "] cannot be deleted/updated.");
                e.setErrorCode(NMSReturnCodeEnum.ERR_CANT_UPDATE_DELETE_RESERVED_NAME_CATALOG);
                throw e;
            }
        }
    }

    @Override
    void validate() throws CatalogsClientException {
        // Only additions are checked, and QOS_TYPE must be present in params for them; for the two
        // enhanced types, both EXP_FRW and DROP_PREC must also be given.
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {
            String qosType = params.get(CatalogsOptionBuilder.qosOptions.QOS_TYPE.name());
            if (qosType.equals(QosEntity.Type.ENH_BOTH_VC.name()) || qosType.equals(QosEntity.Type.ENH_EACH_VC.name())) {
                String expFwr = params.get(CatalogsOptionBuilder.qosOptions.EXP_FRW.name());
                String dropPrec = params.get(CatalogsOptionBuilder.qosOptions.DROP_PREC.name());
                if (expFwr == null || dropPrec == null) {
                    CatalogException e = new CatalogException("QoS catalog type [" + qosType +
                            "] cannot be added. " +
                            CatalogsOptionBuilder.qosOptions.EXP_FRW.name() + " and " +
                            CatalogsOptionBuilder.qosOptions.DROP_PREC.name() + " are mandatory!");
                    e.setErrorCode(NMSReturnCodeEnum.ERR_QOS_TYPE_MISSING_FIELDS);
                    throw e;
                }
            }
        }
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        // Resolves the NAME option to a catalog id, then fetches entities for a one-element id
        // array and keeps the first; an empty result would throw ArrayIndexOutOfBoundsException.
        Integer id = getCatalogID(Catalogs.ID_QOS_CATALOG,
                params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
        Integer[] ids = {id};
        QosEntity[] dtoList = this.binding.getQosEntriesByIds(ids);
        dto = dtoList[0];
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        QosWireEntity[] wires = null;
        // A null dto means nothing was fetched, so a fresh entity is built and the wire snapshot
        // stays null; otherwise the current wires are copied into an array before the option loop
        // replaces the collection.
        if (dto == null) {
            dto = new QosEntity();
        } else {
            Collection<QosWireEntity> wiresCollection = dto.getQosWires();
            QosWireEntity[] tmpArr = new QosWireEntity[wiresCollection.size()];
            tmpArr = wiresCollection.toArray(tmpArr);
            // clone copies only the array, so the wire objects are the same ones held in dto's
            // collection, and setWires marks those very objects as deleted.
            wires = tmpArr.clone();
        }
        // Hashtable key order is unspecified, but each key writes a different field and the wire
        // snapshot was taken beforehand, so the order does not change the result.
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // ACCESS_RIGHT is tested apart from the else-if chain and matches none of its
            // branches, so it is handled only here; a non-numeric value throws
            // NumberFormatException.
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                dto.setAccessRight(Integer.valueOf(value));
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);

            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);

            } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_ACTION.name())) {
                // Enum options are stored as ordinals; valueOf throws IllegalArgumentException for
                // a name that is not a constant, and printToLog reverses the mapping with
                // values()[ordinal].
                dto.setAction(QosEntity.Action.valueOf(value).ordinal());

            } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_TYPE.name())) {
                dto.setType(QosEntity.Type.valueOf(value).ordinal());

            } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_WIRE.name())) {
                // wires
                QosWireEntity[] newWires = setWires(wires, value);
                // The wire array, holding the deleted old wires followed by the new ones, becomes
                // a HashSet that replaces the entity's whole wire collection.
                Set<QosWireEntity> newWiresCol = new HashSet<QosWireEntity>();
                for (int i = 0; i < newWires.length; i++) {
                    newWiresCol.add(newWires[i]);
                }
                dto.setQosWires(newWiresCol);

            } else if (key.equals(CatalogsOptionBuilder.qosOptions.EXP_FRW.name())) {
                dto.setExpeditedForwarding(Boolean.valueOf(value));

            } else if (key.equals(CatalogsOptionBuilder.qosOptions.DROP_PREC.name())) {
                dto.setDropPrecedence(Integer.valueOf(value));
            }
        }
    }

    /**
     * Splits the option on ':' into one string per wire and marks every existing wire as deleted.
     * It then builds the new wires marked as new and returns old followed by new, so the server
     * receives both the deletions and the additions. Example: three existing wires and the value
     * "a:b" give an array of five, with indexes 0 to 2 deleted and 3 to 4 new. With oldWires null,
     * only the new wires are returned.
     */
    private QosWireEntity[] setWires(QosWireEntity[] oldWires, String wiresValue) {
        String[] strWires = wiresValue.split(":");
        int numOfOldWires = 0;
        if (oldWires != null) {
            numOfOldWires = oldWires.length;
            for (QosWireEntity oldWire : oldWires) {
                oldWire.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
        }
        int numOfNewWires = strWires.length;
        QosWireEntity[] newWires = new QosWireEntity[numOfNewWires];
        for (int wireIdx = 0; wireIdx < strWires.length; wireIdx++) {
            newWires[wireIdx] = setWire(strWires[wireIdx]);
            newWires[wireIdx].setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        }
        QosWireEntity[] wires = new QosWireEntity[numOfOldWires + numOfNewWires];
        int wireIdx = 0;
        for (int oldWireIds = 0; oldWireIds < numOfOldWires;
                oldWireIds++) {
            wires[wireIdx] = oldWires[oldWireIds];
            wireIdx++;
        }

        for (int newWireIdx = 0; newWireIdx < numOfNewWires;
                newWireIdx++) {
            wires[wireIdx] = newWires[newWireIdx];
            wireIdx++;
        }
        return wires;
    }

    /**
     * Parses one comma-separated wire in the field order listed below. The first eleven fields are
     * required, so a shorter string throws ArrayIndexOutOfBoundsException. The twelfth, maximum
     * bandwidth percent, is set only when present and non-empty.
     */
    private QosWireEntity setWire(String wireStr) {
        QosWireEntity wireDto = new QosWireEntity();
        //QosWireEntity direction,priority,minimum bandwidth,maximum bandwidth,minimum reserved bandwidth,
        //vc minimum bandwidth,vc maximum bandwidth,burst,vc traffic shaping method,bandwidth type,delay,
        //maximum bandwidth percent

        String[] wireValues = wireStr.split(",");
        wireDto.setDirection(QosWireEntity.Direction.valueOf(wireValues[0]).ordinal());
        wireDto.setPriority(Integer.valueOf(wireValues[1]));

        // The five bandwidth-like fields, burst included, go through setRealBwValue and so are
        // stored in bytes per second.
        wireDto.setMinimumBandwidth(setRealBwValue(wireValues[2]));
        wireDto.setMaximumBandwidth(setRealBwValue(wireValues[3]));
        wireDto.setMinimumBandwidthReserved(Boolean.valueOf(wireValues[4]));
        wireDto.setVcMinimumBandwidth(setRealBwValue(wireValues[5]));
        wireDto.setVcMaximumBandwidth(setRealBwValue(wireValues[6]));
        wireDto.setBurst(setRealBwValue(wireValues[7]));
        wireDto.setVcTrafficShapingMethod(QosWireEntity.VcTrafficShapingMode.valueOf(
                wireValues[8]).ordinal());
        wireDto.setBandwidthType(Boolean.valueOf(wireValues[9]));
        wireDto.setDelay(Integer.valueOf(wireValues[10]));
        if (wireValues.length == 12 && wireValues[11] != null && !wireValues[11].equals("")) {
            wireDto.setMaximumBandwidthPercent(Integer.valueOf(wireValues[11]));
        }
        return wireDto;
    }

    // kilobits per second to bytes per second
    private BigDecimal setRealBwValue(String origValue) {
        // longValueExact throws ArithmeticException for a fractional value such as "1.5" or one
        // outside the long range; otherwise the value is multiplied by 125, since one kilobit is
        // 125 bytes, so "64" becomes 8000.
        BigDecimal inputValue = new BigDecimal(origValue);
        BigDecimal result = new BigDecimal(inputValue.longValueExact() * 125L);
        return result;
    }

    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // Fills defaults before sending: admin on, the super-provisioning access right unless
        // ACCESS_RIGHT set one, a new change status and the current time as last change.
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // The following statement re-marks the first wire as new, so at least one wire is
        // required: with an empty collection, next() throws NoSuchElementException before anything
        // is sent.
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        (dto.getQosWires().iterator().next()).setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        QosEntity[] dtoArray = {dto};
        binding.addQosCatalogEntries(dtoArray);
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // Delete needs only the fetched entity flagged as deleted; no option values are applied to
        // it.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        QosEntity[] dtoArray = {dto};
        binding.deleteQosCatalogEntries(dtoArray);
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        // The update call takes a collection rather than an array, so the single entity is wrapped
        // in a list.
        Collection<QosEntity> dtos = new ArrayList<QosEntity>();
        dtos.add(dto);
        binding.updateQosCatalogEntries(dtos);
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        // Fetches every QoS catalog entry and prints each one in the same layout as the
        // single-catalog output.
        QosEntity[] dtos = this.binding.getQosCatalogEntries();
        for (QosEntity dto : dtos) {
            printToLog(dto);
        }
    }

    @Override
    protected void printToLog() {
        printToLog(dto);
    }

    /**
     * Writes one entity to standard output between dashed rules. Enum ordinals are turned back
     * into constant names. The expedited-forwarding, drop-precedence and per-wire maximum-percent
     * lines appear only when checkEnhanced returns true.
     */
    protected void printToLog(QosEntity dto) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" accessRight : " + dto.getAccessRight()).append(lf);
        result.append(" type : " + QosEntity.Type.values()[dto.getType()]).append(lf);
        Integer.valueOf(QosEntity.Type.values()[dto.getType()].ordinal());
        if (dto.checkEnhanced()) {
            result.append(" expeditedForwarding : " + dto.getExpeditedForwarding()).append(lf);
            result.append(" dropPrecedence : " + dto.getDropPrecedence()).append(lf);
        }
        result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
        // lastChange is converted to a Date so that it prints in Date's toString format.
        result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
        result.append(" action : " + QosEntity.Action.values()[dto.getAction()]).append(lf);

        Collection<QosWireEntity> wires = dto.getQosWires();
        for (QosWireEntity wire : wires) {
            result.append(" --").append(lf);
            result.append(" direction : " + QosWireEntity.Direction.values()[wire.getDirection()]).append(lf);
            result.append(" priority : " + wire.getPriority()).append(lf);
            // Dividing by 125 turns stored bytes per second back into kilobits per second; integer
            // division drops any remainder, so 8100 prints as 64.
            result.append(" minimum BW : " + wire.getMinimumBandwidth().longValueExact() / 125L).append(lf);
            result.append(" maximum BW : " + wire.getMaximumBandwidth().longValueExact() / 125L).append(lf);
            result.append(" minimum BW reserved : " + wire.getMinimumBandwidthReserved()).append(lf);
            if (dto.checkEnhanced()) {
                result.append(" maximum BW percent : " + wire.getMaximumBandwidthPercent()).append(lf);
            }
            result.append(" connection min BW: " + wire.getVcMinimumBandwidth().longValueExact() / 125L).append(lf);
            result.append(" connection max BW : " + wire.getVcMaximumBandwidth().longValueExact() / 125L).append(lf);
            result.append(" burst : " + wire.getBurst().longValueExact() / 125L).append(lf);
            result.append(" BW type : " + wire.getBandwidthType()).append(lf);
            result.append(" vc Traffic shaping method : " + QosWireEntity.VcTrafficShapingMode.values()[wire.getVcTrafficShapingMethod()]).append(lf);
            result.append(" delay : " + wire.getDelay()).append(lf);
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);

    }

    @Override
    void addCatalogs() throws RemoteException, CatalogsClientException {
        // The batch runs only for ADDCATALOGS. Default checks run before the type checks, so a
        // table rejected for its name is already removed and never reaches validateMulti. Failures
        // stay in errorMultiMap, and the final message is printed in every case.
        if (currentMultiAct.equals(CatalogCommand.MultipleActions.ADDCATALOGS)) {
            if (multiParams != null && !multiParams.isEmpty()) {
                validateMultiDefaults();
                validateMulti();
                buildDTOs();
                if (dtos != null && !dtos.isEmpty()) {
                    for (QosEntity qos : dtos) {
                        addCatalog(qos);
                    }
                }
            }
        }
        System.out.println("Catalogs were created.");
    }

    @Override
    void deleteCatalogs() throws RemoteException, CatalogsClientException {
        // Names are checked before they are collected, so getCatalogNames sees only tables that
        // passed; getCatalogs then drops names with no catalog, and each remaining entity is
        // deleted in its own call.
        validateMultiDefaults();
        getCatalogNames();
        getCatalogs();
        if (dtos != null && !dtos.isEmpty()) {
            for (QosEntity qos : dtos) {
                deleteCatalog(qos);
            }
        }
        System.out.println("Catalogs were deleted.");
    }

    @Override
    void updateCatalogs() throws RemoteException, CatalogsClientException {
        // Order matters: getCatalogs must fill dtos with fetched entities before buildDTOs indexes
        // them by name and overlays each table's options on the matching entity.
        validateMultiDefaults();
        validateMulti();
        getCatalogNames();
        getCatalogs();
        buildDTOs();
        if (dtos != null && !dtos.isEmpty()) {
            for (QosEntity qos : dtos) {
                updateCatalog(qos);
            }
        }
        System.out.println("Catalogs were updated.");
    }

    /**
     * Batch version of addCatalog with the same defaults. A failure of the remote call is stored
     * under the catalog name instead of thrown, and success prints an ok status line. The
     * first-wire call runs outside the try, so an entity without wires still throws.
     */
    void addCatalog(QosEntity qosEntry) {
        qosEntry.setAdmin(DTOConstants.ADMIN_ON);
        if (qosEntry.getAccessRight() == null) {
            qosEntry.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        qosEntry.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        qosEntry.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        (qosEntry.getQosWires().iterator().next()).setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        QosEntity[] dtoArray = {qosEntry};
        try {
            this.binding.addQosCatalogEntries(dtoArray);
            printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok", "add", qosEntry.getName(), NMSReturnCodeEnum.SUCCESS, false);
        } catch (Exception ex) {
            errorMultiMap.put(qosEntry.getName(), ex);
        }
    }

    /**
     * Batch delete: flags the entity as deleted and records any failure under its name instead of
     * throwing, which lets the loop in deleteCatalogs continue.
     */
    void deleteCatalog(QosEntity qos) {
        qos.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        QosEntity[] dtoArray = {qos};
        try {
            this.binding.deleteQosCatalogEntries(dtoArray);
            printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok", "delete", qos.getName(), NMSReturnCodeEnum.SUCCESS, false);
        } catch (Exception ex) {
            errorMultiMap.put(qos.getName(), ex);
        }
    }

    /**
     * Batch update: wraps the entity in a collection for the binding and records any failure under
     * its name instead of throwing.
     */
    void updateCatalog(QosEntity qos) {
        qos.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        Collection<QosEntity> dtos = new ArrayList<QosEntity>();
        dtos.add(qos);
        try {
            this.binding.updateQosCatalogEntries(dtos);
            printCatalogOperationStatus(WsClientUtils.getOperationStatusTimestamp(), "ok", "update", qos.getName(), NMSReturnCodeEnum.SUCCESS, false);
        } catch (Exception ex) {
            errorMultiMap.put(qos.getName(), ex);
        }
    }

    /**
     * This collects errors into errorMultiMap instead of throwing, so that valid entries in the
     * batch still run. Tables with reserved names are removed by removeFailedCatalogs. A table
     * with no name gets its error stored under the NAME key, so several unnamed tables share that
     * single key, and such tables are removed as well.
     */
    void validateMultiDefaults()
            throws CatalogsClientException {
        Hashtable htRem = null;
        List<Hashtable> htRems = new ArrayList<Hashtable>();
        for (Hashtable ht : multiParams) {
            String name = (String) ht.get(CatalogsOptionBuilder.globalOptions.NAME.name());
            if (name == null) {
                CatalogException e = new CatalogException("QoS catalog name not defined");
                e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_MUST_BE_DEFINED);
                errorMultiMap.put(CatalogsOptionBuilder.globalOptions.NAME.name(), e);
                htRem = ht;
                htRems.add(htRem);
            } else {
                // The loop does not stop at a match, but the DEFAULTS entries are all distinct, so
                // a table is listed for removal at most once.
                for (String val : DEFAULTS) {
                    if (val.equals(name)) {
                        CatalogException e = new CatalogException("QoS catalog:[" + name +
                                "] cannot be deleted/updated.");
                        e.setErrorCode(NMSReturnCodeEnum.ERR_CANT_UPDATE_DELETE_RESERVED_NAME_CATALOG);
                        errorMultiMap.put(name, e);
                        htRem = ht;
                        htRems.add(htRem);
                    }
                }
            }
        }
        removeFailedCatalogs(htRems);
    }

    void validateMulti() throws CatalogsClientException {
        Hashtable htRem = null;
        List<Hashtable> htRems = new ArrayList<Hashtable>();

        // Only additions are checked. A table is skipped when its name already has an error, so
        // the first recorded reason is kept and the table is not listed twice. Any other table of
        // an enhanced type missing EXP_FRW or DROP_PREC is recorded and removed.
        if (currentMultiAct.equals(CatalogCommand.MultipleActions.ADDCATALOGS)) {
            for (Hashtable ht : multiParams) {
                String name = (String) ht.get(CatalogsOptionBuilder.globalOptions.NAME.name());
                String qosType = (String) ht.get(CatalogsOptionBuilder.qosOptions.QOS_TYPE.name());
                if (qosType.equals(QosEntity.Type.ENH_BOTH_VC.name()) || qosType.equals(QosEntity.Type.ENH_EACH_VC.name())) {
                    String expFwr = (String) ht.get(CatalogsOptionBuilder.qosOptions.EXP_FRW.name());
                    String dropPrec = (String) ht.get(CatalogsOptionBuilder.qosOptions.DROP_PREC.name());
                    if (expFwr == null || dropPrec == null) {
                        if (!errorMultiMap.containsKey(name)) {
                            String msg = "QoS catalog type [" + qosType + "] cannot be added/updated. " +
                                    CatalogsOptionBuilder.qosOptions.EXP_FRW.name() + " and " +
                                    CatalogsOptionBuilder.qosOptions.DROP_PREC.name() + " are mandatory!";
                            CatalogException e = new CatalogException(msg);
                            e.setErrorCode(NMSReturnCodeEnum.ERR_QOS_TYPE_MISSING_FIELDS);
                            errorMultiMap.put(name, e);
                            htRem = ht;
                            htRems.add(htRem);
                        }
                    }
                }
            }
            removeFailedCatalogs(htRems);
        }
    }

    void getCatalogNames() {
        // Rebuilt on each call from the tables left in multiParams, in their order, so it must run
        // after the validation steps have removed rejected tables.
        multiNames = new ArrayList<String>();
        for (Hashtable ht : multiParams) {
            String name = (String) ht.get(CatalogsOptionBuilder.globalOptions.NAME.name());
            multiNames.add(name);
        }
    }

    @Override
    void getCatalogs() {
        String[] names = null;
        if (multiNames != null || !multiNames.isEmpty()) {
            names = multiNames.toArray(new String[multiNames.size()]);
        } else {
            System.out.println("Qos catalog names not received. Cannot proceed.");
            System.exit(1);
        }
        CatalogIdentifier[] identifiers = null;
        Hashtable htRem = null;
        List<Hashtable> htRems = new ArrayList<Hashtable>();
        List<Integer> catIds = new ArrayList<Integer>();
        try {
            // All names are resolved in one call; a lookup failure prints a message and ends the
            // process with status 1 rather than throwing.
            identifiers = getCatalogIDs(Catalogs.ID_QOS_CATALOG, names);
        } catch (RemoteException | CatalogsClientException e) {
            System.out.println("Cannot get Qos catalogs by names. " + e.getMessage() + " Cannot proceed.");
            System.exit(1);
        }
        for (CatalogIdentifier catId : identifiers) {
            // A null id means the name was not found: every table with that name is removed and
            // the error is stored under the name, while found ids are collected for one bulk
            // fetch.
            if (catId.getId() == null) {
                for (Hashtable ht : multiParams) {
                    String name = (String) ht.get(CatalogsOptionBuilder.globalOptions.NAME.name());
                    if (catId.getName().equals(name)) {
                        htRem = ht;
                        htRems.add(htRem);
                        CatalogException e = new CatalogException("Catalog " + catId.getName() + " was not found");
                        e.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_NOT_FOUND);
                        errorMultiMap.put(name, e);
                    }
                }
            } else {
                catIds.add(catId.getId());
            }
        }
        removeFailedCatalogs(htRems);
        // The entities come back from a single call, and Arrays.asList gives a fixed-size list
        // backed by that array; buildDTOs later replaces it with a new list.
        QosEntity[] dtoList = this.binding.getQosEntriesByIds(catIds.toArray(new Integer[catIds.size()]));
        List<QosEntity> list = Arrays.asList(dtoList);
        dtos = list;
    }

    @Override
    void buildDTOs() throws RemoteException, CatalogsClientException {
        // The flags decide how each table gets its entity. Additions get a fresh one. Updates get
        // the fetched entity with the same NAME, found in dtosUpdate, which is built from the
        // previous dtos before that list is replaced.
        boolean isAdd = false;
        boolean isUpdate = false;
        QosWireEntity[] wires = null;
        QosEntity dtoLocal = null;

        if (currentMultiAct.equals(CatalogCommand.MultipleActions.ADDCATALOGS)) {
            dtos = new ArrayList<QosEntity>();
            isAdd = true;
        } else if (currentMultiAct.equals(CatalogCommand.MultipleActions.UPDATECATALOGS)) {
            if (dtos != null && !dtos.isEmpty()) {
                dtosUpdate = new Hashtable<String, QosEntity>();
                for (QosEntity qos : dtos) {
                    dtosUpdate.put(qos.getName(), qos);
                }
            }
            dtos = new ArrayList<QosEntity>();
            isUpdate = true;
        }

        for (Hashtable ht : multiParams) {
            if (isAdd) {
                dtoLocal = new QosEntity();
                // Resetting wires keeps a previous table's wires from being carried into a new
                // entity.
                wires = null;
            } else if (isUpdate) {
                // The lookup relies on getCatalogs having removed every table whose name was not
                // found, so each remaining table has a fetched entity.
                dtoLocal = dtosUpdate.get(ht.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
                Collection<QosWireEntity> wiresCollection = dtoLocal.getQosWires();
                QosWireEntity[] tmpArr = new QosWireEntity[wiresCollection.size()];
                tmpArr = wiresCollection.toArray(tmpArr);
                wires = tmpArr.clone();
            }
            Set<String> keys = ht.keySet();
            for (String key : keys) {
                String value = (String) ht.get(key);
                // The option handling mirrors buildDTO, applied to the table's raw Hashtable
                // values, which are cast to String.
                if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                    dtoLocal.setAccessRight(Integer.valueOf(value));
                }
                if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                    dtoLocal.setName(value);
                } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                    dtoLocal.setDescription(value);
                } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_ACTION.name())) {
                    dtoLocal.setAction(QosEntity.Action.valueOf(value).ordinal());
                } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_TYPE.name())) {
                    dtoLocal.setType(QosEntity.Type.valueOf(value).ordinal());
                } else if (key.equals(CatalogsOptionBuilder.qosOptions.QOS_WIRE.name())) {
                    // wires
                    QosWireEntity[] newWires = setWires(wires, value);
                    Set<QosWireEntity> newWiresCol = new HashSet<QosWireEntity>();
                    for (int i = 0; i < newWires.length; i++) {
                        newWiresCol.add(newWires[i]);
                    }
                    dtoLocal.setQosWires(newWiresCol);
                } else if (key.equals(CatalogsOptionBuilder.qosOptions.EXP_FRW.name())) {
                    dtoLocal.setExpeditedForwarding(Boolean.valueOf(value));
                } else if (key.equals(CatalogsOptionBuilder.qosOptions.DROP_PREC.name())) {
                    dtoLocal.setDropPrecedence(Integer.valueOf(value));
                }
            }
            // Each table adds exactly one entity, so dtos ends up in multiParams order.
            dtos.add(dtoLocal);
        }


    }
}
