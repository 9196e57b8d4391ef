/*
 * Rewrites a share link so its query keeps only the puid and u parameters and ends with share=1.
 * addShareParams gates on the raw URL text. parseQuery splits and decodes the query into a
 * name-to-values map, and encode re-encodes each kept value.
 */
package com.torlarex.locker.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {

    public static String addShareParams(String url) {
        if (url == null || url.length() == 0)
            return url;

        int questionMark = url.indexOf('?');
        if (questionMark == -1)
            return url;

        // These are plain substring tests, so u= also matches inside puid= or a name such as
        // menu=. For example "x?menu=1" passes and becomes "x?share=1", since neither parameter is
        // actually present.
        boolean puid = url.indexOf("puid=") != -1;
        boolean u = url.indexOf("u=") != -1;
        if (!puid && !u)
            return url;

        String base = url.substring(0, questionMark);
        Map<String, String[]> paramMap = parseQuery(url.substring(questionMark + 1, url.length()), "utf-8");
        // All other parameters are dropped, and repeated ones keep their order. For
        // "p?puid=7&a=1&u=b%20c", u decodes to "b c" and URLEncoder writes it back as "b+c",
        // giving "p?puid=7&u=b+c&share=1".
        StringBuffer builder = new StringBuffer(base).append('?');
        if (paramMap.containsKey("puid")) {
            String[] founds = paramMap.get("puid");
            // Values come back already URL-decoded and are re-encoded before being appended.
            for (String found: founds)
                builder.append("puid=").append(encode(found)).append('&');
        }
        if (paramMap.containsKey("u")) {
            String[] founds = paramMap.get("u");
            for (String found: founds)
                builder.append("u=").append(encode(found)).append('&');
        }
        builder.append("share=1");
        return builder.toString();
    }

    /**
     * If the charset is unsupported, the raw value is returned.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException uee) {
            return value;
        }
    }

    /**
     * Each piece between ampersands is split on '='. The name is the text before the first '=' and
     * the value the text between the first and second, so "a=b=c" yields b, and "a=" or "a" yields
     * an empty string. A malformed percent escape makes URLDecoder throw IllegalArgumentException,
     * which is not caught here.
     */
    private static Map<String, String[]>parseQuery(String params, String encoding) {
        Map<String, String[]> paramMap = new HashMap<String, String[]>();
        if (params != null && params.length() > 0) {
            int i = 0;
            int j = 0;
            do {
                // j is one past the next ampersand, or 0 when none is left; in that case the piece
                // takes the rest of the string and the loop ends.
                j = params.indexOf('&', i) + 1;
                String piece;
                if (j > 0)
                    piece = params.substring(i, j - 1);
                else
                    piece = params.substring(i);
                i = j;

                String[] param = piece.split("=");
                String name = param[0];
                String value;
                if (param.length == 1) {
                    value = "";
                } else {
                    value = param[1];
                    try {
                        value = URLDecoder.decode(value, encoding);
                    } catch (UnsupportedEncodingException uee) {
                        // Shall never happen
                    }
                }

                String[] values;
                // A repeated name grows its array by one, appending the new value after the old
                // ones: "a=1&a=2" gives a -> [1, 2].
                if (paramMap.containsKey(name)) {
                    String[] oldValues = paramMap.get(name);
                    values = new String[oldValues.length + 1];
                    System.arraycopy(oldValues, 0, values, 0, oldValues.length);
                    values[oldValues.length] = value;
                } else {
                    values = new String[]{value};
                }
                paramMap.put(name, values);
            } while (j > 0);
        }
        return paramMap;
    }

}
