/*
 * Launches the app before each test, then drives customer service through script lines, views
 * looked up by resource name and Robolectric shadows. init starts the SDK, and signIn signs in a
 * new random player. openCs joins them with openCSView and returns the foreground activity, whose
 * lists, web view and chat adapter the tests inspect. ask posts questions straight to the stub
 * server with the session's current token. end sets csType back to "0" and destroys the SDK, so
 * the next test starts from the default customer-service type and a destroyed SDK.
 */
package com.sydelix.lcm.customerserviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.g13002001.denacn.AppActivity;
import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.customerserviceprovider.beans.ChatBean.ChatListBean;
import com.sydelix.lcm.customerserviceprovider.photopicker.activity.PhotoPickerActivity;
import com.sydelix.lcm.customerserviceprovider.ui.ImageScaleDialog;
import com.sydelix.lcm.customerserviceprovider.ui.MessageListViewAdapter;
import com.sydelix.lcm.customerserviceprovider.ui.ThumbImageView;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.sdk.LCMSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.LcmServer;
import stubserver.StubServers;

/**
 * Customer service (AppActivity.openCSView) and the account screen (openUserView), from the app's
 * own start, the game's calls made as script lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private AppDriver driver;

    /**
     * The stub servers must be running before launch, so that the app's calls at start reach them.
     */
    @Before
    public void launch() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void end() {
        LcmServer.set("csType", "0");
        LCMSDK.onDestroy(AppActivity.getInstance());
    }

    /** The game starts the SDK, which opens the channel's login. */
    private void init() throws Exception {
        driver.exec("AppActivity.setLcmListener LCM");
        driver.exec("AppActivity.SDKinit");
        driver.exec("wait 1");
    }

    /** The player (a new one each time) signs in through the channel's login that SDKinit opens. */
    private void signIn() throws Exception {
        // A random UUID makes each sign-in a new player, so no chat history from another test
        // appears.
        driver.channelLogin("player-" + UUID.randomUUID());
    }

    /** The start, the sign-in unless not asked for, then openCSView. */
    private Activity openCs(boolean signIn) throws Exception {
        init();
        if (signIn) signIn();
        return openCsView();
    }

    /**
     * The one-second wait lets the screen open before the foreground activity is read.
     */
    private Activity openCsView() throws Exception {
        driver.exec("AppActivity.openCSView");
        driver.exec("wait 1");
        return driver.foreground();
    }

    private String shown() {
        // Clearing the output first means the result holds only the current screen, not earlier
        // lines.
        driver.out.setLength(0);
        driver.show();
        return driver.out.toString();
    }

    private ListView list(Activity cs, String name) {
        // Views are found by resource name through Res.getId.
        return (ListView) cs.findViewById(Res.getId(cs, name));
    }

    private MessageListViewAdapter chat(Activity cs) {
        return (MessageListViewAdapter) list(cs, "chat_listview").getAdapter();
    }

    /** Sends a question straight to the stand-in, with the session's token. */
    private void ask(String question) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + LcmServer.PORT + "/cs/ask").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + Session.getInstance().getLcmAccessToken());
        c.setDoOutput(true);
        // The question is placed in the JSON unescaped, so it must not contain quotes or
        // backslashes.
        c.getOutputStream().write(("{\"content\":\"" + question + "\"}").getBytes(StandardCharsets.UTF_8));
        // A 200 confirms the server took the question before the test goes on.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void faqListsTheFirstCategoryAndATagShowsItsQuestions() throws Exception {
        openCs(true);
        String faq = shown();
        assertTrue(faq, faq.contains("LcmCustomMainActivity"));
        assertTrue(faq, faq.contains("button [Payment]"));
        assertTrue(faq, faq.contains("text Q: How do I keep my game data?"));
        // At first only the first category's questions are listed.
        assertFalse(faq, faq.contains("Q: My purchase has not arrived"));
        driver.exec("click Payment");
        faq = shown();
        assertTrue(faq, faq.contains("text Q: My purchase has not arrived"));
        assertFalse(faq, faq.contains("Q: How do I keep my game data?"));
    }

    @Test
    public void faqLinkOpensItsPageWithTheTokenAndTheProgressBarGoesWhenLoaded() throws Exception {
        Activity cs = openCs(true);
        // Row 1 of the FAQ list holds an answer with a link; its first ClickableSpan is clicked
        // directly, as a tap would.
        TextView answer = (TextView) list(cs, "faq_lv_content").getChildAt(1).findViewById(Res.getId(cs, "faq_answer"));
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer);
        // settle lets the new page start before it is read as the foreground activity.
        driver.settle();
        Activity page = driver.foreground();
        WebView web = (WebView) page.findViewById(Res.getId(page, "custom_web_view"));
        String url = "http://localhost:" + LcmServer.PORT + "/cs/web";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + Session.getInstance().getLcmAccessToken(),
                shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // No reload: the page is loaded once, with the Authorization header.
        assertEquals(0, shadowOf(web).getReloadInvocations());
        assertTrue(shown().contains("text customer service page"));
        View progress = page.findViewById(Res.getId(page, "custom_progress_bar"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The finished-load callback is called by hand, and that call is what hides the progress
        // bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void questionShowsAndTheStaffReplyComesWithThePoll() throws Exception {
        openCs(true);
        driver.exec("click Chat");
        driver.exec("type \"Where are my gems?\"");
        driver.exec("click Send");
        driver.waitSeconds(0.5);
        assertTrue(shown().contains("text Where are my gems?"));
        // Half a second is enough for the question to show but not for the reply, which appears by
        // the ten-second check.
        assertFalse(driver.out.toString().contains("We have your question"));
        driver.waitSeconds(10);
        assertTrue(shown().contains("text We have your question \"Where are my gems?\""));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        Activity cs = openCs(true);
        // Only spaces and a newline, which counts as an empty message.
        driver.exec("type \" \n \"");
        driver.exec("click Send");
        assertTrue(driver.out.toString().contains("toast Please enter a message."));
        driver.waitSeconds(0.5);
        // Nothing reaches the chat list.
        assertEquals(0, chat(cs).getCount());
    }

    @Test
    public void pickedPictureIsUploadedShownAndZoomed() throws Exception {
        Activity cs = openCs(true);
        // Storage access is denied first, so the picture button has to request it.
        shadowOf(cs.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.out.setLength(0);
        driver.exec("click \"Send a picture\"");
        // The output shows the request reported as granted, then the photo picker starting.
        assertTrue(driver.out.toString().contains("permissions granted [android.permission.WRITE_EXTERNAL_STORAGE"));
        assertTrue(driver.out.toString().contains("start " + PhotoPickerActivity.class.getName()));
        driver.waitSeconds(1);
        driver.exec("click Picture");
        driver.waitSeconds(3);
        ChatListBean sent = chat(cs).getItem(0);
        // Content type 1 and status 0, not offline: the picture was sent and confirmed.
        assertEquals(1, sent.getContentType());
        assertEquals(0, sent.getStatus());
        assertFalse(sent.isOfflineMessage());
        ThumbImageView image = (ThumbImageView) list(cs, "chat_listview").getChildAt(0).findViewById(Res.getId(cs, "chat_iv_image"));
        // The thumbnail's bitmap is 640 pixels wide.
        assertEquals(640, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertTrue(AppDriver.dialog() instanceof ImageScaleDialog);
    }

    @Test
    public void accountScreenIsMissingSoItsToastShows() throws Exception {
        init();
        driver.exec("AppActivity.openUserView");
        // With the SDK started, openUserView shows this toast.
        assertTrue(driver.out.toString().contains("toast The account screen is not available."));
    }

    @Test
    public void webCustomerServiceWaitsForTheLoginThenLoadsTheStandInPage() throws Exception {
        // csType 1 makes openCSView show the web page instead of the chat list.
        LcmServer.set("csType", "1");
        Activity cs = openCs(false);
        WebView web = (WebView) cs.findViewById(Res.getId(cs, "custom_web_view"));
        // Without a sign-in nothing is loaded yet; the load starts once the login completes, with
        // type=0 and a content parameter.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        signIn();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:" + LcmServer.PORT + "/cs/web?type=0&content="));
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void historyShowsTheLastTenAndAPullAddsTheOlderOnes() throws Exception {
        init();
        signIn();
        // Each ask adds the question and the reply, so six asks make 12 entries: q1, r1 through
        // q6, r6. They are sent before the screen opens, so they arrive as history.
        for (int i = 1; i <= 6; i++) ask("question " + i);
        Activity cs = openCsView();
        // The screen shows the last ten of those 12, which start at question 2.
        assertEquals(10, chat(cs).getCount());
        assertEquals("question 2", chat(cs).getItem(0).getContent());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) cs.findViewById(Res.getId(cs, "chat_swipe_layout"));
        // SwipeRefreshLayout keeps its listener in a private field, so the test reads it by
        // reflection and calls it as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        driver.waitSeconds(0.5);
        // The pull adds the two older entries, making 12 with question 1 first.
        assertEquals(12, chat(cs).getCount());
        assertEquals("question 1", chat(cs).getItem(0).getContent());
    }

    @Test
    public void messageRefusedByTheServerIsResentAndStaysUnconfirmedUntilAnswered() throws Exception {
        Activity cs = openCs(true);
        String token = Session.getInstance().getLcmAccessToken();
        // A token the server refuses makes the send fail.
        Session.getInstance().setLcmAccessToken("a session the server has ended");
        driver.exec("type \"Hello?\"");
        driver.exec("click Send");
        driver.waitSeconds(0.5);
        ChatListBean failed = chat(cs).getItem(0);
        // Status 2 marks an unsent message, which is shown with the resend button.
        assertEquals(2, failed.getStatus());
        assertTrue(shown().contains("button [Not sent, tap to send again]"));
        Session.getInstance().setLcmAccessToken(token);
        list(cs, "chat_listview").getChildAt(0).findViewById(Res.getId(cs, "chat_iv_error")).performClick();
        // Tapping the error icon marks the message offline at once, before the resend gets its
        // answer.
        assertTrue(failed.isOfflineMessage());
        driver.waitSeconds(0.5);
        assertEquals(0, failed.getStatus());
        assertFalse(failed.isOfflineMessage());
        // The resend updates the same entry: status 0, no longer offline, a server id above 0, and
        // still only one item.
        assertTrue(failed.getId() > 0);
        assertEquals(1, chat(cs).getCount());
    }
}
