/*
 * Holds the immutable, serializable settings for a video tube that pays out extra episodes through
 * a rewarded ad. The nested builder collects the recommend position id, ad type, reward position
 * id, user id and the free and unlock episode counts. build() then copies them into final fields,
 * which are read only through getters. Fields never set on the builder stay null, or 0 for the
 * counts, and nothing here checks them.
 */
package com.kc.openset.video;

import com.kc.openset.ad.config.AdType;

import java.io.Serializable;

public class VideoTubeConfig implements Serializable {

    /**
     * 推荐拉取视频posId
     */
    private final String recommendPosId;
    /**
     * 广告类型
     */
    private final AdType adType;
    /**
     * 激励视频posId
     */
    private final String rewardPosId;
    /**
     * 用户id
     */
    private final String userId;
    /**
     * 免费集数
     */
    private final int freeEpisodeCount;
    /**
     * 解锁集数
     */
    private final int unlockEpisodeCount;

    /**
     * Copies each builder field once, so later changes to the same builder do not alter a config
     * that is already built.
     */
    public VideoTubeConfig(VideoTubeConfigBuilder videoContentConfigBuilder) {
        this.recommendPosId = videoContentConfigBuilder.recommendPosId;
        this.adType = videoContentConfigBuilder.adType;
        this.rewardPosId = videoContentConfigBuilder.rewardPosId;
        this.userId = videoContentConfigBuilder.userId;
        this.freeEpisodeCount = videoContentConfigBuilder.freeEpisodeCount;
        this.unlockEpisodeCount = videoContentConfigBuilder.unlockEpisodeCount;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getFreeEpisodeCount() {
        return freeEpisodeCount;
    }

    public String getRewardPosId() {
        return rewardPosId;
    }

    public int getUnlockEpisodeCount() {
        return unlockEpisodeCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getRecommendPosId() {
        return recommendPosId;
    }

    /**
     * Each setter stores its value and returns the same builder for chaining. Calling a setter
     * twice keeps the last value.
     */
    public static final class VideoTubeConfigBuilder implements Serializable {
        private String recommendPosId;
        private AdType adType;
        private String rewardPosId;
        private String userId;
        private int freeEpisodeCount;
        private int unlockEpisodeCount;

        public VideoTubeConfigBuilder freeEpisodeCount(int freeEpisodeCount) {
            this.freeEpisodeCount = freeEpisodeCount;
            return this;
        }


        public VideoTubeConfigBuilder adType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public VideoTubeConfigBuilder rewardPosId(String rewardPosId) {
            this.rewardPosId = rewardPosId;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate config holding the builder's
         * current values.
         */
        public VideoTubeConfig build() {
            return new VideoTubeConfig(this);
        }

        public VideoTubeConfigBuilder unlockEpisodeCount(int unlockEpisodeCount) {
            this.unlockEpisodeCount = unlockEpisodeCount;
            return this;
        }

        public VideoTubeConfigBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public VideoTubeConfigBuilder recommendPosId(String recommendPosId) {
            this.recommendPosId = recommendPosId;
            return this;
        }
    }
}
