package galrelia.mwzt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
