/*
 * Unit tests of NppControllerBean that run without a container: a mocked EntityManager and a
 * mocked PolicyControllerInternal are written into the bean's private fields by reflection. Every
 * named query the bean creates answers an empty list unless a test registers a specific query by
 * name and entity class. Each test stubs one lookup with a fixed result and calls one bean method.
 * It then checks, through Mockito verification and argument captors, what was persisted or removed
 * and with which account, host or tube ids.
 */
package com.brivilio.nms.npp.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.NMSIllegalStateException;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class NppControllerBeanTest {

    /**
     * Created with new, outside any container, so its injected fields stay null until setUp fills
     * them.
     */
    private final NppControllerBean bean = new NppControllerBean();
    private final EntityManager manager = mock(EntityManager.class);
    private final PolicyControllerInternal policy = mock(PolicyControllerInternal.class);

    @Before
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setUp() throws Exception {
        // The names must match the bean's declared private fields exactly, or getDeclaredField
        // throws NoSuchFieldException and every test fails in setUp.
        inject("manager", manager);
        inject("policyController", policy);
        // Fallback for any createNamedQuery(name, class) call, building a fresh empty query each
        // time. A test's later stub with exact arguments wins for that name, because Mockito
        // checks the most recent matching stub first.
        when(manager.createNamedQuery(anyString(), any(Class.class))).thenAnswer(invocation -> query(Collections.emptyList()));
    }

    /**
     * Sets a private field of the bean by reflection; setAccessible lifts the private access
     * check.
     */
    private void inject(String name, Object value) throws Exception {
        Field field = NppControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> TypedQuery<T> query(List<T> result) {
        // Only the positional form setParameter(int, Object) is stubbed, returning the same mock
        // so chained calls reach getResultList.
        TypedQuery<T> query = mock(TypedQuery.class);
        when(query.setParameter(anyInt(), any())).thenReturn(query);
        when(query.getResultList()).thenReturn(result);
        return query;
    }

    /**
     * For example, hostLink(1, 11) is a row saying account 1 holds host 11.
     */
    private static NppAccountHostEntity hostLink(int accountId, int hostId) {
        NppAccountHostEntity link = new NppAccountHostEntity();
        link.setAccountId(accountId);
        link.setHostId(hostId);
        return link;
    }

    /** An account is stored once; a second account of the same name is refused. */
    @Test
    public void accountNamesAreUnique() {
        NppAccountEntity stored = new NppAccountEntity();
        stored.setId(3);
        stored.setName("acme");
        // The by-name lookup finds account 3 already named acme, so the bean must treat the name
        // as taken.
        TypedQuery<NppAccountEntity> byName = query(Collections.singletonList(stored));
        when(manager.createNamedQuery("NppAccount.findByName", NppAccountEntity.class)).thenReturn(byName);
        NppAccountDTO account = new NppAccountDTO();
        account.setName("acme");

        // fail is reached only if addAccount returns normally; the expected NppException is caught
        // and ignored.
        try {
            bean.addAccount(account);
            fail("a second account named acme was added");
        } catch (NppException expected) {
        }
        // The refusal has to come before any write, so persist must not be called with anything.
        verify(manager, never()).persist(any());
    }

    /** The given hosts become the account's hosts: a host no longer given is released, a new one linked. */
    @Test
    public void accountHostsReplaced() throws Exception {
        // Account 1 holds host 11 but is now given only host 10, so the link to 11 must be removed
        // and a link to 10 created.
        NppAccountHostEntity old = hostLink(1, 11);
        TypedQuery<NppAccountHostEntity> byAccount = query(Collections.singletonList(old));
        when(manager.createNamedQuery("NppAccountHost.findByAccount", NppAccountHostEntity.class)).thenReturn(byAccount);
        HostEntity host = new HostEntity();
        host.setId(10);

        // The by-host lookup falls back to the empty default here, so host 10 counts as free.
        bean.handleAccountHosts(1, Collections.singletonList(host));

        verify(manager).remove(old);
        ArgumentCaptor<NppAccountHostEntity> link = ArgumentCaptor.forClass(NppAccountHostEntity.class);
        // Plain verify means exactly one persist call, so only the one new link may be written.
        verify(manager).persist(link.capture());
        assertEquals(Integer.valueOf(10), link.getValue().getHostId());
        assertEquals(Integer.valueOf(1), link.getValue().getAccountId());
    }

    /** A host that another account holds cannot be taken. */
    @Test(expected = NMSIllegalStateException.class)
    public void hostOfAnotherAccountRefused() throws Exception {
        // Host 10 is already linked to account 2; giving it to account 1 must throw the exception
        // named in @Test(expected).
        TypedQuery<NppAccountHostEntity> byHost = query(Collections.singletonList(hostLink(2, 10)));
        when(manager.createNamedQuery("NppAccountHost.findByHost", NppAccountHostEntity.class)).thenReturn(byHost);
        HostEntity host = new HostEntity();
        host.setId(10);

        bean.handleAccountHosts(1, Collections.singletonList(host));
    }

    /** A new VC is added to its device's policy and given to the account. */
    @Test
    public void newVcLinkedToAccount() throws Exception {
        // The VC as sent has a device and a name but no id; created stands for the stored tube,
        // which carries id 77.
        TubeDTO vc = new TubeDTO();
        vc.setDeviceId(4);
        vc.setName("web");
        TubeDTO created = new TubeDTO();
        created.setId(77);
        created.setDeviceId(4);
        // Stubbed only for the exact arguments device 4, the 2 passed to createNewVc, two nulls
        // and the name web; any other arguments get null from the mock.
        when(policy.getTubeByNames(4, 2, null, null, "web")).thenReturn(created);
        NppAccountDTO account = new NppAccountDTO();
        account.setId(1);

        bean.createNewVc(account, vc, 2);

        // The sent VC must reach updatePolicy for device 4 as the only element of a list, with a
        // null second argument; the two flags are not checked.
        verify(policy).updatePolicy(eq(4), isNull(), eq(Collections.singletonList(vc)), anyBoolean(), anyBoolean());
        ArgumentCaptor<NppAccountTubeEntity> link = ArgumentCaptor.forClass(NppAccountTubeEntity.class);
        verify(manager).persist(link.capture());
        // The link must take id 77 from the looked-up tube, since the sent VC has no id.
        assertEquals(Integer.valueOf(77), link.getValue().getTubeId());
        assertEquals(Integer.valueOf(1), link.getValue().getAccountId());
    }
}
