/*
 * Converts database rows into StoryItem and Wallpaper objects, and builds the per-table
 * ContentValues used to write them back. The cursor readers look up each column by name on the
 * cursor's current row. cursorToCategory needs the category_property columns. cursorToWallpaper
 * needs the full joined column set that wallpaper_view provides. The writers split one Wallpaper
 * across several tables: wallpaper_property for image state, wallpaper_info for descriptive data,
 * wallpaper_operation for user actions, wallpaper_exposure for schedules and festival for dates.
 * Two schema probes report whether a table or a column exists.
 */
package com.pritevik.storylocker.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.util.OpenAppParser;

import java.util.ArrayList;
import java.util.List;

public class DbMapper {

    /**
     * Reads only the row the cursor is on, so the caller must position it first. This is the
     * reverse of CategoryDatabase.insert, but download_picture and sort are not read, so count and
     * position keep their StoryItem defaults. favorite becomes true only for exactly 1.
     */
    public static StoryItem cursorToCategory(Cursor cursor) {
        StoryItem category = new StoryItem();

        final int typeId = cursor.getInt(cursor.getColumnIndex("type_id"));
        final String typeName = cursor.getString(cursor.getColumnIndex("type_name"));
        final String typeIconUrl = cursor.getString(cursor.getColumnIndex("type_icon_url"));
        final int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
        final String enName = cursor.getString(cursor.getColumnIndex("en_name"));
        final int saveType = cursor.getInt(cursor.getColumnIndex("save_type"));
        final String content = cursor.getString(cursor.getColumnIndex("content"));
        final String contentEn = cursor.getString(cursor.getColumnIndex("content_en"));
        final int subscriptions = cursor.getInt(cursor.getColumnIndex("subscriptions"));
        final String detailUrl = cursor.getString(cursor.getColumnIndex("detail_url"));

        category.setTypeId(typeId);
        category.setTypeName(typeName);
        category.setDescription(typeIconUrl);
        category.setSelected(favorite == 1);
        category.setTitle(enName);
        category.setType(saveType);
        category.setContent(content);
        category.setSubtitle(contentEn);
        category.setDuration(subscriptions);
        category.setExtra(detailUrl);
        return category;
    }

    /**
     * Starts from the cursor's current position, so a fresh cursor yields every row. A null
     * cursor, as queryReadable returns for empty SQL, yields an empty list. The cursor is left
     * past its last row and is not closed; the caller closes it.
     */
    public static List<StoryItem> cursorToCategoryList(Cursor cursor) {
        List<StoryItem> list = new ArrayList<StoryItem>();
        while (cursor != null && cursor.moveToNext()) {
            final StoryItem category = cursorToCategory(cursor);
            list.add(category);
        }
        return list;
    }

