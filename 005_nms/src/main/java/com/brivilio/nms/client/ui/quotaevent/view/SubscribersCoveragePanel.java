/*
 * Lets the user build a list of subscribers inside a dialog. A name typed into the text field can
 * be added directly with the arrow button, or looked up with Search, which queries subscribers by
 * wildcard and opens a dialog that is handed the same list model. All entries live in one
 * SortedStringListModel, which backs the visible JList, is what getSelectedSubscribers returns and
 * is what setSelectedSubscribers fills. Key and selection listeners drive the enabled state of the
 * add and remove buttons. Removal goes through one action, bound both to the remove button and to
 * the Delete key on the list, and validatePanel is the check callers run before reading the list
 * out.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SubscribersCoveragePanel extends GridbagPanel
{

	/**
	 * Parent dialog; its content pane shows the wait cursor while a search runs.
	 */
	private JDialog prnt;
	private JTextField nameTextField;
	private JButton searchButton;
	private JButton addButton;
	private JButton deleteButton;
 
	private JList selectedList;
    private AbstractAction removeAction;
    /**
     * Holds SubscriberName elements, not strings; the list displays this model, the search dialog
     * receives it, and the public getter and setter read and write it.
     */
    private SortedStringListModel subscriberNames = new SortedStringListModel();

    //-----------------------------------------------
    // Method:  SubscribersCoveragePanel constructor
    //-----------------------------------------------
    public SubscribersCoveragePanel(JDialog parent) 
    {
        prnt = parent;

        setHorizontalFill();
        setInsets(new Insets(5,5,0,5));
        // Created first because the remove button and the list's Delete key both use this one
        // instance.
        removeAction = new RemoveAction();
       
        setInsets(new Insets(0,5,0,5));
        JLabel l = new JLabel("Selected Subscribers");
        // The header sits in column 3, row 2, directly above the scrolled list placed at column 3,
        // row 3.
        add(l, 3, 2, 1, 1);
                
        setInsets(new Insets(5,20,5,5)); //TOP, LEFT, BOTTOM, RIGHT
        l = new JLabel("Subscriber Name: ");
        add(l, 0, 3, 1, 1);
       
		
        setInsets(new Insets(4,4,4,4));
        nameTextField = new JTextField(10);
		nameTextField.setDocument(DocumentsFactory.createTextDocument(256));
        nameTextField.addFocusListener(new MyFL());
        nameTextField.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    // Enables the add button only when the trimmed text is non-empty, so a field
                    // holding three spaces leaves it disabled; the check runs after each key is
                    // released.
                    addButton.setEnabled(!nameTextField.getText().trim().equals(""));
                }
            });
        add(nameTextField, 1, 3, 1, 1);

        searchButton = new JButton("Search...");
        searchButton.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    SubscriberHelper h = new SubscriberHelper(); 
                    // The cursor switches to wait before the lookup and back to default right
                    // after it, so it spans only the query and not the dialog.
                    prnt.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Uses the trimmed field text as the wildcard pattern, passed together with
                    // the arguments 0 and 1000.
                    SubscriberDTO[] results = h.getSubscribersByWildcard(nameTextField.getText().trim(), 0, 1000);
                    
                    prnt.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // The dialog receives the shared subscriberNames model itself rather than a
                    // copy, along with the search text and the results wrapped in a modifiable
                    // ArrayList.
                    SearchSubscribersDialog dlg = new SearchSubscribersDialog(nameTextField.getText().trim(), subscriberNames, new ArrayList(Arrays.asList(results)));
                    AppUtils.centerDialog(dlg);
                    // Modality is set before show, so show blocks this listener until the dialog
                    // closes.
                    dlg.setModal(true);
                    dlg.show();
                }
            });
        searchButton.addFocusListener(new MyFL());
        add(searchButton, 2, 4, 1, 1);

        addButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
        addButton.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                // Built from the name alone, so unlike entries from setSelectedSubscribers it
                // carries whatever type the one-argument constructor assigns.
                SubscriberName sn = new SubscriberName(nameTextField.getText().trim() );
                subscriberNames.addElement(sn);
                // Clearing the field and disabling the button together keep the button state in
                // line with the now empty text, since the key listener only runs on key release.
                nameTextField.setText(""); 
                addButton.setEnabled(false);
                }
            });
        addButton.addFocusListener(new MyFL());
        add(addButton, 2, 3, 1, 1);

        deleteButton = new JButton("Delete");
        // setAction replaces the button text with the action's name, so the button reads Remove
        // rather than Delete.
        deleteButton.setAction(removeAction);
        deleteButton.addFocusListener(new MyFL());
        add(deleteButton, 4, 3, 1, 1);
  
        selectedList = new JList(subscriberNames);
        selectedList.setCellRenderer(new DefaultListCellRenderer() 
        {
            // Every model element must be a SubscriberName or the cast fails; for example, a name
            // sub1 with type T shows as sub1, two spaces, then [T].
            public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // show the subscriber type next to its name
                return super.getListCellRendererComponent(list,
                    ((SubscriberName) value).getName() +"  [" + ((SubscriberName) value).getType()+"]", index, isSelected,
                    cellHasFocus);
            }
        });
        selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectedList.addFocusListener(new MyFL());
        // Bound to the action rather than the button, so the Delete key works while the list has
        // focus even when the button is disabled; with nothing selected, doDelete removes nothing.
        selectedList.registerKeyboardAction(removeAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        selectedList.addListSelectionListener(new ListSelectionListener() 
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Enabled exactly while at least one row is selected.
                    deleteButton.setEnabled(selectedList.getSelectedIndices().length != 0);
                }
            });
        JScrollPane sp = new JScrollPane(selectedList);
        sp.setPreferredSize(new Dimension(100,80));
        add(sp, 3, 3, 1, 4);

        // Both start disabled because the text field is empty and nothing is selected yet.
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);
 

    }

    //-----------------------------------------------
    // Method:  doDelete
    //-----------------------------------------------
    protected void doDelete() 
    {
        // Takes a snapshot of the selected values before removing anything, so removals that shift
        // list indices do not change which entries go.
        Object[] sel = selectedList.getSelectedValues();
        for (int i = 0; i < sel.length; i++) 
        {
            subscriberNames.removeElement(sel[i]);               
        }
    }

    //-----------------------------------------------
    // Method:  greyComponents
    //-----------------------------------------------

    private void greyComponents(boolean bGrey) 
    {
        Color whiteColor = Color.white;
        Color lightGreyColor = new Color(204, 204, 204);
        Color color = (bGrey) ? lightGreyColor : whiteColor;    
        nameTextField.setBackground(color);
        selectedList.setBackground(color);
    }
    
    // inner classes *********************************************************
    
    //***************************************
    // MyIL::ItemListener
    //***************************************
    
    class MyIL implements ItemListener 
    {
        public void itemStateChanged(ItemEvent e) 
        {
            greyComponents(false);
        }
    }
    
    //***************************************
    // MyFL::FocusListener
    //***************************************
    
    class MyFL implements FocusListener 
    {
        public void focusGained(FocusEvent e) 
        {}

        public void focusLost(FocusEvent e) 
        {}
    }


    //***************************************
    // public functions
    //***************************************
    public SubscriberName[] getSelectedSubscribers()
    {
        // Returns the model's entries in whatever order the model keeps them.
        return subscriberNames.getAll();	
    }


    //-----------------------------------------------
    // Method:  setSelectedSubscribers
    //-----------------------------------------------
    public void setSelectedSubscribers(Collection<SubscriberDTO> subscribers)
    {
        // Appends to the current entries without clearing them first, so calling it twice offers
        // the same subscribers to the model twice.
        for (SubscriberDTO cur: subscribers) 
        {
            SubscriberName sn = createSubsNameFromDto(cur);
            if (sn != null) 
            {
                // Subscribers with no ids are skipped. The element added is the DTO-derived name,
                // so it keeps its type.
                subscriberNames.addElement(sn);
            }
        }
    }
    
    //-----------------------------------------------
    // Method:  createSubsNameFromDto
    //-----------------------------------------------
    private SubscriberName createSubsNameFromDto(SubscriberDTO cur)
    {
        // A null or empty id array yields null, which the caller treats as skip.
        SubscriberIdDTO[] ids = cur.getSubscriberIds();
        if ( (ids== null) || (ids.length == 0) ) 
        {
            return null;
        }
        // The type comes from the first id's subscriber instance only; any further ids are
        // ignored.
        return new SubscriberName(cur.getName(), ids[0].getSubscriberInstance().getSubscriberType());
    }

    
    //-----------------------------------------------
    // Method:     validatePanel to check if panel is ready to send its content outside
    //-----------------------------------------------
    public boolean validatePanel() 
    {
    	// The list's model is subscriberNames, so an empty selection fails here; the warning is
    	// parented on the main frame rather than on prnt.
    	if (selectedList.getModel().getSize() == 0)
    	{
    		AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.QEV_001_NO_SUBSCRIBER_ENTRIES);
    		return false;
    	}
    	return true;
    }

    //-----------------------------------------------
    // Method:  getSubType
    //-----------------------------------------------
    protected static SubscriberInstanceType getSubType(SubscriberDTO subDto)
    {
        return subDto.getSubscriberType();
    }

    //-----------------------------------------------
    // Method:  RemoveAction
    //-----------------------------------------------
    private class RemoveAction extends AbstractAction 
    {
        public RemoveAction() 
        {
            // This name becomes the remove button's text.
            super("Remove");
        }

        public void actionPerformed(ActionEvent e) 
        {
            doDelete();
        }
    }

}
