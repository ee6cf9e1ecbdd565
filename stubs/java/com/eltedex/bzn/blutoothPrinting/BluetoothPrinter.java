// Stand-in for the Bluetooth receipt printer that Blutoothprint prints to. On a device this is the
// paired printer, reached over a Bluetooth socket; here there is no Bluetooth, so the printer is
// always there and keeps in memory what it was sent, where a test can read it. Nothing is printed.
package com.eltedex.bzn.blutoothPrinting;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothPrinter {

    private static final List<String> printed = new ArrayList<String>();

    private boolean open = true;

    private BluetoothPrinter() {
    }

    /** Connects to the paired printer; null when there is none to reach. */
    public static BluetoothPrinter connect() {
        return new BluetoothPrinter();
    }

    /** Sends text to the printer, which prints it as it comes, line by line. */
    public void print(String text) {
        if (!open) {
            throw new IllegalStateException("printer connection closed");
        }
        synchronized (printed) {
            printed.add(text);
        }
    }

    /** Ends the connection. */
    public void close() {
        open = false;
    }

    /** Everything sent to the printer so far, one entry per print, oldest first (for tests). */
    public static List<String> printed() {
        synchronized (printed) {
            return new ArrayList<String>(printed);
        }
    }

    /** Forgets what was printed (for tests). */
    public static void clear() {
        synchronized (printed) {
            printed.clear();
        }
    }
}
