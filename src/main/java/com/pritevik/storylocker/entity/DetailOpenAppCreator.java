/*
 * Rebuilds DetailOpenApp objects from a Parcel by creating an empty instance that reads its own
 * fields, and supplies typed arrays for Parcelable use.
 */
package com.pritevik.storylocker.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DetailOpenAppCreator implements
        Parcelable.Creator<DetailOpenApp> {
    @Override
    public DetailOpenApp createFromParcel(Parcel in) {
        // Reads the fields in the order writeToParcel writes them.
        DetailOpenApp app = new DetailOpenApp();
        app.readFromParcel(in);
        return app;
    }

    @Override
    public DetailOpenApp[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new DetailOpenApp[size];
    }
}
