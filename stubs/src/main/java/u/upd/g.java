// Stand-in for the Umeng update SDK's request layer (u.upd, no update server is rebuilt): only the members this app calls.
// The client. The server it plays answers every query with an empty response, that is "no update".
package u.upd;

import java.util.HashMap;
import java.util.Map;

public class g {
    protected final Map<String, String> headers = new HashMap<String, String>();

    public g setHeader(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public <T> T execute(h request, Class<T> responseClass) {
        try {
            return responseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
