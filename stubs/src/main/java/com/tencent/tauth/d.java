// Stand-in for the QQ open SDK (com.tencent.tauth, share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A share error: errorCode, Ck the message, VF the detail.
package com.tencent.tauth;

public class d {
    public int errorCode;
    public String Ck;
    public String VF;

    public d(int errorCode, String message, String detail) {
        this.errorCode = errorCode;
        this.Ck = message;
        this.VF = detail;
    }
}
