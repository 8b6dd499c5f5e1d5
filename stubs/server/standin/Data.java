// Part of the service stand-in: the in-memory data loaded from seed.json, with dates, balances and ledger posting.
package standin;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Data {
    public final JSONObject seed;
    private final LocalDate today = LocalDate.now();

    Data() throws Exception {
        try (InputStream in = Data.class.getResourceAsStream("/seed.json"); Scanner s = new Scanner(in, "UTF-8")) {
            seed = new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    public JSONArray list(String key) {
        try {
            if (!seed.has(key)) seed.put(key, new JSONArray());
            return seed.getJSONArray(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public List<JSONObject> rows(String key, Predicate<JSONObject> p) {
        JSONArray all = list(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            if (r != null && p.test(r)) out.add(r);
        }
        return out;
    }

    public JSONObject find(String key, String field, String value) {
        List<JSONObject> l = rows(key, r -> r.has(field) && r.opt(field).toString().equals(value));
        return l.isEmpty() ? null : l.get(0);
    }

    public LocalDate today() {
        return today;
    }

    public LocalDateTime at(JSONObject row) {
        return today.plusDays(row.optInt("day")).atTime(LocalTime.parse(row.optString("time", "00:00")));
    }

    public JSONObject stamp(JSONObject row) throws Exception {
        LocalDateTime now = LocalDateTime.now();
        return row.put("day", ChronoUnit.DAYS.between(today, now.toLocalDate())).put("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    public static String text(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    public static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s.split(" - ")[0].trim(), DateTimeFormatter.ofPattern("d/M/uuuu"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    public double balance(JSONObject member, int wallet) {
        return member.optDouble("wallet" + wallet, 0);
    }

    public String bal(JSONObject member) {
        return money(balance(member, 1)) + (member.optInt("WT") == 2 ? "|" + money(balance(member, 2)) : "");
    }

    public void post(JSONObject member, int wallet, double cr, double dr, String particulars) throws Exception {
        double b = balance(member, wallet) + cr - dr;
        member.put("wallet" + wallet, b);
        list("ledger").put(stamp(new JSONObject().put("member", member.getString("MEMBERID")).put("wallet", wallet)
                .put("PARTICULARS", particulars).put("CRAMT", money(cr)).put("DRAMT", money(dr)).put("BALANCE", money(b))));
    }

    public int next(String counter) throws Exception {
        JSONObject k = seed.optJSONObject("counters");
        if (k == null) seed.put("counters", k = new JSONObject());
        int n = k.optInt(counter, 1000) + 1;
        k.put(counter, n);
        return n;
    }

    public JSONObject memberById(String memberId) {
        return find("members", "MEMBERID", memberId);
    }

    public boolean below(JSONObject upper, JSONObject member) {
        for (JSONObject p = memberById(member.optString("PARENTID")); p != null; p = memberById(p.optString("PARENTID"))) {
            if (p.optString("MEMBERID").equals(upper.optString("MEMBERID"))) return true;
        }
        return false;
    }
}
