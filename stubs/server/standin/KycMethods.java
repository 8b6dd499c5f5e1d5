package standin;

import java.util.Map;

final class KycMethods {
    static void register(Map<String, Method> m) {
    }
}