    /**
     * Reads the columns in two batches. The first batch holds the wallpaper_info fields and
     * decides the music and open-app data. The second holds the wallpaper_property and
     * wallpaper_operation fields.
     */
    public static Wallpaper cursorToWallpaper(Cursor cursor) {
        final Wallpaper wallpaper = new Wallpaper();
        wallpaper.setWallpaperId(cursor.getInt(cursor.getColumnIndex("wallpaper_id")));

        final StoryItem category = new StoryItem();
        final int typeId = cursor.getInt(cursor.getColumnIndex("type_id"));
        final int imgId = cursor.getInt(cursor.getColumnIndex("img_id"));
        final String date = cursor.getString(cursor.getColumnIndex("date"));
        final String lang = cursor.getString(cursor.getColumnIndex("language"));
        final String name = cursor.getString(cursor.getColumnIndex("img_name"));
        final String content = cursor.getString(cursor.getColumnIndex("img_content"));
        final String source = cursor.getString(cursor.getColumnIndex("img_source"));
        final String detailLink = cursor.getString(cursor.getColumnIndex("detail_link"));
        final String urlClick = cursor.getString(cursor.getColumnIndex("url_click"));
        final String urlPV = cursor.getString(cursor.getColumnIndex("url_pv"));
        final int urlPVPriority = cursor.getInt(cursor.getColumnIndex("url_pv_priority"));
        final int urlPVTime = cursor.getInt(cursor.getColumnIndex("url_pv_time"));
        final String backgroundColor = cursor.getString(cursor.getColumnIndex("background_color"));
        final String musicId = cursor.getString(cursor.getColumnIndex("music_id"));
        final String musicName = cursor.getString(cursor.getColumnIndex("music_name"));
        final String musicSinger = cursor.getString(cursor.getColumnIndex("music_singer"));
        final String musicUrl = cursor.getString(cursor.getColumnIndex("music_url"));
        final int sort = cursor.getInt(cursor.getColumnIndex("sort"));
        final int todayImage = cursor.getInt(cursor.getColumnIndex("today_img"));
        final String detailLinkBackgroundColor = cursor.getString(cursor
                .getColumnIndex("detail_link_bg_color"));
        final String detailLinkIconUrl = cursor.getString(cursor
                .getColumnIndex("detail_link_pic_url"));
        final int generalExpect = cursor.getInt(cursor.getColumnIndex("general_expect"));
        final int imageGroup = cursor.getInt(cursor.getColumnIndex("img_group"));
        final long imgVersion = cursor.getLong(cursor.getColumnIndex("img_version"));
        final int imgSourceMode = cursor.getInt(cursor.getColumnIndex("image_source_mode"));
        final String imgSourceUrl = cursor.getString(cursor.getColumnIndex("image_source_url"));
        final int imgSourceType = cursor.getInt(cursor.getColumnIndex("image_source_type_id"));

        // Only the link column that matches the mode is read. Other modes, such as 1 (the column
        // default), read neither column and leave the open-app fields unset. An empty string in
        // the matching column also leaves them unset.
        final int imgUrlDetailMode = cursor.getInt(cursor.getColumnIndex("url_detail_mode"));
        wallpaper.setUrlDetailMode(imgUrlDetailMode);
        // Mode 2 opens an app, mode 3 opens an app or downloads it.
        if (imgUrlDetailMode == 2) {
            final String urlDetailOpenApp = cursor.getString(cursor.getColumnIndex
                    ("url_detail_openapp"));
            if (!TextUtils.isEmpty(urlDetailOpenApp)) {
                wallpaper.setUrlDetailOpenApp(urlDetailOpenApp);
                wallpaper.setOpenAppInfo(OpenAppParser.parseOpenApp(urlDetailOpenApp));
            }
        } else if (imgUrlDetailMode == 3) {
            final String urlDetailOpenAppDownload = cursor.getString
                    (cursor.getColumnIndex("url_detail_openapp_download"));
            if (!TextUtils.isEmpty(urlDetailOpenAppDownload)) {
                wallpaper.setUrlDetailOpenAppDownload(urlDetailOpenAppDownload);
                wallpaper.setOpenAppInfo(OpenAppParser.parseOpenApp(urlDetailOpenAppDownload));
            }
        }

        final String musicId1 = musicId;
        final String musicName1 = musicName;
        // A MusicItem is attached only when both music_id and music_name are non-empty; otherwise
        // music is set to null explicitly. music_singer becomes the album, and music_url becomes
        // both the artist and the url. This matches wallpaperToInfoValues, which writes the
        // caption info's album to music_singer and its artist to music_url.
        if (!TextUtils.isEmpty(musicId1) && !TextUtils.isEmpty(musicName1)) {
            final String musicAlbum = musicSinger;
            final String musicArtist = musicUrl;
            final MusicItem musicItem = new MusicItem();
            musicItem.setTypeId(typeId);
            musicItem.setImgId(imgId);
            musicItem.setMusicId(musicId);
            musicItem.setName(musicName);
            musicItem.setAlbum(musicAlbum);
            musicItem.setArtist(musicArtist);
            musicItem.setUrl(musicUrl);
            wallpaper.setMusic(musicItem);
        } else {
            wallpaper.setMusic(null);
        }

        // These columns come from the property and operation tables in the joined row.
        final String key = cursor.getString(cursor.getColumnIndex("img_url"));
        final int downloaded = cursor.getInt(cursor.getColumnIndex("download_picture"));
        final int type = cursor.getInt(cursor.getColumnIndex("save_type"));
        final int imgType = cursor.getInt(cursor.getColumnIndex("img_type"));
        final int isAdvert = cursor.getInt(cursor.getColumnIndex("isadvert"));
        final int saveForbidden = cursor.getInt(cursor.getColumnIndex("save_forbidden"));
        final int isLocked = cursor.getInt(cursor.getColumnIndex("is_lock"));
        final int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
        final String collectTime = cursor.getString(cursor.getColumnIndex("collect_time"));
        final int praiseStatus = cursor.getInt(cursor.getColumnIndex("praise_status"));
        final int praiseTotal = cursor.getInt(cursor.getColumnIndex("praise_total"));
        final int praiseCount = cursor.getInt(cursor.getColumnIndex("praise_count"));
        final String praiseTime = cursor.getString(cursor.getColumnIndex("praise_time"));
        final int status = cursor.getInt(cursor.getColumnIndex("status"));

        wallpaper.setPosition(sort);
        // Each flag is true only for exactly 1; any other stored value reads as false.
        wallpaper.setTodayImage(todayImage == 1 ? true : false);
        wallpaper.setDetailLinkBackgroundColor(detailLinkBackgroundColor);
        wallpaper.setDetailLinkIconUrl(detailLinkIconUrl);
        wallpaper.setGeneralExpect(generalExpect);
        wallpaper.setImageGroup(imageGroup);
        wallpaper.setImgVersion(imgVersion);
        wallpaper.setImageSourceMode(imgSourceMode);
        wallpaper.setImageSourceUrl(imgSourceUrl);
        wallpaper.setImageSourceTypeId(imgSourceType);
        wallpaper.setImgKey(key);
        wallpaper.setDownloadPicture(downloaded);
        wallpaper.setType(type);
        wallpaper.setImgType(imgType);
        wallpaper.setIsAdvert(isAdvert);
        wallpaper.setSaveForbidden(saveForbidden);
        wallpaper.setLocked(isLocked == 1 ? true : false);
        wallpaper.setSelected(favorite == 1 ? true : false);
        wallpaper.setCollectTime(collectTime);
        wallpaper.setPraiseStatus(praiseStatus);
        wallpaper.setPraiseTotal(praiseTotal);
        wallpaper.setPraiseCount(praiseCount);
        wallpaper.setPraiseTime(praiseTime);
        wallpaper.setStatus(status);
        wallpaper.setImgId(imgId);
        // The attached category carries only its type id; its other fields keep StoryItem
        // defaults.
        category.setTypeId(typeId);
        wallpaper.setCategory(category);

        wallpaper.setLanguage(lang);
        wallpaper.setDate(date);
        wallpaper.setImgName(name);
        wallpaper.setImgContent(content);

        wallpaper.setImgSource(source);
        wallpaper.setDetailLink(detailLink);
        wallpaper.setUrlClick(urlClick);
        wallpaper.setPreviewUrl(urlPV);
        wallpaper.setUrlPvPriority(urlPVPriority);
        wallpaper.setUrlPvTime(urlPVTime);
        wallpaper.setBackgroundColor(backgroundColor);

        return wallpaper;
    }

