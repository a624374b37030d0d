/*
 * Drives the app's payment calls as script lines after a channel sign-in, then checks what the app
 * printed: messages to the game, lines logged by the LCM stub server and counts of server calls.
 * signIn starts the stub servers, launches the app, starts the SDK and signs the account in. It
 * keeps the player's id in lid, and the assertions build the transaction prefix "T" + lid + "-"
 * from it. Each test picks its own account and may set LcmBankRoutes.paid or server settings. end
 * puts those back and destroys the SDK, so the next test starts unpaid and without an ad service.
 */
package com.sydelix.g13002001.denacn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.sdk.LCMSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LcmBankRoutes;
import stubserver.LcmServer;
import stubserver.StubServers;

/** The shop's jobs after a sign-in, as the game calls them, against the stand-in's bank. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The helpers share this driver, and only signIn creates it, so every test must call signIn
     * first.
     */
    private AppDriver driver;
    /**
     * The signed-in player's userId, read from the login-complete message and used to predict
     * transaction ids.
     */
    private String lid;

    /** Starts the app and signs this player in; with white set, the stand-in white-lists the player's orders. */
    private void signIn(String account, boolean white) throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        driver.launch();
        for (String line : new String[]{"AppActivity.setLcmListener LCM", "AppActivity.setEventListenerName PAY",
                "AppActivity.SDKinit", "wait 1"}) {
            driver.exec(line);
        }
        driver.channelLogin(account);
        // The login message is split on "#" and its third field is parsed as JSON for userId; a
        // message with fewer than three fields throws here.
        lid = new JSONObject(message("LCM LCMLoginComplete").split("#")[2]).getString("userId");
        // This must come after the sign-in, since lid is only known now; without white the setting
        // is emptied.
        LcmServer.set("lidWhite", white ? lid : "");
    }

    /** Runs these script lines, each followed by a second's wait. */
    private void play(String... lines) throws Exception {
        for (String line : lines) {
            driver.exec(line);
            driver.exec("wait 1");
        }
    }

    @After
    public void end() {
        // Resets the static hooks the tests change, so a later test in the same JVM does not
        // inherit a paid bank or an ad service.
        LcmBankRoutes.paid = transactionId -> false;
        LcmServer.set("advs", "");
        LCMSDK.onDestroy(AppActivity.getInstance());
    }

    /** What was printed from the last message of that object and method on. */
    private String last(String objectAndMethod) {
        String all = driver.out.toString(), prefix = "UnitySendMessage " + objectAndMethod + " ";
        // Returns everything after the last occurrence of the prefix up to the end of the output,
        // or "none" if it never appears; for "...UnitySendMessage LCM setLMoney 300\nX" it returns
        // "300\nX".
        return all.lastIndexOf(prefix) < 0 ? "none" : all.substring(all.lastIndexOf(prefix) + prefix.length());
    }

    /** The last message of that object and method (its first line). */
    private String message(String objectAndMethod) {
        // The limit of -1 keeps an empty first field, so a message with no text gives "" instead
        // of failing.
        return last(objectAndMethod).split("\n", -1)[0];
    }

    private int count(String text) {
        // Counts occurrences as pieces minus one, -1 keeping trailing empties: "a x b x" split on
        // "x" gives 3 pieces, so 2. The text is read as a regex.
        return driver.out.toString().split(text, -1).length - 1;
    }

    @Test
    public void theShopShowsTheServersBundlesAndBalance() throws Exception {
        signIn("pay-list", false);
        assertEquals("1", message("LCM LCMIsShowMoney"));
        play("AppActivity.getPayItemList \"sku1#sku2\" 2", "AppActivity.updateMoney");
        assertEquals("{\"products\":[{\"id\":\"sku1\",\"localizedDescription\":\"60 coins\",\"localizedPrice\":\"6 元\",\"localizedTitle\":\"60钻石\",\"price\":6.0},"
                + "{\"id\":\"sku2\",\"localizedDescription\":\"300 coins\",\"localizedPrice\":\"30 元\",\"localizedTitle\":\"300钻石\",\"price\":30.0}]}",
                message("PAY __PaymentKit__OnUpdateProductDetails"));
        // A fresh account's balance reads 0 after updateMoney.
        assertEquals("0", message("LCM setLMoney"));
    }

    @Test
    public void aPaymentAboveTheBalanceOrdersWithTheMemoAndTheChannelLeavesItUnpaid() throws Exception {
        signIn("pay-unpaid", false);
        // SetServerEnv comes first because its value is the memo the next order is created with,
        // as the later check on memo=s1-order9 shows.
        play("AppActivity.SetServerEnv s1-order9", "AppActivity.startPayment sku1", "wait 1");
        String tx = "T" + lid + "-";
        assertTrue(driver.out.toString(), driver.out.toString().contains("LcmServer order/create " + tx));
        assertTrue(driver.out.toString().contains(" sku1 memo=s1-order9\n"));
        assertTrue(driver.out.toString().contains(" status=1 -> 1201\n"));
        assertTrue(driver.out.toString().contains("LcmServer order/track L-createOrder " + tx));
        // With the bank left unpaid, the channel's answer ends the purchase as a failure.
        assertTrue(last("PAY __PaymentKit__OnPurchaseFailed").contains("errorType:BANK_PURCHASE_FAILURE"));
        // A product id that is not in the list fails with the bare "PurchaseFailed" message.
        driver.exec("AppActivity.startPayment nosuch");
        assertEquals("PurchaseFailed", message("PAY __PaymentKit__OnPurchaseFailed"));
    }

    @Test
    public void anOrderPaidFromTheBalanceIsOnlySpent() throws Exception {
        signIn("pay-spend", false);
        driver.exec("AppActivity.payItemOrder 0 ord1 1");
        // Paying from the balance only reports a spend, with an empty message, and creates no
        // server order.
        assertEquals("", message("LCM LCMItemSpend"));
        assertEquals(0, count("order/create"));
    }

    @Test
    public void aPaidOrderSucceedsWithItsIdAndThenTheBalancePays() throws Exception {
        signIn("pay-paid", true);
        // Every transaction counts as paid from here on; end undoes this.
        LcmBankRoutes.paid = transactionId -> true;
        play("AppActivity.startPayment sku2", "click Success", "AppActivity.updateMoney");
        JSONObject paid = new JSONObject(message("PAY __PaymentKit__OnPurchaseSucceeded"));
        // The prefix "T" + lid + "-" is lid.length() + 2 characters long, so the order id is cut
        // to that length before comparing.
        assertEquals("T" + lid + "-", paid.getString("orderId").substring(0, lid.length() + 2));
        assertEquals("android_sand sku2", paid.getString("payType") + " " + paid.getString("productId"));
        // The balance now shows 300, matching the bought bundle's 300 coins.
        assertEquals("300", message("LCM setLMoney"));
        play("AppActivity.startPayment sku1");
        // The second purchase is paid from that balance: an empty orderId and payType "L", and no
        // second order/create, as the count below confirms.
        assertEquals("{\"orderId\":\"\",\"payType\":\"L\",\"productId\":\"sku1\"}", message("PAY __PaymentKit__OnPurchaseSucceeded"));
        assertEquals(1, count("order/create"));
    }

    @Test
    public void aPaidOrderIsReportedToTheAdService() throws Exception {
        // Set before signIn, so the setting is already there when the player signs in.
        LcmServer.set("advs", "TalkingData");
        signIn("pay-track", true);
        LcmBankRoutes.paid = transactionId -> true;
        play("AppActivity.startPayment sku2", "click Success");
        String orderId = new JSONObject(message("PAY __PaymentKit__OnPurchaseSucceeded")).getString("orderId");
        // 3000 is sku2's price of 30.0 multiplied by 100.
        assertTrue(driver.out.toString().contains("TalkingData onPay " + lid + " " + orderId + " 3000 "));
    }

    @Test
    public void onlyPurchaseShowsItsDialogForAPaidOrder() throws Exception {
        signIn("pay-only", true);
        LcmBankRoutes.paid = transactionId -> true;
        play("AppActivity.onlyPurchase", "click Success", "show");
        // The dialog's contents as show prints them, each line indented by two spaces.
        assertTrue(driver.out.toString().contains("  text 测试\n  text 充值成功\n  button [确认]\n"));
        play("click 确认");
        // Confirming leaves a balance of 60, matching sku1's 60 coins.
        assertEquals("60", message("LCM setLMoney"));
    }

    @Test
    public void theChoiceIsWhatNotifyReportsAndAnUnpaidSuccessIsPolledThenRecovered() throws Exception {
        signIn("pay-chooser", true);
        // Each row holds the button clicked, the notify line the server prints, the errorType
        // expected and the extra seconds waited; only the success row waits 2 more, for the checks
        // on its unpaid order.
        String[][] choices = {{"Failure", "status=1 -> 1201", "BANK_PURCHASE_FAILURE", "0"},
                {"Cancel", "status=2 -> 2201", "BANK_PURCHASE_CANCEL", "0"},
                {"Success", "status=0 -> 0201", "BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_UNKNOWN", "2"}};
        for (String[] choice : choices) {
            play("AppActivity.startPayment sku1", "click " + choice[0], "wait " + choice[3]);
            assertTrue(driver.out.toString().contains(choice[1] + "\n"));
            assertTrue(last("PAY __PaymentKit__OnPurchaseFailed").contains("errorType:" + choice[2] + "}"));
        }
        // Only the success row produces this status line, yet it appears three times, which covers
        // the repeated checks of the unpaid order.
        assertEquals(3, count("status=0 -> 0201\n"));
        // Logging out and back in through the login dialog makes the app send the unconfirmed
        // order to order/recovery with its transaction id.
        play("AppActivity.logout", "AppActivity.login", "click 登录", "type pay-chooser", "click 确定");
        assertTrue(driver.out.toString().contains("LcmServer order/recovery [{\"transactionId\":\"T" + lid));
    }

    @Test
    public void aBalanceThatCannotBeReadFailsThePayment() throws Exception {
        signIn("pay-nobalance", false);
        // With the token replaced, the balance request fails, so the payment stops before any
        // order is created.
        Session.getInstance().setLcmAccessToken("ended");
        play("AppActivity.startPayment sku1");
        assertTrue(last("PAY __PaymentKit__OnPurchaseFailed").contains("errorType:BANK_GET_CURRENT_BALANCE_ERROR}"));
        assertFalse(driver.out.toString().contains("order/create"));
    }
}
