// Stand-in for the ad mediation SDK's video options; nothing here reads them.
package com.bytedance.msdk.api;

public class TTVideoOption {
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setAdmobAppVolume(float volume) { return this; }
        public TTVideoOption build() { return new TTVideoOption(); }
    }
}
