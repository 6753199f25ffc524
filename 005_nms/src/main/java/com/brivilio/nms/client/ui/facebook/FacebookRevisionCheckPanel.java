/*
 * Builds the body of the revision check dialog: a titled Facebook revision box and a titled
 * deployed revision box, each showing an ID and a timestamp, stacked above a prompt line. The
 * constructor stores the DTO, creates and lays out the labels in buildPanel(), and then fills them
 * in init(). That order is required because init() writes into labels that only buildPanel()
 * creates. Any failure while filling the labels is logged and rethrown as DataSourceException, so
 * the dialog that owns the panel fails to construct. getFacebookRevisionDTO() hands the Facebook
 * revision back to the dialog for the update call.
 */
package com.brivilio.nms.client.ui.facebook;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The main panel of the FacebookRevisionCheckDlg.
 */
public class FacebookRevisionCheckPanel extends GridbagPanel  {

    
    /**
     * Kept so getFacebookRevisionDTO() can return the Facebook revision after construction.
     */
    private FacebookRevisionConfigurationDTO configurationDTO;

    /**
     * The values are shown in plain labels, not text fields, so the user cannot edit them; init()
     * fills them.
     */
    private JLabel fbRevisionIdTF;
    private JLabel fbTimestampTF;
    private JLabel revisionIdTF;
    private JLabel timestampTF;    
    
    /**
     * Package-private and created at construction; init() sets its text, icon and height.
     */
    JLabel promptLbl = new JLabel();

    /**
     * Both prompt texts are looked up once for each panel instance, when the panel is created.
     */
    private String DIFFERENT_REVISION_FOUND = Msgi18n.getString("Facebook.RevisionsDlg.DIFFERENT_REVISION_FOUND");
    private String SAME_REVISION_FOUND      = Msgi18n.getString("Facebook.RevisionsDlg.SAME_REVISION_FOUND");
   
    private ImageIcon INFO_ICON = Images.getImageIcon("common/info.png");
    private ImageIcon WARINING_ICON = Images.getImageIcon("common/warning16.png");

    /**
     * Instantiates a new facebook revision panel.
     * @throws DataSourceException 
     * 
     */
    public FacebookRevisionCheckPanel( FacebookRevisionConfigurationDTO facebookRvisionConfigurationDTO) throws DataSourceException {
        super();
        this.configurationDTO = facebookRvisionConfigurationDTO;
      
        buildPanel();
        init(facebookRvisionConfigurationDTO);
    }

    /**
     * Builds the revision panel.
     */
    private void buildPanel() {
        
        // These insets are set before the ID row and the timestamp row of each revision box,
        // giving the first row more space above and the last row equal space above and below.
        Insets firstRowInsets = new Insets(15, 10, 5, 10);
        Insets lastRowInsets = new Insets(13, 10, 13, 10);
        
        
        GridbagPanel fbRevisionPanel = new GridbagPanel();
        // The spaces around the title keep the text away from the etched line of the border.
        TitledBorder fbTitledBorder=BorderFactory.createTitledBorder(" " + Msgi18n.getString("Facebook.RevisionsDlg.FACEBOOK_REVISION") + " ");
        fbTitledBorder.setBorder(new EtchedBorder());
        fbTitledBorder.setTitleColor(Color.blue);
        fbRevisionPanel.setBorder(fbTitledBorder);
        
        JLabel fbRevisionIdLbl           = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.REVISION_ID"));
        fbRevisionIdTF = new JLabel();
        // A fixed preferred size of 300 by 20 keeps the column width the same whatever the length
        // of the value text.
        fbRevisionIdTF.setPreferredSize(new Dimension(300,20));
        
        JLabel fbTimestampLbl = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.TIMESTAMP"));
        fbTimestampTF    = new JLabel();
        fbTimestampTF.setPreferredSize(new Dimension(300,20));
       
        
        
        fbRevisionPanel.setInsets(firstRowInsets);
        fbRevisionPanel.add(fbRevisionIdLbl,           0, 0,1,1,100,100);
        fbRevisionPanel.add(fbRevisionIdTF,            1, 0,1,1);
        
        fbRevisionPanel.setInsets(lastRowInsets);
        fbRevisionPanel.add(fbTimestampLbl, 0, 1,1,1);  
        fbRevisionPanel.add(fbTimestampTF, 1, 1,1,1);
                              
        

        // Built the same way as the Facebook box, so the two boxes line up one above the other.
        GridbagPanel deployedRevisionPanel = new GridbagPanel();
        TitledBorder deployedTitledBorder=BorderFactory.createTitledBorder(" " + Msgi18n.getString("Facebook.PropertiesDlg.DEPLOYED_REVISION") + " ");
        deployedTitledBorder.setBorder(new EtchedBorder());
        deployedTitledBorder.setTitleColor(Color.blue);
        deployedRevisionPanel.setBorder(deployedTitledBorder);
        
        JLabel revisionIdLbl           = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.REVISION_ID"));
        revisionIdTF = new JLabel();
        revisionIdTF.setPreferredSize(new Dimension(300,20));
        
        JLabel timestampLbl     = new JLabel(Msgi18n.getString("Facebook.PropertiesDlg.TIMESTAMP"));
        timestampTF    = new JLabel();
        timestampTF.setPreferredSize(new Dimension(300,20));
       
        
        deployedRevisionPanel.setInsets(firstRowInsets);
        deployedRevisionPanel.add(revisionIdLbl,           0, 0,1,1,100,100);
        deployedRevisionPanel.add(revisionIdTF,            1, 0,1,1);
        
        deployedRevisionPanel.setInsets(lastRowInsets);
        deployedRevisionPanel.add(timestampLbl, 0, 1,1,1);  
        deployedRevisionPanel.add(timestampTF, 1, 1,1,1);
        
        
        // prompt panel
        GridbagPanel labelPanel = new GridbagPanel();
        labelPanel.setBackground(Color.white);
        labelPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        promptLbl.setIconTextGap(8);
        labelPanel.setInsets(new Insets(5, 10, 5, 5));
        labelPanel.add(promptLbl, 0, 0, 1, 1,100,100);

        // add the 3 panels to main panel
        setHorizontalFill();
        EmptyBorder emptyBorder = new EmptyBorder(5, 2, 17, 2);
        // An empty margin of 5, 2, 17, 2 wraps an etched border around the whole panel.
        setBorder(new CompoundBorder(emptyBorder, BorderFactory.createEtchedBorder()));
        setInsets(new Insets(15, 10, 10, 10));
        // The two revision boxes and the prompt box go into column 0 at rows 0, 1 and 2.
        add(fbRevisionPanel, 0, 0,1,1,100,100);
        add(deployedRevisionPanel, 0, 1,1,1);
        setInsets(new Insets(15, 10, 15, 10));
        add(labelPanel, 0, 2,1,1);
    }

