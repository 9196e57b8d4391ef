package com.quadetia.ads.model;

import java.util.ArrayList;

/**
 * 广告规则集：每个广告位一项
 */
public class AdRuleSet {
    private final ArrayList<AdRuleItem> items;

    public AdRuleSet(ArrayList<AdRuleItem> items) {
        this.items = items;
    }

    public ArrayList<AdRuleItem> getItems() {
        return items;
    }
}
