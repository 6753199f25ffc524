package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;

import org.junit.Test;

public class NetworkProtocolPropertiesPanelTest {

    /** List mode on the "not defined" placeholder is refused with a message, not a crash. */
    @Test(expected = ValidationException.class)
    public void placeholderInListModeIsAValidationError() throws ValidationException {
        // With no protocols in the library, the panel holds only the placeholder. getData must
        // throw ValidationException.
        new NetworkProtocolPropertiesPanel(new ServiceLibrary(new ServiceLibraryProtocol[0])).getData();
    }
}
