/*
 * Creates entry views by reflection: each ViewType names a class, which is loaded and built
 * through its no-argument constructor. A lazily created singleton, handed out under
 * synchronization, serves every caller.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.common.logging.LogUtils;

public class EntryViewFactory {
	private static EntryViewFactory instance;

	public static synchronized EntryViewFactory getInstance() {
		if (instance == null) {
			instance = new EntryViewFactory();
		}
		return instance;
	}

	private EntryViewFactory() {
	}

	/**
	 * Success returns inside the try. A missing class or an inaccessible or failed construction is
	 * logged and then turned into an UnsupportedOperationException naming the type.
	 */
	public EntryViewI createEntryView(ViewType viewType) {
		String className = viewType.getClassName();

		EntryViewI entryView = null;
		try {
			Class<?> aClass = Class.forName(className);
			Object o = aClass.newInstance();
			entryView = (EntryViewI) o;
			return entryView;
		} catch (ClassNotFoundException e) {
			LogUtils.error(getClass(), "createEntryView() viewType=" + viewType,
					e);
		} catch (IllegalAccessException e) {
			LogUtils.error(getClass(), "createEntryView() viewType=" + viewType,
					e);
		} catch (InstantiationException e) {
			LogUtils.error(getClass(), "createEntryView() viewType=" + viewType,
					e);
		}

		if (entryView == null) {
			throw new UnsupportedOperationException(getClass().getName()
					+ " cannot find a view for  view type '" + viewType + "'."
					+ "You need to configure " + getClass().getName()
					+ " to support '" + viewType + "' view type");
		}
		return entryView;
	}
}
