package helper;

/**
 * Told of each load that AsyncSEPlayer finishes: the path as it was asked for, and whether it loaded.
 */
public interface OnLoadCompletionListener {
	void onLoadCompletion(String srcPath, boolean result);
}
