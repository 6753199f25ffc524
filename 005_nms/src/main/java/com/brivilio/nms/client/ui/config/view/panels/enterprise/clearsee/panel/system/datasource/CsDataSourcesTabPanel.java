package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.datasource;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDataSourceDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.CsGeneralTabPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A class to present External CS Data Sources.
 */
public class CsDataSourcesTabPanel extends JPanel implements CsSystemTabIfc, ActionListener, MouseListener, KeyListener {
    /**
     * The panel edits this object in place; commitTab writes path and enabled values back into its
     * data source defs.
     */
    CsSystemDef systemDef = null;  // A clone of the original CS, on which the user makes changes in the dialog
    boolean isAddMode = true; // Mode in which the whole GUI was ran: in Add or edit
    
    GridbagPanel utilPanel;
    JCheckBox ianaCB;
    /**
     * Keyed by the index of the file in getExternalCsDataSourceArr(), the same index stored as the
     * action command of the row's button, so a row's button and text field resolve to one entry.
     */
    Map<Integer,JTextField> uploadPathMap; // Map of <Integer = index, JTextField = text field that presents a file path>
    CsGeneralTabPanel generalPanel = null; // For listening to selection of current Bi
    
    // Built when modifying components on the fly of Bi selection. See adjustFiles2SelectedBi().
    JLabel sgClusterInventoryNameLabel = null;
    JLabel sgClusterInventoryDescriptionLabel = null;
    JLabel sgClusterInventoryLastUpdateLabel = null;
    JTextField sgClusterInventoryPathTF = null;
    JButton sgClusterInventoryButton = null;

    /** 
     * Constructor
     * @param isAddMode
     */
    public CsDataSourcesTabPanel(boolean isAddMode, CsGeneralTabPanel generalPanel) {
        this.isAddMode = isAddMode;
        this.generalPanel = generalPanel;
        buildPanel();
    }
    
    // Build the main panel of the whole tab
    private void buildPanel() {
        utilPanel = new GridbagPanel();
        utilPanel.setHorizontalFill();
        utilPanel.setInsets(new Insets(30, 10, 7, 10));
        utilPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.EXTERNAL_DATA_FILES")));
        
        // labels
        JLabel fileNameLabel = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.FILE_NAME")); 
        fileNameLabel.setForeground(Color.blue);
        JLabel descriptionLabel = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.DESCRIPTION"));
        descriptionLabel.setForeground(Color.blue);
        JLabel enableLabel = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.LAST_UPLOAD"));
        enableLabel.setForeground(Color.blue);
        JLabel uploadLabel = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.UPLOAD_FILE"));
        uploadLabel.setForeground(Color.blue);       

        utilPanel.add(fileNameLabel, 0, 1, 1, 1);
        utilPanel.add(descriptionLabel, 1, 1, 1, 1);
        utilPanel.add(enableLabel, 2, 1, 1, 1);
        
        utilPanel.setInsets(new Insets(30, 2, 7, 10));
        utilPanel.add(uploadLabel, 5, 1, 1, 1);
        utilPanel.setInsets(new Insets(30, 10, 7, 10));

        uploadPathMap = new HashMap<Integer, JTextField>(); // Init the map
        
        JPanel westUtilPanel = new JPanel();
        westUtilPanel.setLayout(new BorderLayout());
        westUtilPanel.add(utilPanel, BorderLayout.WEST);
        Border emptyBorder = BorderFactory.createEmptyBorder(15, 15, 15, 15);
        westUtilPanel.setBorder(emptyBorder);
        setLayout(new BorderLayout());
        add(westUtilPanel, BorderLayout.NORTH);
    }
    
