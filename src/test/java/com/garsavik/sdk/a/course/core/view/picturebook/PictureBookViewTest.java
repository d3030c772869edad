/*
 * Exercises the picture book view end to end against a local HTTP server. Each test builds a
 * zipped book in memory, uploads it, then lets the view download and unzip it, build its pages and
 * drive a shadow media player. The main looper clock is advanced by hand to reach each page's end
 * time. Listener calls are recorded as strings through dynamic proxies, and the assertions check
 * those strings. A separate test drives the download library directly to check that pausing a
 * download and then adding it again still delivers success.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garsavik.download.DownloadEntity;
import com.garsavik.download.DownloadListener;
import com.garsavik.download.DownloadUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.course.core.bean.BPictureBookBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the pictures for real
public class PictureBookViewTest {

    /** A version-3 book read from one audio file: cover, two pages to read aloud, finish page. */
    private static final String INDEX = "{\"version\":3,\"audioMode\":\"\",\"read\":\"read.mp3\",\"pagesv3\":["
            + "{\"p\":3,\"pageType\":\"finish\",\"type\":\"finish\",\"bac\":\"p3.png\",\"time\":8},"
            + "{\"p\":0,\"pageType\":\"start\",\"bac\":\"p0.png\",\"button\":\"go.png\",\"time\":2},"
            + "{\"p\":1,\"pageType\":\"\",\"bac\":\"p1.png\",\"time\":4,\"oralType\":2,\"oralContent\":\"apple\"},"
            + "{\"p\":2,\"pageType\":\"\",\"bac\":\"p2.png\",\"time\":6,\"oralType\":2,\"oralContent\":\"banana\"}]}";

    /** The book's archive: its files under the folder book, its audio at audio there; folderEntries lists that folder first. */
    private static byte[] zip(String book, String audio, boolean folderEntries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (folderEntries) {
                zip.putNextEntry(new ZipEntry(book + "/"));
            }
            zip.putNextEntry(new ZipEntry(book + "/index.json"));
            // Points the index at the audio's actual path inside the archive, for example
            // audio/read.mp3 in the folderless test.
            zip.write(INDEX.replace("read.mp3", audio).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(book + "/" + audio));
            // The audio body is 256 zero bytes; its 8 s length comes from the shadow media
            // player's info provider, not from the file.
            zip.write(new byte[256]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A real 8x8 PNG, so native graphics mode can decode it into a bitmap.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            // Only the cover, its start button and page 1 get pictures, the three images the first
            // test checks.
            for (String name : new String[]{"p0.png", "go.png", "p1.png"}) {
                zip.putNextEntry(new ZipEntry(book + "/" + name));
                zip.write(png.toByteArray());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Stores the archive on the local server with a PUT, so a later GET of the same url returns
     * it; anything but 200 fails the test at once.
     */
    private static void upload(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * True when the ImageView's drawable carries a bitmap; a null or non-bitmap drawable throws
     * instead of returning false.
     */
    private static boolean shows(View page, int id) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap() != null;
    }

    /**
     * Moves the main looper clock forward and runs every task due in that time, which is how the
     * shadow player's playback advances.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A book view on screen whose listener records each call as "method arg1 arg2 ..." into calls. */
    private static PictureBookView bookView(List<String> calls) {
        // The SDK is pre-initialised before the view is created.
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureBookView view = new PictureBookView(activity);
        activity.setContentView(view);
        view.setPlayListener((PlayListener) Proxy.newProxyInstance(PlayListener.class.getClassLoader(),
                new Class<?>[]{PlayListener.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // Starts at index 1, so the first argument is never recorded; a page bean is
                    // written as its page type, and an empty type leaves a trailing space, as in
                    // "onPageChanged 1 4 ".
                    for (int i = 1; args != null && i < args.length; i++) {
                        call.append(' ').append(args[i] instanceof PictureBookContent.Pagesv3Bean
                                ? ((PictureBookContent.Pagesv3Bean) args[i]).getPageType() : args[i]);
                    }
                    calls.add(call.toString());
                    // Returning null only works because the listener's methods return nothing; a
                    // primitive return type would fail on unboxing.
                    return null;
                }));
        return view;
    }

    private static void play(PictureBookView view, String url) {
        BPictureBookBean book = new BPictureBookBean();
        book.setUrl(url);
        view.play(book);
    }

    @Test
    public void downloadsUnzipsAndTurnsPagesWithTheAudio() throws Exception {
        // Each data source reports 8000 ms, matching the finish page's time of 8, and a
        // preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // A nanoTime segment makes each url unique, so a download or cache from another run cannot
        // satisfy this one.
        String url = server().url() + "/picturebook/" + System.nanoTime() + "/book1.zip";
        upload(url, zip("book1", "read.mp3", true));
        List<String> calls = new CopyOnWriteArrayList<>();
        PictureBookView view = bookView(calls);

        play(view, url);
        // The player only appears once the download and unzip have finished, so the checks below
        // can read the files and pages.
        waitFor(() -> view.mPMediaPlayer != null);
        assertEquals(5, DownloadUtils.getDownloadStatusForKey(url));
        assertTrue(new File(BFileUtil.getBasePath() + "blh_pb/cache/book1/index.json").isFile());
        // Four pages, from the four entries in the index.
        assertEquals(4, view.getPageCount());
        // Android reports the prepared player to its listener
        shadowOf(view.mPMediaPlayer).getOnPreparedListener().onPrepared(view.mPMediaPlayer);
        assertTrue(calls.contains("onPageChanged 0 4 start"));
        assertTrue(shows(view, R.id.bac) && shows(view, R.id.click));

        // the cover's audio ends at 2 s: the reading waits for the start button
        play(2400);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(view.mPMediaPlayer).getState());
        view.findViewById(R.id.click).performClick();
        assertEquals(1, view.getCurrentPage());
        assertTrue(calls.contains("onPageChanged 1 4 "));
        assertTrue(shows(view, R.id.iv_picture));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(view.mPMediaPlayer).getState());

        // page 1 ends at 4 s: the child is asked to read it aloud
        play(2400);
        // "apple" and the first 2 are page 1's oralContent and oralType.
        assertTrue(calls.toString(), calls.contains("onRecord apple 2 2"));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(view.mPMediaPlayer).getState());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ripple).getVisibility());

        // after the reading, the book goes on with page 2 from its place in the audio
        view.updateAdapter(true, 2, 1);
        view.smoothFlipTo(2);
        assertEquals(2, view.getCurrentPage());
        assertTrue(calls.contains("onPageChanged 2 4 "));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(view.mPMediaPlayer).getState());
        int position = view.mPMediaPlayer.getCurrentPosition();
        // Page 2 resumes from the audio position where page 1 paused, at 4 s; the 300 ms margin
        // allows for tasks that ran in between.
        assertTrue(String.valueOf(position), position >= 4000 && position < 4300);
    }

    @Test
    public void opensABookWhoseArchiveListsNoFolders() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        String url = server().url() + "/picturebook/" + System.nanoTime() + "/book2.zip";
        // The audio sits in a sub-folder, and the archive has no directory entries, so the unzip
        // must create book2 and book2/audio from the file paths alone.
        upload(url, zip("book2", "audio/read.mp3", false));
        List<String> calls = new CopyOnWriteArrayList<>();
        PictureBookView view = bookView(calls);

        play(view, url);
        // Also stops waiting on any listener call, so a failure shows up as the recorded calls in
        // the next assertion's message rather than as a timeout.
        waitFor(() -> view.mPMediaPlayer != null || !calls.isEmpty());
        assertTrue(calls.toString(), view.mPMediaPlayer != null);
        assertEquals(4, view.getPageCount());
    }

    @Test
    public void missingBookReportsTheDownloadError() {
        String url = server().url() + "/picturebook/missing.zip";
        List<String> calls = new CopyOnWriteArrayList<>();

        play(bookView(calls), url);
        waitFor(() -> !calls.isEmpty());
        // The list holds exactly one call; null is the error's first shown argument, and the
        // message ends with the requested url.
        assertEquals("[onError null download error !!" + url + "]", calls.toString());
        assertEquals(4, DownloadUtils.getDownloadStatusForKey(url));
    }

    @Test
    public void bookPausedThenAskedForAgainIsDownloaded() {
        BCoreSdk.preInit(RuntimeEnvironment.getApplication(), false);
        String path = "/picturebook/" + System.nanoTime() + "/book2.zip";
        CountDownLatch answer = new CountDownLatch(1);
        // The reply is held until the latch opens, for up to 10 s, so the first download is still
        // in flight when it is paused.
        server().route(path, exchange -> answer.await(10, TimeUnit.SECONDS) ? "book" : null);
        String url = server().url() + path;
        DownloadEntity entity = new DownloadEntity(url, url, BFileUtil.getBasePath() + "blh_pb/", "book2.zip", null, null);
        List<String> calls = new CopyOnWriteArrayList<>();

        // the reader leaves the book while it loads, then opens it again
        DownloadUtils.addDownload(entity, downloadListener("first", calls));
        // Pause and re-add with the same key happen before the server answers; the second listener
        // must still be told of success.
        DownloadUtils.pauseDownloadForKey(url);
        DownloadUtils.addDownload(entity, downloadListener("again", calls));
        answer.countDown();
        waitFor(() -> calls.toString().contains("again"));
        assertTrue(calls.toString(), calls.contains("again onDownloadSuccess"));
    }

    /** A download listener that records each call but progress as "name method". */
    private static DownloadListener downloadListener(String name, List<String> calls) {
        return (DownloadListener) Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                    // Progress calls are dropped because their number depends on timing.
                    if (!"onDownloading".equals(method.getName())) {
                        calls.add(name + " " + method.getName());
                    }
                    return null;
                });
    }
}
