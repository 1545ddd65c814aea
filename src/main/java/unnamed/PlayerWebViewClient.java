/*
 * Drives the player's WebView: it follows each page load, reports load, HTTP, SSL and renderer
 * failures, and limits what the page may load. A page start clears AppState.appHasBootstrapped. A
 * page finish schedules a bootstrapped check 30 seconds later and cancels the timer left in
 * bootstrapTimer by the previous finish. Certificate errors can be let through only when the
 * IGNORE_CERTIFICATE_ERRORS setting is true, and the failing host is then compared with the hosts
 * of the settings named in urlKeys. Requests to one fixed virtual host are answered from
 * Caches.cache instead of the network, and main-frame navigation is kept to local content and
 * asset URLs. With a null bridge most of this custom handling is skipped.
 */
package unnamed;

import static unnamed.AppLog.logger;
import static unnamed.StringConcat.format;
import static unnamed.UrlDisplay.toDisplayString;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.braravel.play.bridge.JavaScriptAPI;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class PlayerWebViewClient extends WebViewClient {

  /**
   * Names of settings whose values are URLs; onReceivedSslError parses each value, takes its host
   * and compares it, lower-cased, with the host of the failing certificate.
   */
  public static final List<String> urlKeys = ArrayHelpers.asList(new String[] {
      "API_BASE_URL",
      "WEBSOCKET_URL",
      "REGISTRY_URL",
      "RELEASE_SERVER",
      "ANALYTICS_URL",
      "GRAYLOG_URL",
      "PROXY_BASE_URL"
  });

  public final PageState pageState;
  /**
   * Holds the timer of the most recent onPageFinished; it is cancelled and replaced on every
   * finish, which is why it is not final.
   */
  public BootstrapTimer bootstrapTimer;
  /**
   * When null, page start and finish, request interception, navigation filtering and the host
   * check for SSL errors all skip their custom handling.
   */
  public final JavaScriptAPI bridge;

  public PlayerWebViewClient(PageState pageState, JavaScriptAPI bridge) {
    this.pageState = pageState;
    this.bridge = bridge;
  }

  @Override
  public final void onPageCommitVisible(WebView view, String url) {
    super.onPageCommitVisible(view, url);
    // With no page state only the base callback runs. The flag is set before the task is launched
    // on the Default dispatcher's background pool.
    if (pageState != null) {
      pageState.commitVisible = true;
      Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), null, null, new CoroutineTask(pageState, null, 12), 3);
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    // Without a bridge this returns before even the base callback, so no bootstrapped check is
    // scheduled.
    if (bridge == null) {
      return;
    }

    logger.info(format("onPageFinished to ", toDisplayString(url), ", scheduling bootstrapped check in 30 seconds!"));

    super.onPageFinished(view, url);

    // The timer from an earlier finish is cancelled before the field is overwritten, so its
    // reference is not lost while its check may still be pending.
    if (bootstrapTimer != null) {
      bootstrapTimer.cancel();
    }

    BootstrapTimer bootstrapTimer = this.bootstrapTimer = new BootstrapTimer();
    BootstrapCheck bootstrapCheck = new BootstrapCheck(12, this);

    // Runs the bootstrapped check once after 30 seconds on a one-off executor.
    synchronized (bootstrapTimer) {
      bootstrapTimer.cancel();
      // Each page finish creates its own single-thread executor. Calling shutdown right after
      // schedule still lets the delayed task run under the executor's default policy, and the
      // thread ends once it has run. The future is kept on the timer so a later cancel can stop
      // the check.
      ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
      bootstrapTimer.future = service.schedule(new RunnableAdapter(27, bootstrapCheck), 30000L, TimeUnit.MILLISECONDS);
      service.shutdown();
    }
  }

  @Override
  public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    // Unlike onPageFinished, the base callback runs here even when there is no bridge.
    super.onPageStarted(webView, s, bitmap);

    if (bridge == null) {
      return;
    }

    // Cleared on every page start so a bootstrapped state from the previous page does not carry
    // over into the check scheduled when this page finishes.
    AppState.appHasBootstrapped = false;
    logger.info(format("onPageStarted to ", toDisplayString(s), ", reset appHasBootstrapped flag"));
    bridge.hideTrialBar();
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // A null request skips all reporting. Every failing resource is passed to PageErrorReporter
    // whatever frame it belongs to, while telemetry records main-frame failures only, tagged load.
    if (request != null) {
      Uri url = request.getUrl();

      PageErrorReporter.reportError(url, error.getErrorCode(), error.getDescription().toString());
      if (NativeTelemetry.isEnabled() && request.isForMainFrame()) {
        NativeTelemetry.recordEvent("webview_error",
            new ReportJsonWriter("load", this, request.getUrl().toString(), error.getErrorCode(), error.getDescription()), 2);
      }
    }
  }

  @Override
  public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    // HTTP errors go only to telemetry, and only for main-frame requests; a missing response is
    // recorded with status 0 and a null reason.
    if (NativeTelemetry.isEnabled() && (request != null) && request.isForMainFrame()) {
      NativeTelemetry.recordEvent("webview_error",
          new ReportJsonWriter("http", this, request.getUrl().toString(),
              errorResponse != null ? errorResponse.getStatusCode() : 0,
              errorResponse != null ? errorResponse.getReasonPhrase() : null), 2);
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Older callback with plain arguments; a null description is passed on as an empty string, and
    // the base method is not called.
    PageErrorReporter.reportError(Uri.parse(failingUrl), errorCode, (description==null) ? "" : description);
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    // The event and the restart reason are recorded only when telemetry is on. The return value is
    // the base class's, so the WebView's default reaction to a lost renderer stays in place.
    if (NativeTelemetry.isEnabled()) {
      NativeTelemetry.recordEventInternal("webview_render_gone", true, new RenderGoneReport(this, 9, detail));
      NativeTelemetry.markRestartReason("webview_render_gone");
    }
    return super.onRenderProcessGone(view, detail);
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Decide whether to allow the request.
    boolean isServiceHost = false;
    // Anything other than a Boolean, including a missing setting, counts as false and so blocks
    // the error.
    Object raw = SettingsStore.getSettingValue("IGNORE_CERTIFICATE_ERRORS");

    boolean ignoreCertErrors = false;
    if (raw instanceof Boolean) {
      ignoreCertErrors = (Boolean) raw;
    }

    boolean allowRequest = ignoreCertErrors;
    if (allowRequest && bridge != null) {
      String errorUrlString = (error != null) ? error.getUrl() : null;
      String errorHost = (errorUrlString != null) ? Uri.parse(errorUrlString).getHost() : null;
      // Both hosts are lower-cased with Locale.ROOT so the match ignores case without depending on
      // the device locale; a failing host Host.Name matches a setting host host.name.
      String errorHostSanitized = (errorHost != null) ? errorHost.toLowerCase(Locale.ROOT) : null;
      if (errorHostSanitized != null) {
        for (String key : urlKeys) {
          // Settings that are missing, are not strings or parse to a URI without a host are
          // skipped; the loop stops at the first matching host.
          Object raw_ = SettingsStore.getSettingValue(key);
          String valueString = null;
          if (raw_ instanceof String) {
            valueString = (String) raw_;
          }
          if (valueString != null) {
            Uri keyUri = Uri.parse(valueString);
            String keyHost = keyUri.getHost();
            if (keyHost != null) {
              String keyHostSanitized = keyHost.toLowerCase(Locale.ROOT);
              if (Intrinsics.areEqual(keyHostSanitized, errorHostSanitized)) {
                isServiceHost = true;
                break;
              }
            }
          }
        }
      }
      // Certificate errors are never ignored for unknown hosts or the hosts of the configured service URLs.
      allowRequest = errorHostSanitized != null && !isServiceHost;
    }

    // Report the outcome for diagnostics, regardless of allow/deny.
    if (NativeTelemetry.isEnabled()) {
      // With no error object the report carries a null URL and type 0; the last field records the
      // decision as allowed or blocked.
      String errorUrl = (error != null) ? error.getUrl() : null;
      int errorType = (error != null) ? error.getPrimaryError() : 0;
      NativeTelemetry.recordEvent("webview_error",
          new ReportJsonWriter("ssl", this, errorUrl, errorType, allowRequest ? "allowed" : "blocked"), 2);
    }

    if (!allowRequest) {
      // Denied errors go to the base method, which cancels the load by default.
      super.onReceivedSslError(view, handler, error);
      return;
    }

    logger.warn("Allowing SSL error for " + ((error != null) ? error.getUrl() : null) + " (ignoreCertErrors=" + ignoreCertErrors + ")");
    // Proceeds only when a handler was given; the warning above is logged either way.
    if (handler != null) handler.proceed();
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    // Without a bridge or a request, interception is left to the base method and the WebView loads
    // normally.
    if (bridge == null || request == null) {
      return super.shouldInterceptRequest(view, request);
    }

    Uri url = request.getUrl();
    if (url == null) {
      return super.shouldInterceptRequest(view, request);
    }

    ResourceCache cache = Caches.cache;
    String scheme = url.getScheme();
    String host = url.getHost();

    // Only plain http or https requests to the one fixed virtual host are served here; every other
    // URL goes to the network untouched.
    boolean isDirect = (Intrinsics.areEqual(scheme, "https") || Intrinsics.areEqual(scheme, "http"))
        && Intrinsics.areEqual(host, "html-code.playsignage.invalid");
    if (!isDirect) {
      return super.shouldInterceptRequest(view, request);
    }

    byte[] bytes = null;
    String path = url.getPath(); //NOTE: E.g. "/d/xyz.html"

    // A path outside /d/, or a key the cache lacks, leaves bytes null and yields a 404. For
    // example /d/a/b.html looks up the key a/b.html, while /x.html is never looked up.
    if (path != null && StringsKt.startsWith(path, "/d/", false)) {
      String resourceKey = path.substring("/d/".length()); //NOTE: I.e. "xyz.html"

      // The lookup holds the cache's own monitor.
      synchronized (cache) {
        bytes = cache.get(resourceKey);
      }
    }

    // no-store keeps the WebView from caching the served page, so every load of it passes through
    // this method again.
    Map<String, String> headers = Collections.singletonMap("Cache-Control", "no-store");

    // Intercepted requests never reach the network: a hit is served as UTF-8 HTML with status 200,
    // and a miss as an empty plain-text 404.
    if (bytes != null) {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes);
      return new WebResourceResponse("text/html", "utf-8", 200, "OK", headers, in);
    } else {
      ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
      return new WebResourceResponse("text/plain", "utf-8", 404, "Not Found", headers, in);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // Only main-frame navigations with a bridge are checked; subframe loads and anything without a
    // bridge return false and proceed.
    if (bridge != null && request != null && request.isForMainFrame()) {
      Uri url = request.getUrl();

      String scheme_ = (url != null) ? url.getScheme()    : null;
      String authority_ = (url != null) ? url.getAuthority() : null;
      String path_ = (url != null) ? url.getPath()      : null;

      // Only the app's own file provider and bundled assets may be loaded in the main frame.
      if (
          Intrinsics.areEqual(scheme_, "content") && Intrinsics.areEqual(authority_, "dk.braravel.play.fileprovider")
              || Intrinsics.areEqual(scheme_, "file") && (authority_ == null || authority_.isEmpty()) && path_ != null && StringsKt.startsWith(path_, "/android_asset/", false)
      ) { return false; }

      String scheme = (request.getUrl() != null) ? request.getUrl().getScheme() : null;
      String host = (request.getUrl() != null) ? request.getUrl().getHost() : null;
      logger.warn("Refused a navigation of the player's WebView to " + scheme + "://" + host);
      // Returning true cancels the navigation; the log keeps only the scheme and host.
      return true;
    }

    return false;
  }
}
