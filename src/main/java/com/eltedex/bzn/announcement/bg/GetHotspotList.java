/*
 * Reads the kernel ARP table from /proc/net/arp on a background thread and logs the address and
 * hardware address of each listed host that answers a reachability check. The constructor starts
 * the thread itself, so creating an instance begins the scan. Nothing is returned or stored, and
 * the only output is log lines.
 */
package com.eltedex.bzn.announcement.bg;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

public class GetHotspotList implements Runnable {
    Thread imageThread = null;
    Context context = null;

    public GetHotspotList(Context context) {
        Log.e("Coming", "in thread");
        this.context = context;
        imageThread = new Thread(this);
        Log.e("Coming", "Starting thread");
        imageThread.start();

    }

    @Override
    public void run() {
        BufferedReader br = null;
        try {
            Log.e("Coming", "in thread try.");
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            // the first line of the ARP table is the column header
            boolean imFirstImei = true;
            while ((line = br.readLine()) != null) {
                Log.e("Coming", "in thread = " + line);
                if (imFirstImei) {
                    imFirstImei = false;
                    continue;
                }
                // Splits on runs of spaces. In /proc/net/arp the columns are IP address, HW type,
                // Flags and HW address, so index 3 holds the hardware address, and lines with
                // fewer than four fields are skipped.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    // Basic sanity check
                    String ip = splitted[0];
                    String mac = splitted[3];

                    // The address is numeric, so getByName only parses it and does no DNS lookup.
                    InetAddress ia = InetAddress.getByName(splitted[0]);

                    // Each check blocks for up to 500 ms and hosts are tried one after another, so
                    // ten unreachable entries make the scan take about 5 seconds.
                    if (ia.isReachable(500)) {

                        Log.e("Device Information", ip + " : " + mac);
                    }
                }

            }
        } catch (Exception e) {
            // The catch sits outside the loop, so an exception on one entry ends the scan for all
            // remaining lines.
            Log.e("Coming", "in thread catch");
            Log.e("Exception", "Catch Exc = " + e.toString());
        } finally {
            try {
                Log.e("Coming", "in thread try final");
                // br stays null if opening the file failed, so the close is skipped in that case.
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.e("Exception", "Final Exc = " + e.toString());
            }
        }

    }
}
