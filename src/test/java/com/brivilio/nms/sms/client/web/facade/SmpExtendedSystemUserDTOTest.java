/*
 * Builds a SmpExtendedSystemUserDTO while every AdminHelper constructed is a Mockito mock that
 * returns a fixed user for the name admin. It then captures the password argument handed to
 * findAuthenticatedUser. The captured string is decrypted after ServerSecurityCredentials are
 * installed in the SecurityManager singleton, and it must equal the plain password. Because that
 * shared singleton is changed, the finally block restores the credentials read at the start.
 */
package com.brivilio.nms.sms.client.web.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.infra.security.SecurityCredentials;
import com.brivilio.nms.infra.security.SecurityManager;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

/**
 * The web sign-in hands the user authentication the password encrypted with the server's public
 * key, as every other client does.
 */
public class SmpExtendedSystemUserDTOTest {

    @Test
    public void signsInWithThePasswordEncryptedForTheServer() throws Exception {
        SystemUserDTO admin = new SystemUserDTO();
        // Saved before anything touches the shared SecurityManager, so the finally block can
        // restore it even when an assertion fails.
        SecurityCredentials before = SecurityManager.getInstance().getSecurityCredentials();
        // Every AdminHelper built inside this block is a stub. Because of isNull(), the stub
        // answers only calls that pass null as the last argument.
        try (MockedConstruction<AdminHelper> helpers = mockConstruction(AdminHelper.class,
                (helper, context) -> when(helper.findAuthenticatedUser(eq("admin"), anyString(), anyBoolean(), isNull()))
                        .thenReturn(admin))) {
            SmpExtendedSystemUserDTO signedIn = new SmpExtendedSystemUserDTO("admin", "secret");

            // assertSame proves the constructor's lookup went through the mocked helper and kept
            // its result.
            assertSame(admin, signedIn.getUserInfo());
            ArgumentCaptor<String> password = ArgumentCaptor.forClass(String.class);
            // Takes the first AdminHelper built in the block. eq(true) pins the boolean the
            // sign-in passes.
            verify(helpers.constructed().get(0)).findAuthenticatedUser(eq("admin"), password.capture(), eq(true), isNull());
            SecurityManager.getInstance().setSecurityCredentials(new ServerSecurityCredentials());
            // This succeeds only if the captured string was encrypted for the key these server
            // credentials decrypt with; the plain password passed through would not decrypt to
            // secret.
            assertEquals("secret", SecurityManager.getInstance().decryptRSA(password.getValue()));
        } finally {
            SecurityManager.getInstance().setSecurityCredentials(before);
        }
    }
}