    /**
     * Builds a wallpaper_property row. save_forbidden is the inverse of isSaveAllowed: an allowed
     * save stores 0, and a forbidden one stores 1, the column default.
     */
    public static ContentValues wallpaperToImageValues(Wallpaper wallpaper) {
        final ContentValues values = new ContentValues();
        values.put("img_id", wallpaper.getImgId());
        values.put("img_url", wallpaper.getImgKey());
        values.put("download_picture", wallpaper.getDownloadPicture());
        values.put("save_type", wallpaper.getType());
        values.put("img_type", wallpaper.getImgType());
        values.put("isadvert", wallpaper.getIsAdvert());
        values.put("save_forbidden", wallpaper.isSaveAllowed() ? 0 : 1);
        return values;
    }

    /**
     * Builds a wallpaper_info row. There is no wallpaper_id, so the autoincrement key assigns one
     * on insert. type_id is added only when a category is set; otherwise the column stays null.
     * The date column takes getId(), url_click takes getAuthor(), and the four music columns are
     * written only when caption info exists.
     */
    public static ContentValues wallpaperToInfoValues(Wallpaper wallpaper) {
        final ContentValues values = new ContentValues();
        if (wallpaper.getCategory() != null) {
            values.put("type_id", wallpaper.getCategory().getTypeId());

        }
        values.put("img_id", wallpaper.getImgId());
        values.put("date", wallpaper.getId());
        values.put("language", wallpaper.getLanguage());
        values.put("img_name", wallpaper.getImgName());
        values.put("img_content", wallpaper.getImgContent());
        values.put("img_source", wallpaper.getImgSource());
        values.put("url_click", wallpaper.getAuthor());
        values.put("url_pv", wallpaper.getPreviewUrl());
        values.put("url_pv_priority", wallpaper.getUrlPvPriority());
        values.put("url_pv_time", wallpaper.getUrlPvTime());
        values.put("background_color", wallpaper.getBackgroundColor());
        if (wallpaper.getCaptionInfo() != null) {
            values.put("music_id", wallpaper.getCaptionInfo().getMusicId());
            values.put("music_name", wallpaper.getCaptionInfo().getName());
            values.put("music_singer", wallpaper.getCaptionInfo().getAlbum());
            values.put("music_url", wallpaper.getCaptionInfo().getArtist());
        }
        values.put("today_img", wallpaper.isTodayImage() ? 1 : 0);
        values.put("sort", wallpaper.getPosition());

        values.put("detail_link", wallpaper.getDetailLink());
        values.put("detail_link_bg_color", wallpaper.getDetailLinkBackgroundColor());
        values.put("detail_link_pic_url", wallpaper.getDetailLinkIconUrl());
        values.put("general_expect", wallpaper.getGeneralExpect());
        values.put("img_group", wallpaper.getImageGroup());
        values.put("img_version", wallpaper.getImgVersion());
        values.put("image_source_mode", wallpaper.getImageSourceMode());
        values.put("image_source_url", wallpaper.getImageSourceUrl());
        values.put("image_source_type_id", wallpaper.getImageSourceTypeId());
        values.put("url_detail_openapp", wallpaper.getUrlDetailOpenApp());
        values.put("url_detail_openapp_download", wallpaper.getUrlDetailOpenAppDownload());
        values.put("url_detail_mode", wallpaper.getUrlDetailMode());
        return values;
    }

