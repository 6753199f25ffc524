/*
 * Panel that shows the member ports of a link aggregation inside its parent edit dialog, as an
 * icon list with each port's state written into its label. Editing starts from the Edit button or
 * a double-click and opens a modal LagMemberPortsDialog over the current list. On OK the panel
 * replaces the list, redraws it and reports the change to the parent dialog. The parent also
 * pushes data in through updatePortMembersList, and the primary member id kept from that call
 * marks one port as primary in the labels.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.VerticalEditPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

@SuppressWarnings({"unchecked", "rawtypes"})  
public class PortMembersPanel extends GridbagPanel implements ActionListener, MouseListener {

	// Icon shown beside every port entry; it is loaded once per panel instance.
	public final ImageIcon LIST_IMAGE = Images.getImageIcon("common/nicIcon.png");

	JList mPortMembersList;
	JButton mEditButton;
	JButton mAddButton;
	JButton mDeleteButton;
	private TitledBorder mPortsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PORT_MEMBERS"));
	LagEditDialog parentDialog;
	// Current members; replaced either by the dialog result or by the parent through
	// updatePortMembersList.
	List<NicTopicDTO>portsMemberList = new ArrayList<NicTopicDTO>();
	// Interface id of the primary member, compared with each port's getIfId when labels are built;
	// null marks no port as primary.
	Integer primaryMember = null;

	public PortMembersPanel(LagEditDialog lagEditDialog) {
		this.mPortMembersList = new JList();
		this.mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.EDIT"));
        this.mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD"));
        this.mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.DELETE"));

        parentDialog = lagEditDialog;
		buildPanel();
		
		addListeners();
	}

	private void addListeners(){
		mEditButton.addActionListener(this);
		mPortMembersList.addMouseListener(this);
	}

	public JButton getmEditButton(){
		return mEditButton;
	}
	
	private void buildPanel() {
		this.setHorizontalFill();
		setBorder(mPortsBorder);

		mPortMembersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mPortMembersList.setCellRenderer(new ImageListCellRenderer());
		mPortMembersList.setVisibleRowCount(-1);

		JScrollPane scrollPane = new JScrollPane(mPortMembersList);
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(220,180));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		this.add(panel, 0, 0, 1, 1, 1, 1);

        // Add and Delete are placed in the edit panel but hidden just below, so only Edit shows
        // while the button column keeps the list's height.
        JPanel panelEdit = new VerticalEditPanel(this.mEditButton, this.mAddButton, this.mDeleteButton);
        panelEdit.setPreferredSize(new Dimension(panelEdit.getPreferredSize().width, scrollPane.getPreferredSize().height));

        mAddButton.setVisible(false);
        mDeleteButton.setVisible(false);

		GridbagPanel butonsPanel = new GridbagPanel();
        butonsPanel.setLayout(new BorderLayout());
        butonsPanel.add(panelEdit, BorderLayout.NORTH);
		this.add(butonsPanel, 1, 0, 1, 1, 1, 1);
	}


	@Override
	public void mouseClicked(MouseEvent e) {
		// A double-click edits only while the Edit button is enabled, so disabling the button also
		// blocks this path.
		if (e.getClickCount() == 2 && this.mEditButton.isEnabled() ){ 
			editPorts();
		}

	}

	@Override
	public void mousePressed(MouseEvent e) {		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}


	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == mEditButton ) {
			editPorts();
		}
	}

	private void editPorts() {
		// Replaces a null list, so the dialog and the size checks below always receive a list.
		if( portsMemberList == null ) {
			portsMemberList = new ArrayList<NicTopicDTO>();
		}
		LagMemberPortsDialog dlg = new LagMemberPortsDialog(this, portsMemberList);
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
		dlg.pack();

		// If the LAG has no members and the dialog offers no ports to choose from, the user gets
		// an information message and the dialog is never opened.
		if( portsMemberList.size() == 0 &&  dlg.mPanel.getListOfPortsAvailableForThisLAG().size() == 0){
            StringBuilder strB=new StringBuilder();
            strB.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.NO_AVAILABLE_PORTS_TO_ASSIGN"));
			AppUtils.showInfoMessage(parentDialog, strB.toString());
			return;
		}
		
		// Taken before the modal dialog blocks, so the count can be compared with the result
		// afterwards. A swap that keeps the count, such as replacing one port with another,
		// reports the size as unchanged.
		int oldPortMemberListSize = this.portsMemberList.size();
		dlg.setVisible(true);

		if( dlg.isOK() ){
			// On cancel, both the list and the parent are left untouched.
			portsMemberList = dlg.getResult();
			updatePortMembersList(portsMemberList, primaryMember);
			boolean portMemberSizeIsChanged = (oldPortMemberListSize!=portsMemberList.size());			
			// indicate that the ports were changed
			parentDialog.setMemberPortsChanged(portsMemberList, portMemberSizeIsChanged);
		
		}

	}

	public void updatePortMembersList(List<NicTopicDTO>portsMemberList, Integer primaryMember){

		this.portsMemberList = portsMemberList;
		this.primaryMember = primaryMember;

		// A null list is stored, but the displayed entries stay as they were.
		if(null==portsMemberList){
			return;
		}
		
		int rowCnt = mPortMembersList.getModel().getSize();
		// Removes entries from the old model back to front. With an empty model, as on a new
		// JList, neither the loop body nor its cast runs. The model is then replaced with a
		// freshly built one.
		for( int i=rowCnt-1; i>=0; i-- ) {
			((DefaultListModel)mPortMembersList.getModel()).remove(i);
		}
		
		DefaultListModel portsListModel = new DefaultListModel();

		for(NicTopicDTO nic: portsMemberList){
			String portLabel = createPortLabel(nic);
			ListLabelImageElement elem = new ListLabelImageElement(nic, portLabel, LIST_IMAGE);
			portsListModel.addElement(elem);
		}

		mPortMembersList.setModel(portsListModel);

	}

	
	// Builds "label (state, role[, Primary])". An operational value of 1 gives Up, and anything
	// else, null included, gives Down. An active LAG member value of 1 gives Active, otherwise
	// Backup. For example, label eth1 with oper 1, active 0 and an id equal to primaryMember gives
	// "eth1 (Up, Backup, Primary)".
	private String createPortLabel(NicTopicDTO nic) {
		String res = nic.getLabel() + " (";
		String oper = "Down";
		if( Integer.valueOf(1).equals(nic.getOper())) {
			oper = "Up";
		}
		res += oper;
		
		String active = "Backup";
		if( Integer.valueOf(1).equals(nic.getActiveLagMem())) {
			active = "Active";
		}
		res += ", " + active;
		
		if( nic.getIfId() != null && nic.getIfId().equals(primaryMember)) {
			res += ", Primary";
		}
		res += ")";
		return res;
	}

	public List<NicTopicDTO> getPortMemberList() {
		return portsMemberList;
	}

	public String getLagName(){
		// Returns a single space when the parent has no LAG entry.
		return parentDialog.getLagEntry()==null?" ":parentDialog.getLagEntry().getLabel();
	}

}