    /**
     * Sets CS def from the edited CS.
     * @param systemDef the CS to edit
     */
    @Override
    public void setDataInPanel(CsSystemDef systemDef) {
        this.systemDef = systemDef;
        
        ArrayList<CsDataSourceDef> files = systemDef.getExternalCsDataSourceArr(); 

        // With no files the header labels are removed and only a notice is shown, so commitTab
        // then finds no rows to process.
        if (files.isEmpty()) {
            utilPanel.removeAll();
            JLabel noFileLbl = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.NO_DATA_SOURCES")); // "There are no External Data Source files"
            noFileLbl.setForeground(Color.red);
            utilPanel.setInsets(new Insets(30, 10, 7, 10));
            utilPanel.add(noFileLbl, 0, 2, 1, 1);
            return;
        }
        utilPanel.setInsets(new Insets(2, 10, 7, 10));
        
        boolean isSgClusterInventoryFile = false; // This file should be adjusted, according to the selected Bi, in adjustFiles2SelectedBi()

        int row = 2,
        	top = 5, // Sets default top inset MAGIC number
        	left = 10, // Sets default left inset MAGIC number
        	right = 10, // Sets default right inset MAGIC number
        	bottom = 7; // Sets default bottom inset MAGIC number
        
        // The separator spans all 7 grid columns, from 0 to 6, where the upload button sits.
        utilPanel.add(new JSeparator(), 0, row, 7, 1, 1, 1);
        utilPanel.setInsets(new Insets(20, left, bottom, right));
        row++;
        for (int i = 0 ; i < files.size() ; i++) {
            CsDataSourceDef def = files.get(i);
            // Each matching row overwrites the sg cluster inventory references, so with duplicates
            // the last row wins.
            isSgClusterInventoryFile = def.getName().equals(CsDataSourceDef.CsDsFileNames.sgClusteringInventory.getName());
            
            utilPanel.setInsets(new Insets(top, left, bottom, right));
            JLabel nameLabel = new JLabel(def.getName());
            Font f = nameLabel.getFont(); 
            nameLabel.setFont(f.deriveFont(Font.BOLD));
            utilPanel.add(nameLabel, 0, row, 1, 1);
            if (isSgClusterInventoryFile) {
                sgClusterInventoryNameLabel = nameLabel;
            }

            JLabel 
            label = new JLabel();
            Font f2 = label.getFont();
            label.setFont(f2.deriveFont(Font.ITALIC));
            String description = def.getDescription();
            label.setToolTipText(description);
            
            label.setText(description);
            label.setMaximumSize(new Dimension(150, 25));
            label.setPreferredSize(new Dimension(150, 25));

            utilPanel.add(label, 1, row, 1, 1); 

            if (isSgClusterInventoryFile) {
                sgClusterInventoryDescriptionLabel = label;
            }

            // isIanaFile always returns false, so every row currently takes the upload path
            // branch.
            if (isIanaFile(def)) {
                utilPanel.setInsets(new Insets(top, 50, bottom, right));
                ianaCB = new JCheckBox();
                ianaCB.setSelected(def.isEnabled());
                utilPanel.add(ianaCB, 2, row, 1, 1);
                ianaCB.setActionCommand(""+i);
                ianaCB.addActionListener(this);
                utilPanel.setInsets(new Insets(top, left, bottom, right));
                
            }
            else { 	
        		utilPanel.setInsets(new Insets(top, left, bottom, right));
        		long lastUploadLong = def.getLastUpload();
        		// The date label is left out entirely for -1, so column 2 stays empty for that
        		// row.
        		if (lastUploadLong != -1L) { // -1 means no upload date
        			String dateStr = TimeUtil.getInstance().formatByGivenPattern(lastUploadLong, "MMM dd yyyy  HH:mm");
        			JLabel lastUpdateLabel = new JLabel(dateStr);
        			utilPanel.add(lastUpdateLabel, 2, row, 1, 1);
        			if (isSgClusterInventoryFile) {
        			    sgClusterInventoryLastUpdateLabel = lastUpdateLabel;
        			}
        		}
        		utilPanel.setInsets(new Insets(top, 40, bottom, 2));
        		JLabel pathLbl = new JLabel(Msgi18n.getString("ClearSee.CsDataSourcesTabPanel.PATH") + ":");
        		pathLbl.setEnabled(false);
        		utilPanel.add(pathLbl, 4, row, 1, 1);
        		utilPanel.setInsets(new Insets(top, 2, bottom, 2));
        		JTextField pathTF = new JTextField();
        		pathTF.setText(def.getUploadPath());
                // The white background marks a field that already holds a path; empty fields keep
                // the default read-only look.
                if (pathTF.getText() != null && !pathTF.getText().equals("")) {
                    pathTF.setToolTipText(pathTF.getText());
                    pathTF.setBackground(Color.white);
                }
                pathTF.setCaretPosition(0);
                // The field is never typed into directly; it becomes editable only through a
                // selection followed by the Delete key, see keyPressed.
                pathTF.setEditable(false);
        		pathTF.setMinimumSize(new Dimension(180, 20));
        		pathTF.setPreferredSize(new Dimension(180, 20));
        		pathTF.addMouseListener(this);
        		utilPanel.add(pathTF, 5, row, 1, 1, 1, 1);
        		// Only rows with a path field go into the map, so commitTab can tell those rows
        		// from the IANA row.
        		uploadPathMap.put(i, pathTF);

        		if (isSgClusterInventoryFile) {
                    sgClusterInventoryPathTF = pathTF;
                }

        		utilPanel.setInsets(new Insets(top, 2, bottom, 8));
        		JButton button = new JButton("...");
        		Font f1 = button.getFont(); 
        		button.setFont(f1.deriveFont(Font.BOLD));
        		button.addActionListener(this);
        		button.setPreferredSize(new Dimension(25, 20));
        		// The button is added with no fill so it keeps its 25 by 20 size, then fill is
        		// restored for later cells.
        		utilPanel.setNoneFill();
        		utilPanel.add(button, 6, row, 1, 1);
        		button.setActionCommand(""+i);
        		utilPanel.setHorizontalFill();

        		if (isSgClusterInventoryFile) {
                    sgClusterInventoryButton = button;
                }
            }

            // Each file takes two rows: one for its data and one for the separator below it.
            row++;
            // Add a separator:
            utilPanel.add(new JSeparator(), 0, row, 7, 1, 1, 1);
            row++;
        }
        
        // Add an empty row - for allowing the layout manager to work properly
        utilPanel.setInsets(new Insets(3, 5, 3, 10));
        // This last cell carries weight so the layout pushes the rows to the top instead of
        // spreading them out.
        utilPanel.add(new JLabel(""), 0, row, 1, 1, 1, 1);
    }
        
