/*
 * Tests the query string helpers: dequery parses into a new or existing map, and toQueryString and
 * toQueryStringUtf8 encode a map on its own or merged into a URL.
 */
package com.velmeria.msg.act;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QueryUtilTest {
    @Test
    public void parsesQueryPartOrWholeTextWhenAccepted() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "x y");
        expected.put("c", "");
        // With false, only the text after '?' is parsed; %20 is decoded and a bare key such as c
        // maps to "".
        assertEquals(expected, QueryUtil.dequery("http://h/p?a=1&b=x%20y&c", "utf-8", false));
        // With true, text with no '?' is parsed whole, and '+' decodes to a space.
        assertEquals(expected, QueryUtil.dequery("a=1&b=x+y&c", "utf-8", true));
        // With false and no '?', nothing is parsed and the map is empty.
        assertTrue(QueryUtil.dequery("a=1", "utf-8", false).isEmpty());

        Map<String, String> dst = new HashMap<>();
        dst.put("keep", "k");
        QueryUtil.dequery(dst, "http://h/p?a=1&b=x%20y&c", "utf-8", false);
        // Parsing into an existing map keeps "keep"; "d=4" has no '?' and adds nothing.
        QueryUtil.dequery(dst, "d=4", "utf-8", false);
        expected.put("keep", "k");
        assertEquals(expected, dst);
    }

    @Test
    public void buildsQueryMergedIntoUrl() throws Exception {
        Map<String, String> add = new HashMap<>();
        add.put("b", "x y");
        add.put("c", null);
        // A null value is written as an empty value, "c=".
        assertEquals("b=x+y&c=", QueryUtil.toQueryString(add, "utf-8"));
        // An existing query is merged with the new map: a is kept and b's value 2 is replaced.
        assertEquals("http://h/p?a=1&b=x+y&c=", QueryUtil.toQueryStringUtf8("http://h/p?a=1&b=2", add));
        assertEquals("http://h/p?b=x+y&c=", QueryUtil.toQueryStringUtf8("http://h/p", add));
        // An empty map leaves the URL unchanged, with no '?' appended.
        assertEquals("http://h/p", QueryUtil.toQueryStringUtf8("http://h/p", new HashMap()));
    }
}
