package standin;

import java.util.Map;

final class CoreMethods {
    static void register(Map<String, Method> m) {
    }
}
