// Stand-in for the ad network SDK, which is not served and is not rebuilt here.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.ironsource.mediationsdk.IronSource;

public class AdInfo {
    private final IronSource.AD_UNIT adUnit;

    public AdInfo(IronSource.AD_UNIT adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + "}";
    }
}
