/*
 * Runnable that shows how to reach the remote-control server. It looks for a site-local IPv4
 * address on a running, non-loopback interface, builds the server URL with the listening port, and
 * fills in the URL text, the pairing code and a QR image of the URL with the code appended. When
 * there is no address or no port, it shows a no-network message and clears the code and the image.
 * The count of paired remote tokens is refreshed in both cases. It sets views directly, so it has
 * to run on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.golden8k.iptv.car.R;

public final class RemotePairingUpdater implements Runnable {
   public final Activity activity;

   public final float density;

   public final TextView countView;

   public final TextView urlView;

   public final TextView codeView;

   public final ImageView qrView;

   /**
    * Fields are assigned by position, not by parameter name: pinText sets codeView, urlText sets
    * qrView, qrDimens sets density and qrImage sets countView.
    */
   public RemotePairingUpdater(
         TextView urlView, Activity activity, TextView pinText, ImageView urlText, float qrDimens, TextView qrImage) {
      this.urlView = urlView;
      this.activity = activity;
      this.codeView = pinText;
      this.qrView = urlText;
      this.density = qrDimens;
      this.countView = qrImage;
   }

   @Override
   public final void run() {
      String lan = null;
      try {
         java.util.List<java.net.NetworkInterface> ifaces = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
         // The label lets the first wlan or eth address end the whole search; otherwise the first
         // site-local address on any interface is kept as a fallback.
         outerLoop:
         for (java.net.NetworkInterface nif : ifaces) {
            if (nif.isUp() && !nif.isLoopback()) {
               for (java.net.InetAddress ia : java.util.Collections.list(nif.getInetAddresses())) {
                  if (ia instanceof java.net.Inet4Address && !ia.isLoopbackAddress() && ia.isSiteLocalAddress()) {
                     String nm = nif.getName();
                     // If an interface named tun0 yields a site-local address before wlan0 does,
                     // the later wlan0 address still wins.
                     if (nm.startsWith("wlan") || nm.startsWith("eth")) { lan = ia.getHostAddress(); break outerLoop; }
                     if (lan == null) lan = ia.getHostAddress();
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any enumeration failure, including a null interface list that makes Collections.list
         // throw, falls through to the no-network display.
         lan = null;
      }
      String st;
      // A port of zero or below counts as not listening, so the no-network text appears even when
      // an address was found.
      if (lan != null && RemoteServer.listenPort > 0) {
         st = UrlBuilder.buildUrl(new StringBuilder().append("http://").append(lan).append(":"), "/", RemoteServer.listenPort);
      } else {
         st = null;
      }
      if (st != null) {
         this.urlView.setText(st);
         this.codeView.setText(RemoteServer.pairingCode);
         String fullUrl = st + "?c=" + RemoteServer.pairingCode;
         // The QR side in pixels is 190 scaled by density and truncated; at density 2.0 that gives
         // a 380 by 380 image.
         int qrTemp = (int) (this.density * 190);
         Bitmap qr = null;
         try {
            java.util.EnumMap<com.google.zxing.EncodeHintType, Object> hints =
                  new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
            // A margin of 1 narrows the white border the encoder adds around the code.
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
            com.google.zxing.common.BitMatrix matrixTemp = new com.google.zxing.qrcode.QRCodeWriter()
                  .encode(fullUrl, com.google.zxing.BarcodeFormat.QR_CODE, qrTemp, qrTemp, hints);
            Bitmap qrBmp = Bitmap.createBitmap(qrTemp, qrTemp, Bitmap.Config.RGB_565);
            int i = 0;
            // Each matrix cell becomes one pixel, black when set and white otherwise; a 380-pixel
            // side means 144,400 setPixel calls.
            while (i < qrTemp) {
               int j = 0;
               while (j < qrTemp) {
                  qrBmp.setPixel(i, j, matrixTemp.get(i, j) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
                  ++j;
               }
               ++i;
            }
            qr = qrBmp;
         } catch (Exception ignored) {
         }
         // If encoding threw, qr is still null and the image view is cleared.
         this.qrView.setImageBitmap(qr);
      } else {
         this.urlView.setText(this.activity.getString(R.string.remote_no_network));
         this.codeView.setText("");
         this.qrView.setImageBitmap(null);
      }
      // Runs in both branches, so the paired count stays current even when there is no network.
      this.countView.setText(
            this.activity.getString(R.string.remote_paired_n, String.valueOf(RemoteServer.getRemoteTokens().size())));
   }
}
