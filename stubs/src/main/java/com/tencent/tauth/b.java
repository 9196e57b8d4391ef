// Stand-in for the QQ open SDK (com.tencent.tauth, share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// The share listener: onCancel, a(d) on an error, o(Object) on completion.
package com.tencent.tauth;

public interface b {
    void onCancel();

    void a(d error);

    void o(Object response);
}
