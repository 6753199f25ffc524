/*
 * Reads one event action from XML through EventActionDTOConverter, with a chosen type attribute,
 * and compares the actor it ends up with.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/**
 * An imported event action takes its actor only when its type is the email type.
 */
public class EventActionDTOConverterTest {

	/**
	 * Returns the actor of an action read from XML with the given type; the XML always carries an
	 * actor element.
	 */
	private static String importedActor(String type) {
		XStream xstream = new XStream();
		// XStream's security framework rejects types that are not allowed, so the entity class is
		// allowed explicitly.
		xstream.allowTypes(new Class[] { EventActionEntity.class });
		xstream.alias("action", EventActionEntity.class);
		xstream.registerConverter(new EventActionDTOConverter(xstream.getMapper()));
		// The id and a_right attributes are empty; the actor element is present whatever the type.
		String xml = "<action id=\"\" name=\"a1\" a_right=\"\" type=\"" + type + "\"><actor>ops@example.com</actor></action>";
		return ((EventActionEntity) xstream.fromXML(xml)).getActor();
	}

	@Test
	public void actorIsTakenOnlyForEmailType() {
		// For the email type, the actor element's text is kept.
		assertEquals("ops@example.com", importedActor(String.valueOf(EventActionEntity.TYPE_EMAIL)));
		// For the script type, the actor element is ignored and the entity keeps
		// DEFAULT_EMAIL_ACTION.
		assertEquals(EventActionEntity.DEFAULT_EMAIL_ACTION, importedActor(String.valueOf(EventActionEntity.TYPE_SCRIPT)));
	}
}
