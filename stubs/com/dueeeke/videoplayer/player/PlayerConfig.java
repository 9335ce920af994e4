// Stand-in for the dueeeke video player's PlayerConfig (not served here): the options a player view is given; no player here acts on them.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    public static class Builder {
        public Builder enableCache() {
            return this;
        }

        public Builder usingSurfaceView() {
            return this;
        }

        public Builder savingProgress() {
            return this;
        }

        public Builder disableAudioFocus() {
            return this;
        }

        public Builder setLooping() {
            return this;
        }

        public Builder addToPlayerManager() {
            return this;
        }

        public Builder autoRotate() {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