    // Recognizes whether a def is the IANA file
    private boolean isIanaFile(CsDataSourceDef dataSourceDef) {
        return false;
        
    }
    
    /**
     * Applies the new changes
     */
    @Override
    public void commitTab() throws ValidationException {
        // For a system in New state, changed paths and flags are still written back but the defs
        // are not marked dirty.
        boolean isChangeRelevant = !systemDef.getState().isNew(); // Change considered only if its not New mode
        
        ArrayList<CsDataSourceDef> files = systemDef.getExternalCsDataSourceArr();
        for (int i = 0 ; i < files.size() ; i++) {
            CsDataSourceDef def = files.get(i);
            
            if (isIanaFile(def)) {
                boolean previousEnabledVal = def.isEnabled();
                def.setEnabled(ianaCB.isSelected());
                // testing state changes to mark the CS as dirty:
                if (isChangeRelevant && (previousEnabledVal != def.isEnabled())) {
                    def.toDirty();
                }
            }
            else {
                String previousPath = def.getUploadPath();
                // Rows without a path field, such as the IANA file, have no map entry, and their
                // path is cleared to null.
                JTextField tf = uploadPathMap.get(i);
                
                if (tf != null) {  
                    def.setUploadPath(tf.getText());
                }
                else { // No path field for this file: clear the path
                    def.setUploadPath(null);
                }
                
                // testing state changes to mark the CS as dirty:
                if (isChangeRelevant) {
                    if (previousPath == null && def.getUploadPath() != null) {
                        def.toDirty();
                    }
                    else if (previousPath != null && def.getUploadPath() == null) {
                        def.toDirty();
                    }
                    else if (!previousPath.equals(def.getUploadPath())) {
                        def.toDirty();
                    }
                }
            }
        }
    }
        
    /**
     * Button is clicked
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) { // which button?
            // When clicking on a row, get the file index from that button
            Integer fileIndex = new Integer(((JButton)e.getSource()).getActionCommand());
            System.out.println("file is: " + systemDef.getCsDataSourceArr().get(fileIndex.intValue()).getName());
            selectFileForUpload((JButton)e.getSource(), fileIndex);
        }
        else if (e.getSource() == ianaCB) { // ACTION on IANA checkbox
            Integer fileIndex = new Integer(((JCheckBox)e.getSource()).getActionCommand());
        }

    }
    
    /**
     * Opens the FileChooser so the admin can select a file for uploading 
     * @param src
     * @param fileIndex
     * @return
     */
    private boolean selectFileForUpload(JButton src, Integer fileIndex) {
        try {
            // Show a file chooser to select a file

            // Create a file chooser
            final JFileChooser fc = new JFileChooser();
            // Show only files in the selected list
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT")); 
            fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));

