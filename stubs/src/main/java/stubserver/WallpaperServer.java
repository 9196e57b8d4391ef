package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the wallpaper server (replacement, not the real service): a small HTTP server on a
 * loopback port that answers the app's API under /lockimage/ from a folder of images. Each
 * subfolder is a category, each image in it a wallpaper; a sound file named like an image is that
 * wallpaper's music; other files at the top are downloads that getReplacedUrl.do can hand out;
 * an optional top-level conf.json is sent as the list's "conf". Files are served under /files/,
 * generated detail pages under /detail/. Every answer is computed from the folder and the request.
 * Start: java stubs/src/main/java/stubserver/WallpaperServer.java FOLDER [PORT]
 */
public class WallpaperServer {
    private static final Set<String> IMAGES = new LinkedHashSet<>(Arrays.asList("png", "jpg", "jpeg", "gif", "webp"));
    private static final List<String> SOUNDS = Arrays.asList("mp3", "ogg", "m4a", "wav");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final File root;
    private final HttpServer http;
    /** user id -> (image id -> that user's count) */
    private final Map<String, Map<Integer, Integer>> praise = new HashMap<>();
    private final List<String> users = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: WallpaperServer FOLDER [PORT]");
            System.exit(2);
        }
        WallpaperServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Wallpaper server on " + server.getBaseUrl() + " serving " + server.root.getAbsolutePath());
        System.out.println("Point the app at it with -Dstorylocker.server=" + server.getBaseUrl());
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static WallpaperServer start(File folder, int port) throws IOException {
        return new WallpaperServer(folder, port);
    }

    private WallpaperServer(File folder, int port) throws IOException {
        root = folder.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/lockimage/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/files/")) {
                File f = file(path.substring(7));
                if (f == null || !f.isFile()) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    // A resumed download asks for "bytes=N-": answer the rest of the file.
                    byte[] bytes = Files.readAllBytes(f.toPath());
                    String range = ex.getRequestHeaders().getFirst("Range");
                    int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : -1;
                    if (from >= 0 && from < bytes.length) {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                        send(ex, 206, type(f), Arrays.copyOfRange(bytes, from, bytes.length));
                    } else {
                        send(ex, 200, type(f), bytes);
                    }
                }
                return;
            }
            if (path.startsWith("/detail/")) {
                String page = detailPage(host, path.substring(8));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "no such page" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.startsWith("/lockimage/") ? path.substring(11) : "";
            String json;
            switch (name) {
                case "getTypes.do": json = types(host); break;
                case "getImgs.do": json = images(host, q); break;
                case "create.do": json = createUser(body); break;
                case "praise.do": json = praise(body); break;
                case "getImgDetailUrl.do": json = detail(host, q.get("url")); break;
                case "getReplacedUrl.do": json = replaced(host, q.get("url")); break;
                case "logUpload.do":
                case "dlogUpload.do": json = log(name, q, body); break;
                default:
                    send(ex, 404, "text/plain", "unknown call".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(bytes);
                }
                bytes = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(ex, 200, "application/json; charset=utf-8", bytes);
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the folder ----

    private List<File> categories() {
        File[] dirs = root.listFiles(File::isDirectory);
        List<File> list = new ArrayList<>(dirs == null ? List.of() : Arrays.asList(dirs));
        list.sort(null);
        return list;
    }

    private static List<File> images(File category) {
        File[] files = category.listFiles(f -> f.isFile() && IMAGES.contains(ext(f.getName())));
        List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private static File music(File image) {
        for (String e : SOUNDS) {
            File f = new File(image.getParentFile(), base(image.getName()) + "." + e);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private File file(String relative) throws IOException {
        File f = new File(root, URLDecoder.decode(relative, StandardCharsets.UTF_8)).getCanonicalFile();
        return f.getPath().startsWith(root.getPath() + File.separator) ? f : null;
    }

    private String url(String host, File f) {
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return host + "/files/" + encodePath(rel);
    }

    private String detailUrl(String host, File image) {
        return host + "/detail/" + encodePath(image.getParentFile().getName() + "/" + image.getName());
    }

    // ---- the calls ----

    private String types(String host) {
        List<File> cats = categories();
        long newest = 0;
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < cats.size(); i++) {
            File cat = cats.get(i);
            List<File> imgs = images(cat);
            for (File f : imgs) {
                newest = Math.max(newest, f.lastModified());
            }
            newest = Math.max(newest, cat.lastModified());
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("i", i + 1);
            o.put("n", cat.getName());
            o.put("u", imgs.isEmpty() ? "" : url(host, imgs.get(0)));
            o.put("en", cat.getName());
            o.put("is", 1);
            o.put("czh", imgs.size() + " images");
            o.put("cen", imgs.size() + " images");
            o.put("sn", imgs.size());
            o.put("d", host + "/detail/" + encodePath(cat.getName()) + "/");
            data.append(i > 0 ? "," : "").append(json(o));
        }
        return "{\"dv\":" + newest / 1000 + ",\"data\":[" + data + "]}";
    }

    /** Every image of each asked category, on each asked day (df..dt and the extra "dates"). */
    private String images(String host, Map<String, String> q) throws IOException {
        Set<LocalDate> days = new LinkedHashSet<>();
        LocalDate from = day(q.get("df"));
        LocalDate to = day(q.get("dt"));
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 62; d = d.plusDays(1)) {
            days.add(d);
        }
        for (String d : split(q.get("dates"))) {
            days.add(day(d));
        }
        Set<Integer> tids = new LinkedHashSet<>();
        for (String t : split(q.get("tids"))) {
            tids.add(Integer.parseInt(t.trim()));
        }
        List<File> cats = categories();
        List<File> all = new ArrayList<>();
        for (File cat : cats) {
            all.addAll(images(cat));
        }
        StringBuilder data = new StringBuilder();
        for (LocalDate d : days) {
            StringBuilder ts = new StringBuilder();
            for (int tid : tids) {
                if (tid < 1 || tid > cats.size()) {
                    continue;
                }
                File cat = cats.get(tid - 1);
                StringBuilder imgs = new StringBuilder();
                List<File> list = images(cat);
                for (int k = 0; k < list.size(); k++) {
                    File f = list.get(k);
                    Map<String, Object> o = new LinkedHashMap<>();
                    int id = (int) (d.toEpochDay() * 1000 + all.indexOf(f) % 1000);
                    o.put("i", id);
                    o.put("n", base(f.getName()));
                    o.put("c", cat.getName() + ": " + base(f.getName()));
                    o.put("s", cat.getName());
                    o.put("iu", url(host, f));
                    o.put("uc", detailUrl(host, f));
                    o.put("st", k);
                    o.put("iv", f.lastModified());
                    File m = music(f);
                    if (m != null) {
                        o.put("mi", String.valueOf(id));
                        o.put("mn", base(m.getName()));
                        o.put("ms", cat.getName());
                        o.put("mu", url(host, m));
                    }
                    imgs.append(imgs.length() > 0 ? "," : "").append(json(o));
                }
                ts.append(ts.length() > 0 ? "," : "").append("{\"ti\":").append(tid).append(",\"tn\":")
                        .append(quote(cat.getName())).append(",\"imgs\":[").append(imgs).append("]}");
            }
            data.append(data.length() > 0 ? "," : "").append("{\"date\":\"").append(DAY.format(d))
                    .append("\",\"f\":\"\",\"ts\":[").append(ts).append("]}");
        }
        File conf = new File(root, "conf.json");
        String confJson = conf.isFile() ? new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8).trim() : null;
        return "{\"data\":[" + data + "]" + (confJson != null ? ",\"conf\":" + confJson : "") + ",\"hm\":0}";
    }

    private synchronized String createUser(String body) {
        Object data = ((Map<?, ?>) new Json(body).value()).get("data");
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("no data");
        }
        users.add(body);
        return "{\"uid\":\"" + users.size() + "\"}";
    }

    /** Keeps each user's last counts; answers the sum over all users for the asked images. */
    private synchronized String praise(String body) {
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) new Json(body).value()).get("data");
        if (data == null) {
            throw new IllegalArgumentException("no data");
        }
        Map<Integer, Integer> mine = praise.computeIfAbsent(String.valueOf(data.get("ui")), k -> new HashMap<>());
        StringBuilder out = new StringBuilder();
        Object imgs = data.get("imgs");
        for (Object o : imgs instanceof List ? (List<?>) imgs : List.of()) {
            Map<?, ?> img = (Map<?, ?>) o;
            int id = ((Number) img.get("i")).intValue();
            mine.put(id, ((Number) img.get("c")).intValue());
            int total = 0;
            for (Map<Integer, Integer> counts : praise.values()) {
                total += counts.getOrDefault(id, 0);
            }
            out.append(out.length() > 0 ? "," : "").append("{\"i\":").append(id).append(",\"c\":").append(total).append("}");
        }
        return "{\"data\":{\"imgs\":[" + out + "]}}";
    }

    private String detail(String host, String url) throws IOException {
        File image = ownImage(host, url);
        if (image == null) {
            return "{\"statu\":0}";
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("t", base(image.getName()));
        o.put("in", image.getParentFile().getName() + ": " + base(image.getName()));
        o.put("ic", url(host, image));
        return "{\"statu\":1,\"data\":" + json(o) + "}";
    }

    /** A link whose file name is one of the top-level downloads is swapped for this server's copy. */
    private String replaced(String host, String url) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("no url");
        }
        String path = url.replaceAll("[?#].*", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        File f = name.isEmpty() ? null : file(name);
        if (f != null && f.isFile() && f.getParentFile().equals(root)) {
            return "{\"statu\":1,\"url\":" + quote(url(host, f)) + "}";
        }
        return "{\"statu\":0,\"url\":" + quote(url) + "}";
    }

    private synchronized String log(String name, Map<String, String> q, String body) {
        logs.add(name + " " + q + " " + body);
        return "{\"statu\":1,\"size\":" + body.length() + "}";
    }

    private File ownImage(String host, String url) throws IOException {
        for (String prefix : new String[] {host + "/detail/", host + "/files/"}) {
            if (url != null && url.startsWith(prefix)) {
                File f = file(url.substring(prefix.length()));
                if (f != null && f.isFile() && IMAGES.contains(ext(f.getName()))) {
                    return f;
                }
            }
        }
        return null;
    }

    private String detailPage(String host, String rel) throws IOException {
        File f = file(rel);
        if (f == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (f.isDirectory()) {
            html.append(escape(f.getName())).append("</title></head><body><h1>").append(escape(f.getName())).append("</h1>");
            for (File img : images(f)) {
                html.append("<p><a href=\"").append(detailUrl(host, img)).append("\"><img width=\"240\" src=\"")
                        .append(url(host, img)).append("\"></a></p>");
            }
        } else if (IMAGES.contains(ext(f.getName()))) {
            html.append(escape(base(f.getName()))).append("</title></head><body><h1>").append(escape(base(f.getName())))
                    .append("</h1><p>").append(escape(f.getParentFile().getName())).append("</p><img width=\"100%\" src=\"")
                    .append(url(host, f)).append("\">");
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static LocalDate day(String s) {
        if (s == null || !s.matches("\\d{8}")) {
            throw new IllegalArgumentException("bad date " + s);
        }
        return LocalDate.parse(s, DAY);
    }

    private static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static String type(File f) {
        switch (ext(f.getName())) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/wav";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static String base(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String encodePath(String rel) {
        StringBuilder sb = new StringBuilder();
        for (String seg : rel.split("/", -1)) {
            sb.append(sb.length() > 0 ? "/" : "").append(java.net.URLEncoder.encode(seg, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(Map<String, Object> o) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : o.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(quote(e.getKey())).append(':');
            sb.append(e.getValue() instanceof Number ? e.getValue().toString() : quote(String.valueOf(e.getValue())));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** A small JSON reader for the request bodies: objects, arrays, strings, numbers, literals. */
    private static final class Json {
        private final String s;
        private int p;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (p != s.length()) {
                throw new IllegalArgumentException("bad json");
            }
            return v;
        }

        private Object read() {
            skip();
            if (p >= s.length()) {
                throw new IllegalArgumentException("bad json");
            }
            char c = s.charAt(p);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                p++;
                skip();
                if (peek('}')) {
                    return m;
                }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, read());
                    skip();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                p++;
                skip();
                if (peek(']')) {
                    return l;
                }
                do {
                    l.add(read());
                    skip();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                return string();
            }
            int start = p;
            while (p < s.length() && "+-0123456789.eEtruefalsn".indexOf(s.charAt(p)) >= 0) {
                p++;
            }
            String t = s.substring(start, p);
            switch (t) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    try {
                        return Double.valueOf(t);
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("bad json");
                    }
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (p < s.length() && s.charAt(p) != '"') {
                char c = s.charAt(p++);
                if (c == '\\' && p < s.length()) {
                    char e = s.charAt(p++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            expect('"');
            return sb.toString();
        }

        private void skip() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
                p++;
            }
        }

        private boolean peek(char c) {
            if (p < s.length() && s.charAt(p) == c) {
                p++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("bad json");
            }
        }
    }
}
