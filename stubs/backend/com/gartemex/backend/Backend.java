// Small working replacement for the app's backend (which can't be had): plain Java on the JDK's own HTTP server, data in memory.
package com.gartemex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves every method the app calls, whatever the path before /Method, from data loaded at start from
 * stubs/backend/data.json (or the file named by the system property gartemex.backend.data) and kept in memory.
 * Each app call is a POST of a JSON object answered with a JSON array; uploaded images are served by GET /Images/name.
 */
public class Backend {

    public static final String DATA_SETTING = "gartemex.backend.data";
    private static final String JSON = "application/json; charset=utf-8";

    public static Map<String, Object> data;
    public static Map<String, byte[]> images = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static HttpServer start(int port) throws IOException {
        String path = System.getProperty(DATA_SETTING, "stubs/backend/data.json");
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        data.putIfAbsent("broadcasts", new ArrayList<>());
        images = new LinkedHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @SuppressWarnings("unchecked")
    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.contains("/Images/")) {
            byte[] image = images.get(path.substring(path.lastIndexOf("/Images/") + 8));
            send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
            return;
        }
        String method = "";
        for (String segment : path.split("/")) {
            method = segment.isEmpty() ? method : segment;
        }
        List<Object> answer;
        if (method.equals("details")) {
            String page = "<html><body><div itemprop=\"softwareVersion\"> " + data.get("StoreVersion") + " </div></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (method.equals("ComplaintImage.aspx") || method.equals("ResolveIssueImage.aspx")) {
            String name = "IMG" + (images.size() + 1) + ".jpg";
            images.put(name, body);
            answer = list(map("Status", 1, "ImageName", name));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            Map<String, Object> request = text.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(text);
            answer = answer(method, request, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/Images/");
        }
        byte[] json = answer == null ? new byte[0] : Json.write(answer).getBytes(StandardCharsets.UTF_8);
        send(exchange, answer == null ? 404 : 200, JSON, json);
    }

