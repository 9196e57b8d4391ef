// Stand-in for the WeChat open SDK (share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
