// Stand-in for the Umeng update SDK's request layer (u.upd, no update server is rebuilt): only the members this app calls.
// A request: its base URL, its method, its body as JSON or its GET URL.
package u.upd;

import org.json.JSONObject;

public abstract class h {
    public static final String GET = "GET";

    protected String baseUrl;

    public h(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public abstract JSONObject toJson();

    public abstract String getHttpMethod();

    public abstract String toGetUrl();

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
