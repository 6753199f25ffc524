package com.brivilio.nms.infra.util;

import java.io.File;

public interface InfraConstants {
    /**
     * Base install directory, built from File.separator so it matches the host's path style; it
     * ends with a separator so names can be appended directly. The system property "allot.base" sets
     * another base directory (given with its trailing separator).
     */
    String ALLOT_BASE = System.getProperty("allot.base", File.separator + "opt" + File.separator + "allot" + File.separator);
    String ALLOT_CONFIG = ALLOT_BASE + File.separator + "conf" + File.separator;
    /**
     * Infra root under the base directory, ending with a separator.
     */
    String INFRA_BASE = ALLOT_BASE + "infra" + File.separator;
}
