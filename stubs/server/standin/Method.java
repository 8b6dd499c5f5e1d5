// Part of the service stand-in: one web-service method.
package standin;

import org.json.JSONObject;

public interface Method {
    JSONObject call(Call c) throws Exception;
}
