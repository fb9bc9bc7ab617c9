package com.jaltelix.qysdk.ad;

/**
 * Implemented by the game: receives the ad results that the managers report.
 */
public interface IAdAdapter {
    void onInteractionLoaded();

    void onInteractionError();

    void onInteractionClosed();
}
