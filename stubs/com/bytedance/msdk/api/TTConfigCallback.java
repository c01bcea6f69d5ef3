// Stand-in for the ad mediation SDK's callback for a loaded config.
package com.bytedance.msdk.api;

public interface TTConfigCallback {
    void configLoad();
}
