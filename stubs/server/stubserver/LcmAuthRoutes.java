// Stand-in for the LCM server's auth routes (part of the account and billing server, see
// LcmServer). GET /auth/initNew answers with the app's store settings made from what the request
// carries: the product, and the store type that decides the store implementation (apiProvider).
// Settings: "agreementVersion" (an int, 0 = no agreement), "maintenance" (a message: while it is
// set, every initNew answers 503 with it).
package stubserver;

import org.json.JSONObject;

public class LcmAuthRoutes {
    static final String DEFAULT_STORE_TYPE = "LCM_A_CN";

    static void register() {
        LcmServer.route("GET", "/auth/initNew", LcmAuthRoutes::initNew);
    }

    static LcmServer.Response initNew(LcmServer.Request request) throws Exception {
        String maintenance = LcmServer.setting("maintenance", "");
        if (!maintenance.isEmpty()) {
            return LcmServer.Response.error(503, maintenance);
        }
        for (String key : new String[]{"bundleId", "productId", "signatureSHA1", "sdkVersion"}) {
            if (request.query.getOrDefault(key, "").isEmpty()) {
                return LcmServer.Response.error(400, key + " is missing");
            }
        }
        String storeType = request.query.getOrDefault("storeType", DEFAULT_STORE_TYPE);
        return LcmServer.Response.json(200, new JSONObject()
                .put("productId", request.query.get("productId"))
                .put("storeType", storeType)
                .put("apiProvider", storeType)
                .put("agreementVersion", Integer.parseInt(LcmServer.setting("agreementVersion", "0")))
                .put("linkLoadFront", 0)
                .put("isMigration", 0)
                .put("repayFlag", 0)
                .put("cs", LcmCsRoutes.cs(request)));
    }
}
