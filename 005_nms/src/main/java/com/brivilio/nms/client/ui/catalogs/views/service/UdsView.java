/*
 * Provides a Swing panel that edits the key/value contents of a service catalog entry, with one
 * table row per app-type key listing the values chosen for that key. init must run first: it binds
 * the catalogs model, loads the app type's keys into contents, and builds the table model over
 * them. updateView groups a loaded SecondaryMemberData into rows. The Add and Remove buttons and
 * the UdsEditor change those rows. getData turns the rows back into ServiceContent items, marking
 * each as new, dirty or deleted against the data last loaded. The listeners and methods share the
 * lastSelected index, the contents array and the loaded data, and that shared state decides button
 * enabling and how saved items are built.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValues;
import com.brivilio.nms.client.data.catalogs.content.service.member.PDPItype;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class UdsView extends GridbagPanel implements EntryViewI
{
    /**
     * Assigned in init and used by updateView to resolve the app type named by loaded data.
     */
    private CatalogsModel catalogsModel;
    /**
     * Holds the data last passed to updateView and stays null until then; createContents checks it
     * to choose between building everything as new and diffing against the old contents.
     */
    private SecondaryMemberData secondaryMemberData;
    /**
     * Holds the owning service entry; getData uses its id as the saved entry's id and falls back
     * to HTTP_SERVICE_ID when it is null.
     */
    private CatalogEntry parent = null;
    private CatalogEntry appTypeEntry;

    /**
     * Holds a private array copy of the app type's key definitions; the row count is capped at its
     * length, so each key can appear in at most that many rows.
     */
    private AppTypeContent[] contents;
    private UdsTableModel  model;

    /**
     * Holds the index of the row last selected or added, or -1 for none; Remove falls back to it
     * when the table has no current selection.
     */
    private int lastSelected = -1;

    /**
     * Every row is reset to this height after loading, removing and saving.
     */
    public final static int  ROW_HEIGHT = 50;
    /**
     * Serves as the app-type id that init looks up; HTTP_SERVICE_ID is the entry id getData uses
     * when there is no parent.
     */
    public static final int HTTP_APP_ID = 8;
    public static final int HTTP_SERVICE_ID = 65;

    private final JTableEx table;
    private JButton bAdd = new JButton(Msgi18n.getString("UdsView.ADD"));
    private JButton bRemove = new JButton(Msgi18n.getString("UdsView.REMOVE"));

    private int entryId;
    private EntryEditorDialog parentDlg;

    /**
     * Maps key id to the values loaded for that key by updateView; entries are only put, never
     * cleared, so a key from an earlier load stays until a later load overwrites it.
     */
    private HashMap<Integer,ContentValue[]> usedValuesMap = new HashMap<Integer, ContentValue[]>();

    private UdsEditor udsEditor;
    private JComboBox predictiveDPIcombo;
    /**
     * Set only by setIsShowPDPI; when false the combo is never created and getData saves a null
     * PDPI.
     */
    private boolean isShowPDPI = false;

    public UdsView()
    {
        table = new JTableEx();

        // Adds 10 pixels of vertical space between rows so that the bordered cell panels drawn by
        // the renderer stay visually apart.
        table.setIntercellSpacing(new Dimension(1,10));
        JScrollPane sp = new JScrollPane(table);

        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        sp.setPreferredSize(new Dimension(600, 400));
        sp.setMinimumSize(new Dimension(600, 400));
        sp.setMaximumSize(new Dimension(600, 400));
        // Rows are self-describing panels, so the table has no header and no grid lines, and it
        // takes the panel's background.
        table.setTableHeader(null); // no header
        table.setShowGrid(false);
        sp.setColumnHeaderView(null);
        sp.setBorder(new EmptyBorder(1,1,1,1));
        table.setBackground(getBackground());

        // appTypeEntry is still unset at this point; init supplies the real entry later through
        // setAppTypeEntry.
        udsEditor = new UdsEditor(this,appTypeEntry);
        udsEditor.resetFilterTF(true);


        // Registering both for Object makes every cell use this renderer and editor, whatever
        // class the model reports.
        table.setDefaultEditor(Object.class, udsEditor);
        table.setDefaultRenderer(Object.class, new UdsRenderer());
        	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 

        // Selecting a row immediately starts editing column 0 of that row, and also records the
        // row so Remove can still act on it after the selection is lost.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // A cleared selection fires with -1; ignoring it keeps lastSelected at the
                // previously chosen row.
                if(table.getSelectedRow() != -1)
                {
                    udsEditor.resetFilterTF(true);
                    lastSelected = table.getSelectedRow();
                    table.editCellAt(table.getSelectedRow(), 0);
                }
            }
        });
 
        // keep arrow keys from moving the selection past the first or last row
        table.addKeyListener(new KeyAdapter()
        {
        	@Override
        	public void keyPressed(KeyEvent e) 
        	{
        		if (e.getKeyCode() == KeyEvent.VK_UP && table.getSelectedRow() == 0)
        			e.consume();
        		else if (e.getKeyCode() == KeyEvent.VK_DOWN && table.getSelectedRow() == table.getRowCount() - 1)
        				e.consume();
        		else
        			super.keyPressed(e);
        	}    
        	
        	@Override
        	public void keyReleased(KeyEvent e) 
        	{
        		if (e.getKeyCode() == KeyEvent.VK_UP && table.getSelectedRow() == 0)
        			e.consume();
        		else if (e.getKeyCode() == KeyEvent.VK_DOWN && table.getSelectedRow() == table.getRowCount() - 1)
    				e.consume();
        		else 
        			super.keyReleased(e);
        	}    
        	
        	@Override
        	public void keyTyped(KeyEvent e) 
        	{
        		if (e.getKeyCode() == KeyEvent.VK_UP && table.getSelectedRow() == 0)
        			e.consume();
        		else if (e.getKeyCode() == KeyEvent.VK_DOWN && table.getSelectedRow() == table.getRowCount() - 1)
    				e.consume();        		
        		else 
        			super.keyTyped(e);
        	}

        });
 
        // The table panel takes grid cell (0,0) and the button column takes (1,0); the optional
        // PDPI rows are placed below them.
        setHorizontalFill();
        constraints.anchor = GridBagConstraints.NORTH;
        GridbagPanel pp = new GridbagPanel();
        pp.setBorder(new EtchedBorder());
        pp.setInsets(new Insets(0,10,10,10));


        pp.add(sp,0,0,1,1);
        add(pp,0,0,1,1);
        JPanel p = PanelsFactory.createVerticalPanel(new JComponent[]{bAdd, bRemove});
        add(p,1,0,1,1);
        // Must run before the check below, because the flag it sets decides whether the combo and
        // separator are built at all.
        setIsShowPDPI();
        if (isShowPDPI)
        {
            JPanel pdpiPanel = new JPanel();
            constraints.anchor = GridBagConstraints.WEST;
            JLabel label = new JLabel(Msgi18n.getString("UdsView.PREDICT_DPI"));
            pdpiPanel.add(label);
            predictiveDPIcombo = new JComboBox();
            pdpiPanel.add(predictiveDPIcombo);
            setInsets(new Insets(10, 5, 5, 5));
            add(new JSeparator(), 0, 1, 2, 1, 100, 100);
            setNoneFill();
            setInsets(LEFT_0_INSETS);
            add(pdpiPanel, 0, 2, 1, 1);
            // The combo offers only the two PDPI states and starts at DISABLED; updateView
            // replaces that choice when the loaded data carries a PDPI.
            predictiveDPIcombo.addItem(PDPItype.DISABLED);
            predictiveDPIcombo.addItem(PDPItype.ENABLED);
            predictiveDPIcombo.setSelectedItem(PDPItype.DISABLED);
        }

        // Adds an empty row and opens it for editing right away; any edit still in progress is
        // committed first so its value is not lost when the model changes.
        bAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TableCellEditor editor = table.getCellEditor();
                if (editor != null)
                {
                    editor.stopCellEditing();
                    if (editor instanceof UdsEditor)
                        ((UdsEditor)editor).resetFilterTF(true);
                }

                // Selection is cleared before the append so the selection listener does not
                // re-open editing on the old row.
                table.clearSelection();
                model.addValue();
                int index = model.getRowCount()-1;

                table.editCellAt(index, 0);
                // Once there is a row for every key, adding is disabled; for example, with 3 keys
                // the third Add turns the button off.
                if (model.getRowCount() == contents.length)
                    bAdd.setEnabled(false);
                // The new row is edited but not selected, so lastSelected is what lets Remove
                // target it.
                lastSelected = model.getRowCount()-1;
                bRemove.setEnabled(true);
            }
        });
        // Removes the selected row, or the last selected or added one when nothing is selected,
        // and does nothing if neither exists.
        bRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int selRow = table.getSelectedRow();
                if (selRow == -1)
                    selRow = lastSelected;
                if (selRow == -1)
                    return;

                TableCellEditor editor = table.getCellEditor();
                if (editor != null)
                {
                    editor.stopCellEditing();
                    if (editor instanceof UdsEditor)
                        ((UdsEditor)editor).resetFilterTF(true);
                }

                // Every row height goes back to ROW_HEIGHT before the row is deleted, so the
                // remaining rows end up at the standard height.
                for(int i=0; i<table.getRowCount(); i++)
                    table.setRowHeight(i,ROW_HEIGHT);


                model.removeValue(selRow);
                table.clearSelection();
                bRemove.setEnabled(false);
                lastSelected = -1;

                // Removing a row frees a slot, so Add is re-enabled whenever the row count drops
                // below the number of keys.
                if (model.getRowCount() < contents.length)
                    bAdd.setEnabled(true);
            }
        });

    }

    /**
     * Draws each row as a white bordered panel: a bold label of the cell value with a down-arrow
     * icon beside it, and a line below listing the chosen values.
     */
    class UdsRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(
                                                       JTable list, Object value, boolean isSelected,
                                                       boolean cellHasFocus, int row, int column)
        {
            // Passes false for focus so the default renderer never paints its focus border inside
            // the custom panel.
            JLabel valueLabel = (JLabel)super.getTableCellRendererComponent(
                                                          list, value, isSelected,
                                                          false, row, column);
            Font f = valueLabel.getFont();
            valueLabel.setFont(new Font(f.getName(), Font.BOLD,f.getSize()));
            JLabel iconLabel = new JLabel(Images.getImageIcon("policy/down.png"));
            iconLabel.setMaximumSize(new Dimension(20, 20));
            iconLabel.setMinimumSize(new Dimension(20, 20));
            iconLabel.setPreferredSize(new Dimension(20,20));

            GridbagPanel pp = new GridbagPanel();
            pp.setHorizontalFill();
            pp.setInsets(new Insets(1, 10, 0, 10));
            pp.setBackground(Color.white);
            valueLabel.setBackground(Color.white);
            iconLabel.setBackground(Color.white);
            valueLabel.setMaximumSize(new Dimension(200, 20));
            valueLabel.setMinimumSize(new Dimension(200, 20));
            valueLabel.setPreferredSize(new Dimension(200,20));


            pp.constraints.anchor = GridBagConstraints.NORTH;
            pp.add(valueLabel, 0, 0, 1, 1, 1, 1);
            pp.constraints.anchor = GridBagConstraints.NORTH;
            pp.add(iconLabel, 1, 0, 1, 1);
            // Builds a space followed by the value labels joined with ", "; for two values "a" and
            // "b" the line reads " a, b". The cell value must be a ContentValues.
            String s = " ";
            ContentValue[] d = ((ContentValues) value).getValues();
            for(int i=0; i<d.length; i++)
            {
                if (i == 0)
                    s += createLabel(d[i],((ContentValues) value).getContent().getKeyId());
                else
                    s += (", " + createLabel(d[i],((ContentValues) value).getContent().getKeyId()));
            }
            JLabel l = new JLabel(s);

            pp.add(l, 0, 1, 1,2);
            pp.setBorder(new LineBorder(Color.gray,1,true));

            pp.setBackground(Color.white);
            return pp;
        }
    }


    /**
     * Binds the catalogs model, determines the parent entry from the editor context, and builds
     * the table model over the keys of the app type with id HTTP_APP_ID; updateView and getData
     * depend on this having run.
     */
    public void init(DataController dataController, EditorContext editorContext)
    {
        catalogsModel = dataController.getCatalogsModel();
        CatalogEntry contextCatalogEntry = null;
        CmsObjI cmsObj = editorContext.getCmsObj();
        if (cmsObj != null) {
            CmsObjType cmsObjType = cmsObj.getCmsObjType();
            if (CmsObjType.CATALOG_ENTRY == cmsObjType) {
                CatalogEntry aCatalogEntry = (CatalogEntry) cmsObj;
                if (CatalogType.SERVICE == aCatalogEntry.getCatalogType()) {
                    contextCatalogEntry = aCatalogEntry;
                }
            }
        }

        // Any context object that is not a CatalogEntry leaves parent null, which makes getData
        // fall back to HTTP_SERVICE_ID.
        if (! (cmsObj instanceof CatalogEntry) )
            cmsObj = null;

        CatalogEntry aCatalogEntry = (CatalogEntry) cmsObj;
        parent = aCatalogEntry;


        // In ADD mode there is no existing member to resolve; otherwise the context entry is
        // expected to be a service entry whose data is a SecondaryMemberData, and its parent
        // service is looked up.
        if(editorContext.getEditMode() == EditMode.ADD)
        {
            contextCatalogEntry  = null;
        }

        else
        {
            SecondaryMemberData serviceData = (SecondaryMemberData) contextCatalogEntry.getData();
            contextCatalogEntry = dataController.getCatalogsModel().getCatalogEntry(CatalogType.SERVICE, serviceData.getParentId());
        }

        // The app type is always looked up by the fixed HTTP_APP_ID in the CLEAN state, whatever
        // the context holds.
        appTypeEntry = dataController.getCatalogsModel().getCatalogEntry(CatalogType.APP_TYPE, new EntryId(HTTP_APP_ID, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));

        udsEditor.setAppTypeEntry(appTypeEntry);

        // The keys are copied into a new array so that later reassignment of contents leaves the
        // app type's own array untouched.
        AppTypeContent[] defContents = ((AppTypeData)appTypeEntry.getData()).getContents();
        contents = new AppTypeContent[defContents.length];
        System.arraycopy(defContents,0,contents,0,defContents.length);

        model = new UdsTableModel(contents);
        table.setModel(model);

    }

    /**
     * Turns a value into display text; the value's own text is used as is unless the key is the
     * content-length key.
     */
    public String createLabel(ContentValue value, Integer keyId)
    {
        ContentValue cv = value;
        String label = cv.getValue();
        // values of key 72 carry a two-character suffix; a trailing "g" means "greater"
        if (keyId == UdsEditor.CONTENT_LENGTH_ID)
        {
            String s = label;
            if (s.endsWith("g"))
                label = Msgi18n.getString("UdsView.GREATER");
            else
                label = Msgi18n.getString("UdsView.SMALLER");

            // The value is assumed to be at least two characters long; a five-character value
            // ending in "g" becomes the GREATER text followed by its first three characters.
            label += s.substring(0,s.length() - 2);
            
        }
        return label; 
    }


    /**
     * Replaces the table rows with the contents of the given SecondaryMemberData and remembers
     * that data for the next getData; parent is taken from the data, overriding the one set by
     * init.
     */
    public void updateView(EntryDataI data)
    {
        // An active edit is committed first so it is not applied on top of the rows about to be
        // replaced.
        TableCellEditor editor = table.getCellEditor();
        if (editor != null)
        {
            editor.stopCellEditing();
        }

        SecondaryMemberData secondaryMemberData = (SecondaryMemberData) data;
        this.secondaryMemberData = secondaryMemberData;
        parent = secondaryMemberData.getParent();


        int appTypeId = secondaryMemberData.getAppTypeId();
        // This local lookup only checks that the data's app type exists; the rows themselves are
        // matched against contents. If the app type is missing, the error is logged and the table
        // keeps its old rows.
        CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));

        if (appTypeEntry == null)
        {
            LogUtils.error(getClass(),"updateView() data=" + data);
        }
        else
        {
            // Rows are grouped by key and the values are recorded in usedValuesMap before the
            // model is replaced.
            ArrayList<ContentValues> cv = createModelData(secondaryMemberData);
            createUsedValuesMap(cv);
            model.setData(cv);
            for(int i=0; i<table.getRowCount(); i++)
                table.setRowHeight(i,ROW_HEIGHT);


        }

        bRemove.setEnabled(false);
        // Add is turned off when the loaded rows already cover every key, but it is not turned
        // back on here when fewer rows are loaded.
        if (model.getRowCount() == contents.length)
            bAdd.setEnabled(false);

        if (isShowPDPI)
        {
            // A null PDPI in the data leaves the combo at its current choice.
            PDPItype pdpi = secondaryMemberData.getPdpi();
            if (pdpi != null)
                predictiveDPIcombo.setSelectedItem(pdpi);
        }

    }

    /**
     * Stores each row's values under its key id; a repeated key id keeps the last row's values.
     */
    private void createUsedValuesMap(ArrayList<ContentValues> cv)
    {
        for(ContentValues c: cv)
            usedValuesMap.put(c.getContent().getKeyId(),c.getValues());
    }

    /**
     * Groups the service contents by key into one ContentValues per key. For example, (k1,v1),
     * (k2,v3), (k1,v2) gives the rows k1:[v1,v2] and k2:[v3]. Row order follows HashMap iteration,
     * not input order, while values keep their input order within a key. Items whose key or value
     * is not found are logged and skipped.
     */
    private ArrayList<ContentValues> createModelData(SecondaryMemberData d)
    {
        HashMap<AppTypeContent, ArrayList<ContentValue>> keyValues = new HashMap<AppTypeContent, ArrayList<ContentValue>>();
        ServiceContent[]  cont = d.getServiceContents();
        for(ServiceContent sc : cont)
        {
            AppTypeContent atc = findContent(sc.getKeyId());
            if (atc == null) {
                LogUtils.error(getClass(),"corrupted UDS data"+d);
                continue;
            }
            ArrayList<ContentValue> v = keyValues.get(atc);
            ContentValue cv = findValue(atc.getContentValues(), sc.getValueId());
            if (cv == null) {
                LogUtils.error(getClass(),"corrupted UDS data"+d);
                continue;
            }
            if(v == null)
                v = new ArrayList<ContentValue>();
            v.add(cv);
            keyValues.put(atc,v);
        }

        // The map keys are the same AppTypeContent instances returned by findContent, so each key
        // yields exactly one row.
        Set<AppTypeContent> keys = keyValues.keySet();
        ArrayList<ContentValues> res = new ArrayList<ContentValues>();
        Iterator<AppTypeContent> iKeys = keys.iterator();
        while(iKeys.hasNext())
        {
            AppTypeContent key = iKeys.next();
            ArrayList<ContentValue> val = keyValues.get(key);
            ContentValues cvs = new ContentValues(key,val.toArray(new ContentValue[val.size()]));
            res.add(cvs);
        }
        return res;
    }

    /**
     * Matches a value by the id of its statable object and returns the first match, or null when
     * there is none.
     */
    private ContentValue findValue(ContentValue[] contentValues, int valueId)
    {
        for(ContentValue cv : contentValues)
             if (cv.getStatableObjId().getId() == valueId)
                 return cv;
        return null;
    }

    /**
     * Looks the key up by a linear scan of contents and compares as int; it returns null for an
     * unknown key.
     */
    private AppTypeContent findContent(int keyId)
    {
        for(AppTypeContent c : contents)
        {
            if (c.getKeyId().intValue() == keyId)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Commits any edit, refreshes the keys from the editor's current app type, resets the row and
     * selection state, and builds a new SecondaryMemberData. It throws ValidationException for an
     * empty row, or when no contents remain or all of them are marked deleted.
     */
    public EntryDataI getData() throws ValidationException
    {

     	// Without this, a value still being typed in the editor would be missing from the saved
     	// contents.
     	TableCellEditor e = table.getCellEditor();
        if (e != null)
            e.stopCellEditing();


        // contents is rebuilt from the editor's app type entry, so createContents and
        // replaceWithRealValues resolve keys against that entry rather than the one loaded in
        // init.
        appTypeEntry = udsEditor.getAppTypeEntry();

        AppTypeContent[] defContents = ((AppTypeData)appTypeEntry.getData()).getContents();
        contents = new AppTypeContent[defContents.length];
        System.arraycopy(defContents,0,contents,0,defContents.length);


        // The view is left with standard row heights, no selection, Remove disabled and no
        // remembered row.
        for(int i=0; i<table.getRowCount(); i++)
            table.setRowHeight(i,ROW_HEIGHT);


        table.clearSelection();
        bRemove.setEnabled(false);
        lastSelected = -1;


        ServiceContent[] cont = createContents();

        // Rejects a result with nothing to keep: an empty array, or one where every item is a
        // DELETED leftover because the user removed all rows.
        if(cont.length == 0 || allContentsDeleted(cont))
            throw new ValidationException(AppMsgs.CAT_024_SRV_SERVICE_CONTENTS_COUNT_EQUALS_ZERO);
                

        int id;
        // Without a parent entry, the saved data uses HTTP_SERVICE_ID as its id.
        if (parent == null)
            id = HTTP_SERVICE_ID;
        else
            id = parent.getId();
            
        PDPItype pdpi = null;
        if (isShowPDPI)
        {
            pdpi = (PDPItype) predictiveDPIcombo.getSelectedItem();
        }
            
        // These two controls are not edited here; they are copied from the loaded data and stay
        // null when nothing was loaded.
        Integer definitionControl = null;
        Integer groupAssignmentControl = null;
        if (secondaryMemberData != null)
        {
            definitionControl = secondaryMemberData.getDefinitionControl();
            groupAssignmentControl = secondaryMemberData.getGroupAssignmentControl();
        }

        SecondaryMemberData d = new SecondaryMemberData(id, appTypeEntry.getId(), appTypeEntry.getLocalId(), cont, true ,pdpi ,definitionControl ,groupAssignmentControl);

        return d;
    }

    /**
     * Returns true for an empty array too, though getData checks the length first.
     */
    private boolean allContentsDeleted(ServiceContent[] cont)
    {
        for(ServiceContent c : cont)
            if (!c.getState().equals(State.DELETED))
                return false;
        return true;
    }

    /**
     * Converts the table rows into ServiceContent items and throws CAT_023 as soon as a row has no
     * values. With no loaded data every item is NEW; otherwise items are diffed against the old
     * contents.
     */
    private ServiceContent[] createContents() throws ValidationException
    {
        ArrayList<ServiceContent> res = new ArrayList<ServiceContent>();

        // Each value gets a fresh id from IdGenerator and the NEW state.
        if (secondaryMemberData == null)
        {
            for(ContentValues c : model.getData())
            {
                ContentValue[] values = c.getValues();
                if (values.length == 0)
                    throw new ValidationException(AppMsgs.CAT_023_SRV_ERR_EMPTY_CONTENT_VALUE);
                values = replaceWithRealValues(values);
                for(int i=0; i<values.length; i++)
                {
                    ServiceContent sc = new ServiceContent(IdGenerator.getInstance().getId(), State.NEW,
                                                           values[i].getStatableObjId().getId(), values[i].getKeyId(), values[i].getLocalId());
                    res.add(sc);
                }
            }
        }
        else
        {
            // Works on a mutable copy of the old contents; each match is removed from it, so two
            // identical table values cannot claim the same old item.
            ServiceContent[] oldContents = secondaryMemberData.getServiceContents();
            ArrayList<ServiceContent> aoc = new ArrayList<ServiceContent>(Arrays.asList(oldContents));
            for(ContentValues c : model.getData())
            {
                ContentValue[] values = c.getValues();
                if (values.length == 0)
                    throw new ValidationException(AppMsgs.CAT_023_SRV_ERR_EMPTY_CONTENT_VALUE);
                values = replaceWithRealValues(values);
                for(int i=0; i<values.length; i++)
                {
                    Integer keyId = values[i].getKeyId();
                    Integer localId = values[i].getLocalId();
                    Integer valId = values[i].getStatableObjId().getId();
                    // An old item matches when both its key id and its value id are equal. For
                    // example, with old items (k1,v1,id5) and (k1,v2,id6) and a table row
                    // k1:[v1,v3], id5 is kept as DIRTY for v1, v3 gets a new id as NEW, and id6
                    // becomes deleted.
                    ServiceContent exCont = existInOld(aoc, keyId, valId);
                    ServiceContent sc;
                    if (exCont == null)
                        sc = new ServiceContent(IdGenerator.getInstance().getId(),State.NEW,
                                                valId,keyId,localId);
                    else
                    {
                        // Reuses the old item's id, so the saved entry updates that item instead
                        // of creating a new one.
                        sc = new ServiceContent(exCont.getStatableObjId().getId(),State.DIRTY,valId,keyId,localId);
                        aoc.remove(exCont);
                    }
                    res.add(sc);
                }
            }
            // old contents no longer present in the table are marked deleted
            for(ServiceContent sc : aoc)
                res.add((ServiceContent)sc.toDeleted());

        }

        return res.toArray(new ServiceContent[res.size()]);

    }

    /**
     * Maps the values shown in a row to the catalog's own ContentValue objects by matching their
     * text with getValueByName; an empty input returns an empty array.
     */
    private ContentValue[] replaceWithRealValues(ContentValue[] values)
    {
        ContentValue[] res = new ContentValue[values.length];
        if(res.length == 0)
            return res;

        // All values in one row belong to a single key, so the key of the first value is used to
        // find the definition for all of them.
        AppTypeContent cur = findContent(values[0].getKeyId());
        for(int i=0; i<values.length; i++)
        {
            res[i] = cur.getValueByName(values[i].getValue());
        }        
        
        return res;
    }

    /**
     * Returns the first old item with the same key and value, or null.
     */
    private ServiceContent existInOld(ArrayList<ServiceContent> aoc, Integer keyId, Integer valId)
    {
        for(ServiceContent sc : aoc)
        {
            // Both sides are compared as int values, so the match does not depend on Integer
            // object identity.
            if (sc.getKeyId()  == keyId.intValue() &&
                sc.getValueId() == valId.intValue())
                return sc;
        }
        return null;
    }


    public void setEntryId(int entryId)
    {
        this.entryId = entryId;
    }

    public JComponent getView()
    {
        return this;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.SERVICE;
    }


    public void setAccessRights(AccessRights accessRights)
    {

    }

    public void setParentDialog(EntryEditorDialog d)
    {
        parentDlg = d;
    }

    public JButton getBAdd()
    {
        return bAdd;
    }

    public JButton getBRemove()
    {
        return bRemove;
    }

    public JTableEx getTable()
    {
        return table;
    }

    public int getLastSelected()
    {
        return lastSelected;
    }

    public void setLastSelected(int lastSelected)
    {
        this.lastSelected = lastSelected;
    }


    public UdsTableModel getModel()
    {
        return model;
    }

    public EntryEditorDialog getParentDlg()
    {
        return parentDlg;
    }

    public HashMap<Integer,ContentValue[]> getUsedValuesMap()
    {
        return usedValuesMap;
    }
    
    /**
     * Reads the "PDPI"/"Hide" parameter from the parameter cache; the PDPI controls are shown only
     * when its int value is exactly 1.
     */
    private void setIsShowPDPI()
    {
       ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("PDPI", "Hide");
       // A missing parameter or any other value leaves the flag false, and the flag is never set
       // back to false once it is true.
       if(paramDTO != null && paramDTO.getIntVal() == 1)
       {
           isShowPDPI = true;
       }
    }
}
