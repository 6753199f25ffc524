/*
 * Holds the application's look-and-feel constants and, when an instance is constructed, installs
 * them as global Swing defaults. The colour constants are read from UIManager when the class
 * loads, so they reflect the look and feel active at that moment. Construction sets the tooltip
 * dismiss delay, builds the GUI font, sets the tree row height, and then writes fonts, icons and
 * internal-frame colours into UIManager. getDefaultFontName chooses the font by language unless a
 * configuration parameter overrides it. guiFontNameStr stays null until the first instance exists.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * contains constants describing the applications look and feel.
 */
public class AppLookAndFeel {
	
	/**
	 * Built by setupGuiFont and used for every Swing font key written in assignCosmeticDefaults.
	 */
	private FontUIResource guiFont = null;
	
	/**
	 * Static, so the most recently constructed instance sets the value that getGuiFontNameStr
	 * returns.
	 */
	private static String guiFontNameStr = null;
	

	/**
	 * Installed as Tree.rowHeight.
	 */
	private Integer iTreeRowHeight;

	// unfocused color definitions taken from the current look and feel
	public static final Color APP_UNFOCUSED_BACKGROUND_COLOR = (Color) UIManager.get("Panel.background");
	
	public static final Color APP_UNFOCUSED_FOREGROUND_COLOR = (Color) UIManager.get("Panel.foreground");

	// focused color definitions taken from the current look and feel
	public static final Color APP_FOCUSED_FOREGROUND_COLOR = (Color) UIManager.get("Table.selectionForeground");
	
	/**
	 * Used for selected borders and for active internal-frame title bars.
	 */
	public static final Color APP_FOCUSED_BACKGROUND_COLOR = (Color) UIManager.get("Table.selectionBackground");

	public static final ImageIcon SELECTED_WORKPANE_CLOSE_ICON = Images.getImageIcon("common/closeActive9.png");
	
	public static final ImageIcon SELECTED_WORKPANE_MAXIMIZE_ICON = Images.getImageIcon("common/maximizeFrameActive9.png");
	
	public static final ImageIcon SELECTED_WORKPANE_MINIMIZE_ICON = Images.getImageIcon("common/restoreFrameActive9.png");
	
	public static final ImageIcon SELECTED_WORKPANE_ICONIFY_ICON = Images.getImageIcon("common/minimizeFrameActive9.png");
	
	
	/**
	 * Applied by tableGuiSet, along with the header height below.
	 */
	public static final int TABLE_ROW_HEIGHT = 18;
	
	public static final int TABLE_HEADER_HEIGHT = 18;


	public static final ImageIcon INTERNAL_FRAME_CLOSE_ICON = Images.getImageIcon("common/close.png");

	/**
	 * Installed as InternalFrame.icon, which gives internal frames a blank frame icon.
	 */
	static final ImageIcon EMPTY_ICON = Images.getImageIcon("common/empty16.png");

	public static final ImageIcon INTERNAL_FRAME_MAXIMIZE_ICON = Images.getImageIcon("common/maximizeFramePassive9.png");

	public static final ImageIcon INTERNAL_FRAME_MINIMIZE_ICON = Images.getImageIcon("common/restoreFramePassive9.png");

	public static final ImageIcon INTERNAL_FRAME_ICONIFY_ICON = Images.getImageIcon("common/minimizeFramePassive9.png");

	public AppLookAndFeel() {
		
		this.assignCosmeticDefaults();
	}

    /**
     * Returns name of font based on the language selected either override it from parameter defined
     */
    public static String getDefaultFontName(){
        // Reads the saved UI language; if none is saved, English is used.
        PreferencesHandler prefHandler= new PreferencesHandler("ui.common.i18n/",true);
        String langCode = prefHandler.getString("language_code", Msgi18n.ENGLISH_CODE);
        String fontName;
        // Chinese and Korean use the Java logical font Dialog; every other language uses Arial.
        if (langCode.equals(Msgi18n.CHINESE_CODE) || langCode.equals(Msgi18n.KOREAN_CODE)) {
        	fontName = "Dialog";
        }
        else {
        	fontName = "Arial";
        }
        
        try {
			// A non-empty GUI_DISPLAY/overriding_font parameter replaces the language-based
			// choice; any Throwable during the lookup keeps that choice.
			ParameterDTO overridingFontParam = ParameterHelper.getInstance().getParameter("GUI_DISPLAY", "overriding_font");
			
			if (overridingFontParam != null) {
				String overridingFont = overridingFontParam.getStrVal();
				
				if ((overridingFont != null) && (!overridingFont.isEmpty()))
				{
					fontName = overridingFont;
					
					LogUtils.info(AppLookAndFeel.class, "Overriding display font with font taken from param table: " + overridingFont);
				}
			}
		} catch (Throwable t) {
			LogUtils.info(AppLookAndFeel.class, "Error while reading Gui_display_overrinding_font param; not overriding code font.");
		}

        return fontName;

    }

