/*
 * Draws one board slot of a device shelf as an image, with status icons and click-to-select
 * behaviour. The constructor picks a front image, and for some board types a back image, from the
 * board type, id and orientation. It composites each image with a border into an off-screen copy,
 * and paintComponent shows that copy only while the slot is selected. Clicks on a non-empty slot
 * are passed to the owning SlotGroup through ajustSelection, so setGroup must be called before the
 * user can click. refreshStatus later swaps in new status data without rebuilding the images.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.device.dto.BoardActivityStatus;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.device.dto.SwStatus;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SlotPanel extends JPanel {
	private static final long serialVersionUID = 638569930374296616L;
	/**
	 * Plain board image painted when unselected; bufferedImage holds the same image with the
	 * border drawn over it, painted when selected.
	 */
	private Image img;
	private Image border;
	private BufferedImage bufferedImage;
	private boolean isSelected = false;
    private SlotGroup group = null;
	private BoardDTO boardDto;
    private ImageIcon statusIcon;
    private ImageIcon baStatusIcon;
    private JLabel lStatus;
    private JLabel lbaStatus;
    private JLabel lEmpty = new JLabel();
    /**
     * Fixed at construction; refreshStatus does not update it, so image choice and
     * isOppositeViewRelevant keep the original type.
     */
    private BoardType typeName;
    /**
     * Chooses front or back images in paintComponent and setSelected; back images exist only when
     * isOppositeViewRelevant is true.
     */
    private boolean isFrontView = true;
    private boolean isHoriz;
    private Image backImg;
    private BufferedImage backBufferedImage;

    private static final String ICON_PREFIX = "config/";

    private static final String ICON_EMPTY = "Blank.png";
    private static final String ICON_THIRD_PARTY = "General.png";

    private static final String ICON_APC = "SGCC.png";
    private static final String ICON_DPIC = "SCFP.png";
    private static final String ICON_HOST = "SGSV.png";

    private static final String ICON_BYPASS = "SGBP.png";
    private static final String ICON_SPIDER = "Blank.png";
    private static final String ICON_SCORPION = "Blank.png";
    
    private static final String ICON_SWITCH = "SFC.png";
    private static final String ICON_DISPATCHER = "FB.png";
    private static final String ICON_BYPASS2 = "Bypass.png";
    private static final String ICON_VAS = "VAS.png";
    private static final String ICON_CC500VAS2 = "CC500VAS2.png";
    private static final String ICON_EXC_CC = "exccc.png";
    private static final String ICON_HSFB = "HSFB.png";
    private static final String ICON_EXC_SBH = "excsbh.png";
    private static final String ICON_VDC = "Vdc.png";
    private static final String ICON_NEX1 = "NEX1.png";

    private static final String ICON_CC400 = "exccc.png";
    private static final String ICON_SFB400 = "SFB400Front.png";
    private static final String ICON_SFB400_BACK = "SFB400Back.png";

    private static final String ICON_SHELF_MANAGER = "shelfManager.png";
    private static final String ICON_SHELF_EMPTY = "shelfBlank.png";

    private static final String ICON_STATUS_NOT_APPLICABLE = ICON_PREFIX + "notAplicable.png";
    private static final String ICON_STATUS_NOT_ACTIVE = ICON_PREFIX + "notActive.png";
    private static final String ICON_STATUS_ACTIVE = ICON_PREFIX + "active.png";
    private static final String ICON_STATUS_STAND_BY = ICON_PREFIX + "standBy.png";

    private static final String ICON_BA_STATUS_NOT_APPLICABLE = ICON_PREFIX + "notAplicable.png";
    private static final String ICON_BA_STATUS_NOT_READY = ICON_PREFIX + "notActive.png";
    private static final String ICON_BA_STATUS_ACTIVE = ICON_PREFIX + "active.png";
    private static final String ICON_BA_STATUS_STAND_BY = ICON_PREFIX + "standBy.png";
    
    private static final String BORDER = "border.png";
    private static final String BORDER2 = "border2.png";
    private static final String SPECIAL_BORDER = "specialBorder.png";
    
    private TopologyObjI device;
	
	public SlotPanel(BoardDTO boardDto, boolean isHoriz, TopologyObjI device){
		String iconName = "";
		String borderName = "";
		// Orientation prefix "h" goes on both the border and icon names, so horizontal slots load
		// their own artwork set.
		if (isHoriz){
		    borderName = "h";
		}
        this.isHoriz = isHoriz;
	    typeName = boardDto.getTypeName();
        this.device = device;
	    iconName += getIconName(typeName, boardDto.getBoardId());
		borderName += getBorderName(typeName, boardDto.getBoardId());		
		if (isHoriz){
		    // For example, an SFB420RIO24C board in a horizontal shelf loads
		    // "config/hSFB400Front.png".
		    iconName = "config/h"+iconName;
		}
		else{
		    iconName = "config/"+iconName;
		}

		img = getImage(iconName, isHoriz);
		
		border = Images.getImageIcon(ICON_PREFIX + borderName).getImage();
		
		bufferedImage = getBufferedImage(img);
		
		// Back image is built only for the SFB400/SFB420 family; for other types backImg and
		// backBufferedImage stay null.
		backImg = isOppositeViewRelevant() ? getImage(ICON_PREFIX + (isHoriz ? "h" : "") + getBackIconName(typeName), isHoriz) : null;
		backBufferedImage = (backImg == null) ? null : (isOppositeViewRelevant() ? getBufferedImage(backImg) : null);
		
		// Board first, then border on top, so the selected composite shows the border over the
		// board artwork.
		GuiUtils.addImage(bufferedImage, img, 0, null);
		GuiUtils.addImage(bufferedImage, border, 0, null);
		
		if(backBufferedImage != null) {
			GuiUtils.addImage(backBufferedImage, backImg, 0, null);
			GuiUtils.addImage(backBufferedImage, border, 0, null);
		}
		
		this.boardDto = boardDto;
		Dimension size;
		// The extra 12 pixels make room for the status panel, which is placed EAST for horizontal
		// slots and SOUTH for vertical ones.
		if (isHoriz){
		    size = new Dimension(img.getWidth(null)+12, img.getHeight(null));
		}
		else{
		    size = new Dimension(img.getWidth(null), img.getHeight(null)+12);
		}
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
		this.setLayout(new BorderLayout());
		// Defaults to the not-applicable icons, which the two create methods then replace from the
		// board's statuses.
		statusIcon = Images.getImageIcon(ICON_STATUS_NOT_APPLICABLE);
        baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_NOT_APPLICABLE);
        createStatusIcon();
        createBaStatusIcon();
        lStatus = new JLabel(statusIcon);
        lbaStatus = new JLabel(baStatusIcon);

        JComponent[] statusLabels;

        // The second, board-activity label is shown only for a Device that reports board-activity
        // support; otherwise only the software status label appears.
        if (device != null && device instanceof Device && ((Device)device).isCapabilitySupported(Property.deviceBoardActivitySupport)) {
            statusLabels = new JComponent[] {lStatus, lbaStatus};
        } else {
            statusLabels = new JComponent[] {lStatus};
        }

        GridbagPanel statusPanel = new GridbagPanel();
        statusPanel.constraints.insets = GridbagPanel.NO_INSETS;
        // Swapping the first two position arguments by orientation lines the labels up along the
        // slot's long side.
        for (int i = 0; i < statusLabels.length; i++) {
            if (isHoriz) {
                statusPanel.add(statusLabels[i], 0, i, 1, 1);
            } else {
                statusPanel.add(statusLabels[i], i, 0, 1, 1);
            }
        }
        statusPanel.setOpaque(false);
        setTooltipText();
        // The click is honoured only while the label is enabled; empty boards disable it below, so
        // clicking an empty slot does nothing.
        lEmpty.addMouseListener(new MouseAdapter() {
	        @Override
	    	public void mouseClicked(MouseEvent e) {
	        	if(((JLabel)e.getSource()).isEnabled())
	        	{
	        		group.ajustSelection(boardDto.getBoardId());
	        	}
	        }
        });
        
		this.add(lEmpty, BorderLayout.CENTER);
		if (isHoriz) {
            this.add(statusPanel, BorderLayout.EAST);
		} else {
            this.add(statusPanel, BorderLayout.SOUTH);
		}	

        // Empty slots also get no status-label listener and, through setTooltipText, no tooltip.
        if (boardDto.getTypeName().equals(BoardType.empty)) 
	    {
        	lEmpty.setEnabled(false);
	    }
        else
        {
	        lStatus.addMouseListener(new MouseAdapter() {
	            @Override
	        	public void mouseClicked(MouseEvent e) {
	            	if(((JLabel)e.getSource()).isEnabled())
	            	{
	            		group.ajustSelection(boardDto.getBoardId());
	            	}
	            }
	        });
        }
	}

    /**
     * Makes a blank ARGB canvas the size of the given image, so transparency survives when board
     * and border are drawn onto it.
     */
    public BufferedImage getBufferedImage(Image img) {
        return new BufferedImage(img.getWidth(null),img.getHeight(null),BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Falls back to the orientation-matching Blank.png when the named icon has no image.
     */
    public Image getImage(String iconName, boolean isHoriz) {
        Image img = Images.getImageIcon(iconName).getImage();
        if (img == null){
            String name = "";
            if (isHoriz) {
                name = "h";
            }
            img = Images.getImageIcon(ICON_PREFIX + name +"Blank.png").getImage();
        }
        return img;
    }

    /**
     * APC boards and shelf managers have fixed borders; any other board with id 1001 or 1002 gets
     * the special border, and the rest get the plain one.
     */
    public static String getBorderName(BoardType typeName, Integer boardId) {
        switch (typeName) {
            case APC:
                return BORDER2;
            case shelfManager:
                return SPECIAL_BORDER;
            default:
                return boardId == 1001 || boardId == 1002 ? SPECIAL_BORDER : BORDER;
        }
    }

    /**
     * Only the SFB400/SFB420 family has a distinct back image; every other type maps to the blank
     * icon.
     */
    public String getBackIconName(BoardType typeName) {
        switch (typeName) {
            case SFB400RIO8C:
            case SFB420RIO24C:
            case SFB420RIO102C:
            case SFB420RIO102CF:
                return ICON_SFB400_BACK;
            default:
                return ICON_EMPTY;
        }
    }

    /**
     * Returns just the file name; the constructor adds the "config/" folder and orientation
     * prefix. Several types share artwork, for example vasType2 and CC500, or the four VDC
     * variants.
     */
    public String getIconName(BoardType typeName, Integer boardId) {
        switch (typeName) {
            case APC:
                return ICON_APC;
            case shelfManager:
                return ICON_SHELF_MANAGER;
            case SFB400RIO8C:
            case SFB420RIO24C:
            case SFB420RIO102C:
            case SFB420RIO102CF:
                return ICON_SFB400;
            case empty:
                // Ids 1001 and 1002 pick the shelf-style blank instead of the ordinary one when
                // the slot is empty.
                return boardId == 1001 || boardId == 1002 ? ICON_SHELF_EMPTY : ICON_EMPTY;
            case thirdParty:
                return ICON_THIRD_PARTY;
            case DPIC:
                return ICON_DPIC;
            case host:
                return ICON_HOST;
            case bypass:
                return ICON_BYPASS;
            case spider:
                return ICON_SPIDER;
            case scorpion:
                return ICON_SCORPION;
            case switchType:
                return ICON_SWITCH;
            case dispatcher:
                return ICON_DISPATCHER;
            case bypass2:
                return ICON_BYPASS2;
            case VAS:
                return ICON_VAS;
            case vasType2:
            case CC500:
                return ICON_CC500VAS2;
            case EXC_CC:
                return ICON_EXC_CC;
            case EXC_SBH:
                return ICON_EXC_SBH;
            case HSFP:
                return ICON_HSFB;
            case VDC:
            case VDCAPD:
            case VDCITR:
            case VDCMGMT:
                return ICON_VDC;
            case NEX_1:
            case SMP:
                return ICON_NEX1;
            case CC400:
                return ICON_CC400;
            default:
                return ICON_EMPTY;
        }
    }
	
	public BoardType getBoardType() {
		return boardDto.getTypeName();
	}
	
    private void setTooltipText() {
        if (boardDto.getTypeName().equals(BoardType.empty)){
            return;
        }
        // Prefixing "<html>" makes Swing render the "<br>" separators from getBoardInfo as line
        // breaks.
        String tooltipText = "<html>"+getBoardInfo();
        lEmpty.setToolTipText(tooltipText);
    }
    
	@Override
	public void paintComponent(Graphics g){
	  // Selection shows the bordered composite; otherwise the bare image is drawn. Front or back
	  // is chosen by isFrontView in both cases.
	  if (isSelected){
		  g.drawImage(isFrontView ? bufferedImage : backBufferedImage,0,0,null);		  
	  }  
	  else{
		  g.drawImage(isFrontView ? img : backImg,0,0,null);
	  }  
	}

	/**
	 * Decides whether a back view exists at all; it is tested on the same board types as
	 * getBackIconName.
	 */
	public boolean isOppositeViewRelevant() {
        switch (typeName) {
            case SFB400RIO8C:
            case SFB420RIO24C:
            case SFB420RIO102C:
            case SFB420RIO102CF:
                return true;
            default:
                return false;
        }
	}

    public boolean isSelected(){
      return isSelected;
    }

    public void setGroup(SlotGroup group){
      this.group = group;
    }
    
    /**
     * Repaints only the area of the image currently in view, using the back image's size when the
     * back is shown.
     */
    public void setSelected(boolean isSelected){
      this.isSelected = isSelected;
      
      if(!isFrontView) {
    	  this.repaint(0, 0, backImg.getWidth(null), backImg.getHeight(null));
      } else {
    	  this.repaint(0, 0, img.getWidth(null), img.getHeight(null));
      }
      
    }

    /**
     * Lets the group re-run its selection logic for this board after the view flips, so group must
     * already be set.
     */
    public void setIsFrontView(boolean isFrontView) {
        this.isFrontView = isFrontView;
        group.ajustSelection(boardDto.getBoardId());
    }

    /**
     * used for APC board, show two boardIds, for example, if APC id = 6, then will return "6 - 7"
     */
    public String getBoardId(){
    	if (boardDto.getTypeName().equals(BoardType.APC)){
            return "" + boardDto.getBoardId() + " - " +(boardDto.getBoardId()+1);
    	}
        return "" + boardDto.getBoardId();
    }

    public String getBoardInfo(){
        BoardActivityStatus baStatus = boardDto.getActivityStatus();
        String baStatusLabel = "";
        // The activity line is added only when the board reports an activity status, so older
        // boards show two lines.
        if (baStatus != null) {
            baStatusLabel = "<br>Board Activity Status: " + baStatus.getLabel();
        }
        // Returns an HTML fragment without the opening tag; setTooltipText supplies it.
        return "Board Type: " + boardDto.getTypeName().getName() + "<br>Board Status: " + boardDto.getSoftwareStatusName() + baStatusLabel;
    }

	public Integer getId(){
		return boardDto.getBoardId();
	}
	
    public String getManagementIP(){
      return boardDto.getManagementIp();
    }
    
    private void createStatusIcon(){        
        SwStatus statusName = boardDto.getSoftwareStatusName();
        // Both na and notApplicable, and any value not listed, map to the not-applicable icon.
        switch(statusName){
        case na:
        case notApplicable:
          statusIcon = Images.getImageIcon(ICON_STATUS_NOT_APPLICABLE);
          break;
        case notActive:
          statusIcon = Images.getImageIcon(ICON_STATUS_NOT_ACTIVE);
          break;
        case active:
           statusIcon = Images.getImageIcon(ICON_STATUS_ACTIVE);
           break;
        case standBy:
           statusIcon = Images.getImageIcon(ICON_STATUS_STAND_BY);
           break;  
        default:
            statusIcon = Images.getImageIcon(ICON_STATUS_NOT_APPLICABLE);
            break;	            
        }        
    }

    private void createBaStatusIcon(){
        BoardActivityStatus status = boardDto.getActivityStatus();
        // A missing activity status is treated as NOT_APPLICABLE rather than left unset.
        if (status == null) {
            status = BoardActivityStatus.NOT_APPLICABLE;
        }
        switch(status){
        case NOT_APPLICABLE:
          baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_NOT_APPLICABLE);
          break;
        case NOT_READY:
          baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_NOT_READY);
          break;
        case ACTIVE:
           baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_ACTIVE);
           break;
        case STANDBY:
           baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_STAND_BY);
           break;
        default:
            baStatusIcon = Images.getImageIcon(ICON_BA_STATUS_NOT_APPLICABLE);
            break;
        }
    }

    /**
     * Replaces the status data and refreshes both icons and the tooltip; images, border and size
     * stay as built in the constructor.
     */
    public void refreshStatus(BoardDTO board){
      boardDto = board;
      createStatusIcon();
      createBaStatusIcon();
      // Both labels are updated even when the activity label is not shown, because it was created
      // in every case.
      lStatus.setIcon(statusIcon);
      lbaStatus.setIcon(baStatusIcon);
      setTooltipText();
    }

}
