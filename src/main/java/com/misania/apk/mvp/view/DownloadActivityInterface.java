package com.misania.apk.mvp.view;

/**
 * View side of the download list: the presenter changed a task, the list is redrawn.
 */
public interface DownloadActivityInterface {
    void notifyDataChange();
}
