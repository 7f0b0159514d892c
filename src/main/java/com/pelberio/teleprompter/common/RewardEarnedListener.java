/*
 * Each call adds exactly one, whatever amount the RewardItem carries. A missing key counts as 0,
 * so the first reward stores 1.
 */
package com.pelberio.teleprompter.common;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.pelberio.teleprompter.App;

/**
 * Credits the shared "ads_reward" balance with one use each time a shown rewarded ad grants its
 * reward. UsageLimitService spends the balance once a feature's own allowance is used up.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        int reward = App.Dependencies.getSpUtils().prefs.getInt("ads_reward", 0);
        // The read and the write go through the same lazily created AppPreferences.
        App.Dependencies.getSpUtils().saveInt("ads_reward", reward + 1);
    }
}
