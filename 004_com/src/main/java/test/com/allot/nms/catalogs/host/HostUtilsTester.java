/*
 * Copies the file named by the first argument to a backup, then deletes that backup; an
 * IOException from either step prints its trace and exits with status -1.
 */
package test.com.allot.nms.catalogs.host;

import com.brivilio.nms.catalog.host.util.HostUtils;

import java.io.IOException;

public class HostUtilsTester
{
    public static void main(String[] args)
    {
        try
        {
            HostUtils.copyFileToBackup(args[0]);
            HostUtils.deleteBackupFile(args[0]);

        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.exit(-1);
        }

    }
}
