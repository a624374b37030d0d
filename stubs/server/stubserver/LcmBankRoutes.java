// Stand-in for the LCM server's bank routes (the billing part of the account and billing server,
// see LcmServer). It holds the bundles on sale, each player's balance and the orders it created,
// and answers only the player of the live session that the bearer token names:
//   GET  /bank/vcbundle/list      the bundles (sku, name, price in yuan, coins)
//   GET  /bank/balance/<lid>      the player's paid and free balance; /bank/balance/info adds
//                                 isShow (setting "showBalance", 1 = show)
//   POST /bank/order/create       an order for a bundle (with the game's memo), the purchaseInfo
//                                 that the channel's payment needs (unitPrice in fen), the poll
//                                 plan, and lidWhite = 1 for a lid in the setting "lidWhite"
//                                 (comma-separated lids), which makes the app show its chooser
//   POST /bank/order/notify       the client's outcome (status 0 success, 1 failure, 2 cancel) and
//                                 the order's state: orderStatus = status + "200" when paid, else
//                                 + "201" (not paid yet); /bank/order/repay answers the same way
//   POST /bank/order/recovery     the state of each order listed
//   POST /bank/order/track        prints each purchase track
// It is a billing stand-in: it answers unpaid. No order is ever paid, and so no balance grows,
// unless a test replaces `paid` (the channel's word that an order was paid) in its own code.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LcmBankRoutes {
    /** The bundles on sale: sku, name, price in yuan, coins. */
    private static final Object[][] BUNDLES = {{"sku1", "60钻石", 6, 60}, {"sku2", "300钻石", 30, 300}, {"sku3", "680钻石", 68, 680}};
    /** Whether the channel has the order (its transactionId) paid: never, here. */
    public static volatile Predicate<String> paid = transactionId -> false;
    /** lid to its paid and free balance. */
    private static final Map<Object, int[]> balances = new HashMap<>();
    /** transactionId to its order. */
    private static final Map<String, JSONObject> orders = new HashMap<>();

    static void register() {
        LcmServer.route("GET", "/bank/vcbundle/list", LcmBankRoutes::bundles);
        LcmServer.route("GET", "/bank/balance/info", LcmBankRoutes::balance);
        LcmServer.route("GET", "/bank/balance/*", LcmBankRoutes::balance);
        LcmServer.route("POST", "/bank/order/create", LcmBankRoutes::createOrder);
        LcmServer.route("POST", "/bank/order/notify", LcmBankRoutes::notifyOrder);
        LcmServer.route("POST", "/bank/order/repay", LcmBankRoutes::notifyOrder);
        LcmServer.route("POST", "/bank/order/recovery", LcmBankRoutes::recovery);
        LcmServer.route("POST", "/bank/order/track", LcmBankRoutes::track);
    }

    private static Object[] bundle(String sku) {
        for (Object[] b : BUNDLES) if (b[0].equals(sku)) return b;
        return null;
    }

    static LcmServer.Response bundles(LcmServer.Request request) throws Exception {
        if (LcmAuthRoutes.user(request.token()) == null) return LcmServer.Response.error(403, "no session");
        JSONArray list = new JSONArray();
        for (Object[] b : BUNDLES) {
            list.put(new JSONObject().put("sku", b[0]).put("itemName", b[1]).put("bundleDesc", b[3] + " coins")
                    .put("pricetier", "tier" + b[2]).put("lnum", b[3]).put("price4Show", b[2]).put("unit4Show", "元")
                    .put("priceCurrencies", "CNY").put("type", 1));
        }
        return LcmServer.Response.json(200, new JSONObject().put("bundles", list));
    }

    private static synchronized JSONObject wallet(Object lid) throws Exception {
        int[] b = balances.computeIfAbsent(lid, k -> new int[2]);
        return new JSONObject().put("lid", lid).put("paidBalance", b[0]).put("freeBalance", b[1]).put("currency", "CNY");
    }

    static LcmServer.Response balance(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        String lid = request.path.substring("/bank/balance/".length());
        if (user == null || !lid.equals("info") && !lid.equals(user.get("userId").toString())) {
            return LcmServer.Response.error(403, "no session of lid " + lid);
        }
        JSONObject wallet = wallet(user.get("userId"));
        return LcmServer.Response.json(200, lid.equals("info") ? wallet.put("isShow", Integer.parseInt(LcmServer.setting("showBalance", "1"))) : wallet);
    }

    static synchronized LcmServer.Response createOrder(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        if (user == null) return LcmServer.Response.error(403, "no session");
        JSONObject body = request.json();
        JSONObject item = body.optJSONObject("item");
        Object[] b = bundle(item == null ? "" : item.optString("sku"));
        if (b == null) return LcmServer.Response.error(404, "no bundle " + (item == null ? "" : item.optString("sku")));
        Object lid = user.get("userId");
        String tx = "T" + lid + "-" + (orders.size() + 1);
        int quantity = Integer.parseInt(item.optString("quantity", "1"));
        String memo = body.optString("memo");
        orders.put(tx, new JSONObject().put("lid", lid).put("sku", b[0]).put("quantity", quantity).put("memo", memo).put("credited", false));
        boolean white = Arrays.asList(LcmServer.setting("lidWhite", "").split(",")).contains(lid.toString());
        System.out.println("LcmServer order/create " + tx + " " + b[0] + " memo=" + memo + (white ? " lidWhite" : ""));
        JSONObject purchaseInfo = new JSONObject().put("itemName", b[1]).put("itemCode", b[0]).put("remain", memo)
                .put("unitPrice", (Integer) b[2] * 100).put("count", quantity).put("callBackInfo", tx)
                .put("callBackUrl", "http://localhost:" + LcmServer.PORT + "/bank/order/callback");
        return LcmServer.Response.json(200, new JSONObject().put("transactionId", tx).put("pollTimes", 3).put("pollInterval", 1)
                .put("lidWhite", white ? 1 : 0).put("purchaseInfo", purchaseInfo));
    }

    static synchronized LcmServer.Response notifyOrder(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        JSONObject body = request.json();
        String tx = body.optString("transactionId");
        JSONObject order = orders.get(tx);
        if (order == null) return LcmServer.Response.error(404, "no order " + tx);
        if (user == null || !user.get("userId").equals(order.get("lid"))) return LcmServer.Response.error(403, "not your order");
        int status = body.getInt("status");
        boolean paidNow = status == 0 && paid.test(tx);
        if (paidNow && !order.getBoolean("credited")) {
            balances.computeIfAbsent(order.get("lid"), k -> new int[2])[0] += (Integer) bundle(order.getString("sku"))[3] * order.getInt("quantity");
            order.put("credited", true);
        }
        String orderStatus = status + (paidNow ? "200" : "201");
        System.out.println("LcmServer order/notify " + tx + " status=" + status + " -> " + orderStatus);
        return LcmServer.Response.json(200, wallet(order.get("lid")).put("orderStatus", orderStatus).put("memo", order.getString("memo")));
    }

    static synchronized LcmServer.Response recovery(LcmServer.Request request) throws Exception {
        if (LcmAuthRoutes.user(request.token()) == null) return LcmServer.Response.error(403, "no session");
        JSONArray list = request.json().optJSONArray("recoveryList"), answer = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            String tx = list.getJSONObject(i).optString("transactionId");
            JSONObject order = orders.get(tx);
            answer.put(new JSONObject().put("transactionId", tx).put("orderStatus", order == null ? "none" : order.getBoolean("credited") ? "paid" : "unpaid"));
        }
        System.out.println("LcmServer order/recovery " + answer);
        return LcmServer.Response.json(200, new JSONObject().put("recoveryList", answer));
    }

    static LcmServer.Response track(LcmServer.Request request) throws Exception {
        JSONArray tracks = request.json().optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject t = tracks.getJSONObject(i);
            System.out.println("LcmServer order/track " + new JSONObject(t.getString("info")).optString("event") + " " + t.optString("transactionId"));
        }
        return LcmServer.Response.json(200, new JSONObject());
    }
}
