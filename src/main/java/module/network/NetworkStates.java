/*
 * Turns Android connectivity data into NetworkInfo2 values. getCurrentNetworkState asks
 * ConnectivityManager for the active network, and buildNetworkState maps its type to ethernet,
 * Wi-Fi or mobile, adding an IP and, for Wi-Fi, the SSID. Ethernet and mobile take their address
 * from getLocalIpAddress, which walks the interfaces, while Wi-Fi formats the packed integer from
 * WifiManager. A missing network or an unmapped type becomes unavailableState, whose IP slot holds
 * the text Unavailable.
 */
package module.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valvirex.network.model.NetworkClass;
import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

public class NetworkStates {

  private final static Logger LOG = Logger.getLogger(NetworkStates.class.getName());

  public static NetworkInfo2 unavailableState() {
    return new NetworkInfo2(NetworkType.UN_KNOWN, "Unavailable", "", NetworkClass.CLASS_UNKNOWN);
  }

  /**
   * The intent argument is not read and the result depends only on the active network at call
   * time, so null is accepted, as NetworkInitTask passes it.
   */
  public static NetworkInfo2 getCurrentNetworkState(Context context, Intent intent) {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = cm.getActiveNetworkInfo();
      if (network == null) {
        return unavailableState();
      } else {
        return buildNetworkState(context, network);
      }
  }

  /**
   * Only the listed ConnectivityManager types are mapped; any other type, such as TYPE_BLUETOOTH
   * or TYPE_VPN, leaves state null and becomes the unavailable state below.
   */
  private static NetworkInfo2 buildNetworkState(Context context,NetworkInfo network) {
    NetworkInfo2 state = null;
    switch (network.getType()) {
      case ConnectivityManager.TYPE_ETHERNET:
        // The IP comes from the first usable interface address, not from the network object being
        // mapped.
        String ethernetIp = getLocalIpAddress();
        state = new NetworkInfo2(NetworkType.ETHERNET, ethernetIp, "", 4);
        break;
      case ConnectivityManager.TYPE_WIFI:
      case ConnectivityManager.TYPE_WIMAX:
        // Wi-Fi and WiMAX both report as WIFI; WifiInfo returns the SSID in quotes, so they are
        // stripped, and it stays empty when getConnectionInfo gives null.
        String wifiIp = getWifiIpAddress(context);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
           WifiInfo wifiInfo = wifiManager.getConnectionInfo();
           String ssid = "";
           if (wifiInfo != null){
               ssid = stripQuotes(wifiInfo.getSSID());
           }
        state = new NetworkInfo2(NetworkType.WIFI, wifiIp, ssid);
        break;
      case ConnectivityManager.TYPE_MOBILE:
      case ConnectivityManager.TYPE_MOBILE_SUPL:
      case ConnectivityManager.TYPE_MOBILE_DUN:
      case ConnectivityManager.TYPE_MOBILE_HIPRI:
        String mobileIp = getLocalIpAddress();
        // The mobile class is derived from the network subtype through NetworkClass.
        state = new NetworkInfo2(NetworkType.MOBILE, mobileIp, "", NetworkClass.getNetworkClass(context,network.getSubtype()));
        break;
    }
    if (state == null) {
      state = unavailableState();
    }
    LOG.info("get network state="+state);
    return state;
  }

  //--
  // get IP addresses
  //--

  private static String formatIpAddress(int address) {
    // The low byte is printed first and each octet is masked to 0-255, so sign extension from the
    // shift never shows; for example 0x0100A8C0 gives 192.168.0.1.
    String ipFour = Integer.toString(address & 0xFF);      address >>= 8;
    String ipThree = Integer.toString(address & 0xFF);     address >>= 8;
    String ipTwo = Integer.toString(address & 0xFF);       address >>= 8;
    String ipOne = Integer.toString(address & 0xFF);
    return ipFour + "." + ipThree + "." + ipTwo + "." + ipOne;
  }

  public static String getWifiIpAddress(Context context) {
    String ip = "";
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (wifi != null){
        // An address of 0, as when Wi-Fi has no IP, formats as 0.0.0.0.
        ip = formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }
    return ip;
  }

  /**
   * Remove double quotes (if present) from the beginning/end of specified string.
   * May return null.
   * 
   * @param s string to unquote
   * @return string with quotes removed
   */
  public static String stripQuotes(String s) {
      String rv = null;
      if (s != null) {
          rv = s;
          int start = 0;
          int end = s.length();
          // Needs at least two characters, so a lone quote is returned as is; "Home" in quotes
          // becomes Home, and two quotes alone become an empty string.
          if (end > 1 && s.charAt(0) == '"' && s.charAt(end - 1) == '"') {
              rv = s.substring(start + 1, end - 1);
          }
      }
      return rv;
  }

  public static boolean isUnusableAddress(InetAddress address) {
    return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
  }

  /**
   * Returns the first usable IPv4 address of the first up interface, in the order NetworkInterface
   * reports them, or an empty string when none is found or enumeration fails; it does not check
   * which interface carries the active network.
   */
  public static String getLocalIpAddress() {
    LOG.info("Begin to get local host adderess.");
    Enumeration<NetworkInterface> en = null;
    try {
      en  = NetworkInterface.getNetworkInterfaces();
    } catch (Exception ex) {
     LOG.severe("IP ADDRESS ERROR:"+ex.toString());
    }
    if (en != null){
      while (en.hasMoreElements()) {
        NetworkInterface nif = en.nextElement();
        try {
          // If isUp throws, the stack trace is printed and the interface is scanned anyway.
          if (!nif.isUp()){
            continue;
          }
        } catch (SocketException e) {
          e.printStackTrace();
        }
        Enumeration<InetAddress> ieIA = nif.getInetAddresses();
        while (ieIA.hasMoreElements()) {
          InetAddress intAddress = ieIA.nextElement();
          //only ipv4 is supported; ipv6 and the unknown address 0.0.0.0 are skipped
          if ((intAddress instanceof Inet4Address) && !isUnusableAddress(intAddress) && !intAddress.getHostAddress().equals("0.0.0.0")) {
            String hostAddress = intAddress.getHostAddress();
             return hostAddress;
          }
        }
      }
    }
    return "";
  }
}
