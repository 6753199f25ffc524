/*
 * Runs AppLoginModule through a JAAS login and commit with mocked back-end calls, then checks what
 * the Subject holds. SecurityUtils is mocked statically with deep stubs. Every AdminHelper
 * constructed in the block returns a user named admin for that name, whatever the other arguments
 * are. After commit, the subject must hold one principal and no public credentials.
 */
package com.brivilio.nms.client.ui.frm.login.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.security.SecurityUtils;

import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class AppLoginModuleTest {

    @Test
    public void committedLoginKeepsThePasswordOutOfThePublicCredentials() throws Exception {
        SystemUserDTO user = new SystemUserDTO();
        user.setName("admin");
        try (MockedStatic<SecurityUtils> security = mockStatic(SecurityUtils.class, RETURNS_DEEP_STUBS);
             MockedConstruction<AdminHelper> helpers = mockConstruction(AdminHelper.class,
                     (helper, context) -> when(helper.findAuthenticatedUser(eq("admin"), any(), anyBoolean(), any())).thenReturn(user))) {
            Subject subject = new Subject();
            AppLoginModule module = new AppLoginModule();
            // The handler expects a NameCallback at index 0 and a PasswordCallback at index 1; a
            // different order fails with ClassCastException.
            module.initialize(subject, callbacks -> {
                ((NameCallback) callbacks[0]).setName("admin");
                ((PasswordCallback) callbacks[1]).setPassword("secret".toCharArray());
            }, new HashMap<>(), new HashMap<>());

            // JAAS has two phases: login authenticates, and commit is the step that fills the
            // subject, so both must succeed before the subject is inspected.
            assertTrue(module.login());
            assertTrue(module.commit());

            assertTrue(subject.getPublicCredentials().isEmpty());
            assertEquals(1, subject.getPrincipals().size());
        }
    }
}