    @SuppressWarnings("unchecked")
    static List<Object> answer(String method, Map<String, Object> request, String imageUrl) {
        List<Object> out = new ArrayList<>();
        switch (method) {
            case "Splash":
                return list(map("Seed", data.get("Seed")));
            case "VerifyUser":
                String mobile = str(request.get("MobileNo"));
                for (Map<String, Object> user : table("users")) {
                    if (!mobile.isEmpty() && mobile.equals(str(user.get("MobileNo")))) {
                        Map<String, Object> record = pick(user, "UserId", "Name", "UserType", "MobileNo", "Email", "SocietyId");
                        record.put("SocietyName", ((Map<String, Object>) data.get("society")).get("SocietyName"));
                        record.putAll(pick(user, "BuildingId", "BuildingName", "Floor", "FlatNo", "RoleId", "Image", "CommonUser", "User"));
                        out.add(record);
                    }
                }
                return out;
            case "CategoryCountList":
                for (Map<String, Object> category : table("categories")) {
                    int closed = 0;
                    List<Map<String, Object>> complaints = complaints(request.get("SocietyId"), category.get("CategoryId"));
                    for (Map<String, Object> complaint : complaints) {
                        closed += "Resolved".equals(complaint.get("Status")) ? 1 : 0;
                    }
                    Map<String, Object> count = pick(category, "CategoryId", "CategoryName", "CategoryColor");
                    count.putAll(map("OpenCount", complaints.size() - closed, "CloseCount", closed));
                    out.add(count);
                }
                return out;
            case "CategoryList":
                return pickAll("categories", "CategoryId", "CategoryName", "CategoryColor");
            case "ComplaintList":
                String type = str(request.get("UserType"));
                String userId = str(request.get("UserId"));
                boolean all = type.equalsIgnoreCase("A") || type.equalsIgnoreCase("O");
                for (Map<String, Object> complaint : complaints(request.get("SocietyId"), request.get("CategoryId"))) {
                    if (all || !userId.isEmpty() && (userId.equals(str(complaint.get("UserId")))
                            || userId.equals(str(complaint.get("AssignedToId"))))) {
                        out.add(0, complaint(complaint, imageUrl));
                    }
                }
                return out;
            case "ComplaintDetail":
                Map<String, Object> detail = find("complaints", "ComplaintId", request.get("ComplaintId"));
                return detail == null ? out : list(complaint(detail, imageUrl));
            case "ProfessionPersonList":
                for (Map<String, Object> staff : table("staffCategories")) {
                    Map<String, Object> user = find("users", "UserId", staff.get("UserId"));
                    if (user != null && str(staff.get("CategoryId")).equals(str(request.get("CategoryId")))) {
                        out.add(map("ID", user.get("UserId"), "Value", user.get("Name"), "Image", user.get("Image")));
                    }
                }
                return out;
            case "SaveAssignTask":
                List<Map<String, Object>> tasks = (List<Map<String, Object>>) request.get("TaskList");
                for (Map<String, Object> task : tasks) {
                    if (find("complaints", "ComplaintId", task.get("ComplaintId")) == null
                            || find("users", "UserId", task.get("AssignPerId")) == null) {
                        return list(map("Status", 0, "Message", "Complaint or person not found"));
                    }
                }
                for (Map<String, Object> task : tasks) {
                    Map<String, Object> complaint = find("complaints", "ComplaintId", task.get("ComplaintId"));
                    complaint.put("AssignedToId", find("users", "UserId", task.get("AssignPerId")).get("UserId"));
                    complaint.put("AssignedDate", today());
                }
                return list(map("Status", 1, "Message", "Task assigned successfully"));
            case "SaveComplaint":
                Map<String, Object> category = find("categories", "CategoryId", request.get("CategoryId"));
                if (category == null) {
                    return list(map("Status", 0, "Message", "Please select a category"));
                }
                long id = 1;
                for (Map<String, Object> complaint : table("complaints")) {
                    id = Math.max(id, Long.parseLong(str(complaint.get("ComplaintId"))) + 1);
                }
                String ticketNo = String.format("TKT-%04d", id);
                table("complaints").add(map("ComplaintId", id, "SocietyId", number(request.get("SocietyId")),
                        "CategoryId", category.get("CategoryId"), "UserId", number(request.get("UserId")),
                        "TicketNo", ticketNo, "ComplaintDate", today(), "Description", str(request.get("Description")),
                        "AssignedToId", "", "AssignedDate", "", "Status", "Open",
                        "Images", names(request.get("ImageList"), ""), "ResolvedImages", new ArrayList<>()));
                return list(map("Status", 1, "Message", "Complaint saved successfully", "TicketNo", ticketNo));
            case "ResolveComplaint":
                Map<String, Object> resolved = find("complaints", "ComplaintId", request.get("ComplaintId"));
                if (resolved == null || str(resolved.get("AssignedToId")).isEmpty()
                        || !str(resolved.get("AssignedToId")).equals(str(request.get("UserId")))) {
                    return list(map("Status", 0, "Message", "Only the assigned staff member can resolve this complaint"));
                }
                resolved.put("Status", "Resolved");
                resolved.put("ResolvedImages", names(request.get("ImageList"), ""));
                return list(map("Status", 1, "Message", "Complaint resolved successfully"));
            case "ContactList":
                return pickAll("contacts", "Name", "Profession", "Mobile");
            case "UserType":
                return pickAll("userTypes", "ID", "Value");
            case "ProjectList":
                return pickAll("projects", "ID", "Value");
            case "SendBroadCastMessage":
                String project = str(request.get("ProjectId"));
                for (Map<String, Object> user : table("users")) {
                    if (str(user.get("TypeId")).equals(str(request.get("UType")))
                            && (project.isEmpty() || project.equals("-1") || project.equals(str(user.get("ProjectId"))))) {
                        out.add(user.get("UserId"));
                    }
                }
                table("broadcasts").add(map("UType", request.get("UType"), "ProjectId", request.get("ProjectId"),
                        "Message", request.get("Message"), "UserIds", out, "Date", today()));
                return list(out.isEmpty() ? map("Status", 0, "Message", "No user of the selected type")
                        : map("Status", 1, "Message", "Message sent to " + out.size() + " user(s)"));
            default:
                return null;
        }
    }

    static Map<String, Object> complaint(Map<String, Object> complaint, String imageUrl) {
        Map<String, Object> category = find("categories", "CategoryId", complaint.get("CategoryId"));
        Map<String, Object> person = find("users", "UserId", complaint.get("AssignedToId"));
        Map<String, Object> out = pick(complaint, "ComplaintId", "CategoryId");
        out.putAll(pick(category, "CategoryName", "CategoryColor"));
        out.putAll(pick(complaint, "TicketNo", "ComplaintDate", "Description"));
        out.put("AssignStatus", person == null ? "Not Assigned" : "Assigned to " + person.get("Name"));
        out.putAll(pick(complaint, "AssignedDate", "AssignedToId", "Status"));
        out.put("Images", names(complaint.get("Images"), imageUrl));
        out.put("ResolvedImages", names(complaint.get("ResolvedImages"), imageUrl));
        return out;
    }

    static List<Map<String, Object>> complaints(Object societyId, Object categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> complaint : table("complaints")) {
            if (str(complaint.get("SocietyId")).equals(str(societyId)) && str(complaint.get("CategoryId")).equals(str(categoryId))) {
                out.add(complaint);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (!str(value).isEmpty() && str(row.get(key)).equals(str(value))) {
                return row;
            }
        }
        return null;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }

    static List<Object> pickAll(String table, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            out.add(pick(row, keys));
        }
        return out;
    }

    static List<Object> names(Object list, String prefix) {
        List<Object> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object name : (List<?>) list) {
                out.add(prefix + str(name));
            }
        }
        return out;
    }

    static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value).trim();
    }

    static Object number(Object value) {
        return str(value).matches("-?\\d+") ? (Object) Long.valueOf(str(value)) : value;
    }

    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
