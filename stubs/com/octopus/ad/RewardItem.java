package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): the reward handed to onRewarded. */
public class RewardItem {
}
