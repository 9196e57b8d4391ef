package com.pritevik.storylocker.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pritevik.storylocker.entity.ImageUrlPvTimes;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.TestServer;
import com.pritevik.storylocker.oldstats.EventLogDao;
import com.pritevik.storylocker.oldstats.ImageUrlPvTimesDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shown wallpaper's event and impression are stored, then uploaded and removed. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storesThenUploadsEventsAndImpressions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer server = new TestServer(tmp.newFolder());
        try {
            rows(context, true);
            Wallpaper wallpaper = wallpaper(77, 5);
            // The impression address answers only once the file exists.
            wallpaper.setPreviewUrl(server.root() + "files/seen/77.png?os=__OS__&imei=__IMEI__&t=__TIMESTAMP__");
            EventReporter.reportWallpaperShown(context, wallpaper);
            idleLogger(context);

            List<JSONObject> rows = rows(context, false);
            assertEquals(1, rows.size());
            assertEquals(77, rows.get(0).getInt("i"));
            assertEquals(5, rows.get(0).getInt("ti"));
            assertEquals(10, rows.get(0).getInt("e"));
            ImageUrlPvTimesDatabase times = ImageUrlPvTimesDatabase.getInstance(context);
            assertTrue(times.hasImageId(77));

            File seen = new File(server.folder, "seen/77.png");
            seen.getParentFile().mkdirs();
            Files.copy(new File(server.folder, "City/night.png").toPath(), seen.toPath());
            // An impression time whose address row an earlier upload removed does not stop the others.
            times.insert(new ImageUrlPvTimes(76, "1"));
            EventReporter.flushLogs(context, true);
            long end = System.currentTimeMillis() + 10000;
            while ((!rows(context, false).isEmpty() || times.hasImageId(77)) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(rows(context, false).isEmpty());
            assertTrue(!times.hasImageId(77));
        } finally {
            server.stop();
        }
    }

    static Wallpaper wallpaper(int imgId, int typeId) {
        Wallpaper wallpaper = new Wallpaper();
        StoryItem type = new StoryItem();
        type.setTypeId(typeId);
        wallpaper.setStoryItem(type);
        wallpaper.setImgId(imgId);
        return wallpaper;
    }

    /** Lets the logger thread handle what was sent to it so far. */
    public static void idleLogger(Context context) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(LoggerThread.getInstance(context).getLooper()).post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** The stored event rows, as their upload batches carry them; clear drops them. */
    public static List<JSONObject> rows(Context context, boolean clear) throws Exception {
        EventLogDao dao = EventLogDao.getInstance(context);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (PvBatch batch : dao.getPvBatches()) {
            JSONArray data = new JSONArray(Uri.parse(batch.imageUrl).getQueryParameter("data"));
            for (int i = 0; i < data.length(); i++) {
                rows.add(data.getJSONObject(i));
            }
            if (clear) {
                dao.deleteByIds(batch.ids);
            }
        }
        return rows;
    }
}
