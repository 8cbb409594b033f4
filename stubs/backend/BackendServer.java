// Stand-in for the app's backend: the replacement server on 127.0.0.1:80 (every host name of the app points
// here through stubs/hosts). It answers the routes of docs/api.md, and only those, checks the Token/R-time
// headers where the app sends them, and reads and writes the tables of the Store in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import static backend.Store.bool;
import static backend.Store.dbl;
import static backend.Store.get;
import static backend.Store.num;
import static backend.Store.str;

public final class BackendServer {

    private static final String DENIED = "{\"Message\":\"Authorization has been denied for this request.\"}";
    private static final String SUCCESS = "\"Success\"", EXISTED = "\"Existed User\"", NOT_FOUND = "\"Not Found\"";
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList("getemployeerangbyrownumbers",
            "getcompanyrangbyrownumbers", "getpromotionrangbyrownumbers", "getsearchresultcompany",
            "getsearchresultemployee", "getsearchresultpromotion", "getbycompany", "getbyemployee", "getbypromotion",
            "logout"));
    private static final Map<String, String> TABLES = new HashMap<>();
    private static final String[] COMPANY_IMAGES = new String[21];

    static {
        for (String t : ("Company Employee Promotion CompanyService EmployeeService PromotionService CompanyRate "
                + "EmployeeRate City District Country CompanyCategory ServiceCategory").split(" "))
            TABLES.put(t.toLowerCase(), t);
        COMPANY_IMAGES[0] = "CompanyLogo";
        for (int i = 1; i <= 20; i++)
            COMPANY_IMAGES[i] = "CompanyImage" + i;
    }

    private static HttpServer server;
    private static Store store;
    private static final Random random = new Random();

    private BackendServer() {
    }

    public static synchronized void start() {
        if (server != null)
            return;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("Backend replacement listening on 127.0.0.1:80");
    }

    /** Stops answering, as an unreachable server; start() listens again. */
    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    public static synchronized void reset() {
        try {
            store = new Store(System.getProperty("backend.data", "stubs/backend/data.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized String codeSentTo(String email) {
        String code = null;
        for (JsonObject o : store.rows("ConfirmationCode"))
            if (str(o, "UserInfoEmail").equalsIgnoreCase(email == null ? "" : email.trim()))
                code = str(o, "Code");
        return code;
    }

    public static synchronized JsonArray table(String name) {
        return store.table(name);
    }

    public static void main(String[] args) {
        start();
    }

    private static void handle(HttpExchange x) throws IOException {
        String out;
        int status;
        try {
            synchronized (BackendServer.class) {
                out = route(x);
            }
            status = out == null ? 404 : out.equals(DENIED) ? 401 : 200;
            if (out == null)
                out = "{\"Message\":\"No HTTP resource was found that matches the request URI.\"}";
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{\"Message\":\"An error has occurred.\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String route(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/+$", "");
        if (!path.toLowerCase().startsWith("/api/"))
            return null;
        String[] s = path.substring(5).split("/");
        String r = s[0].toLowerCase(), last = s[s.length - 1], t = TABLES.get(r);
        StringBuilder k = new StringBuilder(x.getRequestMethod().toUpperCase()).append(' ').append(r);
        for (int i = 1; i < s.length; i++)
            k.append('/').append(ACTIONS.contains(s[i].toLowerCase()) ? s[i].toLowerCase() : "#");
        String key = k.toString();
        int id = toInt(last, -1);
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        JsonObject b = body(x.getRequestBody());

        boolean open = r.equals("userinforegister") || r.equals("userinfologin") || r.equals("userinfofacebook")
                || key.equals("GET userinfo") && x.getRequestHeaders().getFirst("Token") == null;
        if (!open && !authorized(x.getRequestHeaders()))
            return DENIED;

        switch (key) {
            case "GET employee/getemployeerangbyrownumbers":
            case "GET company/getcompanyrangbyrownumbers":
            case "GET promotion/getpromotionrangbyrownumbers": {
                List<JsonObject> rows = store.ranked(t);
                JsonArray out = new JsonArray();
                int to = Math.min(toInt(q.get("torownumber"), rows.size()), rows.size());
                for (int i = Math.max(toInt(q.get("fromrownumber"), 1), 1); i <= to; i++)
                    out.add(shape(t, rows.get(i - 1)));
                return out.toString();
            }
            case "GET promotion/getbycompany/#": {
                List<JsonObject> rows = store.where("Promotion", "CompanyID", id);
                rows.sort(Comparator.comparingInt(o -> -num(o, "Id")));
                return array(rows, "Promotion");
            }
            case "GET company/getsearchresultcompany":
            case "GET employee/getsearchresultemployee":
            case "GET promotion/getsearchresultpromotion":
                return search(t, q);
            case "GET service": {
                JsonArray out = new JsonArray();
                for (JsonObject o : store.rows("Service"))
                    out.add(store.service(o));
                return out.toString();
            }
            case "GET city":
            case "GET district":
            case "GET country":
            case "GET companycategory":
            case "GET servicecategory":
                return store.table(t).toString();
            case "PUT company/#": {
                JsonObject c = store.find("Company", id);
                if (c == null)
                    return NOT_FOUND;
                copy(b, c, false, "NameA", "CompanyAddressA", "CompanyPhoneNo", "CompanyMobile", "CompanyLocation",
                        "CompanyDescriptionA", "CompanyShortDescriptionA");
                copy(b, c, true, COMPANY_IMAGES);
                return SUCCESS;
            }
            case "PUT employee/#": {
                JsonObject e = store.find("Employee", id);
                if (e == null)
                    return NOT_FOUND;
                copy(b, e, false, "NameA", "EmployeeDescriptionA", "FacebookAddress", "SnapchatAddress",
                        "InstagramAddress", "TwitterAddress", "YoutubeAddress");
                copy(b, e, true, "EmployeeImage1");
                if (num(b, "CompanyID") > 0)
                    e.addProperty("CompanyID", num(b, "CompanyID"));
                return SUCCESS;
            }
            case "PUT promotion/#": {
                JsonObject p = store.find("Promotion", id);
                if (p == null)
                    return NOT_FOUND;
                promotion(p, b);
                return SUCCESS;
            }
            case "POST promotion": {
                JsonObject p = new JsonObject();
                int rank = 0;
                for (JsonObject o : store.rows("Promotion"))
                    rank = Math.max(rank, num(o, "RankID"));
                p.addProperty("RankID", rank + 1);
                p.addProperty("Code", "109");
                p.addProperty("ServiceCategoryID", 0);
                p.addProperty("PromotionDeadline", "");
                promotion(p, b);
                store.insert("Promotion", p);
                return SUCCESS;
            }
            case "DELETE promotion/#":
                if (store.delete("Promotion", o -> num(o, "Id") == id) == 0)
                    return NOT_FOUND;
                store.delete("PromotionService", o -> num(o, "PromotionID") == id);
                return SUCCESS;
            case "GET userinfo": {
                String action = q.containsKey("action") ? q.get("action") : "", email = q.get("code1");
                JsonObject u = store.userBy("UserInfoEmail", email);
                if (action.equalsIgnoreCase("GetByEmailApp"))
                    return u == null ? "{}" : store.user(u).toString();
                if (!action.equalsIgnoreCase("ConfirmCode"))
                    return null;
                String code = codeSentTo(email);
                if (u == null || code == null || !code.equals(q.get("code2")))
                    return "\"Wrong Code\"";
                u.addProperty("IsConfirmed", true);
                return SUCCESS;
            }
            case "PUT userinfo/#": {
                JsonObject u = store.find("UserInfo", id);
                if (u == null)
                    return NOT_FOUND;
                copy(b, u, false, "NameA", "UserInfoPassword", "UserInfoEmail", "UserInfoMobile");
                return SUCCESS;
            }
            case "POST userinfo": {
                String email = str(b, "UserInfoEmail");
                if (store.userBy("UserInfoEmail", email) != null)
                    return EXISTED;
                newUser(str(b, "NameA"), str(b, "NameE"), str(b, "UserInfoPassword"), email,
                        str(b, "UserInfoMobile"), str(b, "UserFaceBookID"), bool(b, "IsConfirmed"));
                String code = String.valueOf(1000 + random.nextInt(9000));
                JsonObject c = new JsonObject();
                c.addProperty("UserInfoEmail", email == null ? "" : email.trim());
                c.addProperty("Code", code);
                store.insert("ConfirmationCode", c);
                System.out.println("Confirmation code for " + email + ": " + code);
                return SUCCESS;
            }
            case "GET userinforegister": {
                if (store.userBy("UserInfoEmail", q.get("email")) != null)
                    return "[{\"ResultMessage\":\"Existed User\"}]";
                JsonObject u = newUser(q.get("username"), q.get("username"), q.get("password"), q.get("email"),
                        q.get("mobile"), null, true);
                customer(u);
                return result(u);
            }
            case "GET userinfologin": {
                JsonObject u = store.userBy("UserInfoEmail", q.get("email"));
                return u != null && str(u, "UserInfoPassword").equals(q.get("password")) ? result(u) : "[]";
            }
            case "POST userinfofacebook": {
                JsonObject u = store.userBy("UserFaceBookID", str(b, "UserFaceBookID"));
                if (u == null)
                    u = store.userBy("UserInfoEmail", str(b, "UserInfoEmail"));
                if (u == null) {
                    u = newUser(str(b, "NameA"), str(b, "NameE"), str(b, "UserInfoPassword"), str(b, "UserInfoEmail"),
                            str(b, "UserInfoMobile"), str(b, "UserFaceBookID"), true);
                    customer(u);
                }
                return store.user(u).toString();
            }
            case "GET userinfofacebook/#": {
                JsonObject u = store.userBy("UserFaceBookID", last);
                return u == null ? "null" : store.user(u).toString();
            }
            case "POST customer": {
                JsonObject u = store.find("UserInfo", num(b, "UserInfoID"));
                if (u == null)
                    return NOT_FOUND;
                customer(u);
                List<JsonObject> c = store.where("Customer", "UserInfoID", num(u, "Id"));
                copy(b, c.get(0), true, "NameA", "CustomerEmail", "UserFaceBookID");
                return SUCCESS;
            }
            case "GET notification": {
                List<JsonObject> rows = store.rows("Notification");
                rows.sort((n1, n2) -> str(n2, "CreationDate").compareTo(str(n1, "CreationDate")));
                JsonObject u = store.find("UserInfo", toInt(q.get("userinfoid"), -1));
                JsonArray out = new JsonArray();
                for (JsonObject n : rows)
                    if (!q.containsKey("userinfoid") || u != null && sees(store.user(u), n))
                        out.add(n.deepCopy());
                return out.toString();
            }
            case "POST usertoken": {
                String token = str(b, "Token");
                JsonObject row = null;
                for (JsonObject o : store.rows("UserToken"))
                    if (Objects.equals(str(o, "Token"), token))
                        row = o;
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("Token", token);
                    store.insert("UserToken", row);
                }
                row.addProperty("UserInfoID", num(b, "UserInfoID"));
                return SUCCESS;
            }
            case "POST usertoken/logout":
                store.delete("UserToken", o -> num(o, "UserInfoID") == num(b, "UserInfoID")
                        && Objects.equals(str(o, "Token"), str(b, "Token")));
                return SUCCESS;
            default:
        }
        if (t != null && (t.endsWith("Service") || t.endsWith("Rate"))) {
            boolean link = t.endsWith("Service");
            String owner = t.substring(0, t.length() - (link ? 7 : 4)), f = owner + "ID";
            if (key.equals("GET " + r + "/getby" + owner.toLowerCase() + "/#")) {
                List<JsonObject> rows = store.where(t, f, id);
                JsonArray out = new JsonArray();
                if (!link)
                    Collections.reverse(rows);
                for (JsonObject o : rows)
                    out.add(link ? store.link(o, owner) : store.comment(o));
                return out.toString();
            }
            if (key.equals("POST " + r)) {
                if (store.find(owner, num(b, f)) == null)
                    return NOT_FOUND;
                JsonObject o = new JsonObject();
                o.addProperty(f, num(b, f));
                if (link) {
                    o.addProperty("ServiceID", num(b, "ServiceID"));
                } else {
                    o.addProperty("UserInfoID", num(b, "UserInfoID"));
                    o.addProperty(t + "Result", num(b, t + "Result"));
                    o.addProperty(t + "Comments", str(b, t + "Comments") == null ? "" : str(b, t + "Comments"));
                }
                store.insert(t, o);
                return SUCCESS;
            }
            if (link && key.equals("PUT " + r + "/#")) {
                JsonObject o = store.find(t, id);
                if (o == null)
                    return NOT_FOUND;
                for (String field : new String[]{f, "ServiceID"})
                    if (num(b, field) > 0)
                        o.addProperty(field, num(b, field));
                return SUCCESS;
            }
            if (link && key.equals("DELETE " + r + "/#"))
                return store.delete(t, o -> num(o, "Id") == id) > 0 ? SUCCESS : NOT_FOUND;
        }
        return null;
    }

    // ---- search (E5-E7): "0"/"" = no filter, "-1" = matches nothing; names match by "contains" ----

    private static String search(String t, Map<String, String> q) {
        String keyword = twice(q.get("companynamea"));
        JsonArray out = new JsonArray();
        for (JsonObject row : store.ranked(t)) {
            JsonObject o = shape(t, row), c = store.find("Company", t.equals("Company") ? num(row, "Id") : num(row, "CompanyID"));
            int city = c == null ? 0 : num(c, "CityID");
            boolean ok;
            if (t.equals("Company")) {
                ok = has(keyword, str(o, "NameA")) && idIn(q.get("districtid"), num(row, "DistrictID"))
                        && idIn(q.get("companycategoryid"), num(row, "CompanyCategoryID"))
                        && dbl(o, "CompanyRate") >= toInt(q.get("companyrateresult"), 0);
            } else {
                List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (JsonObject l : store.where(t + "Service", t + "ID", num(row, "Id"))) {
                    ids.add(num(l, "ServiceID"));
                    names.add(str(store.link(l, t), "ServiceName"));
                }
                if (t.equals("Promotion"))
                    names.add(str(o, "NameA"));
                ok = has(q.get("servicename"), names.toArray(new String[0]));
                if (t.equals("Employee"))
                    ok &= has(keyword, str(o, "CompanyNameA")) && idIn(q.get("serviceid"), ids.toArray(new Integer[0]))
                            && has(q.get("employeenamea"), str(o, "NameA"));
                else
                    ok &= has(keyword, str(o, "CompanyNameA"), str(o, "NameA"))
                            && idIn(q.get("servicecount"), num(o, "ServiceCount"))
                            && idIn(q.get("servicecategoryid"), num(o, "ServiceCategoryID"));
            }
            if (ok && idIn(q.get("cityid"), city))
                out.add(o);
        }
        return out.toString();
    }

    private static boolean has(String filter, String... texts) {
        if (filter == null || filter.trim().isEmpty())
            return true;
        for (String text : texts)
            if (text.toLowerCase().contains(filter.trim().toLowerCase()))
                return true;
        return false;
    }

    private static boolean idIn(String filter, Integer... ids) {
        if (filter == null || filter.trim().isEmpty() || filter.trim().equals("0"))
            return true;
        return Arrays.asList(ids).contains(toInt(filter, -1));
    }

    // ---- writes ----

    /** Copies the given keys that the body holds; images only when not "" (the edit screens send "" for them). */
    private static void copy(JsonObject b, JsonObject row, boolean skipBlank, String... keys) {
        for (String k : keys) {
            String v = str(b, k);
            if (v != null && !(skipBlank && v.isEmpty()))
                row.addProperty(k, v);
        }
    }

    private static void promotion(JsonObject p, JsonObject b) {
        copy(b, p, false, "NameA", "DescriptionA");
        copy(b, p, true, "PromotionImage", "PromotionImage2", "PromotionImage3", "PromotionImage4", "PromotionImage5");
        for (String k : new String[]{"Discount", "CompanyID", "ServiceCategoryID"})
            if (get(b, k) != null && (k.equals("Discount") || num(b, k) > 0) || !p.has(k))
                p.addProperty(k, Math.max(num(b, k), 0));
        for (String k : new String[]{"PromotionPrice", "PromotionOldPrice"})
            if (get(b, k) != null || !p.has(k))
                p.addProperty(k, dbl(b, k));
        String deadline = str(b, "PromotionDeadline");
        if (deadline != null)
            p.addProperty("PromotionDeadline", deadline.trim().length() >= 10
                    && isDate(deadline.trim().substring(0, 10)) ? deadline.trim().substring(0, 10) : "");
    }

    private static JsonObject newUser(String name, String nameE, String password, String email, String mobile,
                                      String facebookId, boolean confirmed) {
        JsonObject u = new JsonObject();
        u.addProperty("NameA", name == null ? "" : name);
        u.addProperty("NameE", nameE == null ? "" : nameE);
        u.addProperty("Code", "102");
        u.addProperty("UserInfoPassword", password == null ? "" : password);
        u.addProperty("UserInfoEmail", email == null ? "" : email.trim());
        u.addProperty("UserInfoMobile", mobile == null ? "" : mobile);
        u.addProperty("UserFaceBookID", facebookId == null || facebookId.trim().isEmpty() ? "NULL" : facebookId);
        u.addProperty("IsAdmin", false);
        u.addProperty("IsSpecialist", false);
        u.addProperty("IsPublicUser", true);
        u.addProperty("IsOwnerCompany", false);
        u.addProperty("IsConfirmed", confirmed);
        return store.insert("UserInfo", u);
    }

    /** The user's Customer row, created from the user when there is none. */
    private static void customer(JsonObject u) {
        if (!store.where("Customer", "UserInfoID", num(u, "Id")).isEmpty())
            return;
        JsonObject c = new JsonObject();
        c.addProperty("NameA", str(u, "NameA"));
        c.addProperty("UserInfoID", num(u, "Id"));
        c.addProperty("CustomerEmail", str(u, "UserInfoEmail"));
        c.addProperty("UserFaceBookID", str(u, "UserFaceBookID"));
        store.insert("Customer", c);
    }

    private static String result(JsonObject u) {
        JsonObject o = store.user(u);
        o.addProperty("ResultMessage", "Success");
        JsonArray out = new JsonArray();
        out.add(o);
        return out.toString();
    }

    /** Whether a notification is meant for the user: untargeted, or aimed at one of its roles (and ids). */
    private static boolean sees(JsonObject u, JsonObject n) {
        if (bool(u, "IsAdmin") || num(n, "IsPublicUser") + num(n, "IsSpecialist") + num(n, "IsOwnerCompany") == 0)
            return true;
        return num(n, "IsPublicUser") == 1 && bool(u, "IsPublicUser") && idIn(str(n, "CustomerID"), num(u, "CustomerID"))
                || num(n, "IsOwnerCompany") == 1 && bool(u, "IsOwnerCompany") && idIn(str(n, "CompanyID"), num(u, "CompanyID"))
                || num(n, "IsSpecialist") == 1 && bool(u, "IsSpecialist") && idIn(str(n, "EmployeeID"), num(u, "EmployeeID"));
    }

    private static JsonObject shape(String t, JsonObject row) {
        return t.equals("Company") ? store.salon(row) : t.equals("Employee") ? store.employee(row) : store.promotion(row);
    }

    private static String array(List<JsonObject> rows, String t) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows)
            out.add(shape(t, o));
        return out.toString();
    }

    // ---- request plumbing ----

    /** MD5("SALT_PLACEHOLDER" + R-time + "SALT_PLACEHOLDER") as the client computes it, R-time within a day of today. */
    private static boolean authorized(Headers h) {
        String token = h.getFirst("Token"), time = h.getFirst("R-time");
        if (token == null || time == null)
            return false;
        try {
            LocalDate date = LocalDate.parse(time.trim(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            if (Math.abs(ChronoUnit.DAYS.between(LocalDate.now(), date)) > 1)
                return false;
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(("SALT_PLACEHOLDER" + time + "SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
            return token.equals(String.format(Locale.ROOT, "%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Query parameters, names lower-cased, values form-decoded once. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                q.put(decode(i < 0 ? pair : pair.substring(0, i)).toLowerCase(), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The search keyword arrives encoded twice: decode it a second time. */
    private static String twice(String s) {
        return s == null ? null : decode(s);
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        try {
            JsonElement e = new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static int toInt(String s, int otherwise) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean isDate(String s) {
        try {
            LocalDate.parse(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
