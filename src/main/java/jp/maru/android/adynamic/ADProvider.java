package jp.maru.android.adynamic;

/**
 * One ad network's banner. It reports each answer of requestAD to its listener.
 */
public interface ADProvider {
    void setADProviderListener(ADProviderListener listener);

    void requestAD();

    /**
     * Whether AD should ask this provider again after a failure.
     */
    boolean retryOnFailedRequest();

    void shutdown();
}
