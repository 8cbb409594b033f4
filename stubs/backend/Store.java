// Stand-in for the app's backend: the tables of the replacement server, held in memory as Gson JsonObjects
// (loaded from the starting data, stubs/backend/data.json), and the joined and derived fields that the app
// reads, computed from them on output.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    private final JsonObject tables;

    Store(String path) throws IOException {
        tables = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    JsonArray table(String name) {
        if (!tables.has(name))
            tables.add(name, new JsonArray());
        return tables.getAsJsonArray(name);
    }

    static String key(String table) {
        if (table.equals("ServiceCategory") || table.equals("CompanyCategory") || table.equals("Notification"))
            return table + "ID";
        return "Id";
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table))
            list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> where(String table, String field, int value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table))
            if (num(o, field) == value)
                list.add(o);
        return list;
    }

    /** Rows ordered by RankID (then id): the order of the paged lists and of the search results. */
    List<JsonObject> ranked(String table) {
        List<JsonObject> list = rows(table);
        list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "RankID")).thenComparingInt(o -> num(o, "Id")));
        return list;
    }

    JsonObject find(String table, int id) {
        List<JsonObject> list = where(table, key(table), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The user whose field (e-mail or Facebook id) equals the value, ignoring case and blanks; "NULL" is no value. */
    JsonObject userBy(String field, String value) {
        if (value == null || value.trim().isEmpty() || value.equals("NULL"))
            return null;
        for (JsonObject o : rows("UserInfo"))
            if (value.trim().equalsIgnoreCase(str(o, field)))
                return o;
        return null;
    }

    JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject o : rows(table))
            max = Math.max(max, num(o, key(table)));
        row.addProperty(key(table), max + 1);
        table(table).add(row);
        return row;
    }

    int delete(String table, Predicate<JsonObject> which) {
        int n = 0;
        for (Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); )
            if (which.test(it.next().getAsJsonObject())) {
                it.remove();
                n++;
            }
        return n;
    }

    // ---- lenient, case-insensitive field access (bodies send numbers as strings, "" for none) ----

    static JsonElement get(JsonObject o, String k) {
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getKey().equalsIgnoreCase(k))
                return e.getValue().isJsonNull() ? null : e.getValue();
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e == null ? null : e.getAsString();
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty() || s.equalsIgnoreCase("false"))
            return 0;
        if (s.equalsIgnoreCase("true"))
            return 1;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static boolean bool(JsonObject o, String k) {
        return dbl(o, k) != 0;
    }

    static void blank(JsonObject o, String... keys) {
        for (String k : keys)
            if (!o.has(k) || o.get(k).isJsonNull())
                o.addProperty(k, "");
    }

    static int daysLeft(String deadline) {
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(deadline.substring(0, 10)));
            return days > 0 ? (int) days : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- rows as the app reads them ----

    JsonObject salon(JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = num(c, "Id");
        for (int i = 1; i <= 20; i++)
            blank(o, "CompanyImage" + i);
        blank(o, "NameA", "NameE", "CompanyDescriptionA", "CompanyShortDescriptionA", "CompanyAddressA",
                "CompanyLocation", "CompanyLogo", "CompanyPhoneNo", "CompanyMobile");
        o.addProperty("CompanyRate", (float) average("CompanyRate", id));
        o.addProperty("CompanyLikeCount", where("CompanyRate", "CompanyID", id).size());
        JsonObject category = find("CompanyCategory", num(c, "CompanyCategoryID"));
        o.addProperty("CompanyCategoryImage", category == null ? "" : str(category, "CompanyCategoryImage"));
        return o;
    }

    JsonObject employee(JsonObject e) {
        JsonObject o = e.deepCopy();
        int id = num(e, "Id");
        blank(o, "NameA", "EmployeeDescriptionA", "EmployeeImage1", "FacebookAddress", "InstagramAddress",
                "SnapchatAddress", "YoutubeAddress", "TwitterAddress");
        join(o, num(e, "CompanyID"), "CompanyNameA", "NameA", "CompanyPhoneNo", "CompanyPhoneNo",
                "CompanyLocation", "CompanyLocation");
        List<String> names = new ArrayList<>();
        for (JsonObject link : where("EmployeeService", "EmployeeID", id))
            names.add(link(link, "Employee").get("ServiceName").getAsString());
        o.addProperty("ServiceNameA", String.join("، ", names));
        o.addProperty("EmployeeRate", Math.round(average("EmployeeRate", id)));
        return o;
    }

    JsonObject promotion(JsonObject p) {
        JsonObject o = p.deepCopy();
        blank(o, "NameA", "NameE", "DescriptionA", "DescriptionE", "PromotionImage", "PromotionImage2",
                "PromotionImage3", "PromotionImage4", "PromotionImage5", "PromotionDeadline", "Code");
        join(o, num(p, "CompanyID"), "CompanyNameA", "NameA", "CompanyNameE", "NameE", "CompanyLocation",
                "CompanyLocation", "CompanyPhoneNo", "CompanyPhoneNo", "CompanyLogo", "CompanyLogo");
        o.addProperty("Discount", num(p, "Discount"));
        o.addProperty("PromotionPrice", dbl(p, "PromotionPrice"));
        o.addProperty("PromotionOldPrice", dbl(p, "PromotionOldPrice"));
        o.addProperty("ServiceCount", where("PromotionService", "PromotionID", num(p, "Id")).size());
        o.addProperty("PromotionDeadlineDay", daysLeft(o.get("PromotionDeadline").getAsString()));
        return o;
    }

    JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        int id = num(u, "Id");
        blank(o, "NameA", "UserInfoPassword", "UserInfoMobile");
        if (str(o, "UserFaceBookID") == null || str(o, "UserFaceBookID").isEmpty())
            o.addProperty("UserFaceBookID", "NULL");
        for (String table : new String[]{"Customer", "Company", "Employee"}) {
            List<JsonObject> own = where(table, "UserInfoID", id);
            o.addProperty(table + "ID", own.isEmpty() ? "0" : str(own.get(0), "Id"));
        }
        return o;
    }

    /** A catalogue service with its category names. */
    JsonObject service(JsonObject s) {
        JsonObject o = s.deepCopy();
        category(o, num(s, "ServiceCategoryID"));
        return o;
    }

    /** A link row of CompanyService/EmployeeService/PromotionService: Id = link id, ServiceID = catalogue id. */
    JsonObject link(JsonObject l, String owner) {
        JsonObject o = l.deepCopy();
        JsonObject s = find("Service", num(l, "ServiceID"));
        o.addProperty("ServiceName", s == null ? "" : str(s, "NameA"));
        o.addProperty("NameA", s == null ? "" : str(s, "NameA"));
        category(o, s == null ? 0 : num(s, "ServiceCategoryID"));
        JsonObject w = find(owner, num(l, owner + "ID"));
        join(o, w == null ? 0 : num(w, owner.equals("Company") ? "Id" : "CompanyID"), "CompanyName", "NameA");
        return o;
    }

    /** A review of CompanyRate/EmployeeRate with the reviewer's name; a rating kept without text has no comment. */
    JsonObject comment(JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject u = find("UserInfo", num(r, "UserInfoID"));
        o.addProperty("UserName", u == null ? "" : str(u, "NameA"));
        o.addProperty("UserImage", "");
        return o;
    }

    private double average(String table, int id) {
        List<JsonObject> list = where(table, table.replace("Rate", "ID"), id);
        double sum = 0;
        for (JsonObject o : list)
            sum += num(o, table + "Result");
        return list.isEmpty() ? 0 : sum / list.size();
    }

    private void category(JsonObject o, int id) {
        JsonObject c = find("ServiceCategory", id);
        o.addProperty("ServiceCategoryID", id);
        o.addProperty("ServiceCategoryNameA", c == null ? "" : str(c, "ServiceCategoryNameA"));
        o.addProperty("ServiceCategoryNameE", c == null ? "" : str(c, "ServiceCategoryNameE"));
    }

    /** Copies company fields into o as pairs (target key, company key), "" when there is no such company. */
    private void join(JsonObject o, int companyId, String... pairs) {
        JsonObject c = find("Company", companyId);
        for (int i = 0; i < pairs.length; i += 2) {
            String v = c == null ? null : str(c, pairs[i + 1]);
            o.addProperty(pairs[i], v == null ? "" : v);
        }
    }
}
