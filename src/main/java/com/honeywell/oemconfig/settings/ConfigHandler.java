package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * A handler for one restrictions bundle
 */
interface ConfigHandler {
    /**
     * Applies individual setting
     */
    void applySetting(String key, Bundle bundle);

    /**
     * Returns the index of the parcelable to apply, or -1 to apply none
     */
    int selectParcelableIndex(Parcelable[] parcelables);
}