    /**
     * Builds one wallpaper_exposure row per schedule item, tied to the wallpaper's id. time_range
     * is NOT NULL in the schema, so a schedule item without a time range cannot be inserted.
     */
    public static ContentValues exposureToValues(int wallpaperId, Wallpaper.ScheduleItem s) {
        final ContentValues values = new ContentValues();
        values.put("wallpaper_id", wallpaperId);
        values.put("time_range", s.timeRange);
        values.put("expect", s.value);
        values.put("max_times", s.maxCount);
        return values;
    }

    /**
     * Keyed by wallpaper_id, which is UNIQUE in wallpaper_operation. The view joins this row to
     * its wallpaper_info row on that id.
     */
    public static ContentValues operationToValues(Wallpaper wallpaper) {
        final ContentValues values = new ContentValues();
        values.put("wallpaper_id", wallpaper.getWallpaperId());
        values.put("is_lock", wallpaper.isLocked() ? 1 : 0);
        values.put("favorite", wallpaper.isSelected() ? 1 : 0);
        values.put("collect_time", wallpaper.getCollectTime());
        values.put("praise_status", wallpaper.getPraiseStatus());
        values.put("praise_total", wallpaper.getPraiseTotal());
        values.put("praise_count", wallpaper.getPraiseCount());
        values.put("praise_time", wallpaper.getPraiseTime());
        values.put("status", wallpaper.getStatus());
        return values;
    }

    /**
     * Builds a festival row from getId() and getThumbnailUrl(). delete_trigger keeps a festival
     * row only while its date matches some wallpaper_info.date. wallpaperToInfoValues also fills
     * that date from getId(), so the two values line up.
     */
    public static ContentValues festivalToValues(Wallpaper wallpaper) {
        final ContentValues values = new ContentValues();
        values.put("date", wallpaper.getId());
        values.put("festival", wallpaper.getThumbnailUrl());
        return values;
    }

    /**
     * A query with limit 0 returns no rows but still reports its column names, so getColumnIndex
     * can answer without reading any data. The table name is concatenated because identifiers
     * cannot be bound parameters. The table must exist: querying a missing one raises an exception
     * instead of returning false.
     */
    public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean exist = false;
        Cursor c = null;
        c = db.rawQuery("select * from " + tableName + " limit 0", null);
        if (c != null) {
            int index = c.getColumnIndex(fieldName);
            DebugLogUtil.d("DBUtil", "isFieldExist fieldName: " + fieldName + " index: " + index);
            if (index != -1) {
                exist = true;
            }
            c.close();
        }
        return exist;
    }

    /**
     * Filtering on type='table' excludes views, so asking for wallpaper_view returns false. The
     * name is bound as a parameter, and any matching sqlite_master row counts as existing.
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean exist = false;
        Cursor c = null;

        c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' and name=?;",
                new String[]{String.valueOf(tableName)});
        if (c != null) {
            exist = c.getCount() > 0;
            c.close();
        }

        return exist;
    }
}
