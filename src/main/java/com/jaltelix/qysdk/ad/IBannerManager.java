package com.jaltelix.qysdk.ad;

// No platform of this library has this kind of manager yet.
public interface IBannerManager {
}
