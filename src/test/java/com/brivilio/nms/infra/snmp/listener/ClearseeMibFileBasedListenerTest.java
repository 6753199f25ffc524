/*
 * Checks that an SNMP SET committed on the sync-config-request scalar of the Clearsee MIB reaches
 * the data store as a string. The listener is a Mockito mock that runs its real methods, so no
 * constructor runs. Its private scalarListener field is then filled by reflection with a
 * ScalarFileListener over a mocked IDataStorage. register ties the listener to the MIB on a fresh
 * server, and committing the managed object should write "1" to the store.
 */
package com.brivilio.nms.infra.snmp.listener;

import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.infra.snmp.mibs.AllotClearseeMib;
import com.brivilio.nms.infra.snmp.utils.IDataStorage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.Mockito;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.request.RequestStatus;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.VariableBinding;

public class ClearseeMibFileBasedListenerTest {

    @Test
    public void setOfSyncConfigRequestIsWrittenToTheStore() throws Exception {
        IDataStorage store = mock(IDataStorage.class);
        // Made without its constructor, which would start a manager on the box's data file.
        ClearseeMibFileBasedListener listener = mock(ClearseeMibFileBasedListener.class, Mockito.CALLS_REAL_METHODS);
        // The constructor was skipped, so the field is set by hand before register. The verify at
        // the end rests on this listener holding the mocked store.
        Field scalarListener = ClearseeMibFileBasedListener.class.getDeclaredField("scalarListener");
        scalarListener.setAccessible(true);
        scalarListener.set(listener, new ScalarFileListener(store));
        AllotClearseeMib mib = new AllotClearseeMib(DefaultMOFactory.getInstance());
        listener.register(new DefaultMOServer(), mib);

        SubRequest<?> set = mock(SubRequest.class);
        // The mocked sub-request gets a real RequestStatus, so commit does not receive null from
        // the mock.
        when(set.getStatus()).thenReturn(new RequestStatus());
        // The SET carries the integer 1 on the scalar's OID; the store is expected to get the text
        // "1".
        when(set.getVariableBinding()).thenReturn(new VariableBinding(AllotClearseeMib.oidAlCsSyncConfigRequest, new Integer32(1)));
        mib.getAlCsSyncConfigRequest().commit(set);
        // atLeastOnce lets the value be written more than once.
        verify(store, atLeastOnce()).setScalarValue(AllotClearseeMib.oidAlCsSyncConfigRequest, "1");
    }
}