    private void init(FacebookRevisionConfigurationDTO facebookRvisionConfigurationDTO) throws DataSourceException {
        try {
                
                // There is no null check here: a missing Facebook revision raises a
                // NullPointerException, which the catch below turns into DataSourceException.
                FacebookRevisionEntity fbRevision = facebookRvisionConfigurationDTO.getFbRevision();
                    
                //facebook revision id
                fbRevisionIdTF.setText(fbRevision.getRevisionID());
                
                // facebook timestamp
                long fbUtcLong = TimeUtil.getInstance().createUTCLongForUTCDate(fbRevision.getRevisionTS());
                // The stored revision date is converted to a UTC long and then formatted with the
                // pattern dd MMM yyyy HH:mm:ss.
                fbTimestampTF.setText(TimeUtil.getInstance().formatByGivenPattern(fbUtcLong, "dd MMM yyyy HH:mm:ss"));
                    
                FacebookRevisionEntity deployedRevision = facebookRvisionConfigurationDTO.getDeployedRevision();
                // A deployed ID of "-1" marks a device with nothing deployed yet, shown as fixed
                // English text rather than an i18n string.
                if ( deployedRevision.getRevisionID().equals("-1")){
                	revisionIdTF.setText("Not yet deployed");
                }else{
                	revisionIdTF.setText(deployedRevision.getRevisionID());
                }
                
                //revision timestamp
                if(null != deployedRevision.getRevisionTS()){
                	long deployedUtcLong = TimeUtil.getInstance().createUTCLongForUTCDate(deployedRevision.getRevisionTS());
                    timestampTF.setText(TimeUtil.getInstance().formatByGivenPattern(deployedUtcLong, "dd MMM yyyy HH:mm:ss"));
                }
                
                String msg;
                ImageIcon icon;
                // Only the IDs are compared. For example, Facebook ID "12" against a deployed "-1"
                // counts as different and gets the info icon, while equal IDs get
                // SAME_REVISION_FOUND with the warning icon.
                if ( !fbRevision.getRevisionID().equals(deployedRevision.getRevisionID())){
                	msg = DIFFERENT_REVISION_FOUND;
                	icon = INFO_ICON;
                }
                else{
                	msg = SAME_REVISION_FOUND;
                	icon = WARINING_ICON;
                }
                
               promptLbl.setText(msg);
               promptLbl.setIcon(icon);
               // This keeps the label's computed width but fixes its height at 45 pixels, whatever
               // the message length.
               promptLbl.setPreferredSize(new Dimension(promptLbl.getPreferredSize().width,45));          
                   
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error when trying to initialize Facebook Traffic Control Revision Check panel", t);
            // Only the message of the original error is carried over, and it may be null, for
            // example for a NullPointerException.
            throw new DataSourceException(t.getMessage());
        }
        
    }

    /**
     * Gets the Facebook revision of the configuration shown in this panel.
     * 
     * @return the Facebook revision entity
     */
    protected FacebookRevisionEntity getFacebookRevisionDTO() {
        // This returns the Facebook revision, not the deployed one; the dialog sends it to
        // updateDeployedFacebookRevision.
        return configurationDTO.getFbRevision();
    }
}
