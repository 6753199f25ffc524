package com.brivilio.nms.policy.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * A tube TCA assigned with "no action", the TCA dialog's default, comes from the client with no
 * action; it is stored without one, as a new row even where its temporary id is a stored TCA's.
 */
public class TubeTcaWithoutActionTest {

    /**
     * A fresh mock per test instance, so the stubs and verifications of one test cannot leak into
     * another.
     */
    private final EntityManager manager = mock(EntityManager.class);

    @Test
    public void tubeTcaWithoutActionIsStored() throws Exception {
        PolicyControllerBean bean = new PolicyControllerBean();
        // No container runs here, so the mock goes into the bean's manager field by reflection.
        Field field = PolicyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        TubeEntity tube = new TubeEntity();
        tube.setDeviceId(16);
        when(manager.find(TubeEntity.class, 40)).thenReturn(tube);
        Query policies = mock(Query.class);
        // setParameter returns the same query so chained calls reach getResultList; the empty list
        // means device 16 has no policies.
        when(policies.setParameter(anyInt(), any())).thenReturn(policies);
        when(policies.getResultList()).thenReturn(Collections.emptyList());
        when(manager.createNamedQuery("PolicyEntity.findByDevice")).thenReturn(policies);
        // the client's temporary id of the new TCA is the id of another tube's stored TCA
        Tube2Alert2ActionEntity other = new Tube2Alert2ActionEntity();
        other.setTubeId(41);
        other.setAlertId(6);
        // Id 3 resolves to tube 41's stored TCA with alert 6; the last two asserts hold that it is
        // left unchanged.
        when(manager.find(Tube2Alert2ActionEntity.class, 3)).thenReturn(other);

        Tube2Alert2ActionDTO tca = new Tube2Alert2ActionDTO();
        tca.setId(3);
        tca.setTubeId(40);
        tca.setAlertConfigId(5);
        // A null action is how the dialog's "no action" default arrives.
        tca.setEventActionId(null);
        tca.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        bean.updateTubeTCA(tca);

        ArgumentCaptor<Tube2Alert2ActionEntity> stored = ArgumentCaptor.forClass(Tube2Alert2ActionEntity.class);
        // Exactly one persist: the TCA becomes a new row instead of overwriting the stored TCA
        // with id 3.
        verify(manager).persist(stored.capture());
        assertEquals(Integer.valueOf(5), stored.getValue().getAlertId());
        assertNull(stored.getValue().getActionId());
        assertEquals(Integer.valueOf(41), other.getTubeId());
        assertEquals(Integer.valueOf(6), other.getAlertId());
    }
}
