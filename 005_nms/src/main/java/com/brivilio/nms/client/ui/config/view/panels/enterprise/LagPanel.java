/*
 * Shows the device's LAG entries in a read-only, single-selection table with an Edit button, and
 * lets the user change one entry through a modal dialog. The parent enterprise interface panel
 * fills it through setFieldsInPanel. That call loads the LAG list into a list the table model then
 * holds by reference, stores the port list, and copies the boards of the parent's SG topic. A
 * confirmed edit marks the panel changed and notifies AppContext. Callers read the result through
 * getFieldsFromPanel or getLagList and reset the flag with clearChanges.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagUsage;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Registers for the table's list selection events, but valueChanged does nothing with them;
 * setFieldsInPanel and createLagTablePanel set the Edit button's enabled state instead.
 */
public class LagPanel extends JPanel implements ListSelectionListener {
	private JButton mEditButton = new JButton();
	private JTable mLagTable;
	/**
	 * updateLagList hands this same list instance to the table model, so an edit made through the
	 * model shows up here too, and both getters return one shared list.
	 */
	private List<LagTopicDTO> mLagsList = new ArrayList<LagTopicDTO>();
	/**
	 * Refilled in place by updateNicList, so a list already returned by getDevExistingPorts keeps
	 * reflecting the latest ports.
	 */
	private List<NicTopicDTO> mAllExistingPortsList = new ArrayList<NicTopicDTO>();    
	private SGTopicDTO sgTopic;
	private ArrayList<BoardDTO> boards;
	EnterpriseInterfacePanel parentPanel;

	/**
	 * This class sets the flag only in setSaveEnable, after a confirmed edit, and clears it only
	 * in clearChanges.
	 */
	private boolean bHasChanged = false;

	public LagPanel(EnterpriseInterfacePanel enterpriseInterfacePanel) {
		parentPanel = enterpriseInterfacePanel;
		buildPanel();
	}

	public void buildPanel() {


		JPanel tablePanel = createLagTablePanel();
		GridbagPanel genPanel = new GridbagPanel();
		genPanel.constraints.insets = new Insets(25, 15, 0, 15);
		genPanel.setHorizontalFill();
		genPanel.add(tablePanel, 0, 0, 1, 1, 2, 1);

		setLayout( new BorderLayout());
		add( genPanel, BorderLayout.NORTH );
	}

	private JPanel createLagTablePanel() {
		mLagTable = new JTable();
		// With no sorter, the view row index equals the model row index, which edit() relies on
		// when it passes getSelectedRow straight to the model.
		mLagTable.setRowSorter( null );
		mLagTable.setAutoCreateRowSorter( false );
		mLagTable.setModel( new LagTableModel() );
		mLagTable.addMouseListener( new LagTableListener());
		mLagTable.setSelectionMode(    ListSelectionModel.SINGLE_SELECTION );
		mLagTable.getSelectionModel().addListSelectionListener( this );
		mLagTable.setDefaultRenderer( Object.class, new FixedTableCellRenderer());
		JScrollPane scroll = new JScrollPane( mLagTable );
		scroll.setColumnHeaderView( mLagTable.getTableHeader() );
		scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );

