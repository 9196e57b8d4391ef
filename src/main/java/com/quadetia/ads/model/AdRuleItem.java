package com.quadetia.ads.model;

/**
 * 广告位：主题中的标签和它的规则
 */
public class AdRuleItem {
    private final String tag;
    private final AdRule rule;

    public AdRuleItem(String tag, AdRule rule) {
        this.tag = tag;
        this.rule = rule;
    }

    public String getTag() {
        return tag;
    }

    public AdRule getRule() {
        return rule;
    }
}
