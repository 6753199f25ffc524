/*
 * Tests AdminControllerBean against an in-memory list of SystemUserEntity objects behind a mocked
 * EntityManager. Name lookups scan the list, persist assigns ids by list position, and find reads
 * back by that position, so the bean's checks run without a database. setUp injects the mocked
 * manager and a mocked ParameterControllerInternal into the bean's private fields by reflection
 * before each test. The tests cover a duplicate name on add and on rename, the password kept out
 * of the returned DTO, and a licence key refused before any parameter is written.
 */
package com.brivilio.nms.admin.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.ejb.SystemUserEntity;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import org.junit.Before;
import org.junit.Test;

/**
 * Users are kept under unique names; a licence key the server cannot decode is refused and not stored.
 */
public class AdminControllerBeanUsersTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so the bean and the users list
     * below start empty in every test.
     */
    private final AdminControllerBean bean = new AdminControllerBean();
    /**
     * Plays the user table: the entity at index i carries id i + 1, which the persist and find
     * answers below rely on.
     */
    private final List<SystemUserEntity> users = new ArrayList<SystemUserEntity>();
    private final EntityManager manager = mock(EntityManager.class);
    private final ParameterControllerInternal parameters = mock(ParameterControllerInternal.class);

    @Before
    public void setUp() throws Exception {
        // Each createNamedQuery call gets a fresh Query mock with its own values list, so
        // parameters bound in one lookup never leak into the next.
        when(manager.createNamedQuery("SystemUser.findByName")).thenAnswer(call -> {
            Query query = mock(Query.class);
            List<Object> values = new ArrayList<Object>();
            // Records every bound value in order whatever its position; the result below reads
            // only values.get(0), so the name must be the first value bound.
            when(query.setParameter(anyInt(), any())).then(c -> { values.add(c.getArgument(1)); return query; });
            // Answers at most one row: a singleton of the first user whose name equals the bound
            // value, else an empty list.
            when(query.getResultList()).then(c -> {
                for (SystemUserEntity user : users) {
                    if (user.getName().equals(values.get(0))) {
                        return Collections.singletonList(user);
                    }
                }
                return Collections.emptyList();
            });
            return query;
        });
        org.mockito.Mockito.doAnswer(call -> {
            SystemUserEntity user = call.getArgument(0);
            // The id is taken before the add, so the first user gets 1 and the second gets 2,
            // matching the minus one in find below.
            user.setId(users.size() + 1);
            return users.add(user);
        }).when(manager).persist(any(SystemUserEntity.class));
        // Id 2 answers users.get(1), the same object the list holds, so any change the bean makes
        // to a found entity shows in users.
        when(manager.find(any(), any())).then(call -> users.get((Integer) call.getArgument(1) - 1));
        // getDeclaredField sees only fields declared on AdminControllerBean itself; renaming
        // either field makes every test fail in setUp with NoSuchFieldException.
        inject("manager", manager);
        inject("parameterController", parameters);
    }

    @Test
    public void aTakenNameIsRefusedOnAddAndOnRename() {
        SystemUserDTO oper = bean.addUser(user("oper"));
        SystemUserDTO audit = bean.addUser(user("audit"));
        // Both adds reached persist, so oper holds id 1 and audit holds id 2.
        assertEquals(2, users.size());
        try {
            bean.addUser(user("oper"));
            fail("a second user may not take a name");
        } catch (AdminException e) {
            assertTrue(e.getMessage().contains("oper"));
        }
        // Only the returned DTO is renamed; the stored entity is untouched until updateUser runs.
        audit.setName("oper");
        try {
            bean.updateUser(audit);
            fail("a user may not be renamed to another user's name");
        } catch (AdminException e) {
            // find hands back the entity held in the list, so the unchanged name shows the refusal
            // came before the entity was altered.
            assertEquals("audit", users.get(1).getName());
        }
        // Updating oper under its own unchanged name must pass, so the name check may not count
        // the user being updated as a clash.
        oper.setDescription("night shift");
        bean.updateUser(oper);
        assertEquals("night shift", users.get(0).getDescription());
        verify(manager, never()).remove(any());
    }

    @Test
    public void aUserIsHandedBackWithoutItsPasswordHash() {
        SystemUserDTO oper = user("oper");
        oper.setPassword("stored-hash");
        // The returned DTO has a null password while the stored entity keeps the value it was
        // given.
        assertNull(bean.addUser(oper).getPassword());
        assertEquals("stored-hash", users.get(0).getPassword());
    }

    @Test
    public void undecodableLicenceKeyIsRefusedAndNotStored() {
        try {
            bean.validateAndsetNewLicense("SN-1", "not a licence key");
            fail("a key that cannot be decoded must be refused");
        } catch (LicenseException e) {
            assertTrue(e.getMessage().contains("invalid"));
        }
        // No call at all reached the parameter controller, so the refused key was never written.
        verifyNoInteractions(parameters);
    }

    private static SystemUserDTO user(String name) {
        SystemUserDTO user = new SystemUserDTO();
        user.setName(name);
        user.setRole(2);
        return user;
    }

    /**
     * Sets a private field directly on the test's bean; the field must be declared on
     * AdminControllerBean, not on a superclass.
     */
    private void inject(String fieldName, Object value) throws Exception {
        Field field = AdminControllerBean.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
