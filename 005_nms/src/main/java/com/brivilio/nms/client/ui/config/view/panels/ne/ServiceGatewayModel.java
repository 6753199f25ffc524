/*
 * Adapts board and sensor lists to a SwingX tree-table with three columns: slot, card type and
 * card status. Tree structure is delegated to ServiceGatewayCardNode, whose getChildren calls back
 * into getBoards and getSensors. Because nodes cache their children, init should supply the lists
 * before the tree is first expanded. The remaining helpers filter the stored sensor list and treat
 * the telco sensor on board 0 separately.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.dto.SensorType;

import java.util.ArrayList;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class ServiceGatewayModel extends AbstractTreeTableModel {

	public static final String ROOT_OBJ = "All Boards";
	ServiceGatewayCardNode cardsRoot;

	private ArrayList<BoardDTO> boards = new ArrayList<BoardDTO>();
	private ArrayList<SensorDTO> sensors = null;

	/**
	 * Header order must match the column cases in getValueAt.
	 */
	private String[] headers = {Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.SLOT_SENSORS"),
								Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.CARD_TYPE"),
								Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.CARD_STATUS")};

	/**
	 * TreeTableModel.class marks column 0 as the hierarchical column that draws the tree.
	 */
	protected static Class[] cTypes = {TreeTableModel.class, String.class, String.class};



	public ServiceGatewayModel() {
		super(new ServiceGatewayCardNode(ROOT_OBJ));
		cardsRoot = (ServiceGatewayCardNode) root;
	}

	public void init(ArrayList<BoardDTO> bboards, ArrayList<SensorDTO> sensors){
		// A null board list is ignored, and the previous lists, including sensors, stay unchanged.
		if(bboards == null){
			return;
		}

		this.boards = bboards;
		this.sensors = sensors;
	}

	public int getColumnCount() {
		return 3;
	}

	public Class getColumnClass(int column) {
		return cTypes[column];
	}

	public String getColumnName(int column) {
		return headers[column];
	}

	public Object getValueAt(Object node, int column) {
		ServiceGatewayCardNode cardNode = (ServiceGatewayCardNode) node;
		switch(column) {
			case 0 : return cardNode.getSlotName();
			case 1 : return cardNode.getCardType();
			case 2 : return cardNode.getCardStatus();
		}
		return "";
	}

	public Object getChild(Object parent, int index) {
		return getChildren(parent)[index];
	}

	public int getChildCount(Object parent) {
		Object[] children = getChildren(parent);
		// Children stay null when the node had no list to build from, which counts as zero
		// children here.
		return (children == null) ? 0 : children.length;
	}

	public boolean isLeaf(Object node) {
		// The root node has no card, so its own isLeaf would report true; here it is forced to be
		// expandable.
		if (ROOT_OBJ.equals(((ServiceGatewayCardNode) node).getUserObject())) {
			return false;

		}

		if (node instanceof ServiceGatewayCardNode) {
			return ((ServiceGatewayCardNode) node).isLeaf();

		}

		return false;

	}

	protected Object[] getChildren(Object parent) {
		ServiceGatewayCardNode cardNode = (ServiceGatewayCardNode) parent;
		return cardNode.getChildren(this);
	}

	public ArrayList<BoardDTO> getBoards() {
		return  boards;
	}

	public ArrayList<SensorDTO> getSensors() {
		return sensors;
	}

	public ArrayList<SensorDTO> getSensorsByBoardId(int boardId) {
		ArrayList<SensorDTO> res = new ArrayList<SensorDTO>();

		for(SensorDTO s: sensors) {
			//if the sensor is telco
			if(s.getBoardId().equals(0) && s.getTypeName().equals(SensorType.telco)) {
				continue;
			}
			if(s.getBoardId().equals(boardId)) {
				res.add(s);
			}
		}

		return res;
	}

	/**
	 * Only the first telco sensor on board 0 counts; -1 means none was found.
	 */
	public int getTelcoAlarm() {
		for(SensorDTO s: sensors) {
			//if the sensor is telco
			if(s.getBoardId().equals(0) && s.getTypeName().equals(SensorType.telco)) {
				return s.getValue();
			}
		}

		//if not found telco alarm
		return -1;
	}

	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}
}
