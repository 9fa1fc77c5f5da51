/*
 * Tests the view that renders a bot message's template. It covers a title that sends the
 * template's event, action buttons that fold everything past three into More, an attachment with
 * an image and a link, and a section whose inline image arrives later. A MockWebServer serves
 * every image only after the serve latch is released, so each test can check the view both before
 * and after its image lands, and waitFor lets Glide's threads finish. What the view sends is read
 * back from the sent array in the stored message template. Glide is rebuilt before and torn down
 * after each test.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.template.ActionDataSource;
import com.belrozo.videobox.template.MessageTemplateItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplateTest {
    /**
     * Base64 bytes returned as the body of every image request.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";
    /**
     * %1$s becomes the server's image URL, used by both the section's inline image and the
     * attachment. Quotes are single, as in the account text; the test that parses it directly
     * turns them into double quotes first.
     */
    private static final String TEMPLATE = "{'event': 'trip', 'title': 'Oslo, 3 days', 'sections': ['Route ![map](%1$s)'],"
            + " 'attachments': [{'title': 'Itinerary', 'url': 'https://example.com/trip', 'image': '%1$s'}],"
            + " 'actionId': 'decide', 'actions': [{'text': 'Approve', 'value': 'yes'}, {'text': 'Reject', 'value': 'no'},"
            + " {'text': 'Ask', 'value': 'ask'}, {'text': 'Later', 'value': 'later'}]}";
    /**
     * %s takes the formatted template, so it lands in message t1 of the bot's session.
     */
    private static final String ACCOUNT = "{'myself': {'jid': 'me', 'screenName': 'Me'},"
            + " 'buddies': [{'jid': 'bot', 'screenName': 'Travel bot'}],"
            + " 'sessions': [{'id': 'bot', 'messages': [{'id': 't1', 'sender': 'bot', 'stamp': 1000, 'body': 'Trip request',"
            + " 'template': %s}]}]}";

    /** Serves the image once the test lets it. */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each request waits on this latch for up to 10 seconds; counting it down once releases every
     * waiting and later request.
     */
    private final CountDownLatch serve = new CountDownLatch(1);
    private String template;
    private SimpleActivity chat;

    @Before
    public void startServer() throws Exception {
        // Glide gives up reading after 2.5 s by default; the images here wait for the test.
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder().setDefaultRequestOptions(new RequestOptions().timeout(60_000)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // A false return after the wait is ignored, so the request is still served, only
                // late.
                serve.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(PNG)));
            }
        });
        server.start();
        template = String.format(TEMPLATE, server.url("/map.png"));
    }

    /** Glide is one per process: drop it with its memory cache, so each test loads its images. */
    @After
    public void stop() throws Exception {
        // Releasing the latch first lets a request still waiting in the dispatcher return before
        // the server shuts down.
        serve.countDown();
        Glide.tearDown();
        server.shutdown();
    }

    /** Starts at home, opens the bot's chat and returns its template message's template view. */
    private MMMessageTemplateItemView openTemplate() throws Exception {
        chat = ChatScreens.open(String.format(ACCOUNT, template), "Travel bot");
        ChatPanelView panel = ChatScreens.panel(chat);
        panel.messageListView.measure(0, 0);
        panel.messageListView.layout(0, 0, 1080, 4000);
        // Child 1 is the template message's row; its template view must be visible for a message
        // that carries a template.
        MMMessageTemplateItemView template = panel.messageListView.getChildAt(1).findViewById(R.id.templateView);
        assertEquals(View.VISIBLE, template.getVisibility());
        return template;
    }

    private static String sent() throws Exception {
        // Each tap adds an entry to the sent array inside the message's stored template JSON,
        // which is parsed back here.
        String template = PTApp.getInstance().getZoomMessenger().getSessionById("bot").getMessageById("t1").getMessageTemplate();
        return new JSONObject(template).getJSONArray("sent").toString();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Lets Glide's threads work and delivers their results until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds: sleeping gives Glide's background threads
        // time, idling delivers their callbacks on the main looper, and the final assert fails the
        // test if done never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tappingTheItemSendsItsEventAndTappingAnActionSendsItsTextAndValue() throws Exception {
        MMMessageTemplateItemView template = openTemplate();
        template.findViewById(R.id.txtTemplateTitle).performClick();
        // A title tap sends only the template's event.
        assertEquals("[{\"event\":\"trip\"}]", sent());

        ViewGroup actions = template.findViewById(R.id.templateActions);
        // Four actions show as three buttons, with a More button in the fourth place.
        assertEquals(List.of("Approve", "Reject", "Ask", "More"), texts(actions));
        actions.getChildAt(1).performClick();
        // An action's entry carries the template's actionId with the button's text and value,
        // appended after the event.
        assertEquals("[{\"event\":\"trip\"},{\"action\":\"decide\",\"text\":\"Reject\",\"value\":\"no\"}]", sent());

        actions.getChildAt(3).performClick();
        // More lists only the actions that did not fit, here Later.
        ListView more = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, more.getCount());
        more.performItemClick(null, 0, 0);
        assertTrue(sent().endsWith(",{\"action\":\"decide\",\"text\":\"Later\",\"value\":\"later\"}]"));
    }

    @Test
    public void moreActionsReachOnlyASetListenerAndFewActionsNeedNoMoreButton() throws Exception {
        openTemplate();
        // The view is inflated on its own and given a hand-made model, outside any chat list.
        ChatMessageModel item = new ChatMessageModel();
        item.messageId = "t1";
        item.sessionId = "bot";
        // Here template is still the field holding the formatted JSON; the local view of the same
        // name is declared only on the next line.
        item.template = MessageTemplateItem.parse(template.replace('\'', '"'));
        MMMessageTemplateItemView template = (MMMessageTemplateItemView) LayoutInflater.from(chat)
                .inflate(R.layout.zm_mm_message_template, null);
        template.setMessageItem(item);
        ViewGroup actions = template.findViewById(R.id.templateActions);
        actions.getChildAt(3).performClick();
        // Without an actionsListener, More shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        List<Object> passed = new ArrayList<>();
        // With a listener set, More passes it the tapped view, the message and session ids, and
        // the overflow actions.
        template.actionsListener = (view, messageId, sessionJid, list) -> passed.addAll(List.of(view, messageId, sessionJid, list));
        actions.getChildAt(3).performClick();
        assertSame(actions.getChildAt(3), passed.get(0));
        assertEquals(List.of("t1", "bot"), passed.subList(1, 3));
        assertEquals("Later", ((ActionDataSource) ((List<?>) passed.get(3)).get(0)).getText());

        // With three actions there is no More button, and all three show.
        item.template = MessageTemplateItem.parse("{\"actions\": [{\"text\": \"A\"}, {\"text\": \"B\"}, {\"text\": \"C\"}]}");
        template.setMessageItem(item);
        assertEquals(List.of("A", "B", "C"), texts(actions));
    }

    @Test
    public void attachmentImageShowsOnceLoadedAndATapOpensItsUrl() throws Exception {
        ViewGroup attachments = openTemplate().findViewById(R.id.templateAttachments);
        View row = attachments.getChildAt(0);
        View image = row.findViewById(R.id.imgAttachment);
        assertEquals("Itinerary", ((TextView) row.findViewById(R.id.txtAttachmentTitle)).getText().toString());
        // Until the image is served, its view is gone and the row has no background.
        assertEquals(View.GONE, image.getVisibility());
        assertNull(row.getBackground());
        serve.countDown();
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertTrue(row.getBackground() != null);

        // Tapping the row starts an ACTION_VIEW intent for the attachment's url.
        row.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/trip", intent.getDataString());
    }

    @Test
    public void sectionContentKeepsRoomForItsImageAndDrawsItThereWhenItArrives() throws Exception {
        ViewGroup sections = openTemplate().findViewById(R.id.panelTemplateSections);
        TextView content = ((MMMessageTemplateSectionView) sections.getChildAt(0)).contentView;
        // The markdown image becomes its alt text, map, carried by an ImageSpan.
        assertEquals("Route map", content.getText().toString());
        Drawable image = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable();
        // Before the image arrives, the span's drawable has nothing current yet but already has
        // non-empty bounds, and the text is laid out at least that tall.
        assertNull(image.getCurrent());
        assertFalse(image.getBounds().isEmpty());
        assertTrue(content.getHeight() >= image.getBounds().height());
        // The invalidation flag is cleared before the image is released, so a later invalidation
        // shows that the arrival redraws the text.
        shadowOf(content).clearWasInvalidated();
        serve.countDown();
        waitFor(() -> image.getCurrent() != null);
        assertTrue(shadowOf(content).wasInvalidated());
        // The loaded image takes the bounds reserved for it.
        assertEquals(image.getBounds(), image.getCurrent().getBounds());
    }
}
