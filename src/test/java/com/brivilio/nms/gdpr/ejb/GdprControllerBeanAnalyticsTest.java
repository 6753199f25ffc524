package com.brivilio.nms.gdpr.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.analytics.AnalyticsGdprServer;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * A right-of-access request goes over HTTPS to port 9030 of the analytics system the settings name (its BI
 * group's virtual address); the system keeps it, and a later status request is answered from what it holds.
 */
public class GdprControllerBeanAnalyticsTest {

    @Test
    public void requestIsKeptByTheAnalyticsSystemAndItsStatusAnsweredFromIt() throws Exception {
        File dir = Files.createTempDirectory("analytics").toFile();
        for (String name : new String[] { "analytics.key", "analytics.crt" }) {
            Files.copy(Paths.get("stubs/analytics", name), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(new File(dir, "analytics.cfg").toPath(), "https.address=127.0.0.1:9030\n".getBytes(StandardCharsets.UTF_8));
        AnalyticsGdprServer.main(new String[] { new File(dir, "analytics.cfg").getPath() });

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(new File(dir, "analytics.crt"))) {
            trusted.setCertificateEntry("analytics", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        CsSystemEntity system = new CsSystemEntity();
        system.setName("CS1");
        system.setBiGroupId(7);
        RedundantToDeviceDTO bi = new RedundantToDeviceDTO();
        bi.setDeviceId(3);
        RedundantUnitDTO group = new RedundantUnitDTO();
        group.setUnitToDevices(Collections.singletonList(bi));
        try (MockedConstruction<CsConfigHelper> cs = mockConstruction(CsConfigHelper.class, (helper, c) -> {
                    when(helper.getCsSystems()).thenReturn(Collections.singletonList(system));
                    when(helper.getCsBiGroupVip(7)).thenReturn("127.0.0.1");
                });
                MockedConstruction<RedundantHelper> r = mockConstruction(RedundantHelper.class,
                        (helper, c) -> when(helper.getRedundantUnitByPrimaryKey(7)).thenReturn(group));
                MockedConstruction<DevicePropertyHelper> d = mockConstruction(DevicePropertyHelper.class,
                        (helper, c) -> when(helper.isSupported(anyInt(), any())).thenReturn(true))) {
            GdprControllerBean bean = new GdprControllerBean();
            Collection<GdprTransaction> requested = bean.gdprRightOfAccessRequest(new ArrayList<GdprTransaction>(
                    Collections.singletonList(new GdprTransaction("T1", "sub-1", new Date(), null, null))));
            assertEquals(GdprStatus.inProcess, requested.iterator().next().getGdprStatus());

            List<GdprTransaction> statuses = new ArrayList<GdprTransaction>(bean.gdprRightOfAccessStatus(Arrays.asList(
                    new GdprTransaction("T1", "sub-1", null, null, null), new GdprTransaction("T9", "sub-9", null, null, null))));
            assertEquals(GdprStatus.completed, statuses.get(0).getGdprStatus());
            assertEquals(GdprStatus.failedError, statuses.get(1).getGdprStatus());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        }
    }
}
