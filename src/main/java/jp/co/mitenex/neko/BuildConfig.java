package jp.co.mitenex.neko;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
