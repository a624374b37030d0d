/*
 * Computes a CRC32 over the app's own installed package file and reports it to Unity by calling
 * the "OnCalcCRC" method on the given GameObject. It returns true only after the checksum has been
 * computed and the message sent.
 */
package com.brirario.checkapp;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.CRC32;

public class CheckApp
{
    public static boolean CheckAppCrc(String gameObjectName)
    {
        // With no GameObject name there is no target for the result, so no file is read.
        if(gameObjectName == null) {
            return false;
        }
        String apkPath = UnityPlayer.currentActivity.getPackageCodePath();
        byte[] buf = null;
        boolean isOk = false;
        final CRC32 checker = new CRC32();
        try
        {
            BufferedInputStream entries = null;
            entries = new BufferedInputStream(new FileInputStream(apkPath));
            final int availableSize = entries.available();
            if (availableSize > 0)
            {
                // The buffer is capped at 64 KiB, and the loop keeps reading until end of stream,
                // so the whole file is checksummed even when it is larger than what available()
                // reported.
                buf = new byte[Math.min(availableSize, 64 * 1024)];
                int n;
                while ((n = entries.read(buf)) > 0)
                {
                    checker.update(buf, 0, n);
                }
                isOk = true;
            }
            entries.close();
        } catch (FileNotFoundException e)
        {
            isOk = false;
        } catch (Exception e)
        {
            isOk = false;
        }

        // buf stays null when available() returned 0, so an empty or unreadable file yields false
        // and no message is sent.
        if (!isOk || buf == null || buf.length <= 0)
        {
            return false;
        }

        final long crcVal = checker.getValue();
        // The unsigned 32-bit value is sent wrapped in brackets, for example 305419896 becomes
        // "[305419896]".
        UnityPlayer.UnitySendMessage(gameObjectName, "OnCalcCRC", "[" + crcVal + "]");
        return true;
    }
}
