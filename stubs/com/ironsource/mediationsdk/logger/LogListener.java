// Stand-in for the ad network SDK, which is not served and is not rebuilt here.
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
