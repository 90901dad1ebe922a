// Stand-in for the POS terminal's printer SDK (android.device.PrinterManager, shipped only on the
// vendor's devices): a device, not rebuilt. It keeps the settings the app makes and, instead of
// paper, the pages printed on the handset, as their lines of text; the app prints its bills
// through PrintBillService.
package android.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrinterManager {
    /** The pages printed on this handset so far, oldest first, each as its lines. */
    private static final List<List<String>> PRINTED = new ArrayList<>();

    private int grayLevel;
    private int speed;
    private final List<String> page = new ArrayList<>();

    public void setGrayLevel(int level) {
        grayLevel = level;
    }

    public void prn_setSpeed(int speed) {
        this.speed = speed;
    }

    /** Starts an empty page of that width in dots (height -1: as long as its content). */
    public int setupPage(int width, int height) {
        page.clear();
        return 0;
    }

    /** Draws text on the page, one printed line per line of the text; returns the height it takes. */
    public int drawTextEx(String data, int x, int y, int width, int height, String fontName, int fontSize,
                          int rotate, int style, int format) {
        List<String> lines = Arrays.asList(data.split("\n", -1));
        page.addAll(lines);
        return lines.size() * fontSize;
    }

    /** Prints the page drawn so far; 0 when printed. */
    public int printPage(int rotate) {
        synchronized (PRINTED) {
            PRINTED.add(new ArrayList<>(page));
        }
        page.clear();
        return 0;
    }

    /** The pages printed so far, oldest first. */
    public static List<List<String>> printedPages() {
        synchronized (PRINTED) {
            return new ArrayList<>(PRINTED);
        }
    }
}
