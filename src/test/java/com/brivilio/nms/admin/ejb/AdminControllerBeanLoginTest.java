/*
 * Drives AdminControllerBean.findAuthenticatedUser with the real SecurityManager for hashing and
 * RSA encryption, and with a mocked EntityManager and ParameterControllerInternal set into the
 * bean's private fields by reflection. The mocks share the failedLogins list, so failures recorded
 * by one call are seen by the next call in the same test. JUnit 4 builds a new instance per test
 * method, so each test starts with an empty list and a fresh bean.
 */
package com.brivilio.nms.admin.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.admin.users.ejb.SystemUserEntity;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.infra.security.SecurityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Before;
import org.junit.Test;

/**
 * The login of a client: the password arrives encrypted with the server's public key and is
 * checked against the stored hash; failed logins reaching Login/max_retries lock the account.
 */
public class AdminControllerBeanLoginTest {

    private final AdminControllerBean bean = new AdminControllerBean();
    private final SystemUserEntity user = new SystemUserEntity();
    private final List<Object> failedLogins = new ArrayList<Object>();
    private SecurityManager security;

    @Before
    public void setUp() throws Exception {
        security = SecurityManager.getInstance();
        security.setSecurityCredentials(new ServerSecurityCredentials());
        user.setId(7);
        user.setName("oper");
        user.setRole(2);
        // The stored value is the hash, not the plain password. rightPasswordLogsIn expects this
        // same hash back in the login result.
        user.setPassword(security.hash("secret"));

        EntityManager manager = mock(EntityManager.class);
        // Each named query gets its own Query mock whose setParameter records the values in call
        // order, so the stubbed answers below can depend on the arguments.
        when(manager.createNamedQuery(anyString())).thenAnswer(call -> {
            String name = call.getArgument(0);
            Query query = mock(Query.class);
            List<Object> values = new ArrayList<Object>();
            when(query.setParameter(anyInt(), any())).then(c -> { values.add(c.getArgument(1)); return query; });
            if (name.equals("SystemUser.findByName")) {
                // Only the first parameter is compared: "oper" returns the user, and any other
                // name, such as "nobody", returns an empty list.
                when(query.getResultList()).then(c -> user.getName().equals(values.get(0))
                        ? Collections.singletonList(user) : Collections.emptyList());
            } else if (name.equals("FailedLogin.findByUserSince")) {
                // This returns the live list, not a copy, so failures persisted earlier in the
                // test are counted.
                when(query.getResultList()).thenReturn(failedLogins);
            } else if (name.equals("FailedLogin.deleteByUser")) {
                when(query.executeUpdate()).then(c -> { failedLogins.clear(); return 0; });
            }
            return query;
        });
        // Any persisted entity is added to the failed logins, whatever its type.
        org.mockito.Mockito.doAnswer(call -> failedLogins.add(call.getArgument(0))).when(manager).persist(any());

        ParameterControllerInternal parameters = mock(ParameterControllerInternal.class);
        // max_retries 3 is what makes the third wrong password lock the account. timeframe and
        // block_period are stubbed too, but no test varies them.
        when(parameters.findParameterByPrimaryKey("Login", "max_retries")).thenReturn(intParameter(3));
        when(parameters.findParameterByPrimaryKey("Login", "timeframe")).thenReturn(intParameter(10));
        when(parameters.findParameterByPrimaryKey("Login", "block_period")).thenReturn(intParameter(30));
        inject("manager", manager);
        inject("parameterController", parameters);
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        SystemUserDTO logged = bean.findAuthenticatedUser("oper", security.encryptRSA("secret"), "127.0.0.1", true);
        assertEquals(Integer.valueOf(2), logged.getRole());
        // the client's password-change dialogs check the old password against the login result's hash
        assertEquals(user.getPassword(), logged.getPassword());
        // An unknown user gives null, not an exception.
        assertNull(bean.findAuthenticatedUser("nobody", security.encryptRSA("secret"), "127.0.0.1", true));
    }

    @Test
    public void retriesReachingTheLimitLockTheAccount() throws Exception {
        String wrong = security.encryptRSA("guess");
        assertNull(bean.findAuthenticatedUser("oper", wrong, "127.0.0.1", false));
        // After two failures the list holds 2 entries, still below the limit of 3, so the call
        // only returns null.
        assertNull(bean.findAuthenticatedUser("oper", wrong, "127.0.0.1", false));
        try {
            // The third failure brings the count to 3 and must throw UserBlockedException, with
            // getBlockedNow true.
            bean.findAuthenticatedUser("oper", wrong, "127.0.0.1", false);
            fail("third failure within the time frame must lock the user");
        } catch (UserBlockedException e) {
            assertTrue(e.getBlockedNow());
        }
        try {
            bean.findAuthenticatedUser("oper", security.encryptRSA("secret"), "127.0.0.1", false);
            fail("a locked user is refused even with the right password");
        } catch (UserBlockedException e) {
            // On a call refused because of an earlier lock, getBlockedNow is false.
            assertFalse(e.getBlockedNow());
        }
    }

    private static ParameterDTO intParameter(int value) {
        ParameterDTO parameter = new ParameterDTO();
        parameter.setIntVal(value);
        return parameter;
    }

    private void inject(String fieldName, Object value) throws Exception {
        // getDeclaredField looks only at AdminControllerBean itself. Renaming the field there
        // makes every test fail in setUp with NoSuchFieldException.
        Field field = AdminControllerBean.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
