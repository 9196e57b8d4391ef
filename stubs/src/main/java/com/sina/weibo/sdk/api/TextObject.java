// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
package com.sina.weibo.sdk.api;

public class TextObject extends MediaObject {
    public String text;
}
