package jp.co.cyvabex.kbalancetiger;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
