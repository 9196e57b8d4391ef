// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A message of several objects: Pi text, Pj image, Ph media.
package com.sina.weibo.sdk.api;

public class i {
    public TextObject Pi;
    public ImageObject Pj;
    public MediaObject Ph;
}
