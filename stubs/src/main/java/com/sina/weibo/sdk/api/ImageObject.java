// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// h(Bitmap) sets the image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends MediaObject {
    public Bitmap image;

    public void h(Bitmap bitmap) {
        this.image = bitmap;
    }
}
