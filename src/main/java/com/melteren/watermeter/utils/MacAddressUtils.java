/*
 * Reads Wi-Fi details from the system WifiManager: the device's MAC and IPv4 address from the
 * current connection info, the DHCP gateway, the scan results, and the BSSID of the connected
 * access point. IPv4 addresses arrive as ints and are turned into dotted strings by
 * intToIpAddress, which prints the lowest byte first, while ipAddressToint parses a dotted string
 * into a long. Most getters return null when the service or the connection info is unavailable.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 *
 * @Description: 获取WiFi信息
 */
public class MacAddressUtils {

    public static String getMacAddress(Context context) {
        String macAddress= null;
        WifiInfo wifiInfo = getWifiInfo(context);
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    public static String getIpAddress(Context context) {
        String ipAddress= null;
        WifiInfo wifiInfo = getWifiInfo(context);
        if (null != wifiInfo) {
            int ip = wifiInfo.getIpAddress();
            ipAddress = intToIpAddress(ip);
        }
        return ipAddress;
    }

    public static WifiInfo getWifiInfo(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if( wifiManager!=null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        return wifiInfo;
    }

    public static String getRouterGateWay(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The gateway int is formatted with the same lowest-byte-first order as the device
        // address.
        int ip = dhcpInfo.gateway;
        return intToIpAddress(ip);
    }

    /**
     * IP地址转成整型
     */
    public static long ipAddressToint(String ipStr){
        String[] ipStrings = ipStr.split("\\.");
        long result = (Long.valueOf(ipStrings[0])<<24)|(Long.valueOf(ipStrings[1])<<16)|(Long.valueOf(ipStrings[2])<<8)|(Long.valueOf(ipStrings[3]));
        return result;
    }

    public static String intToIpAddress(long ipInt) {
        return new StringBuffer().append(ipInt&0xFF).append(".")
                .append((ipInt>>8)&0xFF).append(".")
                .append((ipInt>>16)&0xFF).append(".")
                .append((ipInt>>24)&0xFF).toString();
    }

    /**
     * 获取可用的wifi
     */
    public static List<?> getAvailableNetworks(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<?> availableNetworks = null;
        if (!(wifiManager==null)){
            availableNetworks = wifiManager.getScanResults();
        }
        return availableNetworks;
    }

    public static String getConnectedWifiMacAddress(Context context) {
        String connectedWifiMacAddress = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!(wifiManager==null)){
            List<ScanResult> wifiList = wifiManager.getScanResults();
            WifiInfo info = wifiManager.getConnectionInfo();
            if (wifiList != null && info != null){
                // Compares the connection's BSSID with each scan result, so null comes back when
                // the connected access point is missing from the latest scan; a match returns that
                // same BSSID string.
                for(int i = 0; i < wifiList.size(); i++){
                    ScanResult result = wifiList.get(i);
                    if(info.getBSSID() != null && info.getBSSID().equals(result.BSSID)){
                        connectedWifiMacAddress = result.BSSID;
                    }
                }
            }
        }
        return connectedWifiMacAddress;
    }
}
