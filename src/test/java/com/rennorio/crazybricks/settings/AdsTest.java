/*
 * Tests how the game fetches, stores and caches its ad list, against a local HTTP server that
 * serves a JSON list and three PNG images. The server starts on a free port and the
 * crazybricks.ads.url property points the game at it before GameHarness.start, so the start's own
 * fetch already reaches it, and firstStart keeps what that fetch left on disk. Before each test
 * the preferences and the image cache are emptied and the counters reset; tests then call
 * Ads.loadAds and poll the on-disk store and cache files until the background work ends. A Logger
 * replaces the app logger so logged errors can be waited on.
 */
package com.rennorio.crazybricks.settings;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.rennorio.crazybricks.GameHarness;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.dialogs.BannerAd;
import com.rennorio.crazybricks.dialogs.FullAdDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AdsTest {
    private static HttpServer server;
    private static String base;
    /**
     * Counts requests for the list, showing whether a load fetched it again.
     */
    private static final AtomicInteger listFetches = new AtomicInteger();
    /**
     * Body served for the list; volatile because server threads read it while tests change it.
     */
    private static volatile String list;
    /**
     * Set from whichever thread logs the error and polled by waitFor, hence volatile.
     */
    private static volatile String lastError;
    /**
     * PNG bytes of a 4×1 and a 1×6 image, compared byte for byte with the cached files.
     */
    private static byte[] banner;
    private static byte[] full;
    private static Preferences firstStart;

    /** Starts the server, then the game on an empty store, and keeps the store its own fetch leaves. */
    @BeforeClass
    public static void startServerAndGame() throws IOException {
        banner = png(4, 1);
        full = png(1, 6);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads/crazybricks-android.json", exchange -> {
            listFetches.incrementAndGet();
            reply(exchange, list.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/banner.png", exchange -> reply(exchange, banner));
        server.createContext("/img/full.png", exchange -> reply(exchange, full));
        // beta's banner has its own URL but the same bytes as alpha's, so it is cached in a third
        // file.
        server.createContext("/img/beta.png", exchange -> reply(exchange, banner));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before GameHarness.start, so the first start fetches from this server.
        System.setProperty("crazybricks.ads.url", base + "/ads/");
        list = twoAds();
        GameHarness.start();
        Gdx.app.setApplicationLogger(new Logger());
        // Polls for up to 20 seconds until the first fetch has stored its date and cached all
        // three images; on timeout the loop ends quietly and firstStartKeepsTheListItFetched fails
        // on its assertions.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !(stored().contains("ads_date") && cached());) {
            GameHarness.sleep(10);
        }
        firstStart = stored();
    }

    @AfterClass
    public static void stop() {
        Gdx.files.local("ads/").emptyDirectory();
        server.stop(0);
    }

    @Before
    public void emptyStoreAndCache() {
        // Clearing and flushing gives each test an empty store on disk as well as in memory; list
        // is restored because tests edit it.
        GamePrefs.prefs.clear();
        GamePrefs.prefs.flush();
        Gdx.files.local("ads/").emptyDirectory();
        listFetches.set(0);
        lastError = null;
        list = twoAds();
    }

    /** On a first start the fetched list and its date outlive the store's version reset. */
    @Test
    public void firstStartKeepsTheListItFetched() {
        // The ads and their date are still stored next to the version_code the start writes.
        assertEquals(47, firstStart.getInteger("version_code"));
        assertArrayEquals(new String[] {"alpha", "beta"}, new Json().fromJson(String[].class, firstStart.getString("ads")));
        assertTrue(firstStart.contains("ads_date"));
    }

    /** The ad list is stored in the preferences file as the banner and full ad read it, and its images are cached. */
    @Test
    public void adListIsStoredAndItsImagesCached() {
        long before = System.currentTimeMillis();
        loadAndWait();

        Preferences stored = stored();
        Json json = new Json();
        assertArrayEquals(new String[] {"alpha", "beta"}, json.fromJson(String[].class, stored.getString("ads")));
        // Each entry is stored as JSON under "ad_" plus its name and read back as EntryInfo: title
        // holds the name, description the link, author the banner URL and version the full-ad URL.
        EntryInfo alpha = json.fromJson(EntryInfo.class, stored.getString("ad_alpha"));
        assertEquals("alpha", alpha.title);
        assertEquals("com.example.alpha", alpha.description);
        // fileNameOf gives the cache file name under ads/ for an image URL.
        assertArrayEquals(banner, Gdx.files.local("ads/" + Ads.fileNameOf(alpha.author)).readBytes());
        assertArrayEquals(full, Gdx.files.local("ads/" + Ads.fileNameOf(alpha.version)).readBytes());
        EntryInfo beta = json.fromJson(EntryInfo.class, stored.getString("ad_beta"));
        assertEquals("com.example.beta", beta.description);
        assertArrayEquals(banner, Gdx.files.local("ads/" + Ads.fileNameOf(beta.author)).readBytes());
        // beta's empty full URL is stored as empty and nothing is downloaded for it, so the cache
        // holds three files.
        assertEquals("", beta.version);
        // The list's expire of 30 is stored as 30 minutes in milliseconds, 1,800,000.
        assertEquals(30 * 60 * 1000L, stored.getLong("ads_expire"));
        long date = stored.getLong("ads_date");
        assertTrue(date >= before && date <= System.currentTimeMillis());
        assertEquals(3, Gdx.files.local("ads/").list().length);
    }

    /** A list not yet expired is neither fetched again nor its cache cleared; an expired one is. */
    @Test
    public void listIsFetchedAgainOnlyOnceExpired() {
        loadAndWait();
        FileHandle old = Gdx.files.local("ads/old.png");
        // No download writes this file, so it shows whether a load cleared the cache.
        old.writeString("an image no download writes", false);
        Ads.loadAds();
        assertTrue("cache kept", old.exists());

        // Backdating ads_date by 30 minutes and one second puts the stored list just past its
        // 1,800,000 ms expiry.
        GamePrefs.prefs.putLong("ads_date", System.currentTimeMillis() - 30 * 60 * 1000L - 1000);
        list = list.replace("alpha", "gamma");
        Ads.loadAds();
        assertFalse("cache cleared for the new list", old.exists());
        waitFor(() -> GamePrefs.prefs.getString("ads").contains("gamma") && cached());
        // One fetch from loadAndWait and one after the expiry; the load before the expiry fetched
        // nothing.
        assertEquals(2, listFetches.get());
        assertArrayEquals(new String[] {"gamma", "beta"}, new Json().fromJson(String[].class, GamePrefs.prefs.getString("ads")));
    }

    /** A list with a malformed entry stores no list and no date, so the next start fetches it again. */
    @Test
    public void malformedListStoresNothing() {
        // Removing alpha's link field makes its entry malformed, and none of the list is stored.
        list = list.replace("\"link\": \"com.example.alpha\", ", "");
        Ads.loadAds();
        waitFor(() -> "Failed to process ads".equals(lastError));
        assertFalse(GamePrefs.prefs.contains("ads"));
        assertFalse(GamePrefs.prefs.contains("ads_date"));
        assertFalse(GamePrefs.prefs.contains("ads_expire"));
    }

    /** An image the server answers 404 for is cached by no download, so a later load asks again. */
    @Test
    public void missingImageIsNotCached() {
        loadAndWait();
        String gone = base + "/img/gone.png";
        Json json = new Json();
        GamePrefs.prefs.putString("ads", json.toJson(new String[] {"gone"}, String[].class));
        // The only entry's banner and full URLs match no server context, so the server answers 404
        // for both.
        GamePrefs.prefs.putString("ad_gone", json.toJson(new EntryInfo("gone", "com.example.gone", gone, gone), EntryInfo.class));
        Ads.downloadImage(gone);
        waitFor(() -> "Failed to process image".equals(lastError));
        // The banner and the full-ad dialog each try the missing image and log their own error.
        GameHarness.run(() -> new BannerAd(10, 10));
        waitFor(() -> "Failed to process banner".equals(lastError));
        Drawable close = new TextureRegionDrawable(Assets.btnClose);
        Stage menu = GameHarness.stage();
        GameHarness.run(() -> new FullAdDialog(new Array<>(new Drawable[] {close, close}), menu, GameHarness.game));
        waitFor(() -> "Failed to process full ad".equals(lastError));
        assertFalse(Gdx.files.local("ads/gone.png").exists());
    }

    private static String twoAds() {
        // expire is 30; alpha has a banner and a full image, beta a banner and an empty full URL.
        return "{\"expire\": 30, \"ads\": ["
                + "{\"name\": \"alpha\", \"link\": \"com.example.alpha\", \"banner\": \"" + base + "/img/banner.png\","
                + " \"full\": \"" + base + "/img/full.png\"},"
                + "{\"name\": \"beta\", \"link\": \"com.example.beta\", \"banner\": \"" + base + "/img/beta.png\","
                + " \"full\": \"\"}]}";
    }

    private static void loadAndWait() {
        Ads.loadAds();
        waitFor(() -> stored().contains("ads_date") && cached());
        // Exactly one list request, because the store was emptied before the test.
        assertEquals(1, listFetches.get());
    }

    /** The preferences as stored on disk. */
    private static Preferences stored() {
        // A new HeadlessPreferences over the file reads what was flushed to disk, not the game's
        // copy in memory.
        return new HeadlessPreferences(Gdx.files.external(".prefs/com.rennorio.crazybricks.prefs"));
    }

    /** Whether the three images are fully written to the cache. */
    private static boolean cached() {
        return cached("banner.png", banner) && cached("full.png", full) && cached("beta.png", banner);
    }

    private static boolean cached(String name, byte[] body) {
        FileHandle file = Gdx.files.local("ads/" + name);
        // Contents are compared as well as existence, so a file still being written does not
        // count.
        return file.exists() && Arrays.equals(body, file.readBytes());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails after 20 seconds instead of hanging.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB image of the given size; the two sizes give the banner and full images
        // different bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The content length is the exact body size, so the body is sent in full with that length.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Records the last error the game logs. */
    private static final class Logger implements ApplicationLogger {
        public void log(String tag, String message) {
        }

        public void log(String tag, String message, Throwable exception) {
        }

        /**
         * Only errors are recorded, and the overload with an exception keeps just the message.
         */
        public void error(String tag, String message) {
            lastError = message;
        }

        public void error(String tag, String message, Throwable exception) {
            lastError = message;
        }

        public void debug(String tag, String message) {
        }

        public void debug(String tag, String message, Throwable exception) {
        }
    }
}
