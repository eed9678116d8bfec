/*
 * Callback contract for handing over a WebView and reporting network availability changes.
 */
package obmevel;

import android.webkit.WebView;

public interface WebViewListener {
  void attachWebView(WebView webView);
  void onNetworkChanged(boolean isNetworkAvailable);
}
