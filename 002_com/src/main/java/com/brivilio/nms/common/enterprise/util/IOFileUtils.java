/*
 * Packs a set of files into a zip or a gzip-compressed tar archive, and unpacks tar.gz archives
 * into a directory. Each file's lines can be passed through OldEncryptionUtils encrypt or decrypt
 * on the way in. The archive builders merge the plain, encrypt and decrypt path collections into
 * one set, then write one entry per existing file, named by its base name. The zip path changes
 * lines while streaming them into the entry, while the tar.gz path first writes a changed
 * temporary copy and archives that. Per-file failures are logged at debug level and skipped, so
 * callers still get the archive file back.
 */
package com.brivilio.nms.common.enterprise.util;

import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.ice.tar.TarEntry;
import com.ice.tar.TarGzOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class IOFileUtils {
    /**
     * 4096, used as the char buffer size for the line readers and writers and as the byte buffer
     * size for tar copying.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * Returns false for null or on any failure; exceptions are swallowed rather than thrown.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }

        try {
            // A directory's contents are removed first because File.delete only succeeds on an
            // empty directory; if cleaning fails, the delete below still runs and reports false.
            if (file.isDirectory()) {
                FileUtils.cleanDirectory(file);
            }
        } catch (Exception e) {
        	
        }

        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Plain zip with no line changes; both change collections are null, so every line is copied as
     * is.
     */
    public static File zipFiles(Collection<String> fileNames, String zipFileName) throws IOException {
    	return zipFiles(fileNames, null, null, zipFileName);
    }

    /**
     * A path may appear in several collections; the set keeps it once, and decrypt wins over
     * encrypt when it is in both. Iteration order of the HashSet decides entry order, so it is not
     * the caller's order.
     */
    public static File zipFiles(Collection<String> files, 
    		Collection<String> filesToEncriptInZip,
    		Collection<String> filesToDecriptInZip,
    		String zipFileName) throws IOException {
        FileInputStream fis = null;
        ZipOutputStream zipOS = null;
        File zipFile = new File(zipFileName);
        
        Set<String> allFiles = new HashSet<String>();
        
        if (files != null && files.size() > 0) {
        	allFiles.addAll(files);
        }
        
        if (filesToEncriptInZip != null && filesToEncriptInZip.size() > 0) {
        	allFiles.addAll(filesToEncriptInZip);
        }
        
        if (filesToDecriptInZip != null && filesToDecriptInZip.size() > 0) {
        	allFiles.addAll(filesToDecriptInZip);
        }
        
        PrintWriter pw = null;
        
        try {
            zipOS = new ZipOutputStream(new FileOutputStream(zipFile));
	    	// One PrintWriter wraps the zip stream for all entries, so it must be flushed before
	    	// each closeEntry or buffered text would land in the next entry. Text is read and
	    	// written with the platform default charset, and lines end with the platform line
	    	// separator whatever the source used.
	    	BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(zipOS), DEFAULT_BUFFER_SIZE);
	    	pw = new PrintWriter(bw);
	    	
	    	for (String fileName :  allFiles) {
	    		BufferedReader br = null;
	    		
	    		try {
		            File fileToZip = new File(fileName);
		            
		            if (fileToZip.exists()) {
		                fis = new FileInputStream(fileToZip);
		                InputStreamReader isr = new InputStreamReader(fis);
		            	br = new BufferedReader(isr, DEFAULT_BUFFER_SIZE);
		                
		                ZipEntry zipEntry = new ZipEntry(fileToZip.getName());
		                zipOS.putNextEntry(zipEntry);
		                String line = null;
		                
		                while ((line = br.readLine()) != null) { 
		                	// The membership checks run per line against the original path string,
		                	// so a path must match exactly as given in the collection.
		                	if (filesToDecriptInZip != null && filesToDecriptInZip.contains(fileName)) {
		                		line = OldEncryptionUtils.decrypt(line);
		                	}
		                	else if (filesToEncriptInZip != null && filesToEncriptInZip.contains(fileName)) {
		                		line = OldEncryptionUtils.encrypt(line, true);
		                	}
		                	pw.println(line);
		                }
		            }
		        }
		        catch (Exception e) {
	    		    //Ignore
					LogUtils.debug(IOFileUtils.class, "Exception was thrown in zipFiles method. reason: " + e.getMessage());
		        }
	            finally {
	            	// Runs for missing files too, where no entry was opened.
	            	pw.flush();
	                zipOS.closeEntry();
	            	IOUtils.closeQuietly(br);
	            }
	    	}
        }
        finally {
            // Closing the writer chain also closes the zip stream; the second close is a no-op
            // guard in case the writer was never built.
            IOUtils.closeQuietly(pw);
            IOUtils.closeQuietly(zipOS);
        }
        
        return zipFile;
    }
    
    /**
     * tar.gz with base-name entries and no line changes.
     */
    public static File tarGzFiles(Collection<String> fileNames, String tarGzFileName) throws IOException {    	
    	return tarGzFiles(fileNames, null, null, tarGzFileName);
    }

    /**
     * Like the two-argument form, but each entry name gets the suffix inserted before its
     * extension.
     */
    public static File tarGzFiles(Collection<String> fileNames, String tarGzFileName, String entriesSuffixBeforeExtension ) throws IOException {    	
    	return tarGzFiles(fileNames, null, null, tarGzFileName, entriesSuffixBeforeExtension);
    }

    /**
     * Unlike the zip builder, failures while opening the output are also caught and logged here,
     * so the returned File may not exist or may be incomplete.
     */
    public static File tarGzFiles(Collection<String> files, 
    		Collection<String> filesToEncriptInTarGz, 
    		Collection<String> filesToDecriptInTarGz, 
    		String tarGzFileName,
    		String entriesSuffixBeforeExtension) throws IOException {
    	File tarGzFile = new File(tarGzFileName);
    	
        Set<String> allFiles = new HashSet<String>();
        
        if (files != null && files.size() > 0) {
        	allFiles.addAll(files);
        }
        
        if (filesToEncriptInTarGz != null && filesToEncriptInTarGz.size() > 0) {
        	allFiles.addAll(filesToEncriptInTarGz);
        }
        
        if (filesToDecriptInTarGz != null && filesToDecriptInTarGz.size() > 0) {
        	allFiles.addAll(filesToDecriptInTarGz);
        }
        
    	FileOutputStream fos = null;
    	TarGzOutputStream tgzOS = null;
    	
    	try {
    		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
    		fos = new FileOutputStream(tarGzFile);
    		tgzOS = new TarGzOutputStream(fos);
    		
    		for (String fileName :  allFiles) {
    			FileInputStream fileInputStream = null;
				File fileToTarGz = new File(fileName);
				boolean isTmpProcess = false;
    			
    			try {
					if (fileToTarGz.exists()) { 		
			        	// The entry name is taken from the original file before fileToTarGz may be
			        	// switched to a temporary copy.
			        	String entryName = fileToTarGz.getName();
			        	if (entriesSuffixBeforeExtension!=null){
			        		entryName = addSuffixBeforeExtensionName(entryName, entriesSuffixBeforeExtension);
			        	}
    					//files listed for encryption or decryption are first copied, encrypted or decrypted, to a tmp file
			        	isTmpProcess = (filesToDecriptInTarGz != null && filesToDecriptInTarGz.contains(fileName))  ||
    					(filesToEncriptInTarGz != null && filesToEncriptInTarGz.contains(fileName));
			        	
			        	if (isTmpProcess) {
				        	FileOutputStream tmpFileOutputStream = null;
		    	    		FileInputStream tmpFileInputStream = null;
		    	    		
		    	    		try {
		    	    			File inputFile = new File(fileName);
		    	    			entryName = inputFile.getName();
		    	    			if (entriesSuffixBeforeExtension!=null){
		    	    				entryName = addSuffixBeforeExtensionName(entryName, entriesSuffixBeforeExtension);
		    	    			}
				        		// The temp file lives in the default temporary directory; its
				        		// prefix is the original name, and entryName keeps the real name
				        		// in the archive.
				        		fileToTarGz = File.createTempFile(inputFile.getName(), ".tmp");
		    	    			tmpFileInputStream = new FileInputStream(inputFile);
				        		tmpFileOutputStream = new FileOutputStream(fileToTarGz);
				        		if (filesToDecriptInTarGz != null && filesToDecriptInTarGz.contains(fileName)) {
				        			decriptionCopy(tmpFileInputStream, tmpFileOutputStream);
				        		} else {
				        			encriptionCopy(tmpFileInputStream, tmpFileOutputStream);
				        		}
		    	    		}
		    	    		finally {
		    	    			IOUtils.closeQuietly(tmpFileInputStream);
		    	    			IOUtils.closeQuietly(tmpFileOutputStream);
		    	    		}
			        	}

			        	// From here fileToTarGz is either the original file or the changed temp
			        	// copy, and its size and time fill the tar header.
			        	fileInputStream = new FileInputStream(fileToTarGz);			
			            TarEntry tarEntry = new TarEntry(fileToTarGz);
			            // For temp copies this is the copy's creation time, not the original's.
			            tarEntry.setModTime(fileToTarGz.lastModified());
			            tarEntry.setName(entryName);
			            
			            tgzOS.putNextEntry(tarEntry);
			            
			            
		    			int nRead;
		    			// Stops on a read of zero or less; with a non-empty buffer a
		    			// FileInputStream only returns zero at end of stream as -1.
		    			while ((nRead = fileInputStream.read(buffer, 0, buffer.length)) > 0) {
		    				tgzOS.write(buffer, 0, nRead);
		    			}
					}
    			}
    			catch (Exception e) {
    	    		//Ignore
					LogUtils.debug(IOFileUtils.class, "Exception was thrown in tarGzFiles method. reason: " + e.getMessage());
    			}
	            finally {
	            	IOUtils.closeQuietly(fileInputStream);
	            	
	            	// Only temp copies are deleted; fileInputStream is closed first so the delete
	            	// can succeed on platforms that lock open files.
	            	if (isTmpProcess) {
	            		deleteQuietly(fileToTarGz);
	            	}
	            	// Called for every path in the set, including paths skipped because the file
	            	// does not exist.
	            	tgzOS.closeEntry();
	            }
			}
    	}
    	catch (Exception e) {
    		//Ignore
			LogUtils.debug(IOFileUtils.class, "Exception was thrown in tarGzFiles method. reason: " + e.getMessage());
    	}
    	finally {
    	    // The tar stream is closed before the file stream so its trailer and gzip footer are
    	    // written through an open file.
    	    IOUtils.closeQuietly(tgzOS);
    	    IOUtils.closeQuietly(fos);
    	}
    	
        return tarGzFile;
    }
    
    /**
     * Example: "report.csv" with "timestamp" gives "reporttimestamp.csv"; "README" with no
     * extension gives "READMEtimestamp." because getExtension returns an empty string.
     */
    private static String addSuffixBeforeExtensionName(String fileName, String entriesSuffixBeforeExtension) {
    	String removeExtension = FilenameUtils.removeExtension(fileName);
    	return removeExtension + entriesSuffixBeforeExtension + "." + FilenameUtils.getExtension(fileName) ;
	}


    /**
     * Same as the five-argument form with no entry name suffix.
     */
    public static File tarGzFiles(Collection<String> files, 
    		Collection<String> filesToEncriptInTarGz, 
    		Collection<String> filesToDecriptInTarGz, 
    		String tarGzFileName) throws IOException {
    	return tarGzFiles(files, filesToEncriptInTarGz,
				filesToDecriptInTarGz, tarGzFileName, null);
    	
	}

    /**
     * Encrypts each line on its own and writes it followed by the platform line separator. Neither
     * reader nor writer is closed, so the caller owns both and must close them.
     */
    public static void encriptionCopy(Reader reader, Writer writer) throws IOException {
    	BufferedReader br = new BufferedReader(reader, DEFAULT_BUFFER_SIZE);
    	BufferedWriter bw = new BufferedWriter(writer, DEFAULT_BUFFER_SIZE);
    	PrintWriter pw = new PrintWriter(bw);
    	String line = null;
    	
    	while ((line = br.readLine()) != null) { 
    		String encrypted = OldEncryptionUtils.encrypt(line, true);
    		pw.println(encrypted);
    		// Flushing after every line is what pushes output through the local buffers, since the
    		// wrappers are never closed here.
    		pw.flush();
    	}
    }


    /**
     * Stream form using the platform default charset in both directions; streams stay open for the
     * caller.
     */
    public static void encriptionCopy(InputStream inputStream, OutputStream outputStream) throws IOException {
    	InputStreamReader isr = new InputStreamReader(inputStream);
    	OutputStreamWriter osw = new OutputStreamWriter(outputStream);
    	
    	encriptionCopy(isr, osw);
    }


    /**
     * Mirror of encriptionCopy: each line is decrypted on its own, so input must hold one
     * encrypted value per line as encriptionCopy writes it.
     */
    public static void decriptionCopy(Reader reader, Writer writer) throws IOException {
    	BufferedReader br = new BufferedReader(reader, DEFAULT_BUFFER_SIZE);
    	BufferedWriter bw = new BufferedWriter(writer, DEFAULT_BUFFER_SIZE);
    	PrintWriter pw = new PrintWriter(bw);
    	String line = null;
    	
    	while ((line = br.readLine()) != null) { 
    		String decryptted = OldEncryptionUtils.decrypt(line);
    		pw.println(decryptted);
    		pw.flush();
    	}
    }


    /**
     * Stream form of decriptionCopy with the platform default charset; streams stay open for the
     * caller.
     */
    public static void decriptionCopy(InputStream inputStream, OutputStream outputStream) throws IOException {
    	InputStreamReader isr = new InputStreamReader(inputStream);
    	OutputStreamWriter osw = new OutputStreamWriter(outputStream);
    	
    	decriptionCopy(isr, osw);
    }
    /**
     * 	Unzip tar.gz file and return list of full paths of the extracted files
     * @param filePath
     * @param targetPath
     * @return List<String>
     * @throws IOException
     */
	public static List<String> unzipTargzFile(Path filePath, Path targetPath) throws IOException{
		// On any stop, whether an unreadable entry, a path escaping the target, a failed mkdirs or
		// an IOException, the list holds only the files written so far, and nothing is thrown.
		List<String> filenames = new ArrayList<>();
		try (InputStream fi = Files.newInputStream(filePath);
			InputStream bi = new BufferedInputStream(fi);
			InputStream gzi = new GzipCompressorInputStream(bi);
			ArchiveInputStream stream = new TarArchiveInputStream(gzi)) {
			ArchiveEntry entry = null;
			while (true && (entry = stream.getNextEntry()) != null){
				if (!stream.canReadEntryData(entry)) {
					String msg = "Wrong structure, cannot be read data  " + entry.getName() + " continue open targz.";
					LogUtils.error(IOFileUtils.class, msg);
					return filenames;
				}
				// Built by string joining, so an entry name such as "../x" is not resolved yet;
				// the check below handles that.
				String name = targetPath + File.separator + entry.getName();
				File f = new File(name);
				// entries must not resolve outside the target directory
				if (!f.toPath().toAbsolutePath().normalize().startsWith(targetPath.toAbsolutePath().normalize())) {
					String msg = "Entry is outside the target directory  " + entry.getName();
					LogUtils.error(IOFileUtils.class, msg);
					return filenames;
				}
				// Directory entries create directories but are not added to the returned list.
				if (entry.isDirectory()) {
					if (!f.isDirectory() &&  !f.mkdirs()) {
						String msg = "Cannot create directory  " + f;
						LogUtils.error(IOFileUtils.class, msg);
						return filenames;
					}
				} else {
					// Parents are created here because archives need not list directory entries
					// before their files.
					File parent = f.getParentFile();
					if (!parent.isDirectory() && !parent.mkdirs()) {
						String msg = "Cannot be create directory  " + f;
						LogUtils.error(IOFileUtils.class, msg);
						return filenames;
					}
					try (OutputStream o = Files.newOutputStream(f.toPath())) {
						// The tar stream reports end of stream at the end of the current entry, so
						// this copies just this entry's data; an existing file at the path is
						// overwritten.
						IOUtils.copy(stream, o);
						filenames.add(name);
					} 
				}
			}
		} catch (IOException e) {
			String msg = "Error in opening file: [" + filePath.toString() +  "]" + e.getMessage();
			LogUtils.error(IOFileUtils.class, msg);
		}
		// Reached after the last entry, or after an IOException was logged.
		return filenames;
	}

    
    /**
     * Sample run that builds a tar.gz from two files, with "timestamp" inserted before each
     * entry's extension.
     */
    public static void main(String[] args) {
    	List<String> fileNames = new ArrayList<String>();
    	fileNames.add("F:\\DEV\\NMS\\AS\\jboss-5.1.0.GA\\server\\allot\\clearSee\\common\\sgsn_ip_list.csv");
    	fileNames.add("F:\\DEV\\NMS\\AS\\jboss-5.1.0.GA\\server\\allot\\conf\\standardjboss.xml");

    	String tarGzFileName = "F:\\MyTemp\\SSSSS1.tar.gz";
		try {
			tarGzFiles(fileNames, tarGzFileName, "timestamp");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
