/*
 * Part of the stand-in for the app's backend (see Backend): pictures uploaded to /upload and
 * served from /upload/userhead/<name>, and the files of projects and demands served from
 * /upload/files/<filetruename>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Uploads {
    private final State state;
    private final Map<String, byte[]> pictures = new HashMap<>();

    Uploads(State state) {
        this.state = state;
    }

    boolean handles(String path) {
        return path.equals("/upload") || path.startsWith("/upload/userhead/") || path.startsWith("/upload/files/");
    }

    void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (path.equals("/upload")) {
            String user = query(exchange, "appuserid");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file = type == null || !type.contains("boundary=") ? null : filePart(body, type.substring(type.indexOf("boundary=") + 9));
            if (user == null || state.find("users", "userid", user) == null || file == null) {
                Backend.send(exchange, 400, "application/json", JSON.toJSONString(new JSONObject().fluentPut("title", "")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = user + "_" + System.currentTimeMillis() + ".jpg";
            pictures.put(name, file);
            Backend.send(exchange, 200, "application/json", JSON.toJSONString(new JSONObject().fluentPut("title", name)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/upload/userhead/") && pictures.containsKey(path.substring(17))) {
            Backend.send(exchange, 200, "image/jpeg", pictures.get(path.substring(17)));
        } else if (path.startsWith("/upload/files/") && state.find("files", "filetruename", path.substring(14)) != null) {
            String content = state.find("files", "filetruename", path.substring(14)).getString("content");
            Backend.send(exchange, 200, "application/octet-stream", String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } else {
            Backend.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? null : Backend.form(query.getBytes(StandardCharsets.UTF_8)).get(key);
    }

    /** The bytes of the multipart body's first part that carries a file name. */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
