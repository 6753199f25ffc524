/*
 * Lets the user pick an XML file describing the data-mediation output record structure, checks it
 * against an XSD, shows its text, and copies it into a DataMediationGenTopicDTO on save.
 * setFieldsInPanel stores the DTO and shows its current export config. The upload button asks for
 * a restart confirmation, then opens a file chooser and validates the chosen file, and only on
 * success records the path, sets the change flags and shows the file's content. getFieldsFromPanel
 * reads the file again from disk, writes it into the stored DTO when both flags are set, and then
 * clears the display. setFieldsInPanel must run before getFieldsFromPanel, since topicData is only
 * assigned there.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.xml.ConfValidator;
import com.brivilio.nms.configuration.management.datamediation.dto.DataMediationGenTopicDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class EnterpriseDataMediationGeneralPanel extends JPanel implements KeyListener, ActionListener
{
	JLabel mOutputFileStructureLabel;
	JTextField mOutputFileStructureTextField;
	JButton mOutputFileStructureUploadButton;
	JTextArea mViewContentTextArea;
	EnterpriseMediationDefinitonPanel mParentTopicPanel;
	DataMediationGenTopicDTO topicData;

	/**
	 * The two pull-credential flags are not read or written by any method shown here.
	 */
	boolean isPullUserNameChanged = false;
	boolean isPullPasswChanged = false;
	/**
	 * Set to true together with isOutputStructureFileValid, only after a chosen file passes
	 * validation. clearChanges resets it, and so does a cancelled or failed selection.
	 */
	boolean isOutputStructureFileChanged = false;
	boolean isOutputStructureFileValid = false;
	/**
	 * Set by a typed key or a successful upload, and returned by hasChanged.
	 */
	boolean bHasChanged = false;

	public EnterpriseDataMediationGeneralPanel(EnterpriseMediationDefinitonPanel topicPanel)
	{
		// Must be assigned before buildPanel, which calls getConfigPane on the parent.
		mParentTopicPanel = topicPanel;
		buildPanel();
	}

	public void buildPanel()
	{

		GridbagPanel pullPanel = new GridbagPanel();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PULL_CREDENTIALS"));
		pullPanel.setBorder(titledBorder);

		GridbagPanel outputStructurePanel = new GridbagPanel();
		TitledBorder outputStructureTitledBorder = new TitledBorder(new EtchedBorder());
		outputStructureTitledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE"));
		outputStructurePanel.setBorder(outputStructureTitledBorder);

		mOutputFileStructureLabel = new JLabel (Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE.FILE_PATH"));
		mOutputFileStructureTextField = new JTextField();
		// Read-only, so the path can only come from the file chooser after validation.
		mOutputFileStructureTextField.setEditable(false);
		mOutputFileStructureTextField.setPreferredSize(new Dimension(270, 20));
		mOutputFileStructureUploadButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE.UPLOAD"));
		mViewContentTextArea = new JTextArea();
		// Stays disabled until content is shown through viewOutputStructureData or a successful
		// upload.
		mViewContentTextArea.setEnabled(false);
		mViewContentTextArea.setEditable(false);


		mViewContentTextArea.setWrapStyleWord(true);
		JScrollPane areaScrollPane = new JScrollPane(mViewContentTextArea);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		areaScrollPane.setPreferredSize(new Dimension(500, 300));

		GridbagPanel tempOutputStructurePanel = new GridbagPanel();
		tempOutputStructurePanel.add(mOutputFileStructureLabel,0,0,1,1,1,1);
		tempOutputStructurePanel.add(mOutputFileStructureTextField,1,0,1,1,1,1);
		tempOutputStructurePanel.add(mOutputFileStructureUploadButton,2,0,1,1,1,1);

		GridbagPanel tempOutputStructurePanel2 = new GridbagPanel();
		tempOutputStructurePanel2.add(areaScrollPane,0,0,1,1,1,1);

		outputStructurePanel.setLayout( new BorderLayout() );
		outputStructurePanel.add(tempOutputStructurePanel,BorderLayout.NORTH);
		outputStructurePanel.add(tempOutputStructurePanel2, BorderLayout.CENTER);

		setToolTips();

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(5, 10, 5, 10));
		mainPanel.add(outputStructurePanel, 0, 0, 1, 1, 1, 1);

		JScrollPane sp = new JScrollPane(mainPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());
		add(sp);
		
		// mouse events of all panels are handled by the parent's config pane
		outputStructurePanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		areaScrollPane.addMouseListener( mParentTopicPanel.getConfigPane() );
		tempOutputStructurePanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		tempOutputStructurePanel2.addMouseListener( mParentTopicPanel.getConfigPane() );
		
		mainPanel.addMouseListener( mParentTopicPanel.getConfigPane() );
		sp.addMouseListener( mParentTopicPanel.getConfigPane() );
		addPanelListeners();
	}
	
	/**
	 * Add listener for UI elements
	 */
	protected void addPanelListeners()
	{
		mOutputFileStructureUploadButton.addActionListener( this );
		
	}

	protected void setToolTips()
	{
		mOutputFileStructureTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FILE_PATH_OUTPUT_STRUCTURE"));
		mOutputFileStructureUploadButton.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FILE_PATH_OUTPUT_STRUCTURE_UPLOAD"));
	}

	/**
	 * Does not clear the text area first, and viewOutputStructureData appends, so an earlier
	 * getFieldsFromPanel call is what leaves the area empty.
	 */
	protected void setFieldsInPanel(DataMediationGenTopicDTO genTopic)
	{
		topicData = genTopic;
		viewOutputStructureData(topicData.getDataExportConfig());
	}

	protected DataMediationGenTopicDTO getFieldsFromPanel()
	{
		// The file is re-read at save time rather than taken from the text area, so edits made to
		// the file after it was validated are what get stored.
		if(isOutputStructureFileValid && isOutputStructureFileChanged )
		{
			String fileName =  mOutputFileStructureTextField.getText();
			// get content from file
			File file = new File(fileName); 
			// read content
			String contentString = getContentString(file);
			// If reading fails, getContentString returns null and the stored config is kept.
			if (contentString != null)
			{
				topicData.setDataExportConfig(contentString);
				topicData.setDataExportConfigChanged(isOutputStructureFileChanged);
			}
		}

		// Both fields are emptied even when nothing was saved, so the next setFieldsInPanel starts
		// from an empty area.
		mOutputFileStructureTextField.setText("");
		mViewContentTextArea.setText("");

		return topicData;
	}

	/**
	 * isOutputStructureFileValid is left as it is. A later save therefore depends only on a new
	 * selection setting isOutputStructureFileChanged again.
	 */
	public void clearChanges()
	{
		isOutputStructureFileChanged = false;
		bHasChanged = false;
	}

	private String getFileContent(String fileName)
	{
		File file = new File(fileName);
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		BufferedReader br = null;
		StringBuilder out = new StringBuilder();
		List<String> list = new ArrayList<String>();
		try
		{
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			br = new BufferedReader(new InputStreamReader(bis));
			// Lines are joined with no separators. Text is appended to out only after the whole
			// file is read, so any read failure logs the error and returns an empty string.
			while (br.read() != -1)
			{
				list.add(br.readLine());
			}
			fis.close();
			bis.close();
			br.close();

			for (Object o : list)
			{
				out.append(o.toString());
			}
		}
		catch (FileNotFoundException e)
		{
			LogUtils.error(this.getClass(), "ERROR in getting Output Structure file ", e);
		}
		catch (IOException e)
		{
			LogUtils.error(this.getClass(), "ERROR in getting Output Structure file ", e);
		}

		return out.toString();
	}

	/**
	 * Always succeeds, because an output structure file is checked by fileValidation when it is
	 * selected.
	 */
	public boolean validatePanel()
	{
		return true;
	}

	public boolean hasChanged()
	{
		return bHasChanged;
	}

	public void keyTyped(KeyEvent ke)
	{
		// Marks this panel changed and lets the parent react to the same keystroke.
		bHasChanged = true;
		mParentTopicPanel.keyTyped(ke);
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Returns true only when the user approves a file and that file passes fileValidation. Only
	 * then are the path and both flags updated. A cancelled dialog or an invalid file returns
	 * false and leaves them alone.
	 */
	protected boolean selectOutputStructureFilePath()
	{
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setApproveButtonText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE.VALIDATE"));
		fc.setDialogTitle(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE.CHOOSE_STRUCTURE"));
		fc.setFileFilter(new XMLFilter());
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			if (fileValidation(file))
			{
				mOutputFileStructureTextField.setText(file.getPath());
				isOutputStructureFileChanged = true;
				isOutputStructureFileValid = true;
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	public String getOutputStructureXSDPath()
	{
		return "/DataMediationOutputDataStructure.xsd";
	}

	/**
	 * Any exception from ConfValidator.checkValidation counts as invalid. The user is shown a
	 * warning carrying the exception message, the error is logged, and false is returned.
	 */
	public boolean fileValidation(File file)
	{
		String xmlFilePath = file.getPath();
		String xsdFilePath = getOutputStructureXSDPath();
		try
		{
			ConfValidator.checkValidation(xmlFilePath, xsdFilePath);
			return true;
		}
		catch (Exception e)
		{
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
				AppMsgs.CFG_134_DM_OUTPUT_FILE_IS_INVALID, e.getMessage());
			LogUtils.error(this.getClass(), "ERROR in fileValidation ", e);
			return false;
		}
	}

	/**
	 * Runs an identity transform with indentation turned on, so the same XML is returned
	 * re-indented with one space per level.
	 */
	public static String prettyFormat(String input)
	{
		try
		{
			Source xmlInput = new StreamSource(new StringReader(input));
			StringWriter stringWriter = new StringWriter();
			StreamResult xmlOutput = new StreamResult(stringWriter);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// block external DTDs and stylesheets where the factory supports it
			try
			{
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			}
			catch (IllegalArgumentException e)
			{
				// attributes not supported by this implementation
			}
			// Unlike the two access attributes, a factory that rejects this attribute is not
			// tolerated. Its IllegalArgumentException reaches the outer catch and is rethrown
			// wrapped in a RuntimeException.
			transformerFactory.setAttribute("indent-number", 1);
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(xmlInput, xmlOutput);
			return xmlOutput.getWriter().toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Appends rather than replaces, so callers clear the area first when they want only the new
	 * content.
	 */
	private void viewOutputStructureData(String fileContentString)
	{
		 mViewContentTextArea.setEnabled(true);
		 mViewContentTextArea.append(fileContentString);
	}

	/**
	 * Returns null when opening or reading fails, after warning the user and logging. The bytes
	 * are decoded with the platform default charset.
	 */
	private String getContentString(File file)
	{
		String retStr = null;
		BufferedInputStream bufinput = null;
		try
		{
			bufinput = new BufferedInputStream(new FileInputStream(file));
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			ByteArrayOutputStream stb = new ByteArrayOutputStream();
			
			while ((bytesRead = bufinput.read(buffer)) != -1)
			{
				// Bytes are collected first and decoded once, so a multi-byte character split
				// across two chunks is decoded as one character.
				stb.write(buffer, 0, bytesRead);
			}
			retStr = stb.toString();
		}
		catch (IOException e)
		{
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
				AppMsgs.CFG_134_DM_OUTPUT_FILE_IS_INVALID, e.getMessage());
			LogUtils.error(this.getClass(), "ERROR in getting Output Structure file ", e);
		}
		finally
		{
			try
			{
				if (bufinput != null)
				{
					bufinput.close();
				}
			}
			catch (IOException e)
			{
				// A failure while closing is only printed, and the content already read is still
				// returned.
				e.printStackTrace();
			}
		}

		return retStr;
	}

	/**
	 * Reads the file named in the path field, which selectOutputStructureFilePath has just set to
	 * the validated file.
	 */
	private void viewContent()
	{
		String fileName = mOutputFileStructureTextField.getText();
		File file = new File(fileName);
		viewOutputStructureData(getContentString(file));
	}

	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == mOutputFileStructureUploadButton )
		{
			Controller.getInstance().getFrame().requestFocus();
	        // handle configuration restart warning
			if ( !AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), 
					EnterpriseMediationDefinitonPanel.createRestartWarningQuestion( 
							Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD_STRUCTURE")),
					AppMsgs.SYSTEM_MESSAGE) )
	        {
	        	return;
	        }
			
			if( selectOutputStructureFilePath() )
			{
				// Cleared first because viewOutputStructureData appends.
				mViewContentTextArea.setText("");
				bHasChanged = true;
				mViewContentTextArea.setEnabled(true);
				 
				viewContent();
				
				// Tells the application context that this configuration pane's selection changed
				// after a new structure was loaded.
				AppContext.getInstance().selectionChanged( mParentTopicPanel.getConfigPane() );
			}
			else
			{
				// A failed or cancelled pick also drops the changed flag of an earlier successful
				// pick, so that earlier file is not saved unless it is chosen again.
				isOutputStructureFileChanged = false;
			}
		}
		// Events from other sources, and confirmed uploads, always reach the parent.
		mParentTopicPanel.actionPerformed(e);
	}

	public class XMLFilter extends FileFilter
	{
		public final static String xml = "xml";

		/**
		 * Returns the lower-cased text after the last dot. It returns null when there is no dot,
		 * when the dot comes first, or when the dot comes last. For example, "Data.XML" gives
		 * "xml", while ".xml" (dot at index 0) and "a." both give null.
		 */
		public String getExtension(File f)
		{
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			if (i > 0 && i < s.length() - 1)
				ext = s.substring(i + 1).toLowerCase();
			return ext;
		}

		public boolean accept(File f)
		{
			// Directories are accepted so the user can browse into folders in the chooser.
			if (f.isDirectory())
			{
				return true;
			}			
			String ext = getExtension(f);
			if (ext == null)
				return false;
			else
				return ext.equals(xml);
		}

		public String getDescription()
		{
			return "xml";
		}
	}

}
