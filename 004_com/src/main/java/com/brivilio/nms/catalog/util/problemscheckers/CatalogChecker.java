package com.brivilio.nms.catalog.util.problemscheckers;

import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

/**
 * Base of the add/update/delete checkers: validate appends every problem found to the shared
 * collection instead of throwing.
 */
public abstract class CatalogChecker {

	/**
	 * The collection comes from the caller and is only added to, so several checkers can gather
	 * their problems in one place.
	 */
	protected final Collection<ProblemsDTO> problems;

	public CatalogChecker(Collection<ProblemsDTO> problems) {
		this.problems = problems;
	}

	public abstract void validate();
}
