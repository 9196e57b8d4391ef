// Stand-in for the WeChat open SDK (share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
    public String webpageUrl;
}
