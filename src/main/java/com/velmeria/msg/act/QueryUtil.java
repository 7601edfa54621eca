/*
 * Converts between URL query strings and maps. dequery splits the text after the first '?' into
 * key/value pairs and URL-decodes the values. toQueryString turns a map back into a string and
 * URL-encodes the values; its url form merges new pairs over the url's existing query and
 * reattaches the result.
 */
package com.velmeria.msg.act;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryUtil {

    /**
     * 从url中解析参数
     */
    public static Map dequery(String url, String encode, boolean acceptWithoutQuery) {
        int indexQuery = url.indexOf('?');
        if (indexQuery >= 0) {
            url = url.substring(indexQuery + 1);
        } else if (!acceptWithoutQuery) {
            return new HashMap();
        }

        Map map = new HashMap(4);
        if (url.length() > 0) {
            String[] pairs = url.split("&");
            for (String p : pairs) {
                // A limit of 2 keeps later '=' inside the value: "k=a=b" gives k→"a=b".
                String[] kv = p.split("=", 2);
                if (kv.length == 2) {
                    try {
                        map.put(kv[0], URLDecoder.decode(kv[1], encode));
                    } catch (Exception e) {
                        map.put(kv[0], kv[1]);
                    }
                } else {
                    map.put(kv[0], "");
                }
            }
        }
        return map;
    }

    /**
     * 从url中解析参数
     */
    public static void dequery(Map dst, String url, String encode, boolean acceptWithoutQuery) {
        int indexQuery = url.indexOf('?');
        if (indexQuery >= 0) {
            url = url.substring(indexQuery + 1);
        } else if (!acceptWithoutQuery) {
            return;
        }
        if (url.length() > 0) {
            String[] pairs = url.split("&");
            for (String p : pairs) {
                String[] kv = p.split("=", 2);
                if (kv.length == 2) {
                    try {
                        dst.put(kv[0], URLDecoder.decode(kv[1], encode));
                    } catch (Exception e) {
                        dst.put(kv[0], kv[1]);
                    }
                } else {
                    dst.put(kv[0], "");
                }
            }
        }
    }

    /**
     * Pairs follow the map's iteration order. Keys are appended without encoding, and null values
     * become empty strings, e.g. {a:null} gives "a=".
     */
    public static String toQueryString(Map map, String encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Set entries = map.entrySet();
        for (Object entry : entries) {
            Map.Entry e = (Map.Entry) entry;
            Object key = e.getKey();
            Object value = e.getValue();
            if (value == null) {
                value = "";
            }
            // The first pair gets no leading '&'.
            if (0 == sb.length()) {
                sb.append(key).append("=").append(URLEncoder.encode(value.toString(), encode));
            } else {
                sb.append("&").append(key).append("=").append(URLEncoder.encode(value.toString(), encode));
            }
        }
        return sb.toString();
    }

    /**
     * The old query is parsed with acceptWithoutQuery false, so a url without '?' contributes no
     * pairs, and entries from map override old ones. Example: "p?a=1&b=2" with {b:3} gives a=1 and
     * b=3 after "p?", in HashMap order.
     */
    public static String toQueryString(String url, Map map, String encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Map old = dequery(url, encode, false);
        old.putAll(map);
        Set entries = old.entrySet();
        for (Object entry : entries) {
            Map.Entry e = (Map.Entry) entry;
            Object key = e.getKey();
            Object value = e.getValue();
            if (value == null) {
                value = "";
            }
            if (0 == sb.length()) {
                sb.append(key).append("=").append(URLEncoder.encode(value.toString(), encode));
            } else {
                sb.append("&").append(key).append("=").append(URLEncoder.encode(value.toString(), encode));
            }
        }
        String query = sb.toString();
        // Everything after the first '?' is replaced. A url without '?' and an empty result comes
        // back unchanged.
        int indexQuery = url.indexOf('?');
        if (indexQuery >= 0) {
            return url.substring(0, indexQuery + 1) + query;
        } else if (query.length() > 0) {
            return url + '?' + query;
        } else {
            return url;
        }
    }

    /**
     * Returns null only when the encoding is reported as unsupported.
     */
    public static String toQueryStringUtf8(String url, Map map) {
        try {
            return toQueryString(url, map, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