            // Now open chooser
            int returnVal = fc.showOpenDialog(this);

            if (returnVal != JFileChooser.APPROVE_OPTION) {
                // No file selected...
                return false;
            }
            File file = fc.getSelectedFile();

            // The index comes from the external data source list in setDataInPanel but is looked
            // up here in getCsDataSourceArr(); the two lists must share indexes for the right row
            // to be matched.
            CsDataSourceDef dataSourceDef = systemDef.getCsDataSourceArr().get(fileIndex);
            JTextField tf = uploadPathMap.get(fileIndex);
            String path = file.getPath();
            // Only the text field changes here; the def gets the new path when commitTab runs.
            tf.setText(path);
            tf.setBackground(Color.white);
            tf.setCaretPosition(0);
            tf.getCaret().setVisible(true);
            tf.requestFocusInWindow();
            tf.setToolTipText(path);

            return true;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "Error when trying to select file for upload.", t);
        }
        return false;
    }

    /**
     * Adjusts the base 'external data file classification' files panel according to the selected Bi
     */
    public void adjustFiles2SelectedBi() {
        boolean isBiSupportSgClusterInventory = generalPanel.isSelectedBiSupportSgClusterInventory();
        // The name label is set only when setDataInPanel found the sg cluster inventory file;
        // without it none of the fields below exist and nothing is adjusted.
        if (sgClusterInventoryNameLabel == null) {
            return;
        }
        sgClusterInventoryNameLabel.setEnabled(isBiSupportSgClusterInventory);
        sgClusterInventoryDescriptionLabel.setEnabled(isBiSupportSgClusterInventory);
        // The last update label exists only when the file had an upload date, so it alone may be
        // null here.
        if (sgClusterInventoryLastUpdateLabel != null) {
            sgClusterInventoryLastUpdateLabel.setEnabled(isBiSupportSgClusterInventory);
        }
        sgClusterInventoryPathTF.setEnabled(isBiSupportSgClusterInventory);
        sgClusterInventoryButton.setEnabled(isBiSupportSgClusterInventory);
            
    }

    /////////////////////////////////////////////////////////////////////////////
    ///// Implementation for MouseListener: handle click or press on the path text field  
    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void mouseClicked(MouseEvent e) {
        handlePathMouseSelection(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handlePathMouseSelection(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Not handled
    }

    @Override
    public void mouseEntered(MouseEvent e) {
     // Not handled
    }

    @Override
    public void mouseExited(MouseEvent e) {
     // Not handled
    }

    private void handlePathMouseSelection(MouseEvent e) {
        if (e.getSource() instanceof JTextField) {
            JTextField tf = (JTextField)e.getSource();

            // If the text field is empty, there is no interest
            if (tf.getText() == null || tf.getText().trim().equals("")) {
                // An empty field stays read-only and stops listening to keys, so Delete cannot act
                // on it.
                tf.setEditable(false);
                tf.removeKeyListener(this);
                return;
            }
            
            // If input triggered selection, mark it fully:
            tf.setCaretPosition(0); // start from beginning for selection
            tf.getCaret().setVisible(true);
            tf.requestFocusInWindow();
            // addKeyListener runs on every click and press, so the same listener can be added more
            // than once to a field.
            tf.addKeyListener(this);
            // The whole path is selected so one Delete press removes it all.
            tf.setSelectionStart(0);
            tf.setSelectionEnd(tf.getText().length());
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    ///// Implementation for KeyListener: listening to delete keys to allow to delete a path of a data source
    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void keyTyped(KeyEvent e) {
        // Not handled
    }

    /** Delete key on a selected path makes the field editable so the path can be removed; any other key makes it read-only */
    @Override
    public void keyPressed(KeyEvent e) {
        if (!(e.getSource() instanceof JTextField)) {
            return;
        }
        JTextField tf = (JTextField)e.getSource();
        int key = e.getKeyCode();
        // Any other key turns editing off again, so only deletion of a full selection can change
        // the text.
        if (key != KeyEvent.VK_DELETE) {
            tf.setEditable(false);
            return;
        }

        // see if the user empties the selected text (i.e. pressed 'delete key')
        if (tf.getSelectedText() == null) { // There is no selection
            return;
        }
        // This runs on key press, before the text component handles the key, so the Delete that
        // follows removes the selected path.
        tf.setEditable(true); // Make the text of the selected field to be the 'delete target'
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Not handled
    }
}
