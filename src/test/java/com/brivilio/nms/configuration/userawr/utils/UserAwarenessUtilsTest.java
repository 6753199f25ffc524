package com.brivilio.nms.configuration.userawr.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.userawr.enumeration.UserAwarenessFileName;

import java.util.Collections;

import org.junit.Test;

/**
 * The check of an uploaded User Awareness group mapping file (AD group, service plan, priority to
 * enforce), before any service plan is looked up.
 */
public class UserAwarenessUtilsTest {

    @Test
    public void aPriorityThatIsNotAWholeNumberIsReportedWithItsLine() {
        try {
            UserAwarenessUtils.validateGroupMapping(Collections.singletonList(new String[] {"Sales", "Gold", "1.5"}),
                    UserAwarenessFileName.GROUP_SP_MAPPING);
            fail("the priority 1.5 was accepted");
        } catch (ConfigurationException e) {
            // The message doubles as the assertion text, so a failing run shows what was actually
            // reported.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error at line 1,"));
        }
    }
}
