// Stand-in for the POS terminal's printer SDK (android.device.PrinterManager, shipped only on the
// vendor's devices): a device, not rebuilt. It keeps the settings the app makes; the app prints
// its bills through PrintBillService.
package android.device;

public class PrinterManager {
    private int grayLevel;
    private int speed;

    public void setGrayLevel(int level) {
        grayLevel = level;
    }

    public void prn_setSpeed(int speed) {
        this.speed = speed;
    }
}
