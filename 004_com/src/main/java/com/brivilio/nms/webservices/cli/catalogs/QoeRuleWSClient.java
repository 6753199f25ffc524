/*
 * Command-line operations for QoE rule definitions sent through the inherited binding. One entity
 * in dto is loaded by getCatalog or created by buildDTO, filled from the command options, then
 * stamped with a change status and sent as a one-element list. Adding also switches the admin flag
 * on and supplies a default access right. listAll and printToLog print entities to standard
 * output.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class QoeRuleWSClient extends CatalogWSClient {
	QoeRuleDefEntity dto = null;
	/**
	 * Names validateDefaults refuses for delete and update, compared exactly.
	 */
	String[] DEFAULTS = new String[] { "All" };

	public QoeRuleWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);
	}

	/**
	 * Rejects a missing NAME or one that matches DEFAULTS.
	 */
	void validateDefaults() throws CatalogsClientException {
		String name = params
				.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null) {
			throw new CatalogsClientException("QoeRuleDef catalog name not defined");
		}
		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException("QoeRuleDef catalog:[" + name
						+ "] cannot be deleted/updated.");

			}
		}

	}

	/**
	 * Takes the first entity from the returned collection; an empty collection makes
	 * iterator().next() throw NoSuchElementException.
	 */
	void getCatalog() throws RemoteException, CatalogsClientException {

		Integer id = getCatalogID(
				Catalogs.ID_QOE_RULE_DEF_CATALOG,
				params.get(CatalogsOptionBuilder.globalOptions.NAME
						.name()));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		Collection<QoeRuleDefEntity> dtoList = binding.getQoeRuleDefEntriesByIds(ids);

		dto = (dtoList.iterator().next());
	}

	/**
	 * An existing dto from getCatalog is kept and only the options present are overwritten.
	 * ACCESS_RIGHT is tested in its own if, apart from the name and description chain, and a
	 * non-numeric value throws NumberFormatException.
	 */
	void buildDTO() throws RemoteException, CatalogsClientException {

		if (dto == null) {
			dto = new QoeRuleDefEntity();
		}
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				dto.setAccessRight(Integer.valueOf(value));

			}

			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				dto.setName(value);
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION
					.name())) {
				dto.setDescription(value);
			}

		}

	}

	/**
	 * Access right falls back to the super provisioning level only when no ACCESS_RIGHT option set
	 * one; admin is switched on for every added rule.
	 */
	void addCatalog() throws RemoteException, CatalogsClientException {

		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null)
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

		Timestamp now = new Timestamp(new GregorianCalendar().getTimeInMillis());
		dto.setLastChange(now);

		ArrayList<QoeRuleDefEntity> dtos = new ArrayList<QoeRuleDefEntity>();
		dtos.add(dto);

		binding.addQoeRuleDefCatalogEntries(dtos);
	}

	/**
	 * Only the change status is set before sending; the rest of dto goes as loaded or built.
	 */
	void deleteCatalog() throws RemoteException,
			CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		ArrayList<QoeRuleDefEntity> dtos = new ArrayList<QoeRuleDefEntity>();
		dtos.add(dto);

		binding.deleteQoeRuleDefCatalogEntries(dtos);

	}

	void updateCatalog() throws RemoteException,
			CatalogsClientException {

		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		ArrayList<QoeRuleDefEntity> dtos = new ArrayList<QoeRuleDefEntity>();
		dtos.add(dto);

		binding.updateQoeRuleDefCatalogEntries(dtos);
	}

	void listAll() throws RemoteException, CatalogsClientException {

		// Expects a non-null collection from the service.
		Collection<QoeRuleDefEntity> dtos = binding.getQoeRuleDefCatalogEntries();
		for (QoeRuleDefEntity dto : dtos) {
			printToLog(dto);

		}
	}

	protected void printToLog() {
		printToLog(dto);
	}

	/**
	 * lastChange must be non-null, since its time is read directly.
	 */
	protected void printToLog(QoeRuleDefEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" accessRight : " + dto.getAccessRight()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime()))
				.append(lf);
		result.append(" description : " + dto.getDescription()).append(lf);
		result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}

}
