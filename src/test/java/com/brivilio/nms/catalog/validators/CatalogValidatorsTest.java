/*
 * Tests the shared catalog name rules. UniqueNameValidator looks names up through a lookup object
 * and one method name per DTO class. A small CommonCatalogValidator for TOS entries applies the
 * editable check and validateName.
 */
package com.brivilio.nms.catalog.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;

import java.util.Collections;

import org.junit.Test;

/**
 * The name rules every catalog validator runs.
 */
public class CatalogValidatorsTest {

	/** Finds TOS entries by name, as the catalog helpers do. */
	public static class TosLookup {
		private final TosEntity stored;

		TosLookup(TosEntity stored) {
			this.stored = stored;
		}

		/**
		 * Answers like a by-name lookup over one stored entry: an exact name match returns it, and
		 * any other name returns null.
		 */
		public TosEntity getByName(String name) {
			return stored.getName().equals(name) ? stored : null;
		}
	}

	private static TosEntity tos(Integer id, String name) {
		TosEntity tos = new TosEntity();
		tos.setId(id);
		tos.setName(name);
		return tos;
	}

	/**
	 * The map names getByName as the lookup method for TosEntity on the TosLookup object.
	 */
	private static UniqueNameValidator<TosLookup> uniqueNames(TosEntity stored) {
		return new UniqueNameValidator<TosLookup>(new TosLookup(stored),
				Collections.<Class<? extends CommonDTO>, String> singletonMap(TosEntity.class, "getByName"));
	}

	@Test
	public void onlyTheEntryItselfMayHoldItsName() {
		UniqueNameValidator<TosLookup> names = uniqueNames(tos(1, "gold"));
		// This has the same id and name as the stored entry, so no exception is thrown: the entry
		// holding the name is the one being validated.
		names.validate(tos(1, "gold"), "Name");
		try {
			names.validate(tos(2, "gold"), "Name");
			fail("another entry must not take the name");
		} catch (CatalogException e) {
			// Id 2 differs, so the name counts as taken, and the message carries the field label
			// and the value.
			assertEquals("Name 'gold' already exists", e.getMessage());
		}
	}

	private static final CommonCatalogValidator<TosEntity> RULES = new CommonCatalogValidator<TosEntity>() {
		@Override
		public void validate(TosEntity tos) {
			// editableValidator is inherited from CommonCatalogValidator; the read-only test
			// expects it to throw for a read-only access right.
			editableValidator.validate(tos.getAccessRight());
			validateName(tos.getName());
		}
	};

	@Test(expected = CatalogException.class)
	public void aNameMayNotHoldIllegalCharacters() {
		// The slash in the name is the character expected to be refused.
		RULES.validate(tos(null, "gold/silver"));
	}

	@Test(expected = CatalogException.class)
	public void aReadOnlyEntryCannotChange() {
		TosEntity tos = tos(1, "gold");
		tos.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
		RULES.validate(tos);
	}
}