	/**
	 * The style and size are fixed strings but are parsed as if configurable. The style checks run
	 * in order, so later matches win: a style containing both BOLD and ITALIC ends up ITALIC only.
	 */
	private void setupGuiFont() {
		
		int iDefaultFontStyle = Font.PLAIN;
		
		int iDefaultFontSize = 12;
		
		int iFontStyle = iDefaultFontStyle;
		
		int iFontSize = iDefaultFontSize;
		
		String sFontName = AppLookAndFeel.getDefaultFontName();
		
		String sFontStyle = "PLAIN";
		
		String sFontSize = "12";
		
		// parse the font style and size strings
		
		if (sFontStyle.indexOf("PLAIN") != -1) iFontStyle = Font.PLAIN;
		
		if (sFontStyle.indexOf("BOLD") != -1) iFontStyle = Font.BOLD;
		
		if (sFontStyle.indexOf("ITALIC") != -1) iFontStyle = Font.ITALIC;
		
		try {

			// Integer.decode also accepts hex and octal prefixes, for example "0x0C" gives 12; if
			// parsing fails, the default of 12 is kept.
			iFontSize = Integer.decode(sFontSize).intValue();
		}
		
		catch (Exception e) {
			
			LogUtils.error(this.getClass(), "Error getting font size", e);			
		}
		
		this.guiFont = new FontUIResource(sFontName, iFontStyle, iFontSize);
		
		guiFontNameStr = sFontName;
	}
	
	private void setupTreeRowHeight() {
		
		// Follows the same pattern as the font size: a fixed string is decoded, and the default of
		// 20 is kept on failure.
		Integer iDefaultTreeRowHeight = new Integer(20);
		
		String sTreeRowHeight = "20";

		iTreeRowHeight = iDefaultTreeRowHeight;
		
		try {

			iTreeRowHeight = Integer.decode(sTreeRowHeight);
		}
		
		catch (Exception e) {
			
			LogUtils.error(this.getClass(), "Error getting tree row height", e);			
		}		
	}

	/**
	 * assigning defailt value and standard look and feel parametes for our appllcation
	 */
	private void assignCosmeticDefaults() {
		
		// The font and row height must be set up before the UIManager.put calls below that read
		// them.
		this.setupTooltipDelay();
		
		this.setupGuiFont();
		
		this.setupTreeRowHeight();

		// Toolbar separators become 0 wide and 20 high.
		DimensionUIResource dimensionUIResource = new DimensionUIResource(0,20);

		UIManager.put("ToolBar.separatorSize",dimensionUIResource);

		// default font of the standard Swing components
		
		UIManager.put("Button.font", this.guiFont);
		
		UIManager.put("Label.font", this.guiFont);
		
		UIManager.put("Table.font", this.guiFont);
		
		UIManager.put("TableHeader.font", this.guiFont);
		
		UIManager.put("TextField.font", this.guiFont);
		
		UIManager.put("ScrollPane.font", this.guiFont);
		
		UIManager.put("ComboBox.font", this.guiFont);
		
		UIManager.put("CheckBox.font", this.guiFont);
		
		UIManager.put("TitledBorder.font", this.guiFont);
		
		UIManager.put("RadioButton.font", this.guiFont);
		
		UIManager.put("ToolTip.font", this.guiFont);
		
		UIManager.put("TextPane.font", this.guiFont);
		
		UIManager.put("TextArea.font", this.guiFont);
		
		UIManager.put("Tree.font", this.guiFont);
		
		UIManager.put("List.font", this.guiFont);
		
		UIManager.put("MenuBar.font", this.guiFont);
		
		UIManager.put("Menu.font", this.guiFont);
		
		UIManager.put("MenuItem.font", this.guiFont);
		
		UIManager.put("TabbedPane.font", this.guiFont);

		UIManager.put("RadioButtonMenuItem.font", this.guiFont);
				
		
		// to get the right sized picons by the left tree border
		
		UIManager.put("Tree.rowHeight", this.iTreeRowHeight);

		
		// our internal frames don't represent windows but panes, so we don't want this lavf to look like it's
		// for a window manager
		
		// title bars for the active and passive InternalFrames
				
		UIManager.put("InternalFrame.activeTitleBackground", AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);
		
		// Inactive internal-frame titles use fixed greys instead of theme colours.
		UIManager.put("InternalFrame.inactiveTitleBackground", Color.LIGHT_GRAY);	  		
		
		UIManager.put("InternalFrame.closeIcon", AppLookAndFeel.INTERNAL_FRAME_CLOSE_ICON);
		
		UIManager.put("InternalFrame.icon", AppLookAndFeel.EMPTY_ICON);

		UIManager.put("InternalFrame.maximizeIcon", AppLookAndFeel.INTERNAL_FRAME_MAXIMIZE_ICON);

		UIManager.put("InternalFrame.minimizeIcon", AppLookAndFeel.INTERNAL_FRAME_MINIMIZE_ICON);

		UIManager.put("InternalFrame.iconifyIcon", AppLookAndFeel.INTERNAL_FRAME_ICONIFY_ICON);
		
		UIManager.put("InternalFrame.inactiveTitleForeground", Color.GRAY);
		
	    // draw the focus border around the tree node icons as well
		
		UIManager.put("Tree.drawsFocusBorderAroundIcon", Boolean.TRUE);	
	}
	
	
	/**
	 * The current delay is read but then replaced with Integer.MAX_VALUE, so tooltips stay up
	 * until the mouse leaves.
	 */
	private void setupTooltipDelay() {
		
		int dismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		dismissDelay = Integer.MAX_VALUE;

		ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
	}
	

	
	/**
	 * Sets the row height to 18 and changes only the header's preferred height, keeping the width
	 * it already has.
	 */
	public static void tableGuiSet(JTable table) {
		
		// so that icons will be displayed right
		table.setRowHeight(AppLookAndFeel.TABLE_ROW_HEIGHT);
		
		Dimension dim = table.getTableHeader().getPreferredSize();

		dim.height = AppLookAndFeel.TABLE_HEADER_HEIGHT;

		table.getTableHeader().setPreferredSize(dim);		
	}

	public static String getGuiFontNameStr() {
	
		return guiFontNameStr;
	}		
}
