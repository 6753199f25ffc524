/*
 * Shows a read-only view of a device's or VDC's boards and sensors: a board image with one
 * selectable slot per board, a label and sensor table for the selected board, and a panel of
 * common sensors with telco alarm LEDs. The constructor only records the topology object and its
 * capability flags, and the widgets are built when setFieldsInPanel receives an SGTopicDTO, fills
 * a ServiceGatewayModel and calls buildPanel. Slots are held in a SlotGroup that calls back
 * slotSelectionChanged, which updates the label, the board sensor table and the front/back view
 * button. refreshData later pushes new board and sensor data into the widgets already built, so it
 * needs buildPanel to have run first.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ServiceGatewayPanel extends AbstractTopicPanel implements SlotSelectionListener, ActionListener
{
    /**
     * Last topic DTO given to setFieldsInPanel.
     */
    SGTopicDTO sgTDO;
    private JPanel boardsPanel = new JPanel();
    private JPanel sensorsPanel = new JPanel();
    private JPanel cardsPanel = new JPanel();
    /**
     * cardsPanel holds a single card, named "graphic".
     */
    private CardLayout cardLayout = new CardLayout();
    private JTable commonSensorsTable;
    private SensorsTableModel commonSensorsModel = new SensorsTableModel();
    private JTable slotSensorsTable;
    private SensorsTableModel slotSensorsTableModel = new SensorsTableModel();
    private SlotGroup sg;
    private JScrollPane scroll;
    private JLabel selectedSlotLabel = new JLabel();
    private static final String SELECTED_SLOT = "Selected Slot: ";
    private JLabel managementIPLabel = new JLabel();
    private static final String MANAGEMENT_IP = "Management IP: ";
    private static final String NA = "N/A";
    private JButton oppositeViewButton = new JButton();
    private static final String SHOW_TREE_TITLE = "Show Tree View";
    private static final String SHOW_GRAPHIC_TITLE = "Show Graphic View";
    public static final String BOARD_OMEGA = "boardOmega.png";
    public static final String BOARD_SPIDER = "board10k.png";
    public static final String BOARD_5K = "board5k.png";

    private static final String BACK_VIEW = "Back View";
    private static final String FRONT_VIEW = "Front View";
    public static final String BOARD_OMEGA_ADD = "addToOmega.png";
    public static final String BOARD_SPIDER_ADD = "addToSpider.png";

    /**
     * Board ids of the two shelf manager boards; isShelfManagerBoard tests for them, and with
     * redundancy support createBoardsPanel puts 1001 on the west side of the add-on image and 1002
     * on the east.
     */
    static final int SMC_SLOT_1 = 1001;
    static final int SMC_SLOT_2 = 1002;

    private ServiceGatewayModel model;

    /**
     * Set in the constructor from the topology object's capabilities; they stay false for objects
     * that are neither DEVICE nor VDC.
     */
    private boolean isMngIpSupported = false;
    private boolean isSmcRedundancySupported = false;
    TopologyObjI topologyObj;

    /**
     * Per board id, true while that slot shows its front view; createBoardsPanel enters true for
     * each slot it places and the opposite view button flips the value.
     */
    HashMap<Integer, Boolean> boardsDataMap = new HashMap<Integer, Boolean>();
    /**
     * Id and panel of the slot last passed to slotSelectionChanged, which the opposite view button
     * acts on.
     */
    private int boardIdSelected;
    private SlotPanel currSelected;
    int shelfBoardsNum = 0;

    public ServiceGatewayPanel(ConfigPane configPane) {
        // The object comes from the config pane when it has a selected id, otherwise from the last
        // component of the application's topology path.
        super(configPane);
        //get management ip form selected Device
        topologyObj = configPane.getSelectedId() != null ? configPane.getSelectedTopologyObj() :
                AppContext.getInstance().getTopologyPath().getLastPathComponent();
        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE)
        {
            isMngIpSupported = ((Device) topologyObj).isCapabilitySupported(Property.boardManagementIp);
            isSmcRedundancySupported = ((Device) topologyObj).isCapabilitySupported(Property.sigmaResiliencySupport);
        }
        // A VDC object is read through the Collector type to get the same two capabilities.
        if (topologyObj.getCmsObjType() == CmsObjType.VDC)
        {
            isMngIpSupported = ((Collector) topologyObj).isCapabilitySupported(Property.boardManagementIp);
            isSmcRedundancySupported = ((Collector) topologyObj).isCapabilitySupported(Property.sigmaResiliencySupport);
        }



    }


    private void buildPanel() {
        setLayout(new BorderLayout());
        cardsPanel.setLayout(cardLayout);
        TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.BOARDS"));
        b.setBorder(new EtchedBorder());
        GridbagPanel gp = new GridbagPanel();
        // Anchoring to NORTH keeps the two panels top-aligned when their heights differ.
        gp.constraints.anchor = GridBagConstraints.NORTH;
        createBoardsPanel();
        gp.add(boardsPanel, 0, 0, 1, 1, 0, 0);
        gp.add(sensorsPanel, 1, 0, 1, 1, 0, 0);

        // FlowLayout gives the grid its preferred size instead of stretching it over the whole
        // card.
        JPanel gpp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        gpp.add(gp);

        cardsPanel.add("graphic", gpp);
        cardLayout.show(cardsPanel, "graphic");
        add(cardsPanel, BorderLayout.CENTER);

        // sg is only created when boards exist on a device or VDC, so the selection call must stay
        // behind these checks; id 1 selects the first slot if one has that id and otherwise does nothing.
        if (model.getBoards().size() > 0 && sg != null) {
            sg.ajustSelection(1);
        }

    }



    /**
     * Fills the common sensors table with the sensors of board id 0 and places it under the telco
     * alarm panel in sensorsPanel.
     */
    private void createSensorsPanel() {
        commonSensorsTable = new JTable() {

            // this method is overridden to support tooltips
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }

            // this method is overridden to support tooltips
            public Point getToolTipLocation(MouseEvent event) {
                return GuiUtils.getDataTipLocation(event);
            }
        };
        commonSensorsModel.setSensors(model.getSensorsByBoardId(0));
        commonSensorsTable.setModel(commonSensorsModel);
        TitledBorder b = new TitledBorder("Common Sensors");
        b.setBorder(new EtchedBorder());

        JPanel colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.add(commonSensorsTable, BorderLayout.CENTER);

        commonSensorsTable.setShowGrid(false);
        // Table background matches the panel, so with the grid hidden the rows blend into it.
        commonSensorsTable.setBackground(sensorsPanel.getBackground());

        JScrollPane scroll = new JScrollPane(colorPane);
        scroll.setPreferredSize(new Dimension(200, 250));
        scroll.setMaximumSize(new Dimension(200, 250));
        scroll.setMinimumSize(new Dimension(200, 250));
        // The table sits inside colorPane, not directly in the scroll pane, so its header must be
        // set on the scroll pane by hand or it would not show.
        scroll.setColumnHeaderView(commonSensorsTable.getTableHeader());
        sensorsPanel.setBorder(b);

        GridbagPanel telko = createTelcoAlarmPanel(model.getTelcoAlarm());
        sensorsPanel.setLayout(new BorderLayout());
        sensorsPanel.add(telko, BorderLayout.NORTH);
        sensorsPanel.add(scroll, BorderLayout.CENTER);
    }


    /**
     * A value of -1 means there is no telco alarm and gives an empty panel; otherwise three LEDs
     * in row 0 are enabled from TelcoSensorStatus, with their labels under them in row 1.
     */
    private GridbagPanel createTelcoAlarmPanel(int value) {
        GridbagPanel res = new GridbagPanel();
        if (value == -1)
            return res;
        res.setHorizontalFill();
        res.setInsets(new Insets(5, 20, 5, 20));
        JLabel minLabel = new JLabel("min");
        JLabel majLabel = new JLabel("maj");
        JLabel criLabel = new JLabel("cri");
        JLabel minLed = new JLabel(Images.getImageIcon("common/minor10.png"));
        JLabel majLed = new JLabel(Images.getImageIcon("common/major10.png"));
        JLabel criLed = new JLabel(Images.getImageIcon("common/critical10.png"));
        TelcoSensorStatus ts = new TelcoSensorStatus(value);
        minLed.setEnabled(ts.isMinor());
        majLed.setEnabled(ts.isMajor());
        criLed.setEnabled(ts.isCritical());
        res.add(minLed, 0, 0, 1, 1);
        res.add(majLed, 1, 0, 1, 1);
        res.add(criLed, 2, 0, 1, 1);
        res.add(minLabel, 0, 1, 1, 1);
        res.add(majLabel, 1, 1, 1, 1);
        res.add(criLabel, 2, 1, 1, 1);
        return res;
    }

    /**
     * Updates each existing slot from the new boards, reloads the model, refreshes the common
     * sensors and telco LEDs, then re-runs the selection handler; returns without change when the
     * DTO has no board list.
     */
    public void refreshData(SGTopicDTO sgDto) {
        Collection<BoardDTO> boards =  sgDto.getBoards();
		if (boards == null) {
			return;
		}
        for (BoardDTO board : boards) {
            // Slots are matched by board id; a board with no slot is ignored, so new boards do not
            // add slots.
            sg.refreshSlot(board);
        }

        model.init((ArrayList) sgDto.getBoards(), (ArrayList) sgDto.getSensors());
        commonSensorsModel.setSensors(model.getSensorsByBoardId(0));
        // Adding a second component at NORTH would leave the old telco panel as a child of
        // sensorsPanel, so it is removed first.
        Component oldTelco = ((BorderLayout) sensorsPanel.getLayout()).getLayoutComponent(BorderLayout.NORTH);
        if (oldTelco != null) {
            sensorsPanel.remove(oldTelco);
        }
        sensorsPanel.add(createTelcoAlarmPanel(model.getTelcoAlarm()), BorderLayout.NORTH);
        // The children changed after layout, so the panel must be laid out and painted again.
        sensorsPanel.revalidate();
        sensorsPanel.repaint();
        // Re-running the handler makes the label and slot sensor table show the reloaded data for
        // the slot still selected.
        SlotPanel sel = sg.getSelectedSlot();
        if (sel != null) {
            slotSelectionChanged(sel);
        }

    }

    /**
     * Builds the board image with one SlotPanel per board, the selected slot label, the slot
     * sensor table and the opposite view button, then the common sensors panel; with no boards it
     * only shows a message.
     */
    private void createBoardsPanel() {
        TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ServiceGateway.BOARDS"));
        b.setBorder(new EtchedBorder());
        boardsPanel.setBorder(b);
        boardsPanel.setLayout(new BorderLayout(5, 5));
        ArrayList<BoardDTO> boards = model.getBoards();
        // With no boards, sg stays null and the common sensors panel is built only if board id 0
        // has sensors.
        if (boards.size() == 0) {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
            p.add(new JLabel("No boards were detected on Device."));
            boardsPanel.add(p, BorderLayout.CENTER);
            if (model.getSensorsByBoardId(0).size() != 0)
            {
                createSensorsPanel();
            }
            return;
        }

        // Omega stays the image when the model type gives no image type or a value other than 1, 2
        // or 3.
        String boardImage = BOARD_OMEGA;
        String addBoardImage = null;

        ProductIDKeyTopicDTO productIdKeyTopicDTO;
        DeviceModelType deviceModelType;
        // Only DEVICE and VDC objects get slots; any other type returns here with sg still null.
        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE)
        {
            productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
            deviceModelType  = DeviceModelType.valueOfModelTypeId(((Device)topologyObj).getModelType());
        }
        else if (topologyObj.getCmsObjType() == CmsObjType.VDC)
        {
            productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
            deviceModelType  = DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType());
        }
        else
        {
            return;
        }

        Integer boardImageType = (Integer)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.board_image_type);
        if (boardImageType != null && boardImageType == 1)
        {
            boardImage = BOARD_OMEGA;
        }
        else if (boardImageType != null && boardImageType == 2)
        {
            boardImage = BOARD_SPIDER;
        }
        else if (boardImageType != null && boardImageType == 3)
        {
            boardImage = BOARD_5K;
        }

        // Only the omega and spider images have an add-on image for the shelf manager slots; for
        // the 5k image it stays null.
        if (isSmcRedundancySupported) {
            addBoardImage = boardImage.equals(BOARD_OMEGA) ? BOARD_OMEGA_ADD : boardImage.equals(BOARD_SPIDER) ? BOARD_SPIDER_ADD : null;
        }
        boolean isHorizontal = (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.board_image_horizontal);

        ImagePanel p = new ImagePanel(boardImage, isHorizontal);


        ImagePanel addImagePanel = addBoardImage == null ? null : new ImagePanel(addBoardImage, true);

        if (addImagePanel != null) {
            boolean isOmegaAdd = addBoardImage.equals(BOARD_OMEGA_ADD);
            // The add-on image's insets differ for omega and spider so the two shelf manager slots
            // line up with their pictures.
            addImagePanel.setBorder(new EmptyBorder(8, 25, isOmegaAdd ? 8 : 6, isOmegaAdd ? 15 : 10));
            addImagePanel.setLayout(new BorderLayout());
        }
        if (boardImage.equals(BOARD_OMEGA)) {
            p.setBorder(new EmptyBorder(31, 0, 0, 5));
        }
        else if (boardImage.equals(BOARD_SPIDER)) {
            p.setBorder(new EmptyBorder(0, 14, 5, 0));
        }
        else if (boardImage.equals(BOARD_5K)) {
            p.setBorder(new EmptyBorder(0, 14, 5, 0));
        }

        sg = new SlotGroup();
        sg.addSlotSelectionListener(this);
        // Horizontal boards stack from the bottom row up: with 3 boards the first goes to row 2,
        // then 1, then 0; vertical boards run left to right from column 0.
        int place = 0;
        if (isHorizontal) {
            place = boards.size() - 1;
        }
        for (BoardDTO board : boards) {
            // Shelf manager boards are shown only when redundancy is supported, and then on the
            // add-on image, so they never take a row or column in the main image.
            if (isShelfManagerBoard(board) && !isSmcRedundancySupported) continue;
            SlotPanel sp = new SlotPanel(board, isShelfManagerBoard(board) ? true : isHorizontal, topologyObj); //if this is shelf manager board in OMG so display the port as vertical!
            sg.addSlot(sp);
            if (isHorizontal) {
                if (isSmcRedundancySupported && isShelfManagerBoard(board)) {
                    int boardId = board.getBoardId();
                    if (addImagePanel != null) {
                        addImagePanel.add(sp, boardId == SMC_SLOT_1 ? BorderLayout.WEST : BorderLayout.EAST);
                    }
                }
                else {
                    p.add(sp, 0, place, 1, 1, 0, 0);
                    place--;
                }
            }
            else {
                if (isSmcRedundancySupported && isShelfManagerBoard(board)) {
                    int boardId = board.getBoardId();
                    if (addImagePanel != null) {
                        addImagePanel.add(sp, boardId == SMC_SLOT_1 ? BorderLayout.WEST : BorderLayout.EAST);
                    }
                }
                else {
                    p.add(sp, place, 0, 1, 1, 0, 0);
                    place++;
                }
            }
            // Boards skipped above get no entry in the map.
            boardsDataMap.put(board.getBoardId(), true); //set all the slot by default as front view for the future button
        }

        // With redundancy the main image sits above the add-on image in a BorderLayout; otherwise
        // it is left-aligned alone.
        JPanel pp = isSmcRedundancySupported ? new JPanel(new BorderLayout()) : new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        if (isSmcRedundancySupported) {
            pp.add(p, BorderLayout.CENTER);
            if (addImagePanel != null)
                pp.add(addImagePanel, BorderLayout.SOUTH);
        }
        else {
            pp.add(p);
        }

        boardsPanel.add(pp, BorderLayout.NORTH);

        // Shows "None" until the first selection replaces the text.
        selectedSlotLabel.setText(SELECTED_SLOT + "None");
        selectedSlotLabel.setHorizontalAlignment(SwingConstants.LEFT);

        slotSensorsTable = new JTable() {
            // this method is overridden to support tooltips
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }

            // this method is overridden to support tooltips
            public Point getToolTipLocation(MouseEvent event) {
                return GuiUtils.getDataTipLocation(event);
            }
        };
        slotSensorsTable.setModel(slotSensorsTableModel);
        slotSensorsTable.setShowGrid(false);
        slotSensorsTable.setBackground(boardsPanel.getBackground());

        boardsPanel.add(selectedSlotLabel, BorderLayout.CENTER);

        JPanel colorPane = new JPanel(new BorderLayout());
        colorPane.add(slotSensorsTable, BorderLayout.CENTER);

        scroll = new JScrollPane(colorPane);
        // As with the common table, the header must be set by hand because the table is wrapped in
        // colorPane.
        scroll.setColumnHeaderView(slotSensorsTable.getTableHeader());
        scroll.setPreferredSize(new Dimension(200, 200));
        b = new TitledBorder("Selected Board Sensors");
        b.setBorder(new EtchedBorder());
        scroll.setBorder(b);
        JPanel ppp = new JPanel(new BorderLayout());

        ppp.add(scroll, BorderLayout.WEST);
        boardsPanel.add(ppp, BorderLayout.SOUTH);
        // Starts hidden with "Back View", since every slot starts on its front view;
        // slotSelectionChanged decides visibility.
        oppositeViewButton.setText(BACK_VIEW);
        oppositeViewButton.setPreferredSize(new Dimension(90, 20));
        oppositeViewButton.setMaximumSize(new Dimension(90, 20));
        oppositeViewButton.setMinimumSize(new Dimension(90, 20));
        oppositeViewButton.setVisible(false);
        oppositeViewButton.addActionListener(this);
        JPanel btnPanel = new JPanel();
        btnPanel.add(oppositeViewButton);
        boardsPanel.add(btnPanel, BorderLayout.LINE_END);
        // The common sensors panel is built only after the slots exist, so both panels are ready
        // before buildPanel lays them out.
        createSensorsPanel();
    }

    /**
     * True only for the two shelf manager board ids, 1001 and 1002.
     */
    public static boolean isShelfManagerBoard(BoardDTO board) {
        return board.getBoardId() == SMC_SLOT_1 || board.getBoardId() == SMC_SLOT_2;
    }

    protected void addFocusListeners() {
    }

    protected boolean deviceNeedsReboot() {
        return false;
    }

    /**
     * Returns null: the panel gathers no field values to save.
     */
    protected Object getFieldsFromPanel() {
        return null;
    }

    protected Vector getPrintableLines() {
        Vector<String> lines = new Vector<String>();
        return lines;
    }

    /**
     * Identifies this panel as the service gateway topic.
     */
    protected int getTopicID() {
        return TopicDescriptor.ID_SERVICE_GATEWAY_TOPIC;
    }

    protected boolean hasChanged() {
        return false;
    }

    protected boolean panelNeedsReload() {
        return false;
    }

    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        if (obj instanceof SGTopicDTO) {
            sgTDO = (SGTopicDTO) obj;
            model = new ServiceGatewayModel();
            model.init((ArrayList) sgTDO.getBoards(), (ArrayList) sgTDO.getSensors());
            buildPanel();
        }
    }

    protected void tagVariableChange(Object source) {
    }

    protected boolean validatePanel() {
        return false;
    }

    /**
     * Sets the label to the slot's board id and info, adding a management IP line (or N/A) only
     * for EXC_CC or APC boards when the capability is supported, then loads that slot's sensors
     * and shows the view button only for the four SFB types.
     */
    public void slotSelectionChanged(SlotPanel curSelected) {
        boolean isCoreController = curSelected.getBoardType().equals(BoardType.EXC_CC) || curSelected.getBoardType().equals(BoardType.APC);
        String mngmIPStr = curSelected.getManagementIP() != null ? curSelected.getManagementIP() : NA;
        String regStrToDisplay = "<html>" + SELECTED_SLOT + curSelected.getBoardId() + "<br>" + curSelected.getBoardInfo();
        String strToDisplay = !isCoreController ? regStrToDisplay :
                (isMngIpSupported ? regStrToDisplay + "<br>" +
                        MANAGEMENT_IP + mngmIPStr : regStrToDisplay);
        selectedSlotLabel.setText(strToDisplay);
        // Sensors are looked up by the slot's id, while the label shows its board id.
        slotSensorsTableModel.setSensors(model.getSensorsByBoardId(curSelected.getId()));
        boolean isOppositeViewRelevant = curSelected.getBoardType().equals(BoardType.SFB400RIO8C) ||
                curSelected.getBoardType().equals(BoardType.SFB420RIO24C) ||
                curSelected.getBoardType().equals(BoardType.SFB420RIO102C) ||
                curSelected.getBoardType().equals(BoardType.SFB420RIO102CF);

        boardIdSelected = curSelected.getId();
        currSelected = curSelected;
        if (isOppositeViewRelevant) { //if not relevant do not inspect the change's direction
            boolean isFrontViewDisplayed = isFrontView(boardIdSelected);
            // The button offers the view that is not shown now: "Back View" while the front is
            // shown.
            oppositeViewButton.setText(isFrontViewDisplayed ? BACK_VIEW : FRONT_VIEW);
        }
        oppositeViewButton.setVisible(isOppositeViewRelevant);
    }


     /**
      * Reads the stored front-view flag for the given id.
      */
     private boolean isFrontView(int boardId) {
        return boardsDataMap.get(boardId);
    }

    private void setFrontViewDisplayed(int boardId, boolean isFrontView) {
        boardsDataMap.put(boardId, isFrontView);
    }


    /**
     * Only clicks on the opposite view button are handled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == oppositeViewButton) {
            changeImageToOppositeView();
        }
    }

    /**
     * Flips the selected slot between front and back and stores the new state; for example, with
     * the front shown the slot turns to its back and the button then reads "Front View".
     */
    private void changeImageToOppositeView() {
        boolean isFrontViewDisplayed = isFrontView(boardIdSelected);
        currSelected.setIsFrontView(!isFrontViewDisplayed);
        setFrontViewDisplayed(boardIdSelected, !isFrontViewDisplayed);
        oppositeViewButton.setText(isFrontViewDisplayed ? FRONT_VIEW : BACK_VIEW);
    }
}
