package com.sydelix.lcm.customerserviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.customerserviceprovider.beans.ChatBean.ChatListBean;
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
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.LcmServer;
import stubserver.StubServers;

/**
 * Customer service and the account screen, opened by LCMSDK.showCS / showAccount from a plain
 * activity after LCMSDK.init against the LCM server stand-in (the game's activity is not built
 * yet). The token is set as a login would set it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private AppDriver driver;
    private Activity host;
    private String token;

    @Before
    public void start() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        host = driver.host(Activity.class);
        token = "cs-" + UUID.randomUUID();
    }

    @After
    public void stop() {
        LcmServer.set("csType", "0");
        LCMSDK.onDestroy(host);
    }

    /** LCMSDK.init, then the login's token, then customer service. */
    private Activity openCs(boolean login) throws Exception {
        final boolean[] done = {false};
        LCMSDK.init(host, (LCMSDK.EventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LCMSDK.EventHandler.class}, (proxy, method, args) -> {
                    done[0] |= method.getName().equals("onInitComplete");
                    return null;
                }));
        for (int i = 0; i < 100 && !done[0]; i++) driver.waitSeconds(0.05);
        Session.getInstance().setLcmAccessToken(login ? token : null);
        LCMSDK.showCS(host, 0);
        driver.waitSeconds(1);
        return driver.foreground();
    }

    private String shown() {
        driver.out.setLength(0);
        driver.show();
        return driver.out.toString();
    }

    private MessageListViewAdapter chat(Activity cs) {
        return (MessageListViewAdapter) ((ListView) cs.findViewById(Res.getId(cs, "chat_listview"))).getAdapter();
    }

    /** Sends a question as the app would, straight to the stand-in. */
    private void ask(String question) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + LcmServer.PORT + "/cs/ask").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"content\":\"" + question + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void faqListsTheFirstCategoryAndATagShowsItsQuestions() throws Exception {
        openCs(true);
        String faq = shown();
        assertTrue(faq, faq.contains("LcmCustomMainActivity"));
        assertTrue(faq, faq.contains("button [Payment]"));
        assertTrue(faq, faq.contains("text Q: How do I keep my game data?"));
        assertFalse(faq, faq.contains("Q: My purchase has not arrived"));
        driver.exec("click Payment");
        faq = shown();
        assertTrue(faq, faq.contains("text Q: My purchase has not arrived"));
        assertFalse(faq, faq.contains("Q: How do I keep my game data?"));
    }

    @Test
    public void faqLinkOpensItsPageWithTheTokenAndTheProgressBarGoesWhenLoaded() throws Exception {
        Activity cs = openCs(true);
        TextView answer = (TextView) ((ListView) cs.findViewById(Res.getId(cs, "faq_lv_content"))).getChildAt(1)
                .findViewById(Res.getId(cs, "faq_answer"));
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer);
        driver.settle();
        Activity page = driver.foreground();
        WebView web = (WebView) page.findViewById(Res.getId(page, "custom_web_view"));
        String url = "http://localhost:" + LcmServer.PORT + "/cs/web";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(shown().contains("text customer service page"));
        View progress = page.findViewById(Res.getId(page, "custom_progress_bar"));
        assertEquals(View.VISIBLE, progress.getVisibility());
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
        assertFalse(driver.out.toString().contains("We have your question"));
        driver.waitSeconds(10);
        assertTrue(shown().contains("text We have your question \"Where are my gems?\""));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        Activity cs = openCs(true);
        driver.exec("type \" \n \"");
        driver.exec("click Send");
        assertTrue(driver.out.toString().contains("toast Please enter a message."));
        driver.waitSeconds(0.5);
        assertEquals(0, chat(cs).getCount());
    }

    @Test
    public void pickedPictureIsUploadedShownAndZoomed() throws Exception {
        Activity cs = openCs(true);
        driver.exec("click \"Send a picture\"");
        assertTrue(driver.out.toString().contains("PhotoPickerActivity"));
        driver.waitSeconds(1);
        driver.exec("click Picture");
        driver.waitSeconds(2);
        ChatListBean sent = chat(cs).getItem(0);
        assertEquals(1, sent.getContentType());
        assertEquals(0, sent.getStatus());
        assertFalse(sent.isOfflineMessage());
        ThumbImageView image = (ThumbImageView) ((ListView) cs.findViewById(Res.getId(cs, "chat_listview")))
                .getChildAt(0).findViewById(Res.getId(cs, "chat_iv_image"));
        assertEquals(640, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertTrue(AppDriver.dialog() instanceof ImageScaleDialog);
    }

    @Test
    public void accountScreenIsMissingSoItsToastShows() throws Exception {
        openCs(true);
        LCMSDK.showAccount(host);
        driver.settle();
        assertTrue(driver.out.toString().contains("toast The account screen is not available."));
    }

    @Test
    public void webCustomerServiceWaitsForTheLoginThenLoadsTheStandInPage() throws Exception {
        LcmServer.set("csType", "1");
        openCs(false);
        String web = shown();
        assertTrue(web, web.contains("CsWebViewActivity"));
        assertTrue(web, web.contains("web null"));
        Session.getInstance().setLcmAccessToken(token);
        driver.waitSeconds(1.5);
        web = shown();
        assertTrue(web, web.contains("web http://localhost:" + LcmServer.PORT + "/cs/web?type=0&content="));
    }

    @Test
    public void historyShowsTheLastTenAndAPullAddsTheOlderOnes() throws Exception {
        for (int i = 1; i <= 6; i++) ask("question " + i);
        Activity cs = openCs(true);
        assertEquals(10, chat(cs).getCount());
        assertEquals("question 2", chat(cs).getItem(0).getContent());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) cs.findViewById(Res.getId(cs, "chat_swipe_layout"));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        driver.waitSeconds(0.5);
        assertEquals(12, chat(cs).getCount());
        assertEquals("question 1", chat(cs).getItem(0).getContent());
    }

    @Test
    public void failedMessageIsResentAndStaysUnconfirmedUntilTheServerAnswers() throws Exception {
        Activity cs = openCs(false);
        driver.exec("type \"Hello?\"");
        driver.exec("click Send");
        driver.waitSeconds(0.5);
        ChatListBean failed = chat(cs).getItem(0);
        assertEquals(2, failed.getStatus());
        Session.getInstance().setLcmAccessToken(token);
        ((ListView) cs.findViewById(Res.getId(cs, "chat_listview"))).getChildAt(0)
                .findViewById(Res.getId(cs, "chat_iv_error")).performClick();
        assertTrue(failed.isOfflineMessage());
        driver.waitSeconds(0.5);
        assertEquals(0, failed.getStatus());
        assertFalse(failed.isOfflineMessage());
        assertTrue(failed.getId() > 0);
        assertEquals(1, chat(cs).getCount());
    }
}
