// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// Pb is the object's id, Pd its default text.
package com.sina.weibo.sdk.api;

public class WebpageObject extends MediaObject {
    public String Pb;
    public String Pd;
}
