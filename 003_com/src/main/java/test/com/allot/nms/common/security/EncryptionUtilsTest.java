/*
 * Holds developer utilities for license-key encryption. One method encrypts text with DES and
 * returns Base64 text, and a command-line entry decrypts its first argument with
 * OldEncryptionUtils. Helpers either write a value into the PARAM table over a direct JDBC
 * connection or start license distribution through AdminHelper. The database helpers get their
 * connection from getConnection, which may return null. Each failure is printed rather than
 * thrown.
 */
package test.com.allot.nms.common.security;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.util.DBUtils;

import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.util.Base64;

public class EncryptionUtilsTest {
	/**
	 * Encrypt data using the DES method
	 * 
	 * @param data data to encrypt
	 * @return Base64-encoded encrypted data, or null on failure
	 */
	@Deprecated
	public static String encrypt(String data) {
		try {
			Security.addProvider(Security.getProvider("SunJCE"));
			Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec reads only the first 8 bytes of this array, and a shorter array makes it
			// throw. Any such failure reaches the catch below, so the method returns null.
			byte[] keyAsBytes = "CHANGE_ME_KEY".getBytes();
			DESKeySpec keyspec = new DESKeySpec(keyAsBytes);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyfactory.generateSecret(keyspec);
			System.out.println(keyspec.getKey());
			desCipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// The text is encoded as UTF-8 and padded to whole 8-byte blocks before Base64. For
			// example, a 5-byte input fills one 8-byte block and gives 12 Base64 characters.
			return Base64.getEncoder().encodeToString(desCipher.doFinal(data.getBytes("UTF8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void main(String[] args) {
		// args[0] must be present; with no arguments this throws ArrayIndexOutOfBoundsException
		// before any decryption.
		String key = args[0];
		String result2 = OldEncryptionUtils.decrypt(key);
		System.out.println(result2);
	}

	private static void sendToCollector (String enrypted) {
		// Only the parameter row named SMF with subname License_key is updated; the printed count
		// is 0 when no such row exists.
		String updateSql = "UPDATE PARAM SET STR_VAL = ? WHERE " + "(name = 'SMF' AND subname = 'License_key')";
		PreparedStatement stmt = null;
		Connection con = null;
	    try {
	    		// getConnection returns null when connecting fails. prepareStatement then throws
	    		// NullPointerException, which the catch below prints.
	    		con = EncryptionUtilsTest.getConnection(); 
			stmt = con.prepareStatement(updateSql);
			stmt.setString(1, enrypted);
			int i = stmt.executeUpdate();
			System.out.println(i);
	    } catch(Exception e) {
	        e.printStackTrace();
	    } finally {
	    		DBUtils.closeQuietly(stmt);
	    		DBUtils.closeQuietly(con);
	    }
	}
	
	private static void checkRealEncryption() {
		AdminHelper ah = new AdminHelper();
		ah.distributeLicenseToSmpCollectors();
		ah.distributeLicenseToRouters();
	}
	
	private static Connection getConnection() throws Exception {
		String fDriverName= "com.sybase.jdbc3.jdbc.SybDriver";
		String fDbName = "jdbc:sybase:Tds:10.10.10.10:50003?ServiceName=allot_cfg";
		//Enter user name and password.
		String fUserName="XXX";
		String fPassword = "XXX";
		Connection connection = null;
		
		//Load the Driver.
		Class.forName(fDriverName).newInstance();
		
		// A connection failure is swallowed here, so callers get null instead of an SQLException,
		// while a failure to load the driver class still propagates.
		try {
		// Make a connection to the databse.
		connection = DriverManager.getConnection(fDbName, fUserName, fPassword);
		} catch (SQLException e) {
		System.out.println("Driver loaded, but cannot connect to db: " + fDbName);
		}
		
		return connection;
	}
}
