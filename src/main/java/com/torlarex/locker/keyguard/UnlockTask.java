/*
 * Runnable that asks the KeyguardViewHostManager singleton to handle an unlock with the stored
 * flags, then collapses the menu using the host view's context.
 */
package com.torlarex.locker.keyguard;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.keyguard.menu.MenuManager;

// Referenced classes of package com.torlarex.locker.keyguard:
//            AmigoKeyguardHostView, KeyguardViewHostManager

class UnlockTask
    implements Runnable
{

    /**
     * Runnable that requests an unlock later. startAnim carries isStartAnim through to
     * handleUnlockRequest.
     */
    UnlockTask(AmigoKeyguardHostView amigokeyguardhostview, boolean isFinishActivity, boolean isStartAnim)
    {
        hostView = amigokeyguardhostview;
        finishActivity = isFinishActivity;
        startAnim = isStartAnim;
    }

    public void run()
    {
        // Only the finish flag is logged; startAnim is passed on without being logged.
        DebugLogUtil.d("NaviKg_HostView", (new StringBuilder()).append("doUnlock isFinishActivity: ").append(finishActivity).toString());
        KeyguardViewHostManager.getInstance().handleUnlockRequest(finishActivity, startAnim);
        MenuManager.getInstance(hostView.mContext).collapseMenu();
    }

    final AmigoKeyguardHostView hostView;
    final boolean finishActivity;
    final boolean startAnim;
}
