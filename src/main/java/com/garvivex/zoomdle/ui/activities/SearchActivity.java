/*
 * Shows the search results screen and routes each search to the product gallery. On creation and
 * on every new intent, an ACTION_SEARCH intent has its query read, tracked, used as the title,
 * saved to recent suggestions and passed on as the "searchText" extra. The toolbar gets a custom
 * layout through ActionBarHelper. That layout reports search view expansion back through
 * onExpandChangeListener, which toggles touch interception and the overlay. Between onStart and
 * onStop the activity is registered on the shared event bus. Public methods let other code hide
 * the keyboard and control the floating action button.
 */
package com.garvivex.zoomdle.ui.activities;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.helper.ActionBarHelper;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;
import com.garvivex.zoomdle.ui.widgets.MySearchView;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

public class SearchActivity extends AppCompatActivity {

    @Bind(R.id.search_overlay)
    View mSearchBlurOverlay ;

    @Bind(R.id.search_root)
    ViewGroup mFragmentRootViewGroup;

    @Bind(R.id.my_awesome_toolbar)
    Toolbar mToolBar;

    @Bind(R.id.search_intercept_layout)
    InterceptClickLayout mSearchIntercept;

    @Bind(R.id.floating_action_button)
    FloatingActionButton mFloatingActionButton;

    public static final String LANDING_SEARCH_TAG = "com.garvivex.zoomdle.ui.activities.SearchActivity.landing_search_tag";


    /**
     * Created in onCreateToolBar and cleared in onDestroy, so onDestroy depends on onCreate having
     * reached the toolbar setup.
     */
    private ActionBarHelper mActionBarHelper;

    /**
     * Expanding the search view blocks touches through the intercept layout and shows the overlay.
     * Collapsing undoes both, so the two views always change together.
     */
    private MySearchView.OnExpandChangeListener onExpandChangeListener = new MySearchView.OnExpandChangeListener() {
        @Override
        public void onExpandStatusChanged(boolean isExpand) {
            if (isExpand) {
                mSearchIntercept.interceptTouch();
                mSearchBlurOverlay.setVisibility(View.VISIBLE);

            } else {
                mSearchIntercept.stopInterceptTouch();
                mSearchBlurOverlay.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are held in sensor landscape and phones in sensor portrait, while each may still
        // flip within that orientation.
        if (UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.search_query_results);

        // Bind view
        ButterKnife.bind(this);

        onCreateToolBar();

        onCreateSearchQuery();

        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    private void setCustomActionBar(int customActionBarResource) {
        // Passing the listener lets the custom action bar's search view report expand and collapse
        // to this activity.
        mActionBarHelper.setCustomActionBar(getSupportActionBar(), this, customActionBarResource, onExpandChangeListener);
    }

    private void onCreateToolBar() {
        // The helper and the later calls all use the action bar that this call installs from the
        // bound toolbar.
        setSupportActionBar(mToolBar);
        mActionBarHelper = new ActionBarHelper(getSupportActionBar(), this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The custom layout is applied only after the up arrow has been enabled on the installed
        // action bar.
        setCustomActionBar(R.layout.actionbar_phone_default_v3);
    }

    private void onCreateSearchQuery() {
        // Search and display the query results
        Intent queryIntent = getIntent();
        String queryAction = queryIntent.getAction();
        doSearchQueryIfActionSearch(queryIntent, queryAction);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replacing the stored intent makes the getIntent call below see the new search and not
        // the launching one.
        setIntent(newIntent);

        // The page view is tracked only for new intents, not for the first creation.
        UATracker.getInstance(this).trackPageView(getString(R.string.ua_screen_search));

        Intent queryIntent = getIntent();
        String queryAction = queryIntent.getAction();
        doSearchQueryIfActionSearch(queryIntent, queryAction);
    }

    private void doSearchQueryIfActionSearch(Intent queryIntent, String queryAction) {
        // Any other action is ignored. Calling equals on the constant also treats a null action as
        // a non-search.
        if (Intent.ACTION_SEARCH.equals(queryAction)) {

            // If the extra is absent the query is null. String.format then writes "null" into the
            // tracked event, and the title ends in "null".
            String mQuery = queryIntent.getStringExtra(SearchManager.QUERY) ;

            UATracker.getInstance(this).trackEvent(String.format(getString(R.string.ua_event_search_search), mQuery));

            setTitleResult(mQuery);

            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "com.garvivex.zoomdle.utils.SuggestionsProvider", 3);

            // A null second argument stores only the query text as the suggestion.
            suggestions.saveRecentQuery(mQuery, null);

            Bundle extra = new Bundle() ;
            // The gallery receives the query under the key "searchText".
            extra.putString("searchText", mQuery);

            GotoUtils.goToProductGalleryV3(this, extra);
        }

    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    protected void onDestroy() {
        // The helper is cleared before the framework's own teardown runs.
        mActionBarHelper.clear();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // It defaults to true, so the home item counts as handled. Any other item takes its result
        // from the superclass.
        boolean success = true ;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts exactly like the back button.
                onBackPressed();
                break;
            default:
                success = super.onOptionsItemSelected(item) ;
                break;
        }

        return success ;
    }

    /**
     * Sets the title to the results text followed by the query.
     */
    private void setTitleResult(String query) {
        // For example, a result_title of "Results" and a query of "shoes" give the title "Results
        // shoes".
        setTitle(getResources().getString(R.string.result_title)+ " " + query);
    }


    // REGION : BUS EVENTS

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so bus events reach this activity only while it is
        // started.
        BusUtils.bus.register(this);
    }

    @Override
    protected void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    public void hideSoftKeyboard(){
        // With no focused view nothing happens. Otherwise the keyboard is hidden using the focused
        // view's window token.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    public void hideFloatingButton() {
        mFloatingActionButton.setVisibility(View.GONE);
    }

    public void showFloatingButton() {
        mFloatingActionButton.setVisibility(View.VISIBLE);
    }

    public void setFloatingActionButtonResourceImage(int resourceImage) {
        mFloatingActionButton.setImageResource(resourceImage);
    }

    public void setFloatingActionButtonOnClickListener(View.OnClickListener listener) {
        mFloatingActionButton.setOnClickListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setFloatingActionButtonColor(ColorStateList colorStateList) {
        mFloatingActionButton.setBackgroundTintList(colorStateList);
    }

}
