package com.brivilio.nms.client.common.swing.document;

import java.math.BigDecimal;

import javax.swing.text.Document;

/**
 * This Factory is used to create Documents that can be used as a generic model for 
 * text fields (JTextComponent-derived) e.g. JTextField, JFormattedTextField etc.
 * <p>
 * Notice that each document created is a new Document instance
 *
 */
public class DocumentsFactory {

    
    /**
     * All four limits are 64 characters; they are kept separate so each kind can change on its
     * own.
     */
    private static final int MAX_DM_OUTPUT_FILE_NAME_LENGTH = 64;
    private static final int MAX_DM_OUTPUT_FOLDER_NAME_LENGTH = 64;
    private static final int MAX_CLEARSEE_NAME_LENGTH = 64;
    private static final int DEFAULT_MAX_NAME_LENGTH = 64;
    
	private DocumentsFactory() {

	}
	/**
	 * Creates an Uint32Document.
	 * <p>
	 * Relevant for integer values between 0 and 4294967295
	 * 
	 */
	public static Document createUint32Document() {
		Uint32Document doc = new Uint32Document();		
		return doc;
	}	
	/**
	 * Creates IntDocument, without max value limit
	 * 
	 */
	public static Document createIntDocument() {
		// Integer.MAX_VALUE for both value and length makes both limits effectively unbounded.
		return createIntDocument(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
    /**
     * Creates IntDocument, without max length limit
     * 
     * @param maxValue
     */
    public static Document createIntDocument(int maxValue) {
        return createIntDocument(maxValue, Integer.MAX_VALUE);
    }	
	/**
	 * Creates IntDocument
	 * 
	 * @param maxValue maximum accepted value
	 */
	public static Document createIntDocument(int maxValue,int maxLength) {
		IntDocument intDocument = new IntDocument();
		intDocument.setMaxVal(maxValue);
		intDocument.setMaxLength(maxLength);
		
		return intDocument;
	}	
	
	/**
	 * Creates an IntDocument without max value limit
	 */
	public static Document createIntDocumentNoValueLimit(int maxLength) {
		IntDocument intDocument = new IntDocument();			
		
		intDocument.setMaxVal(Integer.MAX_VALUE);		
		intDocument.setMaxLength(maxLength);		
		return intDocument;
	}
    /**
     * Creates a numeric-only document with the specified max length 
     * 
     * @param maxLength - the maximum number of characters to be accepted
     */
    public static Document createNumericStringDocument(int maxLength) {

        NumericOnlyDocument doc = new NumericOnlyDocument(maxLength);
        return doc;
    }

	/**
	 * Creates a BigDecimalDocument
	 * 
	 * @param maxValue maximum accepted value
	 * @param maxLength maximum legel string length
	 */
	public static Document createBigDecimalDocument(long maxValue, int maxLength) {		
		BigDecimalDocument bdDocument = new BigDecimalDocument();
		// The long limit is widened exactly into a BigDecimal, with no rounding.
		bdDocument.setMaxVal(new BigDecimal(maxValue));
		bdDocument.setMaxLength(maxLength);
		return bdDocument;
	}
	
	/**
	 * Creates an HexDocument enforcing the use of hex format numbers and supporting maxValue limit
	 * 
	 * @param maxValue maximum hex value limit
	 */
	public static Document createHexDocument(int maxValue, int maxLength) {
		HexDocument hexDocument = new HexDocument();
		hexDocument.setMaxVal(maxValue);
		hexDocument.setMaxLength(maxLength);
		return hexDocument;		
	}

	/**
	 * Creates an HexDocument enforcing the use of hex format numbers and supporting maxLength limit
	 * 
	 * @param maxLength maximum hex string length limit
	 */
	public static Document createHexDocumentNoValueLimit(int maxLength) {
		// Uses a separate class instead of HexDocument, so no value cap is set at all, only the
		// length.
		HexDocumentNoValueLimit hexDocument = new HexDocumentNoValueLimit();
		hexDocument.setMaxLength(maxLength);
		
				
		return hexDocument;		
	}
	
	/**
	 * Creates a LdapGroupNameDocument
	 */
	public static Document createLdapGroupNameDocument() {
		return new LdapGroupNameDocument();
	}


	/**
	 * Creates an alhpa-numeric document with the default max length (64) 
	 */
	public static Document createNameDocument() {
		// Every call builds a new document, since a Swing document holds one field's text and
		// cannot be shared.
		NameDocument doc = new NameDocument();
		doc.setMaxLength(DocumentsFactory.DEFAULT_MAX_NAME_LENGTH);
		return doc;
	}
	
	/**
	 * Creates an alhpa-numeric document with the specified max length 
	 * 
	 * @param maxLength - the maximum number of characters to be accepted
	 */
	public static Document createNameDocument(int maxLength) {
		NameDocument doc = new NameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
	/**
	 * Creates  Directory  document with max length
	 */
	public static Document createDirectoryDocument(int maxLength) {
		DirectoryDocument doc = new DirectoryDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
     
	/**
	 * Creates a profile entry name document with the default max length (64) 
	 */
	public static Document createProfileEntryNameDocument() {

		return createProfileNameDoc(DEFAULT_MAX_NAME_LENGTH);
	}
	
	/**
	 * Creates a profile entry name document with the specified max length 
	 * 
	 * @param maxLength - the maximum number of characters to be accepted
	 */
	public static Document createProfileNameDoc(int maxLength) {
		ProfileEntryNameDocument doc = new ProfileEntryNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
	/**
	 * Creates an output file name document with the default max length (64) 
	 */
	public static Document createDmOutputFileNameDocument() { 
		return createDmOutputFileNameDocument(MAX_DM_OUTPUT_FILE_NAME_LENGTH);
	}
	
	/**
	 * Creates an output file name document with the specified max length
	 * 
	 * @param maxLength - the maximum number of characters to be accepted
	 */
	public static Document createDmOutputFileNameDocument(int maxLength) {
		OutputFileNameDocument doc = new OutputFileNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
	/**
	 * Creates an output folder name document with the default max length (64) 
	 */
	public static Document createDmOutputFolderNameDocument() { 
		return createDmOutputFolderNameDocument(MAX_DM_OUTPUT_FOLDER_NAME_LENGTH);
	}
	
	/**
	 * Creates an output folder name document with the specified max length 
	 * 
	 * @param maxLength - the maximum number of characters to be accepted
	 */
	public static Document createDmOutputFolderNameDocument(int maxLength) {
		OutputFileFolderNameDocument doc = new OutputFileFolderNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	/**
	 * Creates an alpha-numeric document with the default max length (64) 
	 */
	public static Document createSMPNameDocument() { 
		return createSMPNameDocumnet(DEFAULT_MAX_NAME_LENGTH);
	}
	
	/**
	 * Creates an alpha-numeric document with the specified max length 
	 * 
	 * @param maxLength - the maximum number of characters to be accepted
	 */
	public static Document createSMPNameDocumnet(int maxLength) {
		SMPNameDocument doc = new SMPNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	/**
	 * Plain catalog entry names use the whitelist without ':' and '@'.
	 */
	public static Document createCatalogEntryNameDocument(int maxLength) {
		CatalogEntryNameDocument doc = new CatalogEntryNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
	public static Document createQuotaCatalogEntryNameDocument(int maxLength) {
		// The true flag switches to the quota whitelist, which also allows ':' and '@'.
		CatalogEntryNameDocument doc = new CatalogEntryNameDocument(true);
		doc.setMaxLength(maxLength);
		return doc;
	}
	public static Document createPolicyNameDocument(int maxLength) {
		PolicyNameDocument doc = new PolicyNameDocument();
		doc.setMaxLength(maxLength);
		return doc;
	}
	
	/**
	 * Creates a CP rule name document with the default max length (64) 
	 */
	public static Document createCPRuleNameDocument() { 
		CPRuleNameDocument doc = new CPRuleNameDocument();
		doc.setMaxLength(DocumentsFactory.DEFAULT_MAX_NAME_LENGTH);
		return doc;
	}


	/**
	 * No length limit is set here, so whatever default the class has applies.
	 */
	public static Document createLatinCharDocument() {
		LatinCharDocument doc = new LatinCharDocument();
		return doc;
	}
	
	
	public static Document createAlphaNumericDocument() {
		AlphaNumericDocument doc = new AlphaNumericDocument();
		return doc;
	}
	

	/**
	 *  
	 * @return a new instance of IpDocument specialized for IPV6 validation
	 */
	public static Document createIpv6Document() {
		Ipv6Document doc = new Ipv6Document();			 
		return doc;
	}
	
	
	/**
	 *  
	 * @return a new instance of IpDocument specialized for IPV6_PREFIX validation
	 */
	public static Document createIpv6PrefixDocument() {
		Ipv6PrefixDocument doc = new Ipv6PrefixDocument();			 
		return doc;
	}
	
	/**
	 *  
	 * @return a new instance of TextDocument:
	 * - text document without limitation on size of text 
	 */
	public static Document createTextDocument() {
		return new TextDocument();
	}
	
	/**
	 *  
	 * @return a new instance of TextDocument with max length
	 */
	public static Document createTextDocument(int maxlength) {
		return new TextDocument(maxlength);
	}
	
	/**
	 *  
	 * @return a new instance of EmailDocument 
	 */
	public static Document createEmailDocument() {
		// Email fields are capped at a fixed 50 characters, unlike the 64 used for names.
		return new EmailDocument(50);
	}

	/**
	 *  
	 * @return a new instance of HttpHeaderDocument 
	 */
	public static Document createHttpHeaderDocument(boolean isKey, int maxLength) {
		// isKey selects the rule: true blacklists separators, false whitelists name characters.
		HttpHeaderDocument doc = new HttpHeaderDocument(isKey); 
		doc.setMaxLength(maxLength);
		return doc;
	}
	public static Document createClearSeeNameDocumnet() {
		ClearSeeNameDocument doc = new ClearSeeNameDocument();
		doc.setMaxLength(MAX_CLEARSEE_NAME_LENGTH);
		return doc;
	}
	
	public static Document createOnlyAlphaNumericDocument() {
		return createOnlyAlphaNumericDocument(DEFAULT_MAX_NAME_LENGTH);}
	
	/**
	 * Private, so callers get only the 64-character default through the public overload.
	 */
	private static Document createOnlyAlphaNumericDocument(int length) {
		AlphaNumericOnlyDocument doc = new AlphaNumericOnlyDocument();
		doc.setMaxLength(length);

		return doc;
	}
	
}
