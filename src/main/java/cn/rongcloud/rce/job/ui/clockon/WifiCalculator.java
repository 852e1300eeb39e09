/*
 * Decides clock-on range by Wi-Fi: a point is inside only when the access point BSSID carried by
 * the tool exactly equals the configured one.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.rongcloud.rce.base.BaseApp;

import com.blankj.utilcode.util.NetworkUtils;

public class WifiCalculator implements ClockOnStrategy {

    private String mCenterBSSID = "";

    @Override
    public boolean calculateRange(ClockOnCalculator.CalculatorTool calculatorTool) {
        // Calling equals on the stored value means a null BSSID from the tool compares false, i.e.
        // out of range.
        if (mCenterBSSID.equals(calculatorTool.getBssid())) {
            return true;
        }
        return false;
    }

    public void setCenterBSSID(String centerBSSID) {
        mCenterBSSID = centerBSSID;
    }

    /**
     * Returns null when Wi-Fi is not connected or no WifiManager is available, so that the
     * location rule decides. getBSSID itself may return null.
     */
    public static String getWifiBSSID() {

        if (NetworkUtils.isWifiConnected()) {
            // The service comes from the application context, so no activity is needed.
            WifiManager wifi = (WifiManager) BaseApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo winfo = wifi.getConnectionInfo();
                Log.d("WifiCalculator", "bssid -->" + winfo.getBSSID());
                return winfo.getBSSID();
            }
        }
        return null;
    }
}
