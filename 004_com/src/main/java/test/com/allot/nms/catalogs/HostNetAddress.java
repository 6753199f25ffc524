package test.com.allot.nms.catalogs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/*
 *  This class get file with lines: <ID in HOST_ENTRY>,<NETADDR as INTEGER>
 *  and write file with lines:
 *  UPDATE HOST_ENTRY SET NETADDR = '<dotted IPv4 address>' WHERE ID = <ID>;
 */
public class HostNetAddress
{
	/**
	 * 2^32, added to a negative int to get its unsigned value.
	 */
	public static final long MAX_USI = 0xFFFFFFFFL + 1L;

	public static void main(String[] args)
	{
		String fileToRead = args[0];
		String fileToWrite = args[1];
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileToRead)));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileToWrite)));
			String line;
			
			while((line = br.readLine()) != null)
			{
				String[] arr = line.split(",");
				String id = arr[0];
				// Lines with no comma throw, and the catch below stops the whole run, leaving the
				// output file unclosed.
				Integer intIpv4 = Integer.parseInt(arr[1]);
				
				 String newLine = "UPDATE HOST_ENTRY SET NETADDR = '" + toIpv4Addr(intIpv4) + "' WHERE ID = " + id + ";";
				 bw.append(newLine);
				 bw.newLine();
			}			
			// COMMIT is written with no newline after it.
			bw.append("COMMIT;");
			br.close();
			bw.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static String toIpv4Addr(int intIpv4)
	{
		// Example: -1 becomes 4294967295, which prints as 255.255.255.255.
		long longIpv4 = intIpv4 < 0 ? MAX_USI + intIpv4 : intIpv4;
		return toIpv4Addr(longIpv4);
	}

	private static String toIpv4Addr(long longIpv4)
	{
		StringBuffer sb = new StringBuffer(15);
		// Covers the upper three bytes, shifts 24, 16 and 8; the lowest byte is appended after the
		// loop with no trailing dot.
		for (int shift = 24; shift > 0; shift -= 8)
		{ // process 3 bytes, from high order byte down.
			sb.append(Long.toString(longIpv4 >>> shift & 0xFF));
			sb.append('.');
		}
		sb.append(Long.toString(longIpv4 & 0xFF));

		return sb.toString();
	}

}
