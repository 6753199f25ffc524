/*
 * Prints how many pieces String.split returns for a list with an empty middle field.
 */
package test.com.allot.nms.catalogs;

public class Tester{

	public static void main(String[] args){
		String str = "1,2,3,,5";
		String[] splitted = str.split(",");
		System.out.println(splitted.length);

	}
	
}
