package com.quadetia.appmain.extracommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadetia.ads.model.AdParams;
import com.quadetia.ads.model.AdRule;
import com.quadetia.ads.model.AdRuleItem;
import com.quadetia.ads.model.AdRuleSet;

/**
 * Stand-in for the ad-rule service behind the theme's extra commands (an ad service, not
 * rebuilt): it fetches no rules, so the ad paths do nothing unless a test's own call hands it a
 * rule set. Every rule's item is shown; there are no server parameters.
 */
public class ExtraCommandManager {
    private static final ExtraCommandManager sInstance = new ExtraCommandManager();
    private AdRuleSet ruleSet;

    /** Ad control events; the stand-in has no ads to control. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public static ExtraCommandManager getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public AdRuleSet getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(AdRuleSet ruleSet) {
        this.ruleSet = ruleSet;
    }

    public AdRule getRule(AdRuleItem item) {
        return item.getRule();
    }

    public AdParams getParams(AdRule rule) {
        return null;
    }

    public boolean shouldShow(AdRuleItem item) {
        return true;
    }
}
