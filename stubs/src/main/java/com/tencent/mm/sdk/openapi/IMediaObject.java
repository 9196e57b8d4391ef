// Stand-in for the WeChat open SDK (share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
// The common type of the media a WXMediaMessage carries.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
