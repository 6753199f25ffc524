/*
 * Static helpers used by the IS views and controllers. They classify catalog entries by the
 * runtime type of their data, map a topology device's model type id to a DeviceType, list the
 * server slots a user can pick per model and service type, and read a members limit from the
 * parameter cache. isSrvA combines a device lookup in the Controller's topology model with
 * getDeviceType and the slot constants. The only instance state is the lazily created singleton,
 * which is needed to create the inner board id comparator.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.SpinnerListModel;

/**
 *
 * utilities for the IS vew and controllers
 *
 */
public class ISUtils
{

	private static ISUtils inst = null;

	private ISUtils()
	{
	}

	public static ISUtils getInstance()
	{
		// Created on the first call; later calls return the same instance.
		if (inst == null)
		{
			inst = new ISUtils();
		}

		return inst;
	}

	/**
	 * calculate whether a service is located on the SRVa slot of an E14 or E6 device
	 * 
	 * @param deviceId
	 * @param slotIdNum
	 * @return true if the slot is the SRVa slot of the device
	 */
	public static boolean isSrvA(int deviceId, int slotIdNum)
	{
		int slotId = slotIdNum;
		// Scans every device in the current topology model; an unknown device id, or a matching
		// device that is neither E14 nor E6, gives false.
		Device[] ds = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		for (Device d : ds)
		{
			if (d.getDeviceId() == deviceId)
			{
				DeviceType dt = getDeviceType(d);
				// Example: deviceId 7 maps to sigmae14 and slotIdNum 0 equals E14_SRVA_SLOT_ID, so
				// the result is true; slot 1 gives false.
				if (dt.equals(DeviceType.sigmae14) && slotId == E14_SRVA_SLOT_ID)
				{
					return true;
				}
				if (dt.equals(DeviceType.sigmae6) && slotId == E6_SRVA_SLOT_ID)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isUrlMonitoring(CatalogEntry c)
	{
		// True only when the entry data is an IntSrvData whose service type is URLMonitoring; any
		// other data class, WsSrvData included, gives false.
		if (c.getData() instanceof IntSrvData)
		{
			IntSrvData d = (IntSrvData) c.getData();
			if (d.getSrvType().equals(ServiceType.URLMonitoring))
			{
				return true;
			}
		}
		return false;
	}

	public static int webSafeSrvCountInListModel(DefaultListModel listModel)
	{
		int count = 0;
		for (int i = 0; i < listModel.size(); i++)
		{
			// Every element is cast to CatalogEntry, so the model must hold only catalog entries
			// or this throws ClassCastException.
			CatalogEntry c = (CatalogEntry) listModel.elementAt(i);
			if (isWebSafe(c))
			{
				count++;
			}
		}
		return count;
	}

	public static boolean isWebSafe(CatalogEntry c)
	{
		// Web safe is decided only by the runtime class of the entry data.
		if (c.getData() instanceof WsSrvData)
		{
			return true;
		}
		return false;
	}

	public static DeviceType getDeviceType(Device d)
	{
		// Checks run in order and the first match wins; several SG and SSG models share ac9k, and
		// any model not listed falls through to na.
		DeviceModelType model = DeviceModelType.valueOfModelTypeId(d
				.getModelType());

		if (model.equals(DeviceModelType.SIGMA))
		{
			return DeviceType.Sigma;
		}
		if (model.equals(DeviceModelType.SIGMA_E6))
		{
			return DeviceType.sigmae6;
		}
		if (model.equals(DeviceModelType.SIGMA_E14))
		{
			return DeviceType.sigmae14;
		}
		if (model.equals(DeviceModelType.AC1K))
		{
			return DeviceType.ac1400;
		}
		if (model.equals(DeviceModelType.AC3000))
		{
			return DeviceType.ac3k;
		}
		if (model.equals(DeviceModelType.AC6000))
		{
			return DeviceType.ac6k;
		}
		if (model.equals(DeviceModelType.SG_T6))
		{
			return DeviceType.sigmat6;
		}
		if (model.equals(DeviceModelType.SG_T14))
		{
			return DeviceType.sigmat14;
		}
		if (model.equals(DeviceModelType.SGTeraII))
		{
			return DeviceType.sgc1;
		}
		if (model.equals(DeviceModelType.SG9500)
				|| model.equals(DeviceModelType.SG9100)
				|| model.equals(DeviceModelType.SG9008)
				|| model.equals(DeviceModelType.SSG400)
				|| model.equals(DeviceModelType.SSG200)
				|| model.equals(DeviceModelType.SG9700)
				|| model.equals(DeviceModelType.SSG500)
				|| model.equals(DeviceModelType.SSG600)
				|| model.equals(DeviceModelType.SSG800))
		{
			return DeviceType.ac9k;
		}
		if (model.equals(DeviceModelType.SGVE))
		{
			return DeviceType.sgve;
		}
		if (model.equals(DeviceModelType.SGCE))
		{
			return DeviceType.sgce;
		}
		if (model.equals(DeviceModelType.SG9500A))
		{
			return DeviceType.sg9500A;
		}
		return DeviceType.na;
	}

	/**
	 * return a list of possible Server Modules (svc cards)
	 * for a specific service and model
	 * 
	 * @param d
	 * @param type which service cateogory (list depends on this)
	 * @return list of slots per device and service type
	 */
	public static SpinnerListModel getServerSlotsByDevice(Device d, ServiceType type)
	{
		// default for models not handled below
		String[] s = { "9", "10", "11", "12", "13" };
		DeviceModelType model = DeviceModelType.valueOfModelTypeId(d
				.getModelType());

		// Example: an E6 device with VideoClass gets slots 2 to 6 and with any other type 3 to 6;
		// SG_T14, SG_T6 and SGTeraII ignore the service type.
		if (model.equals(DeviceModelType.SIGMA_E14))
		{
			if (type.equals(ServiceType.VideoClass))
			{
				s = new String[]
				{ "1", "2", "3", "4", "5", "6", "9", "10", "11", "12", "13",
						"14" };
			}
			else
			{
				s = new String[]
				{ "1", "2", "3", "4", "5", "10", "11", "12", "13", "14" };
			}
		}
		else if (model.equals(DeviceModelType.SIGMA_E6))
		{
			if (type.equals(ServiceType.VideoClass))
			{
				s = new String[]
				{ "2", "3", "4", "5", "6" };
			}
			else
			{
				s = new String[]
				{ "3", "4", "5", "6" };
			}
		}
		else if (model.equals(DeviceModelType.SG_T14))
		{
			s = new String[]
			{ "1", "2", "3", "4", "5", "10", "11", "12", "13", "14" };
		}
		else if (model.equals(DeviceModelType.SG_T6))
		{
			s = new String[]
			{ "3", "4", "5", "6" };
		}
		else if (model.equals(DeviceModelType.SGTeraII))
		{
			s = new String[]
			{ "3", "4", "5", "6" };
		}

		// Slots are strings, so the spinner's values are String, not Integer.
		return new SpinnerListModel(s);
	}

	/**
	 * Inner non-static class, so it needs an enclosing ISUtils instance, which
	 * getComparatorByBoardId supplies.
	 */
	public class SortByBoardId implements Comparator<InterfaceDTO>
	{
		@Override
		public int compare(InterfaceDTO o1, InterfaceDTO o2)
		{
			// entries without a board id are treated as equal and sort before the others
			if (o1.getBoardId() == null)
			{
				return o2.getBoardId() == null ? 0 : -1;
			}
			if (o2.getBoardId() == null)
			{
				return 1;
			}

			return o1.getBoardId().compareTo(o2.getBoardId());
		}
	}

	public SortByBoardId getComparatorByBoardId()
	{
		return new SortByBoardId();
	}

	/**
	 * Index 0 is the SRVa slot and 1 the SRVb slot on both E14 and E6 devices; isSrvA compares
	 * against the SRVa values.
	 */
	public static final int E14_SRVA_SLOT_ID = 0;
	public static final int E14_SRVB_SLOT_ID = 1;
	public static final int E6_SRVA_SLOT_ID = 0;
	public static final int E6_SRVB_SLOT_ID = 1;

	public static final String[] INT_SFC_PORTS_SUF = new String[]
	{ "L3", "L4", "L5", "L6" };

	/**
	 * Matches a suffix anywhere in the label, so "port-L4" gives true; the label must not be null.
	 */
	public static boolean portContainSuffix(String label)
	{
		for (String suffix : INT_SFC_PORTS_SUF)
		{
			if (label.contains(suffix))
			{
				return true;
			}
		}
		return false;
	}

	// returns members number limit
	public static int getMaxMembersNumber(int defNum)
	{
		int res = defNum;

		// Reads members_per_chain from the Catalog_entries_limit group; with no parameter or no
		// int value the default stays, e.g. defNum 10 yields 10.
		ParameterDTO param = ParamCacheMGR.getInstance().getParameter("Catalog_entries_limit", "members_per_chain");

		if (param != null && param.getIntVal() != null)
		{
			res = param.getIntVal();
		}

		return res;
	}

}
