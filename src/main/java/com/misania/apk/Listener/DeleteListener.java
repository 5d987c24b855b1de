package com.misania.apk.Listener;

/**
 * The answer to a DeleteDialog.
 */
public interface DeleteListener {
    void sureDelete();

    void cancelDelete();
}
