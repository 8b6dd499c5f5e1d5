package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's ASMX web service, for tests and tries on this machine: answers the SOAP 1.2
 * and form requests of service.asmx, Service.asmx, OtherService.asmx and DMRService.asmx from
 * in-memory data loaded from seed.json. README.md lists the methods.
 */
public final class StandInServer {
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final String SOAP = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>";
    public final Data data;
    private final Map<String, Method> methods = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private StandInServer(int port) throws Exception {
        data = new Data();
        CoreMethods.register(methods);
        ReportMethods.register(methods);
        KycMethods.register(methods);
        NppMethods.register(methods);
        EcomMethods.register(methods);
        BillMethods.register(methods);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/mRechargeWSA/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        String body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        String[] path = x.getRequestURI().getPath().split("/");
        String last = path.length > 0 ? path[path.length - 1] : "";
        boolean form = path.length > 1 && path[path.length - 2].toLowerCase().endsWith(".asmx");
        String method = null, request = null;
        try {
            if (form) {
                method = last;
                for (String p : body.split("&")) {
                    if (p.startsWith("sRequest=")) request = URLDecoder.decode(p.substring(9), "UTF-8");
                }
            } else if (last.toLowerCase().endsWith(".asmx")) {
                Element call = child(child(parse(body), "Body"), null);
                method = call.getLocalName();
                request = child(call, "sRequest").getTextContent();
            }
        } catch (Exception e) {
            method = null;
        }
        Method m = method == null ? null : methods.get(method);
        if (m == null) {
            send(x, 500, "application/soap+xml", XML + SOAP + "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"en\">Unknown method</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        String json = "{\"MRRESP\":" + answer(method, m, request == null ? "" : request) + "}";
        if (form) send(x, 200, "text/xml", XML + "<string xmlns=\"http://tempuri.org/\">" + json + "</string>");
        else send(x, 200, "application/soap+xml", XML + SOAP + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + json + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    private JSONObject answer(String method, Method m, String request) {
        Map<String, String> f = fields(request);
        JSONObject member = null;
        if (!method.equals("DoLogin")) {
            member = data.rows("members", r -> r.optString("MOBNO").equals(f.get("MOBILENO"))
                    && r.optString("SMSPWD").equals(f.get("SMSPWD"))).stream().findFirst().orElse(null);
            if (member == null) return Call.fail("Invalid Mobile No. or SMS Password");
        }
        try {
            return m.call(new Call(method, f, member, data));
        } catch (Exception e) {
            e.printStackTrace();
            return Call.fail("Request failed: " + e.getMessage());
        }
    }

    private static Map<String, String> fields(String request) {
        Map<String, String> f = new LinkedHashMap<>();
        try {
            for (Node n = parse(request).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) f.put(n.getNodeName(), n.getTextContent());
            }
        } catch (Exception e) {
            Matcher t = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL).matcher(request.replaceAll("</?MRREQ>", ""));
            while (t.find()) f.put(t.group(1), entities(t.group(2)));
        }
        f.replaceAll((k, v) -> v.trim().equals("null") ? "" : v.trim());
        return f;
    }

    private static String entities(String s) {
        Matcher m = Pattern.compile("&(#x?)?(\\w+);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String n = m.group(2), r = m.group(1) != null ? String.valueOf((char) Integer.parseInt(n, m.group(1).length() == 2 ? 16 : 10))
                    : n.equals("lt") ? "<" : n.equals("gt") ? ">" : n.equals("amp") ? "&" : n.equals("quot") ? "\"" : n.equals("apos") ? "'" : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        return m.appendTail(out).toString();
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory d = DocumentBuilderFactory.newInstance();
        d.setNamespaceAware(true);
        return d.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) return (Element) n;
        }
        throw new IllegalArgumentException("missing " + name);
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }
}
