// Part of the service stand-in: the e-commerce methods (ECOM_*).
package standin;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class EcomMethods {
    private static final String[] PRODUCT = {"CATID", "CATNM", "PROID", "PRONM", "DLRPRC", "MRP", "DISC", "SHPCHG", "TFN", "IFN", "DSC"};
    private static final String[] ORDER = {"ORDID", "PRONM", "MRP", "DLRPRC", "SHPCHG", "QTY", "TAMT", "DISC", "STATUS"};

    static void register(Map<String, Method> m) {
        m.put("ECOM_GetProductList", Call.type("ECGPL", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : c.data.rows("products", p -> p.optString("CATID").equals(c.get("CATID")))) out.put(new JSONObject(p, PRODUCT));
            return Call.list(out);
        }));
        m.put("ECOM_GetProductImage", Call.type("ECGPI", c -> {
            JSONObject p = c.data.find("products", "PROID", c.get("PROID"));
            return p == null ? Call.fail("Invalid Product") : Call.ok(new JSONObject(p, new String[] {"TFN", "TI"}));
        }));
        m.put("ECOM_OrderStatus", c -> {
            String id = c.get("ORDID");
            LocalDate day = Data.parseDay(c.get("ORDDATE"));
            if (id.isEmpty() && !c.get("ORDDATE").isEmpty() && day == null) return Call.fail("Invalid Date");
            List<JSONObject> l = c.data.rows("orders", o -> o.optString("member").equals(c.member.optString("MEMBERID"))
                    && (id.isEmpty() ? day == null || c.data.at(o).toLocalDate().equals(day) : o.optString("ORDID").equals(id)));
            l.sort(Comparator.comparing(c.data::at).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject o : l) out.put(new JSONObject(o, ORDER).put("ORDDATE", Data.text(c.data.at(o))));
            return Call.list(out);
        });
        m.put("ECOM_ProductBuy", c -> {
            JSONObject p = c.data.find("products", "PROID", c.get("PROID"));
            if (p == null) return Call.fail("Invalid Product");
            int qty = c.get("QTY").matches("\\d{1,6}") ? Integer.parseInt(c.get("QTY")) : 0;
            if (qty <= 0) return Call.fail("Invalid Quantity");
            String id = String.valueOf(c.data.next("ORDID"));
            double tamt = Double.parseDouble(p.getString("MRP")) * qty + Double.parseDouble(p.getString("SHPCHG"))
                    - Double.parseDouble(p.getString("DISC"));
            JSONObject o = new JSONObject(p, new String[] {"PROID", "PRONM", "MRP", "DLRPRC", "SHPCHG", "DISC"})
                    .put("ORDID", id).put("member", c.member.getString("MEMBERID")).put("QTY", String.valueOf(qty))
                    .put("TAMT", Data.money(tamt)).put("STATUS", "PENDING");
            for (String t : new String[] {"CTYPE", "CNAME", "CMOB", "CEMAIL", "CADD", "SADD"}) o.put(t, c.get(t));
            c.data.list("orders").put(c.data.stamp(o));
            return Call.ok("Order placed successfully. Order Id " + id);
        });
    }
}
