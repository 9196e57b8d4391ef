/*
 * Holds one wallpaper as read from the database or from the server's list, and derives what the
 * lock screen shows from it. getCaption turns the title, content, colour strings, click url,
 * open-app data and counters into a Caption, caches it, and leaves link resolution to that
 * Caption. A list of ScheduleItem time windows is matched against the local time of day to drive
 * getCurrentValue, getRemainingCount, hasPendingSchedule and markShown, with defaultValue as the
 * fallback. Many setters under other names write the same fields, so a single field such as free,
 * author or groupId can be changed through several names.
 */
package com.pritevik.storylocker.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.util.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A wallpaper record. The caption, the schedules and the link state shown to the user are derived
 * from its fields.
 */
public class Wallpaper {
    /**
     * Also written by setDate, and compared by isSameWallpaper, which treats an empty value as
     * never matching.
     */
    private String id;
    private int imgId;
    private int typeId;
    private String imgName;
    private String content;
    /**
     * The same field backs getImgUrl and setImgUrl.
     */
    private String imgKey;
    /**
     * Holds the click url: setUrlClick and setClickUrl both write it, and getCaption passes it on
     * as the caption url.
     */
    private String author;
    private String urlPv;
    /**
     * setFestival also writes this field.
     */
    private String thumbnailUrl;
    private String titleColor;
    private String localPath;
    private int priority;
    /**
     * Starts at 1000, and setSort and setShowTime both overwrite it.
     */
    private int position;
    private int rank;
    /**
     * Exposed as the wallpaper id through getWallpaperId and setWallpaperId, and copied into the
     * caption's ImageStat.
     */
    private int adId;
    private boolean locked;
    private DetailOpenApp openApp;
    private String cachePath;
    /**
     * Built once by getCaption and reused afterwards, so changes made later to the fields it was
     * built from are not reflected.
     */
    private Caption caption;
    /**
     * setCaptionInfo, setMusic and setMusicItem all write this field.
     */
    private MusicItem musicItem;

    private int category;
    private int sequence;
    private String language;
    /**
     * getWallpaperType reads this value: 1 and 3 mean LOCAL, and only 0 can give PRAISE.
     */
    private int type;
    /**
     * Also exposed as getDownloadPicture; hasCount is true for any non-zero value, including a
     * negative one.
     */
    private int count;
    private long lastShownMillis;
    /**
     * Also the praise status. getWallpaperType treats exactly 1 as praised, and the value is
     * copied into ImageStat when the caption is built.
     */
    private int clickCount;
    private int showCount;
    private int shareCount;

    /**
     * Starts as an empty string and is passed to the caption twice, as both its action text and
     * its button text.
     */
    private String buttonText;
    /**
     * A colour string parsed in getCaption. It is also the detail link background colour, so
     * setDetailLinkBackgroundColor and setDetailLinkBgColor change the caption colour too.
     */
    private String moreDetailsColor;
    private String appName;
    private String summary;

    /**
     * 0 means visible and saving allowed, and 1 means neither. setSaveForbidden stores its
     * argument as is, while setCanSave inverts it.
     */
    private int visibility;
    private String detailText;
    private String tag;
    private String extraData;
    private int ranking;
    /**
     * Also the today-image flag. getWallpaperType never returns PRAISE while it is set.
     */
    private boolean hidden;
    /**
     * Starts as "NA". It is also the praise time, and it is copied into ImageStat.
     */
    private String label;
    private List<ScheduleItem> schedules;
    /**
     * Written only by isVisible, so it is stale until that method or isSaveAllowed runs.
     */
    private boolean visible;
    /**
     * Shared by the free, selected and favorite accessors. Setting any of them makes a non-hidden
     * type 0 wallpaper PRAISE.
     */
    private boolean free;
    /**
     * setGroup, setImgGroup, setImageGroup and setGroupId all write this same field.
     */
    private int groupId;
    /**
     * The value the schedule lookups return when no window matches; the general expect and
     * exposure setters also write it.
     */
    private int defaultValue;
    private String minVersionText;
    private String maxVersionText;
    private int sortType;
    private int pageSize;
    private int loadType;
    /**
     * This one field serves three roles: the save flag read by isSaveable, the url detail mode,
     * and the link mode that getCaption hands to the caption.
     */
    private int saveable;
    private int titleSize;
    private int summarySize;
    /**
     * Only 1 counts as published; setState writes the same field.
     */
    private int status ;


