// Stand-in for the producer API server, which can't be had here: an HTTP server on 127.0.0.1 that
// answers the five calls of the app's ApiService from its own small data (users by phone, queued
// deliveries by vehicle number). It makes real, expiring SMS codes and prints them on its console in
// place of an SMS, checks logins, binds cards to deliveries, confirms them, and stores audit photos
// and serves them back.
package producer.api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProducerApiStandIn {
    /** How long an SMS code is good for. */
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, Delivery> deliveriesById = new LinkedHashMap<>();
    private final Map<String, Code> codesByPhone = new HashMap<>();

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public ProducerApiStandIn(int port) throws IOException {
        addUser("u1001", "13800000001", false, false);
        addUser("u1002", "13800000002", true, false);
        addUser("u1003", "13800000003", false, true);
        addDelivery("d2001", "TD20261218001", 1, "京A12345", "河北钢铁有限公司", "北方物流有限公司", "钢材", "螺纹钢 HRB400");
        addDelivery("d2002", "TD20261218002", 2, "京B67890", "山西煤业有限公司", "华北电力有限公司", "煤炭", "动力煤 5500 大卡");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void addUser(String id, String phone, boolean locked, boolean orgLocked) {
        User user = new User();
        user.id = id;
        user.locked = locked;
        user.orgLocked = orgLocked;
        usersByPhone.put(phone, user);
    }

    private void addDelivery(String id, String code, int type, String vehicleNo, String consignor,
                             String consignee, String goodsCategory, String goodsDetail) {
        Delivery delivery = new Delivery();
        delivery.id = id;
        delivery.code = code;
        delivery.type = type;
        delivery.vehicleNo = vehicleNo;
        delivery.consignor_org_name = consignor;
        delivery.consignee_org_name = consignee;
        delivery.goods_category_name = goodsCategory;
        delivery.goods_detail_name = goodsDetail;
        deliveriesById.put(id, delivery);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String userId = exchange.getRequestHeaders().getFirst("userId");
            switch (path) {
                case "/verifyCode/getByPhone":
                    send(exchange, 200, "text/plain", verifyCode(form(exchange.getRequestURI().getRawQuery()).get("phone")));
                    return;
                case "/appLogin/login":
                    Map<String, String> login = form(body(exchange));
                    send(exchange, 200, "application/json", gson.toJson(login(login.get("phone"), login.get("verifyCode"))));
                    return;
                case "/field/findFieldDeliveryByVehicleNo":
                    Map<String, String> card = form(body(exchange));
                    send(exchange, 200, "application/json", gson.toJson(findDelivery(userId, card.get("cardNo"), card.get("vehicleNo"))));
                    return;
                case "/field/field":
                    send(exchange, 200, "application/json", gson.toJson(confirm(userId, form(body(exchange)).get("deliveryId"))));
                    return;
                case "/field/uploadFieldAuditImg":
                    Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange));
                    send(exchange, 200, "application/json", gson.toJson(upload(userId, parts)));
                    return;
                default:
                    Delivery shown = path.startsWith("/photo/") ? deliveriesById.get(path.substring(7).replace(".jpg", "")) : null;
                    byte[] photo = shown == null ? null : shown.photo;
                    if (photo != null) {
                        send(exchange, 200, "image/jpeg", photo);
                    } else {
                        send(exchange, 404, "text/plain", "not found");
                    }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "server error: " + e);
        }
    }

    private String verifyCode(String phone) {
        User user = phone == null ? null : usersByPhone.get(phone);
        if (phone == null || phone.isEmpty()) {
            return "fail";
        } else if (user == null) {
            return "producer_user_is_not_exist";
        } else if (user.locked) {
            return "producer_user_is_locked";
        }
        Code code = new Code();
        code.value = String.format("%04d", random.nextInt(10000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codesByPhone.put(phone, code);
        System.out.println("[producer API stand-in] SMS to " + phone + ": verification code " + code.value);
        return "success";
    }

    private Map<String, String> login(String phone, String verifyCode) {
        Map<String, String> answer = new LinkedHashMap<>();
        User user = phone == null ? null : usersByPhone.get(phone);
        Code code = phone == null ? null : codesByPhone.get(phone);
        if (phone == null || phone.isEmpty()) {
            answer.put("code", "phone_is_blank");
        } else if (verifyCode == null || verifyCode.isEmpty()) {
            answer.put("code", "verify_code_is_blank");
        } else if (user == null) {
            answer.put("code", "user_is_not_exist");
        } else if (user.locked) {
            answer.put("code", "user_is_locked");
        } else if (user.orgLocked) {
            answer.put("code", "org_is_locked");
        } else if (code == null || !code.value.equals(verifyCode)) {
            answer.put("code", "verify_code_is_not_exist");
        } else if (System.currentTimeMillis() > code.expiresAt) {
            codesByPhone.remove(phone);
            answer.put("code", "verify_code_is_timeout");
        } else {
            codesByPhone.remove(phone);
            answer.put("code", "success");
            answer.put("userId", user.id);
        }
        return answer;
    }

    private Map<String, Object> findDelivery(String userId, String cardNo, String vehicleNo) {
        if (!knownUser(userId)) {
            return json("fail", "用户不存在", null, null);
        } else if (cardNo == null || cardNo.isEmpty()) {
            return json("fail", "卡号为空", null, null);
        }
        for (Delivery delivery : deliveriesById.values()) {
            if (delivery.vehicleNo.equals(vehicleNo) && !delivery.confirmed) {
                delivery.cardNo = cardNo;
                return json("success", "查询成功", null, delivery);
            }
        }
        return json("fail", "车辆 " + vehicleNo + " 没有排队单", null, null);
    }

    private Map<String, Object> confirm(String userId, String deliveryId) {
        Delivery delivery = deliveryId == null ? null : deliveriesById.get(deliveryId);
        if (!knownUser(userId)) {
            return json("fail", "用户不存在", null, null);
        } else if (delivery == null) {
            return json("fail", "提货单不存在", null, null);
        } else if (delivery.confirmed) {
            return json("fail", "该提货单已确认收发", null, null);
        }
        delivery.confirmed = true;
        return json("success", "确认成功", null, null);
    }

    private Map<String, Object> upload(String userId, Map<String, byte[]> parts) {
        byte[] id = parts.get("deliveryId");
        Delivery delivery = id == null ? null : deliveriesById.get(new String(id, StandardCharsets.UTF_8));
        if (!knownUser(userId)) {
            return json("fail", "用户不存在", null, null);
        } else if (delivery == null) {
            return json("fail", "提货单不存在", null, null);
        } else if (!parts.containsKey("file") || parts.get("file").length == 0) {
            return json("fail", "没有上传图片", null, null);
        } else if (delivery.is_field_audit == 1) {
            return json("fail", "该提货单已现场审核，不能再次上传", "delivery_is_field_audit", null);
        }
        delivery.photo = parts.get("file");
        delivery.is_field_audit = 1;
        delivery.field_audit_status = 1;
        delivery.fieldAuditPhotoUrl = url() + "/photo/" + delivery.id + ".jpg";
        return json("success", "上传成功", null, null);
    }

    private boolean knownUser(String userId) {
        for (User user : usersByPhone.values()) {
            if (user.id.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> json(String result, String msg, String code, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", msg);
        answer.put("code", code);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class User {
        String id;
        boolean locked;
        boolean orgLocked;
    }

    private static class Code {
        String value;
        long expiresAt;
    }

    /** A queued delivery; the fields Gson writes are named as the app's LadingBill reads them. */
    private static class Delivery {
        String id;
        String code;
        int type;
        String consignor_org_name;
        String consignee_org_name;
        String goods_category_name;
        String goods_detail_name;
        int is_field_audit;
        int field_audit_status;
        String fieldAuditPhotoUrl;
        transient String vehicleNo;
        transient String cardNo;
        transient boolean confirmed;
        transient byte[] photo;
    }
}
