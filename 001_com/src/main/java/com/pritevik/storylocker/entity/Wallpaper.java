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
    private String id;
    private int imgId;
    private int typeId;
    private String imgName;
    private String content;
    private String imgKey;
    private String author;
    private String urlPv;
    private String thumbnailUrl;
    private String titleColor;
    private String localPath;
    private int priority;
    private int position;
    private int rank;
    private int adId;
    private boolean locked;
    private DetailOpenApp openApp;
    private String cachePath;
    private Caption caption;
    private MusicItem captionInfo;

    private int category;
    private int sequence;
    private String language;
    private int type;
    private int count;
    private long lastShownMillis;
    private int clickCount;
    private int showCount;
    private int shareCount;

    private String buttonText;
    private String moreDetailsColor;
    private String appName;
    private String summary;

    private int visibility;
    private String detailText;
    private String tag;
    private String extraData;
    private int ranking;
    private boolean hidden;
    private String label;
    private List<ScheduleItem> schedules;
    private boolean visible;
    private boolean free;
    private int groupId;
    private int defaultValue;
    private String minVersionText;
    private String maxVersionText;
    private int sortType;
    private int pageSize;
    private int loadType;
    private int saveable;
    private int titleSize;
    private int summarySize;
    private int status ;


    private StoryItem storyItem;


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
        return typeId;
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
                int color = 0xFF4D4D4D;
                int translucentColor = 0x404D4D4D;
                String value = getTitleColor();
                if(!TextUtils.isEmpty(value)){
                    color = Color.parseColor(value);
                    translucentColor = ColorUtils.withAlpha(color,0x66);
                    // Without a title colour, the caption keeps its own default colour while
                    // imageId still receives the local default.
                    caption.setColor(color);
                }
                int moreDetailsColor = 0xFF000000;
                String colorStr = getMoreDetailsColor();
                if(!TextUtils.isEmpty(colorStr)){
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
                caption.setOpenApp(openApp);
                // With the default saveable of 1, the caption resolves to URL whenever author is
                // non-empty.
                caption.setLinkMode(saveable);
            }
        }
        return caption;
    }

    public MusicItem getCaptionInfo() {
        return captionInfo;
    }

    public void setCaptionInfo(MusicItem captionInfo) {
        this.captionInfo = captionInfo;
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
            for (ScheduleItem schedule:schedules) {
                TimeWindow window = new TimeWindow(schedule.timeRange);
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
                TimeWindow window = new TimeWindow(schedule.timeRange);
                if(window.isInWindow(now, false)){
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
                TimeWindow window = new TimeWindow(schedule.timeRange);
                if(window.isInWindow(now, false) && schedule.count < schedule.maxCount){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSchedule(){
        return schedules != null && schedules.size() > 0;
    }

    /**
     * Increments only the first matching schedule, the same one getCurrentValue and
     * getRemainingCount read.
     */
    public void markShown() {
        if(schedules != null && schedules.size() > 0){
            long now = System.currentTimeMillis();
            for (ScheduleItem schedule:schedules) {
                TimeWindow window = new TimeWindow(schedule.timeRange);
                if(window.isInWindow(now, false)){
                    schedule.incrementCount();
                    break;
                }
            }
        }
    }

    public boolean isEnabled() {
        return true;
    }

    public static class ScheduleItem {
        public String timeRange;
        public int value;

        public int maxCount;
        public int count;
        public void incrementCount() {
            count++;
        }

        public static class TimeWindow {
            private long startMillis = -1;
            private long endMillis = -1;
            private String range;
            /**
             * Zone and DST offsets are captured once, when the window is built, from the current
             * default zone.
             */
            private int timeZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET);
            private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());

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
                if(!calculateTimeZone){
                    millis = millis + timeZoneOffset;
                }
                // For example, at UTC+8 the offset is 28800000, so 01:00 UTC becomes 32400000,
                // which is 09:00 local.
                long officeTime = millis % (24 * 60 * 60 * 1000);
                return startMillis <= officeTime && officeTime <= endMillis;
            }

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
                String[] timeStr = range.split("-");
                if (timeStr != null && timeStr.length >= 2) {
                    try {
                        startMillis = parseTimeOfDay(timeStr[0]);
                        endMillis = parseTimeOfDay(timeStr[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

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

    public int getCategory() {
        return category;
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
                && getTypeId() == other.getAdId()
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
}