    /**
     * When this is set, getTypeId takes its value from here instead of from the typeId field.
     */
    private StoryItem storyItem;

    // Stored in wallpaper_info / wallpaper_property / wallpaper_operation (see DbMapper).
    private String imgSource;
    private int sourceType;
    private String backgroundColor;
    private String detailLinkIconUrl;
    private int urlPvTime;
    private long imgVersion;
    private int imgType;
    private int isAdvert;
    private String collectTime;
    private int imageSourceMode = 1;
    private int imageSourceTypeId;
    private String imageSourceUrl;
    private String urlDetailOpenApp;
    private String urlDetailOpenAppDownload;

    // Parsed from the server's list only; not stored.
    private String songUrl;
    private int searchDate;
    private int downloadMode;
    private String upgradeApkUrl;
    private int upgradeType;
    private int upgradeVersion;
    private String downloadUrl;
    private int downloadType;
    private String downloadCaption;
    private String downloadIcon;
    private int shareEnable;
    private int userDownloadType;
    private String dateFlag;
    private String country;
    private boolean fixed;
    private String showType;


    /**
     * lastShownMillis is -1 until the wallpaper is first shown. With visibility 1, isVisible is
     * false until visibility is set to 0. schedules is never null here, because setSchedules
     * copies into this list.
     */
    public Wallpaper(){
        this.type = 0;
        this.language = "zh";
        this.category = 1;
        this.sequence = 0;
        this.clickCount = 0;
        this.shareCount = 0;
        this.showCount = 0;
        this.position = 1000;
        this.rank = 0;
        this.buttonText = "";
        this.moreDetailsColor = "";
        this.appName = "";
        this.visibility = 1;
        this.defaultValue = 1;
        this.lastShownMillis = -1;
        this.sortType = 1;
        this.pageSize = 20;
        this.loadType = 2;
        this.label = "NA";
        // Because saveable also acts as the link mode, a new wallpaper is saveable and gives its
        // caption link mode 1.
        this.saveable = 1;
        this.titleSize = 1;
        this.summarySize = 0;
        this.status = 1;
        this.schedules = new LinkedList<>();
        this.visible = false;
        this.minVersionText = "NA";
        this.maxVersionText = "NA";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getTypeId() {
        // Calling setStoryItem or setCategory(StoryItem) can change the value returned here, and
        // with it the result of isSameWallpaper.
        return storyItem != null ? storyItem.getTypeId() : typeId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * setUrlPv writes the same field.
     */
    public String getPreviewUrl() {
        return urlPv;
    }

    public void setPreviewUrl(String urlPv) {
        this.urlPv = urlPv;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitleColor() {
        return titleColor;
    }

    /**
     * The value must be a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", and it
     * only has an effect if it is set before the first successful getCaption.
     */
    public void setTitleColor(String value) {
        titleColor = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getMoreDetailsColor() {
        return moreDetailsColor;
    }

    public void setMoreDetailsColor(String moreDetailsColor) {
        this.moreDetailsColor = moreDetailsColor;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastShownMillis() {
        return lastShownMillis;
    }

    public void setLastShownMillis(long lastShownMillis) {
        this.lastShownMillis = lastShownMillis;
    }

    /**
     * Built lazily on the first call and then cached, so later field changes do not reach it.
     * Returns null, and retries on the next call, while imgName or content is null.
     * Color.parseColor throws IllegalArgumentException on a malformed colour string.
     */
    public Caption getCaption() {
        if(caption == null){
            if(getImgName() != null && getContent() != null){
                caption = new Caption();
                // These defaults are the colour 0x4D4D4D, once fully opaque and once with alpha
                // 0x40; both are replaced only when a title colour is present.
                int color = 0xFF4D4D4D;
                int translucentColor = 0x404D4D4D;
                String value = getTitleColor();
                if(!TextUtils.isEmpty(value)){
                    color = Color.parseColor(value);
                    // The translucent colour is taken from the parsed title colour through
                    // ColorUtils.withAlpha with 0x66, replacing the 0x40 default.
                    translucentColor = ColorUtils.withAlpha(color,0x66);
                    // Without a title colour, the caption keeps its own default colour while
                    // imageId still receives the local default.
                    caption.setColor(color);
                }
                // The black default reaches the caption only through linkType, because
                // setMoreDetailsColor is called only when a colour string is present.
                int moreDetailsColor = 0xFF000000;
                String colorStr = getMoreDetailsColor();
                if(!TextUtils.isEmpty(colorStr)){
                    // This calls getMoreDetailsColor again instead of reusing colorStr; both hold
                    // the same string here.
                    moreDetailsColor = Color.parseColor(getMoreDetailsColor());
                    caption.setMoreDetailsColor(moreDetailsColor);
                }
                DebugLogUtil.d("Wallpaper","colorStr: "+colorStr+"moreDetailsColor: "+Integer.toHexString(moreDetailsColor));
                ImageStat style = new ImageStat();
                style.setAdId(getAdId());
                style.setImgId(getImgId());
                style.setClickCount(clickCount);
                style.setLabel(label);
                style.setShareCount(shareCount);
                style.setShowCount(showCount);
                caption.setTitle(getImgName());
                caption.setContent(getContent());
                // Caption fields are filled from differently named fields: url comes from author,
                // imageId from the title colour, linkType from the more-details colour, and
                // linkMode from saveable.
                caption.setUrl(getAuthor());
                caption.setActionText(getButtonText());
                caption.setTranslucentColor(translucentColor);
                caption.setImageId(color);
                caption.setTitleSize(getTitleSize());
                caption.setDetailText(getDetailText());
                caption.setLinkType(moreDetailsColor);
                caption.setSummary(getSummary());
                caption.setSummarySize(getSummarySize());
                caption.setAppName(getAppName());
                caption.setButtonText(getButtonText());
                caption.setStyle(style);
                // The caption shares this DetailOpenApp instance, so changes made to it later are
                // still seen when Caption.resolveLinkState runs.
                caption.setOpenApp(openApp);
                // With the default saveable of 1, the caption resolves to URL whenever author is
                // non-empty.
                caption.setLinkMode(saveable);
                // Takes the value written by setImgSource or setSource(String), not the int
                // sourceType.
                caption.setSource(getImgSource());
                // When no background colour string is set, the caption keeps 0, which as an ARGB
                // int is fully transparent.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    caption.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }
        }
        // The result is null only while imgName or content is null.
        return caption;
    }

    public MusicItem getCaptionInfo() {
        return musicItem;
    }

    public void setCaptionInfo(MusicItem musicItem) {
        this.musicItem = musicItem;
    }

    public StoryItem getStoryItem() {
        return storyItem;
    }

    public void setStoryItem(StoryItem storyItem) {
        this.storyItem = storyItem;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Converts "HH:mm" to milliseconds since midnight, ignoring anything after the minutes. For
     * example, "08:30" gives 8*3600000 + 30*60000 = 30600000. Malformed input throws, and
     * parseRange catches it.
     */
    private static long parseTimeOfDay(String timeStr) {
        return Integer.parseInt(timeStr.split(":")[0])*60*60*1000 + Integer.parseInt(timeStr.split(":")[1])*60*1000;
    }

    /**
     * Appends without checking for duplicates. Because the lookups take the first matching window,
     * the order of the list decides the result.
     */
    public void addSchedule(ScheduleItem schedule) {
        schedules.add(schedule);
    }
    /**
     * Copies into the existing list instead of keeping the argument, so the list returned by
     * getSchedules stays valid. A null argument throws.
     */
    public void setSchedules(List<ScheduleItem> schedules) {
        this.schedules.clear();
        this.schedules.addAll(schedules);
    }
    /**
     * Returns the live list, the same one getScheduleItems returns, so a caller that changes it
     * changes every later lookup.
     */
    public List<ScheduleItem> getSchedules() {
        return schedules;
    }

    /**
     * The first schedule whose window contains the current time of day wins. If none matches,
     * defaultValue is returned.
     */
    public int getCurrentValue() {
        int result = defaultValue;
        if(schedules != null && schedules.size() > 0){
            long now = System.currentTimeMillis();
            // For example, with 08:00-12:00 value 3 followed by 10:00-14:00 value 5, a check at
            // 11:00 local time returns 3, because the earlier entry matches first.
            for (ScheduleItem schedule:schedules) {
                ScheduleItem.TimeWindow window = new ScheduleItem.TimeWindow(schedule.timeRange);
                // Passing false makes the window add the zone offset, which turns epoch
                // milliseconds in UTC into the local time of day.
                if(window.isInWindow(now, false)){
                    result = schedule.value;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * value minus count of the first matching schedule, which goes negative once count exceeds
     * value.
     */
    public int getRemainingCount() {
        int result = defaultValue;
        if(schedules != null && schedules.size() > 0){
            long now = System.currentTimeMillis();
            for (ScheduleItem schedule:schedules) {
                ScheduleItem.TimeWindow window = new ScheduleItem.TimeWindow(schedule.timeRange);
                if(window.isInWindow(now, false)){
                    // For example, value 5 with count 2 gives 3.
                    result = schedule.value - schedule.count;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Unlike the other lookups, this checks every matching window rather than only the first, and
     * it compares against maxCount, not value.
     */
    public boolean hasPendingSchedule() {
        if(schedules != null && schedules.size() > 0){
            long now = System.currentTimeMillis();
            for (ScheduleItem schedule:schedules) {
                ScheduleItem.TimeWindow window = new ScheduleItem.TimeWindow(schedule.timeRange);
                // For example, with count 2 and maxCount 3 the schedule is still pending, even if
                // value is 2 and getRemainingCount already returns 0.
                if(window.isInWindow(now, false) && schedule.count < schedule.maxCount){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True whenever the list has entries, whether or not any of their windows contains the current
     * time.
     */
    public boolean hasSchedule(){
        return schedules != null && schedules.size() > 0;
    }

    /**
     * Increments only the first matching schedule, the same one getCurrentValue and
     * getRemainingCount read.
     */
    public void markShown() {
        // When no window matches, nothing changes, and lastShownMillis is not updated here.
        if(schedules != null && schedules.size() > 0){
            long now = System.currentTimeMillis();
            for (ScheduleItem schedule:schedules) {
                ScheduleItem.TimeWindow window = new ScheduleItem.TimeWindow(schedule.timeRange);
                if(window.isInWindow(now, false)){
                    schedule.incrementCount();
                    break;
                }
            }
        }
    }

    /**
     * Returns true for every wallpaper, whatever its status or visibility.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * A time window with counters. timeRange is "HH:mm-HH:mm", value is what getCurrentValue
     * returns, count rises with incrementCount, and maxCount is the cap hasPendingSchedule
     * compares count against.
     */
    public static class ScheduleItem {
        public String timeRange;
        public int value;

        public int maxCount;
        public int count;
        public void incrementCount() {
            count++;
        }

        public static class TimeWindow {
            /**
             * Both bounds stay -1 until parseRange succeeds, and the getters expose -1 for a range
             * that could not be parsed.
             */
            private long startMillis = -1;
            private long endMillis = -1;
            private String range;
            /**
             * Zone and DST offsets are captured once, when the window is built, from the current
             * default zone.
             */
            private int timeZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET);
            private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());

            /**
             * A null timeRange throws NullPointerException, because split runs before the try
             * block in parseRange.
             */
            public TimeWindow(String timeRange) {
                range = timeRange;
                parseRange();
            }

            public long getStartMillis() {
                return startMillis;
            }

            public long getEndMillis() {
                return endMillis;
            }

            // compares the time of day (millis since midnight) with the window bounds
            public boolean isInWindow(long millis,boolean calculateTimeZone){
                // true means millis is already local time. Every caller in this class passes
                // false.
                if(!calculateTimeZone){
                    millis = millis + timeZoneOffset;
                }
                // For example, at UTC+8 the offset is 28800000, so 01:00 UTC becomes 32400000,
                // which is 09:00 local.
                long officeTime = millis % (24 * 60 * 60 * 1000);
                // Both bounds are inclusive. A window such as 22:00-02:00, whose end comes before
                // its start, matches no time of day.
                return startMillis <= officeTime && officeTime <= endMillis;
            }

            /**
             * True when the local time of day is earlier than the start. With unparsed bounds of
             * -1 it is always false.
             */
            public boolean isBeforeWindow(long millis,boolean calculateTimeZone){
                if(!calculateTimeZone){
                    millis = millis + timeZoneOffset;
                }
                long officeTime = millis % (24 * 60 * 60 * 1000);
                return officeTime < startMillis;
            }

            /**
             * Expects "start-end". With fewer than two parts, or on a parse failure, both bounds
             * stay -1, so no non-negative time of day falls inside. Extra parts are ignored.
             */
            private void parseRange() {
                // For example, "08:00-12:00" splits into "08:00" and "12:00", which give 28800000
                // and 43200000.
                String[] timeStr = range.split("-");
                if (timeStr != null && timeStr.length >= 2) {
                    try {
                        startMillis = parseTimeOfDay(timeStr[0]);
                        endMillis = parseTimeOfDay(timeStr[1]);
                    } catch (Exception e) {
                        // If the start parses but the end fails, startMillis is set while
                        // endMillis stays -1, so the window still matches nothing.
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Any non-zero count gives true, including a negative one.
     */
    public boolean hasCount() {
        return getCount() == 0 ? false : true;
    }

    /**
     * visibility 0 means visible. This also updates the visible field.
     */
    public boolean isVisible() {
        visible = visibility == 0;
        return visible;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinVersion(String minVersion) {
        this.minVersionText = minVersion;
    }

    public void setMaxVersion(String max) {
        this.maxVersionText = max;
    }

    public DetailOpenApp getOpenApp() {
        return openApp;
    }

    public void setOpenApp(DetailOpenApp openApp) {
        this.openApp = openApp;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public enum WallpaperType {
        LOCAL, PRAISE, BUSSINESS, NET, NONE
    }

    public int getAdId() {
        return adId;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the StoryItem, not the int written by setCategory(int). setCategory(StoryItem) is
     * the setter that matches this getter.
     */
    public StoryItem getCategory() {
        return storyItem;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extra) {
        this.extraData = extra;
    }

    /**
     * Types 1 and 3 are LOCAL. Type 0, not hidden, and either clicked exactly once or free is
     * PRAISE. Everything else is NET, and BUSSINESS and NONE are never returned here.
     */
    public WallpaperType getWallpaperType(){
        WallpaperType type;
        if(getType() == 3 || getType() == 1){
            type = WallpaperType.LOCAL;
        }else if(!isHidden() && getType() == 0 && (getClickCount() == 1 || isFree())){
            type = WallpaperType.PRAISE;
        }else if(isHidden() && getType() == 0){
            type = WallpaperType.NET;
        } else {
            type = WallpaperType.NET;
        }
        return type;
    }

    /**
     * Compares this typeId against the other's adId. An empty id never matches. other must be
     * non-null, and this language must be non-null.
     */
    public boolean isSameWallpaper(Wallpaper other){
        return getImgId() == other.getImgId()
                && getTypeId() == other.getTypeId()
                && !TextUtils.isEmpty(getId())
                && getId().equals(other.getId())
                && getLanguage().equals(other.getLanguage());
    }

    public int getSequence() {
        return sequence;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getSaveable() {
        return saveable;
    }

    /**
     * Any non-zero value counts as saveable.
     */
    public boolean isSaveable(){
        return saveable != 0;
    }

    public int getStatus() {
        return status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSaveable(int saveable) {
        this.saveable = saveable;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getSummarySize() {
        return summarySize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setSummarySize(int summarySize) {
        this.summarySize = summarySize;
    }

    /**
     * Only status 1 is published, which is the constructor default.
     */
    public boolean isPublished(){
        return status ==1;
    }

    // The names below are the ones DbMapper, DatabaseUpgradeHelper, WallpaperDB, the server's list
    // parser and the lock screen use for the fields above.
    public int getWallpaperId() {
        // The same value the caption's ImageStat receives as adId.
        return adId;
    }

    public void setWallpaperId(int wallpaperId) {
        adId = wallpaperId;
    }

    /** The date, yyyyMMdd, is kept in id. */
    public void setDate(String date) {
        id = date;
    }

    public void setCategory(StoryItem category) {
        storyItem = category;
    }

    public String getImgContent() {
        return content;
    }

    public void setImgContent(String content) {
        this.content = content;
    }

    public String getImgSource() {
        return imgSource;
    }

    public void setImgSource(String source) {
        imgSource = source;
    }

    public void setSource(String source) {
        imgSource = source;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * This overload is chosen by argument type: the int form writes sourceType, and the String
     * form writes imgSource.
     */
    public void setSource(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Both click-url setters write author, which getCaption turns into the caption url.
     */
    public void setUrlClick(String url) {
        author = url;
    }

    public void setClickUrl(String url) {
        author = url;
    }

    public void setUrlPv(String url) {
        urlPv = url;
    }

    /**
     * Stores the argument in thumbnailUrl, so getThumbnailUrl returns it.
     */
    public void setFestival(String festival) {
        thumbnailUrl = festival;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String color) {
        backgroundColor = color;
    }

    /**
     * setSort and setShowTime both write position.
     */
    public void setSort(int sort) {
        position = sort;
    }

    public void setShowTime(int sort) {
        position = sort;
    }

    public String getImgUrl() {
        return imgKey;
    }

    public void setImgUrl(String url) {
        imgKey = url;
    }

    public void setMusic(MusicItem music) {
        musicItem = music;
    }

    public void setMusicItem(MusicItem music) {
        musicItem = music;
    }

    public void setOpenAppInfo(DetailOpenApp app) {
        openApp = app;
    }

    public void setAppAction(DetailOpenApp app) {
        openApp = app;
    }

    /**
     * isSelected, isFavorite and isFree all read the same free field.
     */
    public boolean isSelected() {
        return free;
    }

    public void setSelected(boolean selected) {
        free = selected;
    }

    public boolean isFavorite() {
        return free;
    }

    public void setFavorite(boolean favorite) {
        free = favorite;
    }

    public void setFavoriteLocalPath(String path) {
        localPath = path;
    }

    /** Today's wallpaper (today_img); getWallpaperType counts it as NET. */
    public boolean isTodayImage() {
        return hidden;
    }

    public void setTodayImage(boolean today) {
        hidden = today;
    }

    public boolean isToday() {
        return hidden;
    }

    public void setToday(boolean today) {
        hidden = today;
    }

    /**
     * The praise counters and time are stored in clickCount, shareCount, showCount and label, so
     * they also feed ImageStat and getWallpaperType.
     */
    public int getPraiseStatus() {
        return clickCount;
    }

    public void setPraiseStatus(int status) {
        clickCount = status;
    }

    public int getPraiseTotal() {
        return shareCount;
    }

    public void setPraiseTotal(int total) {
        shareCount = total;
    }

    public int getPraiseCount() {
        return showCount;
    }

    public void setPraiseCount(int count) {
        showCount = count;
    }

    public String getPraiseTime() {
        return label;
    }

    public void setPraiseTime(String time) {
        label = time;
    }

    /**
     * This value is also the fallback for getCurrentValue and getRemainingCount when no schedule
     * window matches.
     */
    public int getGeneralExpect() {
        return defaultValue;
    }

    public void setGeneralExpect(int expect) {
        defaultValue = expect;
    }

    public void setExposure(int expect) {
        defaultValue = expect;
    }

    public int getImageGroup() {
        return groupId;
    }

    public void setImageGroup(int group) {
        groupId = group;
    }

    public void setImgGroup(int group) {
        groupId = group;
    }

    public void setGroup(int group) {
        groupId = group;
    }

    public void setFirstTerm(String term) {
        minVersionText = term;
    }

    public void setSecondTerm(String term) {
        maxVersionText = term;
    }

    /** url_detail_mode: 1 url, 2 open app, 3 open or download app (Caption's link mode). */
    public int getUrlDetailMode() {
        return saveable;
    }

    public void setUrlDetailMode(int mode) {
        saveable = mode;
    }

    /** save_forbidden: 1 forbids saving, which is visibility 1. */
    public void setSaveForbidden(int forbidden) {
        visibility = forbidden;
    }

    public void setCanSave(int canSave) {
        // A canSave of 1 gives visibility 0, and any other value gives 1, so isSaveAllowed is true
        // only after setCanSave(1) or setSaveForbidden(0).
        visibility = canSave == 1 ? 0 : 1;
    }

    public boolean isSaveAllowed() {
        // Also updates the visible field as a side effect of isVisible.
        return isVisible();
    }

    public int getDownloadPicture() {
        return count;
    }

    public void setDownloadPicture(int downloaded) {
        count = downloaded;
    }

    public int getUrlPvPriority() {
        return priority;
    }

    public void setUrlPvPriority(int p) {
        priority = p;
    }

    /**
     * Reads detailText, which getCaption passes on as the caption's detail text.
     */
    public String getDetailLink() {
        return detailText;
    }

    public void setDetailLink(String link) {
        detailText = link;
    }

    /**
     * The caption's more-details colour comes from this string, which getCaption parses.
     */
    public String getDetailLinkBackgroundColor() {
        return moreDetailsColor;
    }

    public void setDetailLinkBackgroundColor(String color) {
        moreDetailsColor = color;
    }

    public void setDetailLinkBgColor(String color) {
        moreDetailsColor = color;
    }

    public String getDetailLinkIconUrl() {
        return detailLinkIconUrl;
    }

    public void setDetailLinkIconUrl(String url) {
        detailLinkIconUrl = url;
    }

    /**
     * setDetailLinkPicUrl and setDetailLinkIconUrl write the same field.
     */
    public void setDetailLinkPicUrl(String url) {
        detailLinkIconUrl = url;
    }

    public int getUrlPvTime() {
        return urlPvTime;
    }

    public void setUrlPvTime(int time) {
        urlPvTime = time;
    }

    public long getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(long version) {
        imgVersion = version;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int type) {
        imgType = type;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int advert) {
        isAdvert = advert;
    }

    public void setAdFlag(int advert) {
        isAdvert = advert;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String time) {
        collectTime = time;
    }

    public int getImageSourceMode() {
        return imageSourceMode;
    }

    public void setImageSourceMode(int mode) {
        imageSourceMode = mode;
    }

    public int getImageSourceTypeId() {
        return imageSourceTypeId;
    }

    public void setImageSourceTypeId(int typeId) {
        imageSourceTypeId = typeId;
    }

    public String getImageSourceUrl() {
        return imageSourceUrl;
    }

    public void setImageSourceUrl(String url) {
        imageSourceUrl = url;
    }

    public String getUrlDetailOpenApp() {
        return urlDetailOpenApp;
    }

    /**
     * The text is stored as given. Nothing in this class parses it or derives openApp from it.
     */
    public void setUrlDetailOpenApp(String json) {
        urlDetailOpenApp = json;
    }

    public void setOpenAction(String json) {
        urlDetailOpenApp = json;
    }

    public String getUrlDetailOpenAppDownload() {
        return urlDetailOpenAppDownload;
    }

    public void setUrlDetailOpenAppDownload(String json) {
        urlDetailOpenAppDownload = json;
    }

    public void setAutoDownloadAction(String json) {
        urlDetailOpenAppDownload = json;
    }

    public List<ScheduleItem> getScheduleItems() {
        return schedules;
    }

    /**
     * Copies the items through setSchedules, so a null list throws.
     */
    public void setExposures(List<ScheduleItem> items) {
        setSchedules(items);
    }

    public void addScheduleItem(ScheduleItem item) {
        addSchedule(item);
    }

    /**
     * The fields set from here to setShowType have no getters in this class.
     */
    public void setSongUrl(String url) {
        songUrl = url;
    }

    public void setSearchDate(int date) {
        searchDate = date;
    }

    public void setDownloadMode(int mode) {
        downloadMode = mode;
    }

    public void setUpgradeApkUrl(String url) {
        upgradeApkUrl = url;
    }

    public void setUpgradeType(int type) {
        upgradeType = type;
    }

    public void setUpgradeVersion(int version) {
        upgradeVersion = version;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setDownloadType(int type) {
        downloadType = type;
    }

    public void setDownloadCaption(String caption) {
        downloadCaption = caption;
    }

    public void setDownloadIcon(String icon) {
        downloadIcon = icon;
    }

    public void setShareEnable(int enable) {
        shareEnable = enable;
    }

    public void setUserDownloadType(int type) {
        userDownloadType = type;
    }

    public void setDateFlag(String flag) {
        dateFlag = flag;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Writes status, so only a state of 1 leaves isPublished true.
     */
    public void setState(int state) {
        status = state;
    }

    // The carousel's names: how often to show now, the first open window's remaining count, and
    // the time the wallpaper was last shown.
    public int getTimes() {
        return getCurrentValue();
    }

    public boolean isLimited() {
        return hasPendingSchedule();
    }

    public int getLimit() {
        return getRemainingCount();
    }

    public long getTime() {
        return lastShownMillis;
    }

    /** The carousel halves the times of a shown wallpaper for a while; only times above 1 change. */
    public boolean needsRefresh() {
        // For example, a current value of 3 gives true, while 1 or 0 gives false; the value comes
        // from the first matching schedule or from defaultValue.
        return getTimes() > 1;
    }
}
