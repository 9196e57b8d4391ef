package com.pritevik.storylocker.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

final class DetailOpenAppCreator implements
        Parcelable.Creator<DetailOpenApp> {
    @Override
    public DetailOpenApp createFromParcel(Parcel in) {
        // Fields are read in a fixed order: nine strings, then the Intent, then the deep link. The
        // writing side must use exactly this sequence, or every later field shifts.
        DetailOpenApp app = new DetailOpenApp();
        app.setPackageName(in.readString());
        app.setClassName(in.readString());
        app.setAppName(in.readString());
        app.setUrl(in.readString());
        app.setIconUrl(in.readString());
        app.setDownloadUrl(in.readString());
        app.setDescription(in.readString());
        app.setVersionName(in.readString());
        app.setAction(in.readString());
        app.setIntent((Intent) in.readParcelable(Intent.class.getClassLoader()));
        app.setDeepLink(in.readString());
        return app;
    }

    @Override
    public DetailOpenApp[] newArray(int size) {
        return new DetailOpenApp[size];
    }
}
