package com.velmeria.msg.load.comm;

/**
 * What an AbsHttpLoader reports, on the main thread, each with the caller's request code.
 */
public interface OnHttpLoaderListener {
    void OnLoadStart(int reqCode);

    void OnLoadFinish(int reqCode, Object result);

    void OnLoadCanceled(int reqCode);

    void OnLoadError(int reqCode, String err);
}
