/*
 * Prints 54299 AND 4096; 4096 is bit 12 alone and 54299 has that bit set, so it prints 4096.
 */
package test.com.allot.nms.catalogs.vlan;

public class VlanTests
{
	public static void main(String[] args)
	{
		int x=54299;
		int y=4096;
		
		int z=x&y;
		
		System.out.println(z);
	}

}
