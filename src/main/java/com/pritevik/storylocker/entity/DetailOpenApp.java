/*
 * Describes an app that a caption link can launch, open by url or offer for download, together
 * with the button texts for each of those cases. Caption reads the package name, version, url and
 * open type to choose its link state, and reads the download, install or launch text to label its
 * button. The object can travel inside a Parcel: writeToParcel and readFromParcel share one
 * positional field order, and CREATOR is the entry point Android uses to rebuild it.
 */
package com.pritevik.storylocker.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel layout is positional, so writeToParcel and readFromParcel must list fields in the
 * same order.
 */
public class DetailOpenApp implements Parcelable {

    /**
     * When this is null or empty, Caption does not check for an installed app and decides from the
     * url and open type alone.
     */
    private String mPackageName;
    private String appName;
    /**
     * Caption compares this with "1" (open the app url) and "2" (download), so any other value,
     * including null, selects neither branch; setUrlType writes the same field.
     */
    private String openType;
    /**
     * Caption tests this with TextUtils.isEmpty, so an empty url is treated like a missing one,
     * and it is also the key passed to StoreManager.hasIconCache.
     */
    private String mUrl;
    private String primaryUrl;
    private String downloadText;
    private String installUrl;
    private String installText;
    /**
     * The button text for the LAUNCH state; setLaunchText and setOpenText both write it.
     */
    private String launchText;
    private String launchActivity;
    private Intent intent;
    private String extra;
    private String appIcon;
    private String downloadingText;
    /**
     * A null or empty value makes Caption skip the version check and choose LAUNCH for an
     * installed app.
     */
    private String versionName;
    private String appIntroduce;

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getInstallText() {
        return installText;
    }

    public void setInstallText(String installText) {
        this.installText = installText;
    }

    public String getLaunchText() {
        return launchText;
    }

    public void setLaunchText(String launchText) {
        this.launchText = launchText;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLaunchActivity(String launchActivity) {
        this.launchActivity = launchActivity;
    }

    public String getLaunchActivity() {
        return launchActivity;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * installUrl is not written, so it is null on the receiving side after a parcel round trip.
     * Any field added here must be added to readFromParcel at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appIcon, downloadingText, versionName and appIntroduce are also left out, so they are
        // null after a round trip as well, and a parcelled copy of an installed app always
        // resolves to LAUNCH.
        dest.writeString(mPackageName);
        dest.writeString(appName);
        dest.writeString(openType);
        dest.writeString(mUrl);
        dest.writeString(primaryUrl);
        dest.writeString(downloadText);
        dest.writeString(installText);
        dest.writeString(launchText);
        dest.writeString(launchActivity);
        // A null intent is allowed. It is read back with Intent's class loader.
        dest.writeParcelable(intent, flags);
        dest.writeString(extra);
    }

    /**
     * Android finds this static field by its exact name, CREATOR, when it reads the object back
     * from a Parcel.
     */
    public static final Creator<DetailOpenApp> CREATOR = new DetailOpenAppCreator();

    /**
     * Reads fields in the same order writeToParcel writes them. A mismatch shifts every later
     * field.
     */
    public void readFromParcel(Parcel in) {
        // Only the fields listed here are overwritten, so any field left out keeps whatever value
        // this instance already had.
        mPackageName = in.readString();
        appName = in.readString();
        openType = in.readString();
        mUrl = in.readString();
        primaryUrl = in.readString();
        downloadText = in.readString();
        installText = in.readString();
        launchText = in.readString();
        launchActivity = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
        extra = in.readString();
    }

    /**
     * Writes openType, the same field as setOpenType.
     */
    public void setUrlType(String urlType) {
        this.openType = urlType;
    }

    /**
     * Writes launchText, so it replaces any text set by setLaunchText.
     */
    public void setOpenText(String openText) {
        this.launchText = openText;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setDownloadingText(String downloadingText) {
        this.downloadingText = downloadingText;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppIntroduce(String appIntroduce) {
        this.appIntroduce = appIntroduce;
    }
}
