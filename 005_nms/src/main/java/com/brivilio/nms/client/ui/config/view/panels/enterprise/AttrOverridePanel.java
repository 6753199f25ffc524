/*
 * Lists a bucket type's attribute length overrides in a single-selection table, with Add, Edit and
 * Delete buttons and double-click to edit. Add and Edit open a modal AttrOverrideDialog on an
 * entity. When the dialog returns OK, they push that entity into the OverrideAttrTableModel, set
 * the local changed flag and notify the parent DM14GlobalInputDefinitionPanel. Rows loaded through
 * setEntity do not mark the panel changed. getData returns current and deleted rows together, and
 * clearChanges resets both the flag and the model.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;



public class AttrOverridePanel     extends     GridbagPanel {


	   /**
	    * buildPanel sets its model to an OverrideAttrTableModel, and the methods here cast the
	    * model to that type.
	    */
	   JTable attrTable = new JTable(); 



	   private JButton mAddButton =  new JButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));  

	   private JButton mEditButton = new JButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));  

	   private JButton mDeleteButton = new JButton( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));  



	   /**
	    * Receives setChanged notifications and gives the dialog access to the global definition
	    * panel.
	    */
	   private DM14GlobalInputDefinitionPanel   parentPanel;  



	   /**
	    * Set by any add, edit or delete done through this panel; cleared by clearChanges.
	    */
	   private  boolean  isChanged;  


	   private  BucketTypeEnum	  bucketType;



		public DM14GlobalInputDefinitionPanel getGlobalInputDefinitionPanel() {
			return parentPanel;
		}


	
	   public AttrOverridePanel(DM14GlobalInputDefinitionPanel parentPanel, BucketTypeEnum  dmBucketType) {

		   this.parentPanel = parentPanel;   
		
		   // Set before the panel is built so the dialog can read it through getBucketType.
		   setBucketType( dmBucketType);
		   
		  buildPanel(); 
	   }


	private void buildPanel() {
	 	  
		setBothFill();
		// Edit and Delete stay disabled until a row is selected.
		mEditButton.setEnabled(false);
	    mDeleteButton.setEnabled(false);
	    
		JPanel cPanel = PanelsFactory.createMutableTablePanel(  attrTable, mAddButton, mEditButton, mDeleteButton, 290, 345);
		cPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		attrTable.setModel(new  OverrideAttrTableModel());
		attrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		
		setInsets(new Insets(10, 5, 5, 5));
		add( cPanel, 0, 0, 1, 1, 1, 1);		
		
		addListeners();
		   
	   }


	   public void setBucketType(BucketTypeEnum   bucketType) {
		this.bucketType = bucketType;
	}
	
	
	
		public  BucketTypeEnum   getBucketType() {
			return     this.bucketType;
		}



		public void  clearChanges() {
		  
	   
	        isChanged = false;
	        
	        ((OverrideAttrTableModel)attrTable.getModel()).clearAll();

		}


		protected void addListeners() {

			mAddButton.addActionListener(new ActionListener() {
		         public void actionPerformed(ActionEvent e) {
		             addAttrOverrideEntity();
		         }
		     });

			mEditButton.addActionListener(new ActionListener() {
		         public void actionPerformed(ActionEvent e) {
		             editAttrOverrideEntity();
		         }
		     });

			mDeleteButton.addActionListener(new ActionListener() {
		         public void actionPerformed(ActionEvent e) {
		             deleteAttrOverrideEntity();
		         }
		     });

			
			
		     // Listen for when the selection changes.
			ListSelectionModel listSelectionModel = attrTable.getSelectionModel();
			listSelectionModel.addListSelectionListener(new ListSelectionListener() {
		        public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		            
		        	// A non-empty selection enables both Edit and Delete; an empty one disables
		        	// both.
		        	boolean editIsPossible = !lsm.isSelectionEmpty();
		        	mEditButton.setEnabled(editIsPossible);
		        	mDeleteButton.setEnabled(editIsPossible);
		        }
		     });
			
			
			attrTable.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// A release over a row selects that row. A release outside the rows clears the
					// selection, which disables Edit and Delete through the selection listener.
					int r = attrTable.rowAtPoint(e.getPoint());
					if (r >= 0 && r < attrTable.getRowCount()) {
						attrTable.setRowSelectionInterval(r, r);
					} else {
						attrTable.clearSelection();
					}

					
					int rowIndex = attrTable.getSelectedRow();
					if (rowIndex < 0) {
						return;
					}
					
				}

		        public void mouseClicked(MouseEvent e) {
		            // A double-click edits the row that the earlier release selected.
		            if (e.getClickCount() == 2) {
		            	
		            	editAttrOverrideEntity();
		            }
		        }
		    });
			
			
		} 

		
		protected void setChanged() {
	        isChanged = true;
	        parentPanel.setChanged();
	    }
	    
		
	    /**
	     * Does nothing when no row or no entity is selected. Removal goes through the model's
	     * deleteEntity, and getData also returns getDeletedEntities, so removed overrides still
	     * reach the caller.
	     */
	    protected void deleteAttrOverrideEntity() {
			
	    	        int selRow = attrTable.getSelectedRow();
	    	        
	    	        if (selRow == -1) {
	                   return;
	    	        }   
	    	        
	                DmAttrOverrideEntity entity = ((OverrideAttrTableModel)attrTable.getModel()).getEntity(selRow); 		
	    	        
   	
	    	        if (entity == null) {
	                   return;
	    	        }   
	          

	    	    	((OverrideAttrTableModel)attrTable.getModel()).deleteEntity(selRow);
	    	        setChanged();

			
	    	}
	    	
	    

	    /**
	     * Opens the dialog in add mode (1) on a new entity. If the user agreed to replace an
	     * existing name, the row with that name is overwritten instead of a second row being
	     * added. Close leaves the table and the changed flag untouched.
	     */
	    protected void addAttrOverrideEntity() {
	    	 	
	    	 	DmAttrOverrideEntity entity = new DmAttrOverrideEntity(); 
	    	
			   AttrOverrideDialog     dlg = new AttrOverrideDialog(this,  entity, 1);     
		        
		       // setModal must come before setVisible so that setVisible blocks until the dialog
		       // is disposed and isOK can be read.
		       dlg.setModal(true);  
		       
		       
		       
		       AppUtils.centerDialog(dlg);

		       dlg.pack();
		       dlg.setVisible(true);   
		       
		       
		       if (dlg.isOK()) {
		    	   
		    	   
		    	   if (!isNameAlreadyExists(entity.getName())) {
		    			 ((OverrideAttrTableModel)attrTable.getModel()).addNewEntity(entity); 
		    			     
		    	   } else {
		    		   
		    		   ((OverrideAttrTableModel)attrTable.getModel()).overwriteEntityByEntityName(entity); 
		    			     
		    	   }
		           
		    	   
		    	   
		    	   
	               setChanged();			
	               

		       } 
	    }
	
	
				
	    /**
	     * Opens the dialog in edit mode (2) on the selected row's entity. On OK the dialog has
	     * written the length into that entity, and updateEntity stores it at the same row.
	     */
	    protected void editAttrOverrideEntity() {
	        int selRow = attrTable.getSelectedRow();
	        
	        if (selRow == -1) {
               return;
	        }   
	        
	        


            DmAttrOverrideEntity   entity = ((OverrideAttrTableModel)attrTable.getModel()).getEntity(selRow); 

		    
		   AttrOverrideDialog     dlg = new AttrOverrideDialog(this,  entity,  2);     
	        
	       dlg.setModal(true);  
	       
	       
	       
	       AppUtils.centerDialog(dlg);

	       dlg.pack(); 
	       dlg.setVisible(true);   
	       
	       
	       if (dlg.isOK()) {
				
               ((OverrideAttrTableModel)attrTable.getModel()).updateEntity(selRow, entity);    	   

               setChanged();			
               

	       } 
	       
	}

	

	public boolean hasChanged() {
		return isChanged;
	}
	
	
	/**
	 * Loading path: adds through the model's addEntity and does not call setChanged.
	 */
	public void setEntity(DmAttrOverrideEntity attr) {
			
			((OverrideAttrTableModel)attrTable.getModel()).addEntity(attr);		    
					
		}
	    

	// current entities together with deleted ones
	public Set<DmAttrOverrideEntity>  getData() {
			
			// The list is merged into a HashSet, so entities equal under their equals appear once.
			List<DmAttrOverrideEntity> entities = ((OverrideAttrTableModel)attrTable.getModel()).getEntities();
			entities.addAll(((OverrideAttrTableModel)attrTable.getModel()).getDeletedEntities());
			Set entitieSet = new HashSet<DmAttrOverrideEntity>(entities);
			
			return entitieSet;
		}




	public boolean validatePanel() {
		
	    	
		return true;
	}


    
	
	/**
	 * The dialog calls this in add mode before asking whether to overwrite, and
	 * addAttrOverrideEntity calls it again to choose between adding and overwriting.
	 */
	public boolean  isNameAlreadyExists(  String  attrName) {
	
		return ((OverrideAttrTableModel)attrTable.getModel()).isEntryNameAlreadyExists(attrName);
		
	}
   

	
}
