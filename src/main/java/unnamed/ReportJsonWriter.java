/*
 * Fills a JSONObject handed to invoke with one web view error report: the kind, whether the client
 * has a bridge, a sanitized URL, the error code and a truncated description, all captured at
 * construction. JSON exceptions escape unchecked through rethrow.
 */
package unnamed;

import org.json.JSONObject;

import kotlin.Unit;

public final class ReportJsonWriter implements Transformer {
   public final String kind;
   public final PlayerWebViewClient client;
   public final String url;
   public final int code;
   public final CharSequence description;

   public ReportJsonWriter(String kind, PlayerWebViewClient client, String url, int code, CharSequence description) {
      this.kind = kind;
      this.client = client;
      this.url = url;
      this.code = code;
      this.description = description;
   }

   @Override
   public final Object invoke(Object target) {
      try {
         // A target that is not a JSONObject fails this cast, and the ClassCastException is
         // rethrown as well.
         JSONObject json = (JSONObject) target;
         json.put("kind", this.kind);
         // True exactly when the web view client has a bridge.
         json.put("main_webview", this.client.bridge != null);
         json.put("url", NativeTelemetry.sanitizeUrl(this.url));
         json.put("code", this.code);
         json.put("description", NativeTelemetry.truncateString(this.description));
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         // rethrow never returns normally; the throw keyword here only satisfies the compiler's
         // need for a return or throw.
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions such as JSONException without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
