/*
 * Contains a source generator and one list helper. main walks a fixed class output directory,
 * loads each compiled class whose file name ends in HostAllowedEntity.class through a new
 * URLClassLoader, reads its @NamedQueries and writes a Java source file declaring one String
 * constant per named query. getSingleResult is independent of the generator and checks that a
 * result list holds exactly one element.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.NMSIllegalStateException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

public class EJBUtils {

	public static void generateNamedQueries() throws Exception{

		try{
			Path startPath = Paths.get("C:\\DEV\\product\\NMS_EJB3\\build\\classes\\");

			Files.walkFileTree (startPath, new SimpleFileVisitor <Path> () 
			{
				@Override
				public FileVisitResult preVisitDirectory (Path dir, BasicFileAttributes attrs) 
				{
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFile (Path file, BasicFileAttributes attrs) 
				{ 
					if (file.getFileName().toString().endsWith("HostAllowedEntity.class")){
						System.out.println("File: "+file.toString());
						try {
							// The class path root is the part of the file path before the first
							// "classes", with "classes" appended back.
							URL url = new File(file.toString().split("classes")[0] + "classes").toURI().toURL();
							URL[] urls = new URL[]{url};

							//!!using the file name as a full class name instead
							String className = file.toString().split("classes")[1].replace("\\", ".").replace(".class", "").replace(".com.", "com.");
							ClassLoader loader = new URLClassLoader(urls);
							Class clazz = loader.loadClass(className);

							String[] classFile = createQueryClass(clazz);
							System.out.println(classFile);
							writeToFile(classFile[0], classFile[1], file.getParent());
						} catch (Exception e) {
							System.err.println("failed");

						}
					}
					return FileVisitResult.CONTINUE; 
				}

				@Override
				public FileVisitResult visitFileFailed (Path file, IOException e) 
				{
					// Unreadable files are skipped instead of ending the walk.
					return FileVisitResult.CONTINUE; 
				}
			} ); 
		}catch (IOException e) { 
			e.printStackTrace(); 
		}
	}

	/**
	 * Returns {class name, source text}. The source is one line: the Package's toString text, then
	 * a class <SimpleName>Query with a public static String per named query. The field name is the
	 * part of the query name after the first dot, so "A.findAll" gives findAll = "A.findAll".
	 */
	private static String[] createQueryClass(Class clazz){
		String name = null;
		String classStr = "public class ";
		String fieldStr = "public static java.lang.String ";		
		StringBuilder sb = new StringBuilder();

		sb.append(clazz.getPackage());
		sb.append(";  ");
		sb.append(classStr);sb.append(clazz.getSimpleName()+"Query");
		sb.append("{");
		name = clazz.getSimpleName()+"Query";

		NamedQueries namedQueries = (NamedQueries) clazz.getAnnotation(NamedQueries.class);
		for(NamedQuery nq: namedQueries.value()){
			sb.append(fieldStr);
			sb.append(nq.name().split("\\.")[1]);
			sb.append(" = ");
			sb.append("\"");
			sb.append(nq.name());
			sb.append("\";");
		}
		sb.append("}");
		return new String[]{name,sb.toString()};
	}

	private static void writeToFile(String fileName, String classString, Path path){
		try {
			// Writes to C:\<fileName>.java, replacing any existing file of that name.
			org.apache.commons.io.FileUtils.writeStringToFile(new File("C:\\"+fileName+".java"), classString);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}



	public static void main(String[] args) throws Exception {
		EJBUtils.generateNamedQueries();
	}
	
	
	/**
	 * Returns the sole element. A null or empty list, or a list of two or more elements, throws
	 * NMSIllegalStateException with a different message for each case; entityClass only fixes T.
	 */
	public static<T> T getSingleResult(List<T> listResult,Class<T> entityClass) throws NMSIllegalStateException{
		T result=null;
		if(listResult!=null && !listResult.isEmpty()){
			if (listResult.size() == 1) {
				result = listResult.get(0);
			} else {
				throw new NMSIllegalStateException(
						"NonUniqueResult: result returns more than one elements");
			}
		}else{
			throw new NMSIllegalStateException("No Entity found");
		}
		return result;
	}
}
