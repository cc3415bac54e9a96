/*
 * Handles each request in handle(): a path containing /MTEK_products/ goes to servePicture, and
 * any other is dispatched by its first two segments through route(), which takes later segments as
 * arguments and is synchronized so requests read and change the shared data one at a time. An
 * unknown call answers 404 and a RuntimeException answers 500. start() hands back the one shared
 * instance and sets the proxy properties again on every call.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's back end, which can't be had: the endpoints the app calls, with
 * in-memory state seeded from backend-data.json. It listens on 127.0.0.1 and a free port and
 * makes itself the JVM's HTTP proxy, so every host the app names lands here. Tests and the start
 * run it in-process; it is not part of the app.
 */
public class BackendServer {
    private static BackendServer running;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private ObjectNode data;
    private final Map<Long, String> regIds = new HashMap<>();
    private long nextId = 1000;

    /** Starts the server once per JVM (or class loader) and points the HTTP proxy at it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return running;
    }

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = (ObjectNode) mapper.readTree(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String regIdOf(long userId) {
        return regIds.get(userId);
    }

    public ArrayNode list(String name) {
        return (ArrayNode) data.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonNode body = "POST".equals(exchange.getRequestMethod())
                ? mapper.readTree(exchange.getRequestBody()) : null;
        try {
            int pic = path.indexOf("/MTEK_products/");
            if (pic >= 0) {
                servePicture(exchange, path.substring(pic + "/MTEK_products/".length()));
                return;
            }
            String[] p = path.substring(1).split("/", -1);
            Object reply = route(p[0] + "/" + p[1], p, body);
            byte[] bytes = mapper.writeValueAsBytes(reply);
            String type = path.startsWith("/admin/") ? "text/html; charset=UTF-8" : "application/json";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(reply == NOT_FOUND ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static final Object NOT_FOUND = "not found";

    /** The GET calls that answer a whole list. */
    private static final Map<String, String> LISTS = Map.of("user/getContactUs", "contactUs", "user/getNews", "news",
            "user/getNotificationList", "notifications", "cars/getCarList", "cars", "retailers/getRetailerList", "retailers");

    private synchronized Object route(String call, String[] p, JsonNode body) {
        if (LISTS.containsKey(call)) {
            return returnList(withoutPasswords(list(LISTS.get(call))));
        }
        switch (call) {
            case "admin/geturl":
                ObjectNode ip = mapper.createObjectNode();
                ip.put("webServiceIP", "http://api.backend.test/");
                ip.put("imagesIP", "http://images.backend.test/");
                ip.put("databaseIP", "http://db.backend.test/");
                return returnList(List.of(ip));
            case "user/getAppVersion":
                return mapper.createObjectNode().put("version_code", data.get("versionCode").asInt());
            case "user/userLogin":
                return login(body);
            case "user/changePassword":
                ObjectNode user = findLogin(body.path("username").asText(), body.path("password").asText());
                if (user == null) {
                    return 0;
                }
                user.put("password", body.path("newPassword").asText());
                return 1;
            case "user/updateRegId":
                ObjectNode holder = findUser(body.path("userId").asLong());
                if (holder == null) {
                    return 0;
                }
                regIds.put(body.path("userId").asLong(), body.path("regId").asText());
                return 1;
            case "user/enableDisableUser":
                ObjectNode target = findUser(Long.parseLong(p[3]));
                if (target == null || !target.has("enabled")) {
                    return 0;
                }
                target.put("enabled", Integer.parseInt(p[2]));
                return 1;
            case "user/saveContactUs":
                return add("contactUs", (ObjectNode) body, null);
            case "retailers/saveRetailer":
                return register("retailers", "retailerId", (ObjectNode) body);
            case "distributors/saveDistributor":
                return register("distributors", "distributorId", (ObjectNode) body);
            case "retailers/getNearByRetailers":
                return returnList(nearby(Double.parseDouble(p[2]), Double.parseDouble(p[3])));
            case "distributors/getDistributorList":
                String city = p.length > 2 ? p[2] : "";
                List<JsonNode> distributors = new ArrayList<>();
                for (JsonNode d : withoutPasswords(list("distributors"))) {
                    if (d.path("enabled").asInt() == 1 && (city.isEmpty() || d.path("city").asText().equalsIgnoreCase(city))) {
                        distributors.add(d);
                    }
                }
                return returnList(distributors);
            case "products/getListOfProduct":
                List<JsonNode> products = new ArrayList<>();
                for (JsonNode product : list("products")) {
                    if (product.path("carId").asText().equals(p[2]) && product.path("productType").asText().equals(p[3])) {
                        products.add(((ObjectNode) product.deepCopy()).without(List.of("carId", "productType")));
                    }
                }
                return returnList(products);
            case "products/saveProductEnquiry":
                return add("enquiries", (ObjectNode) body, null);
            case "products/getListOfProductEnquiry":
                return returnList(matching(list("enquiries"), "retailerId", p[2]));
            case "orders/sendOrderRequest":
                return add("orders", (ObjectNode) body, null);
            case "orders/getListOfOrder":
                return returnList(matching(list("orders"), "sellerId", p[2]));
            default:
                return NOT_FOUND;
        }
    }

