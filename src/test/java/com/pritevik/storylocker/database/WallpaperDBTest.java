package com.pritevik.storylocker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallpapers are stored, synced by image, type and date, flagged and queried. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDBTest {
    private final String today = DateUtils.formatCompactToday();
    private final String later = String.valueOf(Integer.parseInt(today) + 1);

    @Test
    public void storesSyncsFlagsAndQueries() {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperDB db = WallpaperDB.getInstance(context);
        db.writableDatabase.delete("wallpaper_info", null, null);

        WallpaperList list = new WallpaperList();
        list.add(wallpaper(1, today, 3, true));
        list.add(wallpaper(2, today, 4, true));
        list.add(wallpaper(3, later, 3, false));
        assertTrue(db.replaceAllWallpapers(list));

        WallpaperList all = db.queryAll();
        assertEquals(3, all.size());
        Wallpaper first = find(all, 1);
        assertTrue(first.getWallpaperId() != find(all, 2).getWallpaperId());
        assertEquals(3, first.getTypeId());
        assertEquals(today, first.getId());
        Wallpaper.ScheduleItem window = first.getScheduleItems().get(0);
        assertEquals("08:00-10:00", window.timeRange);
        assertEquals(2, window.value);
        assertEquals(3, window.maxCount);

        assertFalse(db.hasDownloadedWallpapers());
        db.markDownloaded(first);
        assertTrue(db.hasDownloadedToday());
        assertEquals(2, db.queryNotDownloaded().size());
        first.setFavorite(true);
        db.updateFavorite(first);

        // Today's list comes again: image 1 in a newer version, image 2 gone.
        WallpaperList again = new WallpaperList();
        Wallpaper newer = wallpaper(1, today, 3, true);
        newer.setImgName("renamed");
        newer.setImgVersion(2);
        again.add(newer);
        assertTrue(db.updateWallpaperDatas(again));

        all = db.queryAll();
        assertEquals(2, all.size());
        first = find(all, 1);
        assertEquals("renamed", first.getImgName());
        assertTrue(first.isFavorite());
        assertEquals(1, first.getDownloadPicture());
        assertEquals(later, find(all, 3).getId());
    }

    static Wallpaper wallpaper(int imgId, String date, int typeId, boolean today) {
        Wallpaper w = new Wallpaper();
        StoryItem type = new StoryItem();
        type.setTypeId(typeId);
        w.setStoryItem(type);
        w.setImgId(imgId);
        w.setDate(date);
        w.setToday(today);
        w.setImgUrl("http://127.0.0.1/files/" + imgId + ".png");
        w.setImgName("image " + imgId);
        w.setImgVersion(1);
        Wallpaper.ScheduleItem window = new Wallpaper.ScheduleItem();
        window.timeRange = "08:00-10:00";
        window.value = 2;
        window.maxCount = 3;
        w.addScheduleItem(window);
        return w;
    }

    static Wallpaper find(WallpaperList list, int imgId) {
        for (Wallpaper w : list) {
            if (w.getImgId() == imgId) {
                return w;
            }
        }
        throw new AssertionError("no image " + imgId);
    }
}
