/*
 * Client-side facade for the interface catalog. Most methods look up the remote
 * IfcCatalogController through ServiceLocator on every call, forward their arguments unchanged and
 * wrap any failure in CatalogException. Results come back as the controller returns them. getPorts
 * differs: it is static, reads device interfaces through DeviceHelper instead of the catalog
 * controller, hides interface types 3 to 7 and sorts the rest by label.
 */
package com.brivilio.nms.catalog.ifc.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.ifc.ejb.IfcCatalogController;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.IfcCatalogFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class IfcCatalogHelper implements IfcCatalogFacade {
	public void handleEvent(EntityEventDTO eventDto) throws CatalogException {

	}

	public Set<IfcGroupEntity> getIfcGroupCatalogEntries() throws CatalogException {

		Set<IfcGroupEntity> result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupCatalogEntries();
		} catch (Exception e) {
			// Wrapping keeps the facade's contract to CatalogException whether the lookup or the
			// remote call failed. This plain form keeps the cause but sets no message.
			throw new CatalogException(e);
		}

		return result;
	}

	public Collection<IfcPortEntity> getIfcPortCatalogEntries() throws CatalogException {

		Collection<IfcPortEntity> result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcPortCatalogEntries();
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public IfcGroupEntity getIfcGroupByLocalId(Integer localId) throws CatalogException {

		IfcGroupEntity result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupByLocalId(localId);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	/**
	 * The name is passed as is; a missing name is answered by the controller, not checked here.
	 */
	public IfcPortEntity getIfcPortEntryByName(String name) throws CatalogException {

		IfcPortEntity result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcPortEntryByName(name);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public Map<Integer, String> getIfcNamesByIds(Collection<Integer> ids) throws CatalogException {
		Map<Integer, String> result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcNamesByIds(ids);
		} catch (Exception e) {
			// The name lookups build the CatalogException message from the cause through NMSUtils,
			// so callers get readable text rather than only a wrapped exception.
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
		return result;
	}

	public Map<Integer, String> getIfcGroupNamesByIds(Collection<Integer> ids) throws CatalogException {
		Map<Integer, String> result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
		return result;
	}

	public IfcPortEntity getIfcCatalogEntry(Integer id) throws CatalogException {

		IfcPortEntity result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcCatalogEntry(id);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public IfcGroupEntity getIfcGroupCatalogEntry(Integer ifcGroupId) throws CatalogException {

		IfcGroupEntity result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupCatalogEntry(ifcGroupId);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public IfcGroupEntity getIfcGroupByName(String name) throws CatalogException {

		IfcGroupEntity result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupByName(name);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	/**
	 * This method has no try block, so lookup and controller exceptions reach the caller
	 * unwrapped; that is why it declares throws Exception.
	 */
	public IfcPortEntity getIfcCatalogEntryByLocalId(Integer ifcLocalId) throws Exception {

		IfcPortEntity result = null;
		IfcCatalogController controller = getController();
		result = controller.getIfcCatalogEntryByLocalId(ifcLocalId);

		return result;

	}

	/**
	 * Raw collections pass straight through, and their element types are whatever the controller
	 * accepts and returns.
	 */
	public Collection getIfcPortEntriesByIds(Collection ids) throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcPortEntriesByIds(ids);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public Collection getIfcGroupEntriesByIds(Collection ids) throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getIfcGroupEntriesByIds(ids);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	/**
	 * Returns whatever the controller answers for the added entries; the input collection is
	 * handed over as is.
	 */
	public Collection addIfcPortCatalogEntries(Collection dtos) throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.addIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public Collection addIfcGroupCatalogEntries(Collection dtos) throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.addIfcGroupCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}

		return result;
	}

	public void deleteIfcPortCatalogEntries(Collection dtos) throws CatalogException {
		try {
			IfcCatalogController controller = getController();
			controller.deleteIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
	}

	public void deleteIfcGroupEntries(Collection dtos) throws CatalogException {
		try {
			IfcCatalogController controller = getController();
			controller.deleteIfcGroupEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
	}

	public Collection updateIfcPortCatalogEntries(Collection dtos) throws CatalogException {
		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.updateIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
	}

	public Collection updateIfcGroupCatalogEntries(Collection dtos) throws CatalogException {
		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.updateIfcGroupCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
	}

	public void deleteIfcPorts(Integer deviceId) throws CatalogException {

		try {
			IfcCatalogController controller = getController();
			controller.deleteIfcPorts(deviceId);
		}
		catch (Exception e) {
			// Passes a null message together with the cause, unlike the other wrappers.
			throw new CatalogException(null, e);
		}
	}

	/**
	 * admin is forwarded untouched to the controller together with deviceId.
	 */
	public Collection getGroupMemberIdsByDevice(Integer deviceId, Integer admin) throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getGroupMemberIdsByDevice(deviceId, admin);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
	}

	public Collection getGroupMemberIdsByDeviceAndGroupId(Integer deviceId, Integer groupId, Integer admin)
			throws CatalogException {

		Collection result = null;
		try {
			IfcCatalogController controller = getController();
			result = controller.getGroupMemberIdsByDeviceAndGroupId(deviceId, groupId, admin);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
	}

	/**
	 * Loads every interface of the device, keeps the visible ones and returns them sorted by
	 * label. Example: interfaces labelled b (type 1), a (type 4) and c (type 9) come back as b, c,
	 * because type 4 is hidden.
	 */
	public static InterfaceDTO[] getPorts(Integer deviceId) throws CatalogException {

		DeviceHelper dh = new DeviceHelper();
		ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
		try {
			Collection col = dh.findAllInterfacesByDeviceId(deviceId);
			for (Object o : col) {
				// Each element is cast to InterfaceDTO, so any other element type causes a
				// ClassCastException that is wrapped below.
				InterfaceDTO i = (InterfaceDTO) o;
				if (isPortVisible(i.getType()))
					res.add(i);
			}

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			// The extracted message is stored both as the exception message and as its error
			// description.
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		
		InterfaceDTO[] aRes = res.toArray(new InterfaceDTO[res.size()]);
		// Sorting is in place with IfcComp and compares label text, so "eth10" sorts before
		// "eth2".
		Arrays.sort(aRes, new IfcComp());
		return aRes;
	}
	
    /**
     * Orders by label with String.compareTo, which is case-sensitive, so uppercase labels come
     * before lowercase ones.
     */
    private static class IfcComp implements Comparator<InterfaceDTO> {
        @Override
        public int compare(InterfaceDTO o1, InterfaceDTO o2) {
            return o1.getLabel().compareTo(o2.getLabel());
        }
    }

	/**
	 * The initial true is always replaced by the controller's answer, or dropped when the call
	 * throws.
	 */
	public boolean isPossibleToUpdateInterface(Integer deviceId, Integer portId, Integer switchId)
			throws CatalogException {
		boolean result = true;
		try {
			IfcCatalogController controller = getController();
			result = controller.isPossibleToUpdateInterface(deviceId, portId, switchId);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
	}

	/**
	 * The switch unboxes type, so a null interface type throws NullPointerException, which
	 * getPorts wraps as a CatalogException.
	 */
	private static boolean isPortVisible (Integer type) {
		boolean bVisible = true;

		// interface types 3 to 7 are hidden
		switch (type)
		{
			// Types 3, 4, 5, 6 and 7 fall through to the same branch; every other value, for
			// example 2 or 8, stays visible.
			case 3 :
				case 4 :
				case 5 :
				case 6 :
				case 7 :
				bVisible = false;
				break;
			default:
			{
				bVisible = true;
			}
			break;
		}

		return bVisible;
	}

	/**
	 * Returns from inside the try, so there is no default value: the caller gets the name or a
	 * CatalogException with an extracted message.
	 */
	public String getIfcGroupNameById(Integer id) throws CatalogException {

		try {
			IfcCatalogController controller = getController();
			return controller.getIfcGroupNameById(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}

	public String getIfcPortNameById(Integer id) throws CatalogException {
		
		try {
			IfcCatalogController controller = getController();
			return controller.getIfcPortNameById(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			throw ce;
		}
	}
	
	/**
	 * Nothing is cached: each call does a fresh ServiceLocator lookup of the remote EJB3
	 * interface. In the wrapping methods, a lookup failure becomes part of the caller's
	 * CatalogException.
	 */
	private IfcCatalogController getController() throws ServiceLocatorException {
		IfcCatalogController controller;
		{//getter
			controller = ServiceLocator.getInstance().getRemoteEJB3(IfcCatalogController.class);
		}
        return controller;
	}


}
