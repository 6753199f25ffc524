/*
 * Builds and keeps an in-memory list of four named groups, each filled with devices that are
 * copies of the first device in the application's topology model, renamed and given a position
 * index. The static initializer fills the shared groups list once when the class loads. After
 * that, callers read it with getGroups or getGroupAtIndex, and change it with saveGroup and
 * deleteGroup. Every copied device takes its connection, collector and status fields from that
 * single template device, so the copies differ only in name and, for one group, in model type.
 */
package com.brivilio.nms.client.ui.asymmetry.view;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;

public class AsyTest {
	/**
	 * Shared by every static method here and handed out by reference. A call to createGroups swaps
	 * in a new list, which drops any groups added by saveGroup before it.
	 */
	public static ArrayList<AsyGroupDef> groups = null;
	
	static{
		// Runs on first use of the class, so groups is already filled before getGroups, saveGroup
		// or deleteGroup can reach it.
		createGroups();
	}

	public static ArrayList<AsyGroupDef> createGroups() {
		// A new list is made on each call rather than the old one being cleared, so a caller still
		// holding the earlier list keeps its old contents.
		groups = new ArrayList<AsyGroupDef>();
		
		// first group
		AsyGroupDef myGroup = new AsyGroupDef(1);
		myGroup.setGroupName("myGroup");
		// Each device takes its group's id plus a position index, which counts up from 0 inside
		// each group. If createDemiDevice fails, the device passed in here is null.
		AsyDeviceDef myGroup_device_0 = new AsyDeviceDef(myGroup.getGroupAsyId(), 0, createDemiDevice("myDevice"));
		AsyDeviceDef myGroup_device_1 = new AsyDeviceDef(myGroup.getGroupAsyId(), 1, createDemiDevice("yourDevice"));
		myGroup.addDevice(myGroup_device_0);
		myGroup.addDevice(myGroup_device_1);

		groups.add(myGroup);

		// second group
		AsyGroupDef yourGroup = new AsyGroupDef(2);
		yourGroup.setGroupName("yourGroup");
		AsyDeviceDef yourGroup_device_0 = new AsyDeviceDef(yourGroup.getGroupAsyId(), 0, createDemiDevice("myDevice"));
		AsyDeviceDef yourGroup_device_1 = new AsyDeviceDef(yourGroup.getGroupAsyId(), 1, createDemiDevice("yourDevice"));
		AsyDeviceDef yourGroup_device_2 = new AsyDeviceDef(yourGroup.getGroupAsyId(), 2, createDemiDevice("hisDevice"));
		yourGroup.addDevice(yourGroup_device_0);
		yourGroup.addDevice(yourGroup_device_1);
		yourGroup.addDevice(yourGroup_device_2);

		groups.add(yourGroup);

		// third group 
		AsyGroupDef hisGroup = new AsyGroupDef(3);
		hisGroup.setGroupName("hisGroup");
		// This group uses the overload with an explicit model type, so its eight devices get model
		// types 14, 16, 20, 21, 7, 5, 9 and 6 in place of the template's own value.
		AsyDeviceDef hisGroup_device_0 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 0, createDemiDevice("myDevice",14));
		AsyDeviceDef hisGroup_device_1 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 1, createDemiDevice("yourDevice",16));
		AsyDeviceDef hisGroup_device_2 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 2, createDemiDevice("hisDevice",20));
		AsyDeviceDef hisGroup_device_3 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 3, createDemiDevice("herDevice",21));
		AsyDeviceDef hisGroup_device_4 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 4, createDemiDevice("goldDevice",7));
		AsyDeviceDef hisGroup_device_5 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 5, createDemiDevice("silverDevice",5));
		AsyDeviceDef hisGroup_device_6 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 6, createDemiDevice("blueDevice",9));
		AsyDeviceDef hisGroup_device_7 = new AsyDeviceDef(hisGroup.getGroupAsyId(), 7, createDemiDevice("redDevice",6));
		hisGroup.addDevice(hisGroup_device_0);
		hisGroup.addDevice(hisGroup_device_1);
		hisGroup.addDevice(hisGroup_device_2);
		hisGroup.addDevice(hisGroup_device_3);
		hisGroup.addDevice(hisGroup_device_4);
		hisGroup.addDevice(hisGroup_device_5);
		hisGroup.addDevice(hisGroup_device_6);
		hisGroup.addDevice(hisGroup_device_7);

		groups.add(hisGroup);

		// fourth group 
		AsyGroupDef multiGroup = new AsyGroupDef(4);
		multiGroup.setGroupName("multiGroup");
		AsyDeviceDef multiGroup_device_0 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 0, createDemiDevice("myDevice"));
		AsyDeviceDef multiGroup_device_1 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 1, createDemiDevice("yourDevice"));
		AsyDeviceDef multiGroup_device_2 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 2, createDemiDevice("hisDevice"));
		AsyDeviceDef multiGroup_device_3 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 3, createDemiDevice("herDevice"));
		AsyDeviceDef multiGroup_device_4 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 4, createDemiDevice("goldDevice"));
		AsyDeviceDef multiGroup_device_5 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 5, createDemiDevice("silverDevice"));
		AsyDeviceDef multiGroup_device_6 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 6, createDemiDevice("blueDevice"));
		AsyDeviceDef multiGroup_device_7 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 7, createDemiDevice("redDevice"));
		AsyDeviceDef multiGroup_device_8 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 8, createDemiDevice("oakDevice"));
		AsyDeviceDef multiGroup_device_9 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 9, createDemiDevice("pineDevice"));
		AsyDeviceDef multiGroup_device_10 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 10, createDemiDevice("elmDevice"));
		AsyDeviceDef multiGroup_device_11 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 11, createDemiDevice("ashDevice"));
		AsyDeviceDef multiGroup_device_12 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 12, createDemiDevice("amyDevice"));
		AsyDeviceDef multiGroup_device_13 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 13, createDemiDevice("ayourDevice"));
		AsyDeviceDef multiGroup_device_14 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 14, createDemiDevice("ahisDevice"));
		AsyDeviceDef multiGroup_device_15 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 15, createDemiDevice("aherDevice"));
		AsyDeviceDef multiGroup_device_16 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 16, createDemiDevice("agoldDevice"));
		AsyDeviceDef multiGroup_device_17 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 17, createDemiDevice("asilverDevice"));
		AsyDeviceDef multiGroup_device_18 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 18, createDemiDevice("ablueDevice"));
		AsyDeviceDef multiGroup_device_19 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 19, createDemiDevice("aredDevice"));
		AsyDeviceDef multiGroup_device_20 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 20, createDemiDevice("aoakDevice"));
		AsyDeviceDef multiGroup_device_21 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 21, createDemiDevice("apineDevice"));
		AsyDeviceDef multiGroup_device_22 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 22, createDemiDevice("aelmDevice"));
		AsyDeviceDef multiGroup_device_23 = new AsyDeviceDef(multiGroup.getGroupAsyId(), 23, createDemiDevice("aashDevice"));
		multiGroup.addDevice(multiGroup_device_0);
		multiGroup.addDevice(multiGroup_device_1);
		multiGroup.addDevice(multiGroup_device_2);
		multiGroup.addDevice(multiGroup_device_3);
		multiGroup.addDevice(multiGroup_device_4);
		multiGroup.addDevice(multiGroup_device_5);
		multiGroup.addDevice(multiGroup_device_6);
		multiGroup.addDevice(multiGroup_device_7);
		multiGroup.addDevice(multiGroup_device_8);
		multiGroup.addDevice(multiGroup_device_9);
		multiGroup.addDevice(multiGroup_device_10);
		multiGroup.addDevice(multiGroup_device_11);
		multiGroup.addDevice(multiGroup_device_12);
		multiGroup.addDevice(multiGroup_device_13);
		multiGroup.addDevice(multiGroup_device_14);
		multiGroup.addDevice(multiGroup_device_15);
		multiGroup.addDevice(multiGroup_device_16);
		multiGroup.addDevice(multiGroup_device_17);
		multiGroup.addDevice(multiGroup_device_18);
		multiGroup.addDevice(multiGroup_device_19);
		multiGroup.addDevice(multiGroup_device_20);
		multiGroup.addDevice(multiGroup_device_21);
		multiGroup.addDevice(multiGroup_device_22);
		multiGroup.addDevice(multiGroup_device_23);
		// The loop continues the indices after the 24 named devices, so the group ends with 256
		// devices indexed 0 to 255; for example, i = 24 gives "birchDevice24" and i = 255 gives
		// "birchDevice255".
		for (int i=24;i<256;i++){
			AsyDeviceDef multiGroup_dev = new AsyDeviceDef(multiGroup.getGroupAsyId(), i, createDemiDevice("birchDevice"+i));
			multiGroup.addDevice(multiGroup_dev);
		}

		groups.add(multiGroup);

		// The same list object is also stored in groups, so the caller and the class share it.
		return groups;
	}
	
	/**
	 * Returns the live shared list itself, so changes made through the result show up in
	 * getGroupAtIndex, saveGroup and deleteGroup.
	 */
	public static ArrayList<AsyGroupDef> getGroups(){
		return groups;
	}
	
	/**
	 * Same as the one-argument overload, except the new device's model type comes from modelType
	 * and not from the template device.
	 */
	public static Device createDemiDevice(String name, int modelType) {
		try {
			// use real devices from app
			Device[] realDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
			// Only the first topology device is used as the template, so every copy carries its
			// device id. Copies can be told apart only by name and their index in the group.
			Device util = realDevices[0];
			// Every field is copied from the template except the name, the model type argument and
			// the literal false passed near the end.
			return new Device(util.getDeviceId(), name, util.getDeviceMgmtPort(), util.getNetAddress(),
					util.getGateway(), util.getHostName(), util.getDeviceStatus(),
					util.getNativeCollectorId(), util.getCollectorId(), util.getCollectorGroupId(), util.getPassword(),
					util.getCollectionMode(), util.getLTAllowed(), util.getMdType(),
					modelType, util.getRTAllowed(), util.getSwVersion(), util.getActKey(),
					util.getRedundancyMode(), util.getSgccNum(), util.isSecEnabled(), false, util.getDeviceEventCounter());
			
		} catch (Throwable t){
			// Any Throwable is caught here, including an empty or null device array or a failure
			// in the Controller chain; it is printed and null is returned in place of a device.
			t.printStackTrace();
		}
		return null;
		
	}

	/**
	 * Copies the template device's own model type, so devices built this way keep whatever model
	 * type the first topology device has.
	 */
	public static Device createDemiDevice(String name) {
		try {
			// use real devices from app
			Device[] realDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
			Device util = realDevices[0];
			return new Device(util.getDeviceId(), name, util.getDeviceMgmtPort(), util.getNetAddress(),
					util.getGateway(), util.getHostName(), util.getDeviceStatus(),
					util.getNativeCollectorId(), util.getCollectorId(), util.getCollectorGroupId(), util.getPassword(),
					util.getCollectionMode(), util.getLTAllowed(), util.getMdType(),
					util.getModelType(), util.getRTAllowed(), util.getSwVersion(), util.getActKey(),
					util.getRedundancyMode(), util.getSgccNum(), util.isSecEnabled(), false, util.getDeviceEventCounter());
			
		} catch (Throwable t){
			t.printStackTrace();
		}
		return null;
		
	}
	

	/**
	 * Replaces a group by id and moves it to the end of the list. For example, saving a new group
	 * with id 1 removes myGroup at index 0 and appends the new one at index 3, which shifts the
	 * other groups down one index for getGroupAtIndex.
	 */
	public static void saveGroup(AsyGroupDef groupDef) {
		for (int i=0;i<groups.size();i++){
			if (groups.get(i).getGroupAsyId()==groupDef.getGroupAsyId()){
				groups.remove(i);
				// Only the first group with a matching id is removed; if none matches, the group
				// is simply appended.
				break;
			}
		}
		groups.add(groupDef);
	}

	/**
	 * Removes only the first group whose id matches and leaves the list as it was when none does;
	 * later groups shift down one index.
	 */
	public static void deleteGroup(AsyGroupDef groupDef) {
		for (int i=0;i<groups.size();i++){
			if (groups.get(i).getGroupAsyId()==groupDef.getGroupAsyId()){
				groups.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Reads straight from the shared list, so an index outside 0 to size minus 1 throws
	 * IndexOutOfBoundsException. Indices can change after saveGroup or deleteGroup.
	 */
	public static AsyGroupDef getGroupAtIndex(int index){
		return groups.get(index);
	}


}
