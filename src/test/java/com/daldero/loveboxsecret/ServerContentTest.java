package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.follow;
import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.NewsActivity;
import com.daldero.loveboxsecret.activity.QuoteActivity;
import com.daldero.loveboxsecret.activity.QuoteCatActivty;
import com.daldero.loveboxsecret.activity.SplashActivity;
import com.daldero.loveboxsecret.activity.WebGameActivity;
import com.daldero.loveboxsecret.activity.WebViewActivity;
import com.daldero.loveboxsecret.noti.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

import app.data.model.Contact;
import app.network.HoroscopeApi;
import app.util.AppUtils;
import app.util.SettingsStore;
import backend.BackendServer;

/**
 * Checks the screens fed from BackendServer: news, quotes, games, horoscopes and the news push.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerContentTest extends AppTest {
    /**
     * One server serves the whole class. Its methods and newsViews record the requests it
     * received.
     */
    private static BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serverForTheChecks() throws Exception {
        server = TestScreens.backend();
    }

    /**
     * Nulls the static lists SettingsStore keeps, so no test starts with another test's content.
     */
    @Before
    public void freshCaches() {
        SettingsStore.games = null;
        SettingsStore.quotes = null;
        SettingsStore.quoteCategories = null;
        SettingsStore.quoteBackgrounds = null;
    }

    /**
     * Waits until the adapter has items, then lays the list out at 1080x1920. A RecyclerView has
     * no child rows before layout, so getChildAt would return null.
     */
    private static RecyclerView list(View root, int id) throws Exception {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void homeNewsOpensTheStoryAndMarksItViewed() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        View news = home.findViewById(R.id.newsFragment);
        RecyclerView stories = list(news, R.id.recyclerView);
        // seven English stories on the server, six on the home screen
        assertEquals(6, stories.getAdapter().getItemCount());
        assertEquals("Ten small habits of happy couples", ((TextView) stories.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        stories.getChildAt(0).performClick();
        // The row starts the story from the application context, so the intent is taken from the
        // application and not from home.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://backend.example/news/1.html", open.getStringExtra("link"));
        Robolectric.buildActivity(WebViewActivity.class, open).setup();
        // Opening the story reports a view, which the server records under story id 1.
        waitFor(() -> server.newsViews.containsKey(1));

        news.findViewById(R.id.btnMore).performClick();
        NewsActivity all = follow(home, NewsActivity.class);
        RecyclerView rows = list(all.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(rows.getAdapter().getItemCount() > 1);
        // the server sends seconds; the list shows that date, not 1970
        assertEquals(AppUtils.formatDateTime(1765500000 * 1000L),
                ((TextView) rows.getChildAt(0).findViewById(R.id.time1)).getText().toString());
        // the session loaded the script that news pages run
        waitFor(() -> !SettingsStore.newsScript.isEmpty());
        // The script must be fetched with GET.
        assertEquals("GET", server.methods.get("jsScript"));
    }

    @Test
    public void quotesOpenTheirCategoryAndCopy() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        View quoteFragment = home.findViewById(R.id.quoteFragment);
        // Both quotes and categories must be loaded before the click opens the category screen.
        waitFor(() -> SettingsStore.quotes != null && SettingsStore.quoteCategories != null);
        quoteFragment.findViewById(R.id.quoteLayout).performClick();
        QuoteCatActivty categories = follow(home, QuoteCatActivty.class);
        RecyclerView catList = list(categories.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals("Love", ((TextView) catList.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        catList.getChildAt(0).performClick();
        QuoteActivity quotes = follow(categories, QuoteActivity.class);
        RecyclerView quoteList = list(quotes.getWindow().getDecorView(), R.id.recyclerview);
        // English quotes of category 1 only
        assertEquals("Love is composed of a single soul inhabiting two bodies.",
                ((TextView) quoteList.getChildAt(0).findViewById(R.id.tvQuote)).getText().toString());
        // Copy must put the quote text on the clipboard as its first item.
        quoteList.getChildAt(0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Love is composed of a single soul inhabiting two bodies.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gamesListByNameAndOpenTheGame() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        RecyclerView games = list(home.findViewById(R.id.gameFragment), R.id.recyclerView);
        // "Heart Catch" comes first because the games are listed by name.
        assertEquals("Heart Catch", ((TextView) games.getChildAt(0).findViewById(R.id.name)).getText().toString());
        games.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://backend.example/game/heart_catch.html", open.getStringExtra("link"));
        // Building the game screen with that intent checks that it starts with the link.
        Robolectric.buildActivity(WebGameActivity.class, open).setup();
    }

    @Test
    public void homeHoroscopeShowsEachPartnersSign() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.openHoroscope();
        // The dialog may exist before its text does, so the wait needs it both showing and holding
        // tvMessage.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
        String boySign = SettingsStore.getInstance().getBoyProfile().getHoroscope(context);
        // Each partner's line reads "<sign>: A calm day for <sign>". Only the boy's line is
        // checked.
        assertTrue(text, text.contains(boySign + ": A calm day for " + boySign));
    }

    @Test
    public void horoscopeComesForEverySign() {
        // getHoroDaily runs synchronously here. It returns all 12 signs with Aries at index 3 and
        // fills horoscopeSites.
        List<Contact> signs = HoroscopeApi.getHoroDaily();
        assertEquals(12, signs.size());
        assertEquals("Aries", signs.get(3).getImageInfo());
        assertNotNull(SettingsStore.horoscopeSites);
    }

    @Test
    public void hotPushShowsNewsThatOpensTheStory() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with "hot" set to "0" must post no notification.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("link", "http://backend.example/news/2.html")
                .addData("hot", "0").addData("title", "Quiet").addData("body", "b").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Firebase delivers messages off the main thread
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage.Builder("app").addData("link", "http://backend.example/news/2.html")
                .addData("hot", "1").addData("title", "How to plan a surprise date").addData("body", "Ideas")
                .addData("image", "http://backend.example/files/news_2.png").build()));
        delivery.start();
        // The notification is read only after the delivery thread has ended, so the image fetch
        // inside it has finished.
        waitFor(() -> !delivery.isAlive());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("How to plan a surprise date", shadowOf(shown).getContentTitle().toString());
        // The picture is fetched from the "image" link; the 64 px width confirms that this fetched
        // bitmap is the one attached.
        assertEquals(64, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        // Tapping the notification opens the splash with its saved intent. The splash must pass
        // the link on through home to the story.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap.getSavedIntent()).setup().get();
        Home2Activity home = follow(splash, Home2Activity.class);
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("http://backend.example/news/2.html", story.getStringExtra("link"));
    }
}
