package unnamed;

/**
 * What a loading page reports to (the page itself for LoadingScreen).
 */
public interface LoadingCallback {
}