    private ObjectNode returnList(List<? extends JsonNode> items) {
        ObjectNode reply = mapper.createObjectNode();
        reply.putArray("returnTypeList").addAll(new ArrayList<JsonNode>(items));
        return reply;
    }

    private List<JsonNode> withoutPasswords(ArrayNode items) {
        List<JsonNode> copies = new ArrayList<>();
        for (JsonNode item : items) {
            copies.add(((ObjectNode) item.deepCopy()).without("password"));
        }
        return copies;
    }

    private List<JsonNode> matching(ArrayNode items, String field, String value) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private long add(String list, ObjectNode item, String idField) {
        long id = ++nextId;
        if (idField != null) {
            item.put(idField, id);
        }
        list(list).add(item);
        return id;
    }

    /** -1 when the mobile is taken by any user; a new retailer or distributor starts disabled. */
    private long register(String list, String idField, ObjectNode item) {
        String mobile = item.path("usernameMobile").asText();
        if (findByUsername(mobile) != null) {
            return -1;
        }
        item.put("enabled", 0);
        return add(list, item, idField);
    }

    private List<JsonNode> nearby(double lat, double lng) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode r : withoutPasswords(list("retailers"))) {
            if (r.path("enabled").asInt() == 1) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparingDouble(r -> Math.pow(r.path("latitude").asDouble() - lat, 2)
                + Math.pow(r.path("longitude").asDouble() - lng, 2)));
        return found;
    }

    private ObjectNode findByUsername(String username) {
        for (String list : new String[]{"employees", "retailers", "distributors"}) {
            for (JsonNode user : list(list)) {
                if (username.equals(user.path("usernameMobile").asText())) {
                    return (ObjectNode) user;
                }
            }
        }
        return null;
    }

    private ObjectNode findLogin(String username, String password) {
        ObjectNode user = findByUsername(username);
        return user != null && password.equals(user.path("password").asText()) ? user : null;
    }

    private ObjectNode findUser(long id) {
        for (String list : new String[]{"employees", "retailers", "distributors"}) {
            for (JsonNode user : list(list)) {
                if (user.path(list.equals("retailers") ? "retailerId" : list.equals("distributors") ? "distributorId" : "userId").asLong() == id) {
                    return (ObjectNode) user;
                }
            }
        }
        return null;
    }

    /** The user's login reply, or null; a disabled retailer or distributor can't log in. */
    private ObjectNode login(JsonNode body) {
        ObjectNode found = findLogin(body.path("username").asText(), body.path("password").asText());
        if (found == null || found.path("enabled").asInt(1) == 0) {
            return null;
        }
        boolean retailer = found.has("retailerId");
        boolean distributor = found.has("distributorId");
        ObjectNode user = mapper.createObjectNode();
        user.put("userId", retailer ? found.get("retailerId").asLong() : distributor ? found.get("distributorId").asLong() : found.get("userId").asLong());
        user.put("userType", retailer ? "RETAILER" : distributor ? "DISTRIBUTOR" : "EMPLOYEE");
        user.put("loginType", retailer ? 2 : distributor ? 3 : 1);
        user.put("name", found.has("proprietorName") ? found.get("proprietorName").asText() : found.path("name").asText());
        user.put("mobile", found.path("usernameMobile").asText());
        user.put("city", found.path("city").asText(null));
        return user;
    }

    private void servePicture(HttpExchange exchange, String carAndPic) throws IOException {
        boolean known = false;
        for (JsonNode product : list("products")) {
            for (JsonNode car : list("cars")) {
                if (car.get("carId").asInt() == product.get("carId").asInt()
                        && carAndPic.equals(car.get("carName").asText() + "/" + product.get("productPic").asText())) {
                    known = true;
                }
            }
        }
        if (!known) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Every known picture gets the same placeholder bytes, so the image served never depends
        // on which product it was asked for.
        byte[] image;
        try (InputStream in = BackendServer.class.getResourceAsStream("/product_placeholder.png")) {
            image = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
        exchange.close();
    }
}
