package standin;

import java.util.Map;

final class ReportMethods {
    static void register(Map<String, Method> m) {
    }
}