		mEditButton.setAction( new EditAction());
		// Starts disabled; setFieldsInPanel turns it on once a non-empty LAG list arrives.
		mEditButton.getAction().setEnabled( false );
		return PanelsFactory.createMutableTablePanel( mLagTable, new JButton[]{mEditButton},715,200 );
	}
	public List<NicTopicDTO> getDevExistingPorts()
	{
		return mAllExistingPortsList;
	}

	public JButton getmEditButton() {
		return mEditButton;
	}


	public List<LagTopicDTO> getLagsList()
	{
		return mLagsList;
	}

	public SGTopicDTO getSgTopic() {
		return sgTopic;
	}

	public void setFieldsInPanel(Collection<LagTopicDTO> lagList, Collection<NicTopicDTO> nicList)
	{    

		// A null or empty list leaves the Edit button as it was rather than disabling it.
		if ( (lagList != null) && (lagList.size() != 0)) { // not a new device         	
			mEditButton.getAction().setEnabled( true );            
		}
		// Runs even for a null list, which empties the table.
		updateLagList( lagList );  

		if ( nicList != null ) {			
			updateNicList( nicList );

		}	

		//setting sg connectivity
		sgTopic = parentPanel.getConfigPane().getTopicsTabbedPane().getSGTopicDTO();
		// With no SG topic, or a topic without boards, the boards stored earlier are kept while
		// sgTopic itself is overwritten.
		if (sgTopic != null && sgTopic.getBoards()!= null )
		{    
			//keep a copy of the boards list instead of the original reference
			setBoards(new ArrayList<BoardDTO>(sgTopic.getBoards()));
		}
	}  

	public void updateLagList( Collection<LagTopicDTO> lagList)
	{           
		// The shared list is cleared and refilled in place rather than replaced, then given to
		// setData, which fires a full refresh. The parent's LAG-mode flag decides how the Mode,
		// distribution and usage columns render.
		mLagsList.clear();         
		if (lagList != null)
			for (LagTopicDTO lag : lagList)              
				mLagsList.add( lag );

		( (LagTableModel) mLagTable.getModel()).setData( mLagsList, parentPanel.isLagModeSupported());
	}  

	public Collection<LagTopicDTO> getLagList()
	{ 		
		return ( (LagTableModel) mLagTable.getModel()).getData();

	}

	public void updateNicList(  final Collection<NicTopicDTO> nicList) {
		// A null list returns early and keeps the old ports, unlike updateLagList, which empties
		// its list on null.
		if (nicList == null) {
			return;
		}

		mAllExistingPortsList.clear();
		for ( NicTopicDTO nic : nicList ) {			
			mAllExistingPortsList.add( nic );		
		}
	}

	public Object getFieldsFromPanel(){
		return ( (LagTableModel) mLagTable.getModel()).getData();
	}

	public boolean validatePanel() {
		return true;	
	}

	public boolean hasChanged() {
		return bHasChanged;   
	}

	public void clearChanges() {
		bHasChanged = false;
	}

	public void valueChanged( final ListSelectionEvent e )
	{        
	}   

	private LagTableModel getLagModel()
	{
		return (LagTableModel) mLagTable.getModel();
	}

	/**
	 * Opens the modal dialog for the selected row; setVisible blocks until the dialog closes. Only
	 * when the dialog reports OK is the same object written back into its row and the panel marked
	 * changed, so a cancelled dialog leaves the changed flag untouched.
	 */
	private void edit()
	{
		int selectedRow = mLagTable.getSelectedRow();
		// -1 means no row is selected, for example when Edit is pressed without picking a row.
		if ( selectedRow == -1 ) {           
			return;
		}

		LagTopicDTO lagObject = getLagModel().getRowData( selectedRow );

		LagEditDialog dlg = new LagEditDialog(this, lagObject );

		dlg.setModal( true );
		dlg.setLocation( getWidth() / 2 - dlg.getWidth() / 2, getHeight() / 2 - dlg.getHeight() / 2 );   
		dlg.pack();
		dlg.setVisible( true );
		if ( dlg.isOK() ) {
			getLagModel().editRow( selectedRow, lagObject );
			setSaveEnable(true);
		}
	}

	/**
	 * Sets the changed flag to true, then passes the parent's config pane to
	 * AppContext.selectionChanged.
	 */
	private void setSaveEnable( boolean enable )
	{
		bHasChanged = true;      
		AppContext.getInstance().selectionChanged(parentPanel.getConfigPane() );
	}

	private class EditAction  extends AbstractAction
	{
		public EditAction()    {
			super( Msgi18n.getString( "Global.Button.EDIT" ));
		}

		public void actionPerformed( ActionEvent evt )     {
			edit();
		}
	}    

	/**
	 * Greys out every cell while the table is disabled, and a null table counts as enabled.
	 * setEnabled runs before the superclass call, and this one renderer instance is returned for
	 * every cell.
	 */
	class FixedTableCellRenderer extends DefaultTableCellRenderer {    	 
		public Component getTableCellRendererComponent( final JTable table, final Object value, final boolean selected, final boolean focused, final int row, final int column) {           	         
			setEnabled( table == null || table.isEnabled() ); 
			super.getTableCellRendererComponent( table, value, selected, focused, row, column );           
			return this;
		}   
	}

	private class LagTableListener implements MouseListener
	{
		public LagTableListener()
		{

		} 

		/**
		 * Both checks run on every click, so a single event can open the editor and also show the
		 * popup menu.
		 */
		public void mouseClicked( final MouseEvent e )
		{            
			// double click
			if ( e.getClickCount() > 1 ) {            
				edit();
			}

			// right click
			if ( e.getModifiers() == 4 ) {            
				( ( ConfigPane ) Controller.getInstance().getSelectedWorkPane()).doConfigPopupMenu( e );
			}
		}

		public void mousePressed( MouseEvent e ) {}         
		public void mouseReleased( MouseEvent e ) {}
		public void mouseEntered( MouseEvent e ) {}
		public void mouseExited( MouseEvent e ) {}	    
	}  

	public void updateNics() {
		parentPanel.updateNicsWithLagData();
	}

	/**
	 * Counts LAGs whose usage id equals the Asymmetry id, reading the model's list, which is the
	 * same list as mLagsList. For example, three LAGs of which one has Asymmetry usage give 1.
	 */
	public int getAsymmetryPortsNumber()
	{               
		final Collection<LagTopicDTO> lagTopicDTOList  = ( (LagTableModel) mLagTable.getModel()).getData();              
		int asymmetryLagssNumber = 0;    
		for (LagTopicDTO lag : lagTopicDTOList) {
			if (lag.getUsage().equals(LagUsage.Asymmetry.getId()))
			{
				asymmetryLagssNumber++;
			}
		}
		return asymmetryLagssNumber;
	}
	/**
	 * Holds the copy made in setFieldsInPanel, or null if no SG topic with boards has been loaded
	 * yet.
	 */
	public ArrayList<BoardDTO> getBoards() {
		return boards;
	}

	public void setBoards(ArrayList<BoardDTO> boards) {
		this.boards = boards;
	}
}
