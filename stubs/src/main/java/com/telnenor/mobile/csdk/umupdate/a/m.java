// Stand-in for the update SDK's URL helper (no update server is rebuilt): a() the request
// headers, b(base, params) the GET URL of the base URL and the URL-encoded params.
package com.telnenor.mobile.csdk.umupdate.a;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class m {
    public static Map<String, String> a() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public static String b(String baseUrl, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            char last = url.length() == 0 ? ' ' : url.charAt(url.length() - 1);
            if (last != '?' && last != '&') {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
            }
            url.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        return url.toString();
    }
}
