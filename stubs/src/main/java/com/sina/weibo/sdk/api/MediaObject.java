// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// The common base of the shared objects: OZ is the link they open.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class MediaObject {
    public String OZ;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
