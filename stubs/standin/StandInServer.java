/*
 * Stand-in server (not the product's servers): one small HTTP server on 127.0.0.1 that plays
 * every server the app calls (module server, SNSC API, user centre). The app reaches it through
 * the JVM's proxy setting (http.proxyHost / http.proxyPort), so the host names in the code stay;
 * it dispatches on the request's path. It keeps its state in memory, starting from the seed
 * below, and computes every reply from that state and from what the app sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {

    /** Host under which the server serves the images it holds. */
    public static final String IMAGE_BASE = "http://mod.snsc.example/standin/img/";

    /** A route gets the request's parameters (form or JSON body, and query) and returns the reply. */
    interface Route {
        Object handle(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    public static class Slide {
        public String Title;
        public String Description;
        public String FileUrl;

        Slide(String title, String description, String fileUrl) {
            Title = title;
            Description = description;
            FileUrl = fileUrl;
        }
    }

    /** The cover slides that /Covera/GetCoverMessage answers with, in order. */
    public final List<Slide> coverSlides = new ArrayList<>();
    /** The Msisdn that the cover path was last sent. */
    public volatile String coverMsisdn;
    /** Images by name, served at IMAGE_BASE + name. */
    final Map<String, byte[]> images = new HashMap<>();
    /** The users, by uid. */
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** The circles' topics, with their comments and likes. */
    public final Topics topics;
    /** The circles and their members. */
    public final Circles circles;

    final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StandInServer() {
        String[][] seed = {
                {"春季新品发布", "新品抢先看，欢迎进入企业圈子", "cover-1.png"},
                {"年度优秀团队", "感谢每一位同事的付出", "cover-2.png"},
                {"圈子上线啦", "和同事一起聊话题", "cover-3.png"}};
        Color[] colours = {new Color(0xC0392B), new Color(0x27AE60), new Color(0x2980B9)};
        for (int i = 0; i < seed.length; i++) {
            coverSlides.add(new Slide(seed[i][0], seed[i][1], putImage(seed[i][2], drawPng(colours[i]))));
        }
        routes.put("/Covera/GetCoverMessage", (p, ex) -> coverMessage(p));

        addUser(new User(1, "13800000001", "张伟", "天天向上", 1, null, "产品经理", "示例科技有限公司",
                "浙江大学", "杭州市西湖区", "宁波", 1), new Color(0x8E44AD));
        addUser(new User(2, "13800000002", "李娜", "爱生活，爱旅行", 2, null, "设计师", "示例科技有限公司",
                "中国美术学院", "杭州市滨江区", "温州", 0), new Color(0xD35400));
        addUser(new User(3, "13800000003", "王强", "", 1, null, "工程师", "示例通信有限公司",
                "南京大学", "南京市鼓楼区", "苏州", 1), new Color(0x16A085));
        users.get(3).admin = true;
        UserCentre.register(this);
        topics = new Topics(this);
        circles = new Circles(this);
    }

    void addUser(User user, Color photo) {
        user.icon = putImage("user-" + user.uid + ".png", drawPng(photo));
        users.put(user.uid, user);
    }

    /** The user with this number, or null. */
    public synchronized User userByMsisdn(String msisdn) {
        for (User user : users.values()) {
            if (user.msisdn.equals(msisdn)) {
                return user;
            }
        }
        return null;
    }

    /** Starts the server on 127.0.0.1 at port (0 picks a free one) and points the JVM's proxy at it. */
    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Object coverMessage(Map<String, String> p) {
        coverMsisdn = p.get("Msisdn");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", true);
        reply.put("info", coverSlides);
        return reply;
    }

    /** Keeps the image under name and returns the URL it is served at. */
    public synchronized String putImage(String name, byte[] data) {
        images.put(name, data);
        return IMAGE_BASE + name;
    }

    /** A small PNG of one solid colour. */
    static byte[] drawPng(Color colour) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/standin/img/")) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path.substring("/standin/img/".length()));
                }
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange);
            Object reply;
            synchronized (this) {
                reply = route.handle(params, exchange);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The query's parameters and the body's: a JSON object's members, a form's fields or a
     * multipart form's parts (a file part's bytes as an ISO-8859-1 string, one char a byte).
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(raw, StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
            return params;
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                String content = part.substring(head + 4, part.length() - 2);
                into.put(m.group(1), part.substring(0, head).contains("filename=")
                        ? content : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
