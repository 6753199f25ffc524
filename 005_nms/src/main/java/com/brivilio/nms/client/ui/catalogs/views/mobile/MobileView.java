/*
 * Shows the catalog's mobile entries in a filterable table and lets the user replace them from a
 * CSV file. The table starts with the MOBILE catalog entries read through the Controller's data
 * model. Typing in the search field or changing the SearchBy settings rebuilds the table filter,
 * and selection changes refresh the three-cell status line. A CSV load runs on a background
 * thread, turns the parsed entities into MobileData, and then hands the rows to the table on the
 * Swing event thread. The owning dialog and its Save button are supplied from outside through the
 * two-argument constructor or setSaveButton.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.mobile.MobileTranslator;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVParserResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MobileView extends GridbagPanel implements EntryViewI {
	/**
	 * Each text change in this field triggers newFilter through the document listener added in the
	 * constructor.
	 */
	private JTextField tfSearch =new JTextField();
	private JButton bCancelSearch, bSearchBy, bLoad;
	private MobileTable table;
	private JButton bSave;
	/**
	 * Three-cell footer showing total, filtered and selected-position counts, written by
	 * updateStatus.
	 */
	private MobileStatus statusLine =new MobileStatus();
	/**
	 * Current search settings; doSearchBy replaces this object when the user confirms the dialog,
	 * and the table receives the first instance through setSearchBy.
	 */
	private SearchBy searchBy = new SearchBy(); 
	/**
	 * Set only by the two-argument constructor after this() has finished. showDetails, doSearchBy
	 * and ParseFile use it as the owner and cursor target, so it is null in a view built with the
	 * no-argument constructor.
	 */
	private MobileDlg parentDlg;

	public MobileView() {
		setHorizontalFill();
		
		GridbagPanel pSearch  = new GridbagPanel();
		pSearch.setHorizontalFill();
		pSearch.setBorder( new EtchedBorder() );
		
		ImageIcon icon = Images.getImageIcon("common/close.png");
		bCancelSearch = new JButton( icon);
		bSearchBy = new JButton( Msgi18n.getString("MobileView.SEARCHBY") );
		bSearchBy.setToolTipText( searchBy.getInfo() );
		bSearchBy.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {doSearchBy();}} );
		// The clear button is made square, with each side equal to the preferred height of the
		// search-by button, so both sit on the same row height.
		Dimension d = new Dimension( bSearchBy.getPreferredSize().height, bSearchBy.getPreferredSize().height);
		bCancelSearch.setPreferredSize( d);
		bCancelSearch.setMaximumSize( d);
		bCancelSearch.setMinimumSize( d);
		bCancelSearch.addActionListener( new ActionListener(){public void actionPerformed( ActionEvent e) {tfSearch.setText( "");}});
		
		pSearch.add( new JLabel( Msgi18n.getString("MobileView.SEARCH") ), 0, 0, 1, 1);
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		p.setInsets( NO_INSETS);
		p.add( tfSearch, 0, 0, 1, 1, 1, 1);
		p.add( bCancelSearch, 1, 0, 1, 1);
		pSearch.add( p, 1, 0, 1, 1, 1, 1);
		pSearch.add( bSearchBy, 2, 0, 1, 1);
		
		bLoad = new JButton( "...");
		bLoad.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {doLoad();}} );
		JPanel pLoad = new JPanel( new FlowLayout( FlowLayout.LEFT));
		pLoad.add( new JLabel( Msgi18n.getString("MobileView.LOAD") ) );
		pLoad.add( bLoad);
		
		table = new MobileTable( this);
		table.setSearchBy(searchBy);
		table.addMouseListener( new MouseAdapter(){
			public void mouseClicked( MouseEvent e) {
				// A double click opens details for the selected row. The view row index is
				// converted to a model index because sorting or filtering can reorder the visible
				// rows.
				if (e.getClickCount()>1)
					showDetails( table.getValueAt( table.convertRowIndexToModel(table.getSelectedRow())) );
			}
		} );
		// Runs on every selection change and passes getSelectedRow, which is -1 when nothing is
		// selected, together with the total and filtered counts.
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			@Override public void valueChanged( ListSelectionEvent e) {
				int sel =table.getSelectedRow();
				int total =table.getDataCount();
				int filtered =table.getFilteredDataCount();
				updateStatus( total, filtered, sel);
			}
		});
		// The table sits inside a white BorderLayout panel rather than directly in the viewport,
		// so its header must be set explicitly as the scroll pane's column header view.
		JPanel colorPane =new JPanel();
		colorPane.setLayout( new BorderLayout() );
		colorPane.setBackground( Color.WHITE );
		colorPane.add( table, BorderLayout.CENTER );
        JScrollPane tableScrollPane = new JScrollPane(colorPane);
        tableScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setColumnHeaderView(table.getTableHeader());
        Dimension dim = getToolkit().getScreenSize();
        // The size follows the screen: on a 1920x1080 screen the table area prefers 1720x540.
        tableScrollPane.setPreferredSize( new Dimension( dim.width-200, dim.height/2));
        // The status line is given the same preferred width as the table area so its three cells
        // line up under it.
        statusLine.setPreferredSize( new Dimension( tableScrollPane.getPreferredSize().width, statusLine.getPreferredSize().height));
        
        tfSearch.getDocument().addDocumentListener( new DocumentListener() {
			@Override public void changedUpdate(DocumentEvent e) {newFilter();}
			@Override public void insertUpdate(DocumentEvent e) {newFilter();}
			@Override public void removeUpdate(DocumentEvent e) {newFilter();}
		} );
		
		JPanel pp = new JPanel( new BorderLayout());
		TitledBorder titledBorder = new TitledBorder( Msgi18n.getString("MobileView.MOB_DEV_ENTRIES") );
		titledBorder.setBorder(new EtchedBorder());
		pp.setBorder( titledBorder );
		pp.add( tableScrollPane, BorderLayout.CENTER);
		pp.add( statusLine, BorderLayout.SOUTH);
		
		add( pSearch, 0, 0, 1, 1);
		add( pLoad, 0,1,1,1);
		add( pp, 0, 2, 1, 1);
		
		// Loads the catalog rows at construction time, before the two-argument constructor assigns
		// parentDlg and bSave.
		init();
	}
	
	/**
	 * The dialog is packed first so its natural height is known. The width is then fixed at 300
	 * and the height grows by 20 before the dialog is centred and shown.
	 */
	protected void showDetails( MobileData md) {
		MobileDetailsDlg d = new MobileDetailsDlg( parentDlg, md);
		d.pack();
		Dimension dim = d.getSize();
		dim.width =300; dim.height +=20;
		d.setSize( dim);
		d.repaint();
		AppUtils.centerDialog( d);
		d.setVisible( true);
	}

	private void init() {
		// Every MOBILE catalog entry is cast to MobileData, so each entry's getData must return
		// that type.
		CatalogEntry[] entries = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries( CatalogType.MOBILE);
		ArrayList<MobileData> data =new ArrayList<MobileData>();
		
		for( CatalogEntry c : entries)
			data.add( (MobileData)c.getData());
		
		table.setData( data);
	}
	
	/**
	 * The dialog edits the current SearchBy. On OK the result replaces it, the tooltip is
	 * refreshed, and the filter is reapplied at once; on cancel nothing changes.
	 */
	protected void doSearchBy() {
		SearchByDlg d = new SearchByDlg( parentDlg, searchBy);
		d.pack();
		AppUtils.centerDialog( d);
		d.setVisible( true);
		if (d.isOk()) {
			searchBy = d.getResult();
			bSearchBy.setToolTipText( searchBy.getInfo() );
			newFilter();
		}
	}
	/**
	 * Converts the chosen MobileType columns into table column numbers. An empty selection means
	 * search all columns and uses the overload without a column array; otherwise, for example, two
	 * chosen types give a two-element array of their getColumnNumber values.
	 */
	protected void newFilter() {
		int[] selColums =new int[searchBy.getSelectedColumns().size()];
		for( int i =0 ; i<selColums.length ; i++)
			selColums[i] =searchBy.getSelectedColumns().get(i).getColumnNumber();
		if (selColums.length==0)
			table.newFilter( tfSearch.getText().trim(), searchBy.isCaseSensitive());
		else
			table.newFilter( tfSearch.getText().trim(), searchBy.isCaseSensitive(), selColums);
	}
	
	/**
	 * Only file selection happens on the event thread. Parsing runs on a new thread so the UI
	 * stays responsive, and this catch only sees failures while the chooser opens or the thread
	 * starts.
	 */
	protected void doLoad() {
		// load from CSV file
		try {
			JFileChooser d = new JFileChooser();
			d.addChoosableFileFilter( new FileNameExtensionFilter( "CSV Files", "csv"));
			d.setDialogTitle( Msgi18n.getString("MobileView.CHOOSE_FILE") );
			if (d.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
				File f = d.getSelectedFile();
				Thread t = new Thread( new ParseFile( f) );
				t.start();
			}
		}catch( Throwable e) {
			LogUtils.error( getClass(), "Failed to parse Mobile DB csv", e);
			AppUtils.showWarningMessage( Controller.getInstance().getFrame(), Msgi18n.getString("MobileView.FAILED_TO_LOAD"));
		}
	}
	
	/**
	 * Background CSV load. Its order is: show busy state, parse, report problems, convert rows,
	 * clear busy state, then post the table update to the event thread.
	 */
	private class ParseFile implements Runnable {
		private File file;
		public ParseFile( File f) {this.file =f;}
		@Override public void run() {
			try {
				parentDlg.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				System.out.println( System.currentTimeMillis() + " thread");
				Controller.getInstance().getStatusLine().writeCell( 0, "Loading Mobile Entries...", "", Images.getImageIcon( "common/aniwait16.gif"));
				AppContext.getInstance().setBusy( true);
				MobileHelper h = new MobileHelper();
				// Parser problems are written to mobileError.log in the user's home directory, and
				// that path is appended to any warning shown.
				String logPath =System.getProperty("user.home") + System.getProperty("file.separator") + "mobileError.log";
				CSVParserResult<MobileEntity> res =h.parseCSVFile( file.getAbsolutePath(), logPath);
				String mes =null;
				// Only WARNINGS, ERRORS and ERRORS_AND_WARNINGS produce a message; any other
				// status leaves mes null and shows nothing. The rows returned by getDtos are
				// loaded in every case.
				switch( res.getResultStatus() ) {
				case WARNINGS : mes = Msgi18n.getString("MobileView.WARN") + logPath; break;
				case ERRORS : mes = Msgi18n.getString("MobileView.ERR") + logPath; break;
				case ERRORS_AND_WARNINGS : mes = Msgi18n.getString("MobileView.WARN_AND_ERR") + logPath; break;
				default : break;
				}
				if (mes!=null)
					AppUtils.showWarningMessage( Controller.getInstance().getFrame(), mes);
				List<MobileEntity> dtos = res.getDtos();
				final ArrayList<MobileData> data =new ArrayList<MobileData>();
				MobileTranslator mt = new MobileTranslator();
				// Each parsed entity becomes one MobileData through MobileTranslator.dto2entry, so
				// the table gets exactly as many rows as the parser returned.
				for( MobileEntity dto : dtos)
					data.add( mt.dto2entry( dto));
				Controller.getInstance().writeStatusMessage( "");
	        	AppContext.getInstance().setBusy( false);
	        	parentDlg.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The table and Save button are Swing components, so they are updated on the event
				// thread. Save is enabled only if the user may edit, because the freshly loaded
				// rows are not yet saved.
				SwingUtilities.invokeLater( new Runnable() {
					@Override public void run() {
						table.setData( data);
						if (Controller.getInstance().isUserEditingAllowed())
							bSave.setEnabled( true);
					}
				});
			} catch( Throwable t){
				LogUtils.error( getClass(), "Failed to parse Mobile DB csv", t);
				AppUtils.showWarningMessage( Controller.getInstance().getFrame(), Msgi18n.getString("MobileView.FAIL_LOAD_FROM_CSV"));
				Controller.getInstance().writeStatusMessage( "");
	        	AppContext.getInstance().setBusy( false);
	        	parentDlg.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Replaces the table rows. Save is enabled only when editing is allowed and the data is marked
	 * unsaved; if editing is not allowed, the button is left as it was. This needs bSave to be set
	 * first.
	 */
	public void setData( ArrayList<MobileData> data, boolean isSaved) {
		table.setData( data);
		if (Controller.getInstance().isUserEditingAllowed())
			bSave.setEnabled( !isSaved);
	}

	public ArrayList<MobileData> getTableData() {return table.getData();}

	/**
	 * this() builds the whole UI and loads the catalog rows before the save button and owner
	 * dialog are assigned.
	 */
	public MobileView( MobileDlg mobileDlg, JButton bSave) {
		this();
		this.bSave = bSave;
		this.parentDlg =mobileDlg;
	}
	@Override public CatalogType getCatalogType() {return CatalogType.MOBILE;}
	/**
	 * The EntryViewI editing hooks below do nothing here, and getData always returns null, so this
	 * view gives the editor framework no entry data.
	 */
	@Override public EntryDataI getData() throws ValidationException {return null;}
	@Override public JComponent getView() {return this;}
	@Override public void init( DataController dc, EditorContext c) throws InitException {}
	@Override public void setAccessRights( AccessRights ar) {}
	@Override public void setEntryId( int id) {}
	@Override public void setParentDialog( EntryEditorDialog d) {}
	@Override public void updateView( EntryDataI e) {}
	public void setSaveButton( JButton bSave2) { bSave =bSave2;}

	public void updateStatus( int total, int filtered, int selNum) {statusLine.writeStatus( total, filtered, selNum);}

	/**
	 * Status cell with a lowered bevel and 2-pixel side padding. A single space is set as its
	 * initial text, keeping the empty cell at text height.
	 */
	private static class StatusLabel extends JLabel {
		StatusLabel() {
	        Border softBevelBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);
	        Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
	        Border compound = BorderFactory.createCompoundBorder(softBevelBorder, emptyBorder);
	        setBorder(compound);
	        setText(" ");
		}
	}
	
	private static class MobileStatus extends JPanel {
		private StatusLabel lTotal= new StatusLabel(), lFiltered = new StatusLabel(), lCount =new StatusLabel();
		private MobileStatus() {
			super( new GridLayout( 1, 3));
			add( lTotal);
			add( lFiltered);
			add( lCount);
		}
		/**
		 * A selection index of -1 clears the position cell. Otherwise the index is shown one-based
		 * against the filtered count; for example, index 4 with 20 filtered rows shows "5/20"
		 * followed by the entries label.
		 */
		public void writeStatus( int total, int filtered, int selNumber) {
			lTotal.setText( Msgi18n.getString("MobileView.TOTAL") + total );
			lFiltered.setText( Msgi18n.getString("MobileView.FILTERD")+ filtered);
			if (selNumber==-1)
				lCount.setText( "");
			else
				lCount.setText( "" + (selNumber+1) + "/" + filtered + Msgi18n.getString("MobileView.ENTRIES") );
		}
	}
}
