/*
 * Hears each requestAD answer: the view to show, or a failure.
 */
package jp.maru.android.adynamic;

import android.view.View;

public interface ADProviderListener {
    void onReceiveAD(ADProvider provider, View adView);

    void onFailedToReceiveAD(ADProvider provider);
}
