// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when a shown rewarded ad
// grants its reward (the stand-in never grants one by itself).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
