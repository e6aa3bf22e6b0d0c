package com.garvivex.zoomdle;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's part of search, which Robolectric leaves out (its SearchManager knows no searchable activity): the
 * searchable information of an activity, read from its manifest meta-data android.app.searchable as the system does.
 */
@Implements(SearchManager.class)
public class ShadowSearchableSearchManager {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName componentName) throws PackageManager.NameNotFoundException {
        // The shadow has no context of its own, so it reads the manifest through Robolectric's
        // application.
        Context context = RuntimeEnvironment.getApplication();
        // GET_META_DATA is required: without it the activity's metaData holds nothing to read. An
        // unknown component throws NameNotFoundException, which passes to the caller.
        return SearchableInfo.getActivityMetaData(context,
                context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA), 0);
    }
}
