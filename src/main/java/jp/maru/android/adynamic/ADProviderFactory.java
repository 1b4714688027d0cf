/*
 * Turns an ADEntry into a concrete ad provider by its provider name, matched regardless of case.
 * isSupportedProvider filters the downloaded list, and create builds the provider from the entry's
 * parameters in order.
 */
package jp.maru.android.adynamic;

import android.app.Activity;

import jp.maru.android.adynamic.provider.AdLantis;
import jp.maru.android.adynamic.provider.AdMob;
import jp.maru.android.adynamic.provider.IMobile;
import jp.maru.android.adynamic.provider.InMobi;
import jp.maru.android.adynamic.provider.MaAd;
import jp.maru.android.adynamic.provider.Nend;

public class ADProviderFactory {

    private static final String PROVIDER_MAAD = "maad";
    private static final String PROVIDER_IMOBILE = "imobile";
    private static final String PROVIDER_ADMOB = "admob";
    private static final String PROVIDER_ADLANTIS = "adlantis";
    private static final String PROVIDER_NEND = "nend";
    private static final String PROVIDER_INMOBI = "inmobi";
    private static final String PROVIDER_AMOAD = "amoad";

    /**
     * Lower-cases the name first, so a name such as "AdMob" in the list is accepted.
     */
    public static boolean isSupportedProvider(String provider) {
        provider = provider.toLowerCase();
        if (provider.equals(PROVIDER_ADMOB) ||
            provider.equals(PROVIDER_ADLANTIS) ||
            provider.equals(PROVIDER_IMOBILE) ||
            provider.equals(PROVIDER_MAAD) ||
            provider.equals(PROVIDER_NEND) ||
            provider.equals(PROVIDER_INMOBI)) {
            return true;
        }
        return false;
    }

    public static ADProvider create(Activity activity, ADEntry entry) {
        ADProvider provider = null;
        // Parameters are read by position without a length check, except in the IMobile branch.
        String[] params = entry.getParams();
        String providerName = entry.getProviderName().toLowerCase();
        if (providerName.equals(PROVIDER_ADMOB)) {
            // AdMob, AdLantis, MaAd and InMobi take only the first parameter, and Nend takes the
            // first two.
            provider = new AdMob(activity, params[0]);
        } else if (providerName.equals(PROVIDER_ADLANTIS)) {
            provider = new AdLantis(activity, params[0]);
        } else if (providerName.equals(PROVIDER_IMOBILE)) {
            // With exactly two parameters, a fixed value is supplied as the first argument. With
            // three or more, the first three are used. With fewer than two, no provider is built.
            if (params.length == 2) {
                provider = new IMobile(activity, "5200", params[0], params[1]);
            } else if (params.length >= 3) {
                provider = new IMobile(activity, params[0], params[1], params[2]);
            }
        } else if (providerName.equals(PROVIDER_MAAD)) {
            provider = new MaAd(activity, params[0]);
        } else if (providerName.equals(PROVIDER_NEND)) {
            provider = new Nend(activity, params[0], params[1]);
        } else if (providerName.equals(PROVIDER_INMOBI)) {
            provider = new InMobi(activity, params[0]);
        }
        // Null when no name matches, which startADRequest treats as having no provider to request
        // from.
        return provider;
    }
}
