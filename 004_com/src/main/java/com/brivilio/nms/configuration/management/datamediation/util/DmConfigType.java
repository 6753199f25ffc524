package com.brivilio.nms.configuration.management.datamediation.util;

/**
 * The parts of the data-mediation configuration that can be synchronised to a data mediation.
 */
public enum DmConfigType {
	/**
	 * Renaming a constant changes what name() returns and what valueOf() accepts.
	 */
	OUTPUT_BUCKETS,
	GLOBAL_PARAMS,
	DATA_DICTIONARY,
	GLOBAL_INPUT_EXCLUDE_RULES
}
