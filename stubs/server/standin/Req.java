// Stand-in for the app's backend, which can't be had: one parsed HTTP request of the stand-in server
// (path, query, url-encoded or multipart form fields, uploaded files, session cookie).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Req {
    /** An uploaded file part of a multipart body. */
    record Part(String field, String fileName, byte[] data) { }

    final String method;
    final String path;
    /** The raw query string (null when none); form keeps the last of repeated names. */
    final String query;
    final Map<String, String> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    final String sessionId;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String p = uri.getRawPath() == null ? "" : uri.getRawPath();
        path = URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        query = uri.getRawQuery();
        if (query != null) parseUrlEncoded(query);

        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
        else if (body.length > 0) parseUrlEncoded(new String(body, StandardCharsets.UTF_8));

        String sid = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) sid = kv[1];
            }
        sessionId = sid;
    }

    /** The form field "json" as an object ({} when absent or not an object). */
    JsonObject json() {
        String s = form.get("json");
        if (s == null || s.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** multipart/form-data: parts split on "--boundary"; each has headers, a blank line, then the data. */
    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String t : type.split(";")) {
            t = t.trim();
            if (t.startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4));
            String name = null, fileName = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                name = attr(line, "name");
                fileName = attr(line, "filename");
            }
            if (fileName != null) files.add(new Part(name, fileName, data.toByteArray()));
            else if (name != null) form.put(name, data.toString(StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String header, String attr) {
        for (String t : header.split(";")) {
            t = t.trim();
            if (t.startsWith(attr + "=")) return t.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
