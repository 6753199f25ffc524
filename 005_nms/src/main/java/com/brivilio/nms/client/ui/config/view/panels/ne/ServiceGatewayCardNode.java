/*
 * Tree nodes for a two-level board view. The root, whose user object equals
 * ServiceGatewayModel.ROOT_OBJ, gets one node per board, led by a synthetic main-board node. Each
 * board node gets one node per sensor whose board id matches its card. Children are built lazily
 * by getChildren from the boards or sensors of the model passed in, then cached in the children
 * array, so later model changes don't reach nodes already built. Card nodes carry a BoardDTO;
 * sensor nodes leave card null and hold only a type name and raw value.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.dto.SensorType;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class ServiceGatewayCardNode extends DefaultMutableTreeNode {
	public static final String MAIN_BOARD = "Main Board";
	
	private String slotName = "";
	private String cardType = "";
	private String cardStatus = "";
	private String sensorTypeName = "";
	private SensorType sensorType = null;
	private Integer sensorValue = null;

    BoardDTO card = null;

    /**
     * Null until first built. It stays null if the model returned a null list, so the next
     * getChildren call tries again.
     */
    private ServiceGatewayCardNode[] children = null;
    
    public ServiceGatewayCardNode(Object userObject) {
		super(userObject);
	}

    public ServiceGatewayCardNode() {

    }

	public ServiceGatewayCardNode[] getChildren(ServiceGatewayModel model) {
		if (children == null) {
			addChilds(model);
		}
		return children;
	}

	private void addChilds(ServiceGatewayModel model) {
		if(ServiceGatewayModel.ROOT_OBJ.equals(this.userObject)) {
			addCards(model.getBoards());
		} else {
			addSensors(model.getSensors());
		}
	}

	private void addCards(ArrayList<BoardDTO> boards) {
		ServiceGatewayCardNode newNode = null;
		if(boards == null){
			return;
		}
		// One extra entry at index 0 holds the main board. With two boards the array has three
		// entries, and the boards are named "Slot 1" and "Slot 2".
		children = new ServiceGatewayCardNode[boards.size() + 1];
		int slotNum = 0;

        newNode = new ServiceGatewayCardNode();
        newNode.card = createMainBoard();
        newNode.slotName = MAIN_BOARD;
        newNode.cardType = MAIN_BOARD;
        this.children[slotNum++] = newNode;


        for (BoardDTO board : boards) {
			newNode = new ServiceGatewayCardNode();
			newNode.card = board;
			newNode.slotName = "Slot " + slotNum;
			newNode.cardType = board.getTypeName().getName();
			newNode.cardStatus = board.getSoftwareStatusName().getName();
			this.children[slotNum++] = newNode;
		}
	}

    private BoardDTO createMainBoard() {
        BoardDTO mainBoard = new BoardDTO();
        mainBoard.setBoardId(0);
        mainBoard.setType(6);
        mainBoard.setHardwareStatus(2);

        return mainBoard;
    }

    private void addSensors(ArrayList<SensorDTO> sensors) {
		if(sensors == null){
			return;
		}

		ArrayList<ServiceGatewayCardNode> cardSensors = new ArrayList<ServiceGatewayCardNode>();
		for(SensorDTO sensor : sensors) {
			// The main board is given id 0, so sensors reported with board id 0 appear under it.
			if (sensor.getBoardId().equals(card.getBoardId())) {
				ServiceGatewayCardNode sensorNode = new ServiceGatewayCardNode();
				sensorNode.sensorTypeName = sensor.getTypeName().getName();
				sensorNode.sensorType = sensor.getTypeName();
				sensorNode.sensorValue = sensor.getValue();
				cardSensors.add(sensorNode);
			}
		}

		children = cardSensors.toArray(new ServiceGatewayCardNode[cardSensors.size()]);
	}

	@Override
	public boolean isLeaf() {
        // Sensor nodes and the root have no card and report themselves as leaves; the model
        // overrides this for the root.
        if (card == null) {
            return true;
        }
		return card.getTypeName().equals(BoardType.empty);
	}
	
	public boolean isEmpty() {
        if (card == null) {
            return false;
        }
		return card.getTypeName().equals(BoardType.empty);
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public String getSensorType() {
		return sensorTypeName;
	}

	public String getSensorValue() {
		// A sensor without a value shows an empty cell instead of a formatted one.
		if(sensorValue == null) {
			return "";
		}
		return SensorType.getGUITableValue(sensorType, sensorValue);
	}

	public String getSlotName() {
		return slotName;
	}

	public boolean isCard() {
		return card != null;
	}
}
