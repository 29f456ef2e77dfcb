// Stand-in for the ad network SDK, which is not served and is not rebuilt here.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
