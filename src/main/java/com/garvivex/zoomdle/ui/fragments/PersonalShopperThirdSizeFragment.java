/*
 * Runs the third step of a personal shopper survey: a mannequin image carries three round size
 * buttons, and each button opens its own scrollable list through a PersonalShopperSizeHelper. A
 * chosen size is written straight into the shared PersonalShopperModel held by
 * PersonalShopperHandler. That model is also read back whenever button text and backgrounds are
 * refreshed. mCurrentList records which list is open, and every click handler reads it and updates
 * it. After the first global layout, the buttons and lists are placed relative to the mannequin,
 * and connector lines are drawn into a bitmap handed to the surface view. The floating button
 * checks the three sizes, then either uploads the survey when editing or moves on to the fourth
 * step.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.ui.helper.PersonalShopperSizeHelper;
import com.garvivex.zoomdle.ui.surfaces.PersonalShopperSizeSurfaceView;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGlobalLayoutListener so that button, list and line placement can wait until the
 * mannequin image has a measured width and height.
 */
public class PersonalShopperThirdSizeFragment extends ZoomdleFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    @Bind(R.id.personal_shopper_size_surface_view)
    PersonalShopperSizeSurfaceView mPersonalShopperSizeSurfaceView;

    @Bind(R.id.personal_shopper_size_model)
    ImageView mPersonalShopperSizeModel;

    @Bind(R.id.personal_shopper_size_first)
    TextView mPersonalShopperSizeFirst;

    @Bind(R.id.personal_shopper_size_second)
    TextView mPersonalShopperSizeSecond;

    @Bind(R.id.personal_shopper_size_third)
    TextView mPersonalShopperSizeThird;

    @Bind(R.id.personal_shopper_size_scroll_first)
    ScrollView mPersonalShopperSizeScrollFirst;

    @Bind(R.id.personal_shopper_size_scroll_second)
    ScrollView mPersonalShopperSizeScrollSecond;

    @Bind(R.id.personal_shopper_size_scroll_third)
    ScrollView mPersonalShopperSizeScrollThird;

    @Bind(R.id.personal_shopper_size_relative_first)
    RelativeLayout mPersonalShopperSizeRelativeFirst;

    @Bind(R.id.personal_shopper_size_relative_second)
    RelativeLayout mPersonalShopperSizeRelativeSecond;

    @Bind(R.id.personal_shopper_size_relative_third)
    RelativeLayout mPersonalShopperSizeRelativeThird;

    /**
     * Set from the fragment arguments in onCreateView; it decides whether the validated step
     * uploads the survey or goes on to the fourth step.
     */
    private boolean mIsEdit;

    /**
     * One helper per size button; the item click listener ties the first to setmTopSize, the
     * second to setmPantSize and the third to setmShoesSize.
     */
    private PersonalShopperSizeHelper mPesonalShopperSizeFirstHelper;
    private PersonalShopperSizeHelper mPesonalShopperSizeSecondHelper;
    private PersonalShopperSizeHelper mPesonalShopperSizeThirdHelper;

    /**
     * Built once in initSizesList from the gender stored in the model, and handed to a helper only
     * the first time its list is opened.
     */
    private List<String> mFirstSizeList;
    private List<String> mThirdSizeList;
    private List<String> mSecondSizeList;

    /**
     * 0 when no list is open, otherwise 1, 2 or 3 for the first, second or third helper;
     * onClickSizeListItem, hideCurrentList and setListViewVisible all branch on it.
     */
    private int mCurrentList;

    /**
     * Read once in onCreateView; it switches the button percentages, the -8 list margin, the line
     * end points and the stroke width.
     */
    private boolean mIsTablet;

    /**
     * The bundle may carry the boolean key that onCreateView reads into mIsEdit; without it the
     * fragment runs in non-edit mode.
     */
    public static PersonalShopperThirdSizeFragment newInstance(Bundle bundle) {
        PersonalShopperThirdSizeFragment fragmentBasket = new PersonalShopperThirdSizeFragment();
        fragmentBasket.setArguments(bundle);
        return fragmentBasket;
    }

    /**
     * Order matters here: views are bound before helpers are built from them, the size lists exist
     * before any button can open them, and placement is deferred to onGlobalLayout because the
     * image has no size yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_ps_third_step));
        View rootView = inflater.inflate(R.layout.fragment_personal_shopper_third_size_v3, container, false);

        ButterKnife.bind(this, rootView);

        mIsTablet = UIUtils.isTablet(getActivity());

        // The key is checked first, so a missing argument keeps mIsEdit at its default of false.
        if (getArguments() != null && getArguments().containsKey("com.zoomdle.Constant.edit_personal_shopper")) {
            mIsEdit = getArguments().getBoolean("com.zoomdle.Constant.edit_personal_shopper");
        }

        // Gender "1" picks the mannequin_man drawable; every other value picks mannequin_woman.
        if (PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender().equals("1")) {
            mPersonalShopperSizeModel.setImageResource(R.drawable.mannequin_man);
        } else {
            mPersonalShopperSizeModel.setImageResource(R.drawable.mannequin_woman);
        }

        // The last argument matches the bottom flag later given to
        // initListsPositionAndSizeOnModel: the first list aligns to the top of its button, the
        // other two to the bottom.
        mPesonalShopperSizeFirstHelper = new PersonalShopperSizeHelper(getActivity(), mPersonalShopperSizeFirst, mPersonalShopperSizeRelativeFirst, mPersonalShopperSizeScrollFirst, false);
        mPesonalShopperSizeSecondHelper = new PersonalShopperSizeHelper(getActivity(), mPersonalShopperSizeSecond, mPersonalShopperSizeRelativeSecond, mPersonalShopperSizeScrollSecond, true);
        mPesonalShopperSizeThirdHelper = new PersonalShopperSizeHelper(getActivity(), mPersonalShopperSizeThird, mPersonalShopperSizeRelativeThird, mPersonalShopperSizeScrollThird, true);

        initSizesList();

        // Each helper gets its own listener instance, but the listener dispatches on mCurrentList
        // rather than on which helper raised the click.
        mPesonalShopperSizeFirstHelper.setOnItemClickListener(onClickSizeListItem());
        mPesonalShopperSizeSecondHelper.setOnItemClickListener(onClickSizeListItem());
        mPesonalShopperSizeThirdHelper.setOnItemClickListener(onClickSizeListItem());

        // Registers onGlobalLayout, which removes itself after the first call.
        setOnModelImageCreated();

        // Buttons whose size is already stored in the model start with that text and the blue
        // background, so an edited survey shows its earlier choices.
        initAllMeasureBackgrounds();

        return rootView;
    }

    /**
     * Builds the item click handler shared by all three lists. The handler stores the picked
     * string in the model, shows it on the button, moves the selection highlight and closes the
     * list.
     */
    private PersonalShopperSizeHelper.OnItemClickListener onClickSizeListItem() {
        return new PersonalShopperSizeHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // For example, with the shoe list open (mCurrentList 3), a click at position 2
                // reads item 2 of the third helper and stores it with setmShoesSize.
                if (mCurrentList == 1) {
                    String string = mPesonalShopperSizeFirstHelper.getItem(position);
                    mPersonalShopperSizeFirst.setText(string);
                    PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().setmTopSize(string);
                    // The previously selected item is deselected before the tapped row's
                    // text_size_item view is selected, so one highlight is kept per list.
                    mPesonalShopperSizeFirstHelper.deselectView(mPesonalShopperSizeFirstHelper.getCurrentSizeTextView());
                    mPesonalShopperSizeFirstHelper.selectView((TextView) view.findViewById(R.id.text_size_item), string);
                    mPesonalShopperSizeFirstHelper.hideVertical();
                } else if (mCurrentList == 2) {
                    String string = mPesonalShopperSizeSecondHelper.getItem(position);
                    mPersonalShopperSizeSecond.setText(string);
                    PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().setmPantSize(string);
                    mPesonalShopperSizeSecondHelper.deselectView(mPesonalShopperSizeSecondHelper.getCurrentSizeTextView());
                    mPesonalShopperSizeSecondHelper.selectView((TextView) view.findViewById(R.id.text_size_item), string);
                    mPesonalShopperSizeSecondHelper.hideVertical();
                } else if (mCurrentList == 3) {
                    String string = mPesonalShopperSizeThirdHelper.getItem(position);
                    mPersonalShopperSizeThird.setText(string);
                    PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().setmShoesSize(string);
                    mPesonalShopperSizeThirdHelper.deselectView(mPesonalShopperSizeThirdHelper.getCurrentSizeTextView());
                    mPesonalShopperSizeThirdHelper.selectView((TextView) view.findViewById(R.id.text_size_item), string);
                    mPesonalShopperSizeThirdHelper.hideVertical();
                }

                // The list has just been hidden, so the state goes back to no open list; the next
                // tap on the same button opens it again instead of being ignored.
                mCurrentList = 0;
            }
        };
    }

    /**
     * Fills the three option lists from the stored gender; the else branches also catch null or
     * unknown values, because the literal is on the left of equals.
     */
    private void initSizesList() {
        mFirstSizeList = new ArrayList<>();

        String currentGender = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender();

        // "1" gets five top sizes, "2" gets six, and any other value gets the full nine from XXXS
        // to XXXL.
        if ("1".equals(currentGender)) {
            mFirstSizeList.add("S");
            mFirstSizeList.add("M");
            mFirstSizeList.add("L");
            mFirstSizeList.add("XL");
            mFirstSizeList.add("XXL");
        } else if ("2".equals(currentGender)) {
            mFirstSizeList.add("XXS");
            mFirstSizeList.add("XS");
            mFirstSizeList.add("S");
            mFirstSizeList.add("M");
            mFirstSizeList.add("L");
            mFirstSizeList.add("XL");
        } else {
            mFirstSizeList.add("XXXS");
            mFirstSizeList.add("XXS");
            mFirstSizeList.add("XS");
            mFirstSizeList.add("S");
            mFirstSizeList.add("M");
            mFirstSizeList.add("L");
            mFirstSizeList.add("XL");
            mFirstSizeList.add("XXL");
            mFirstSizeList.add("XXXL");
        }

        // Pant sizes run from largest to smallest: eight for gender "1", twelve from 56 to 34
        // otherwise.
        mSecondSizeList = new ArrayList<>();

        if ("1".equals(currentGender)) {
            mSecondSizeList.add("48");
            mSecondSizeList.add("46");
            mSecondSizeList.add("44");
            mSecondSizeList.add("42");
            mSecondSizeList.add("40");
            mSecondSizeList.add("38");
            mSecondSizeList.add("36");
            mSecondSizeList.add("34");
        } else {
            mSecondSizeList.add("56");
            mSecondSizeList.add("54");
            mSecondSizeList.add("52");
            mSecondSizeList.add("50");
            mSecondSizeList.add("48");
            mSecondSizeList.add("46");
            mSecondSizeList.add("44");
            mSecondSizeList.add("42");
            mSecondSizeList.add("40");
            mSecondSizeList.add("38");
            mSecondSizeList.add("36");
            mSecondSizeList.add("34");
        }

        // Shoe sizes also descend: 42 to 35 for "2", 46 to 39 for "1", and the full 46 to 35 span
        // otherwise.
        mThirdSizeList = new ArrayList<>();

        if ("2".equals(currentGender)) {
            mThirdSizeList.add("42");
            mThirdSizeList.add("41");
            mThirdSizeList.add("40");
            mThirdSizeList.add("39");
            mThirdSizeList.add("38");
            mThirdSizeList.add("37");
            mThirdSizeList.add("36");
            mThirdSizeList.add("35");
        } else if ("1".equals(currentGender)) {
            mThirdSizeList.add("46");
            mThirdSizeList.add("45");
            mThirdSizeList.add("44");
            mThirdSizeList.add("43");
            mThirdSizeList.add("42");
            mThirdSizeList.add("41");
            mThirdSizeList.add("40");
            mThirdSizeList.add("39");
        } else {
            mThirdSizeList.add("46");
            mThirdSizeList.add("45");
            mThirdSizeList.add("44");
            mThirdSizeList.add("43");
            mThirdSizeList.add("42");
            mThirdSizeList.add("41");
            mThirdSizeList.add("40");
            mThirdSizeList.add("39");
            mThirdSizeList.add("38");
            mThirdSizeList.add("37");
            mThirdSizeList.add("36");
            mThirdSizeList.add("35");
        }
    }

    /**
     * The listener sits on the mannequin image because its measured size drives every placement in
     * onGlobalLayout.
     */
    private void setOnModelImageCreated() {
        mPersonalShopperSizeModel.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The guard makes a second tap on an already open first button do nothing; onClickSizeListItem
     * and onClickModel reset mCurrentList to 0 so it can open again.
     */
    @OnClick(R.id.personal_shopper_size_first)
    public void onClickFirstSizeButton() {
        if (mCurrentList != 1) {
            reinitAllMeasureBackgrounds();

            // The list is filled lazily and once, on first open, with the stored top size passed
            // along; the cast holds because initSizesList builds an ArrayList.
            if (mPesonalShopperSizeFirstHelper.getCount() == 0)
                mPesonalShopperSizeFirstHelper.updateList((ArrayList<String>) mFirstSizeList,  PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getTopSize());

            mPersonalShopperSizeFirst.setText(PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getTopSize());
            setBackgroundBlue(mPersonalShopperSizeFirst);
            // hideCurrentList must run before mCurrentList is reassigned, since it uses the old
            // value to find the list to close. For example, going from 1 to 2 hides the first list
            // and then shows the second.
            hideCurrentList();
            mCurrentList = 1;
            setListViewVisible();
        }
    }

    /**
     * Same flow as onClickFirstSizeButton, for the pant list and state 2.
     */
    @OnClick(R.id.personal_shopper_size_second)
    public void onClickSecondSizeButton() {
        if (mCurrentList != 2) {
            reinitAllMeasureBackgrounds();

            if (mPesonalShopperSizeSecondHelper.getCount() == 0)
                mPesonalShopperSizeSecondHelper.updateList((ArrayList<String>) mSecondSizeList,  PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getPantSize());

            mPersonalShopperSizeSecond.setText(PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getPantSize());
            setBackgroundBlue(mPersonalShopperSizeSecond);
            hideCurrentList();
            mCurrentList = 2;
            setListViewVisible();
        }
    }

    /**
     * Same flow as onClickFirstSizeButton, for the shoe list and state 3.
     */
    @OnClick(R.id.personal_shopper_size_third)
    public void onClickThirdSizeButton() {
        if (mCurrentList != 3) {
            reinitAllMeasureBackgrounds();

            if (mPesonalShopperSizeThirdHelper.getCount() == 0)
                mPesonalShopperSizeThirdHelper.updateList((ArrayList<String>) mThirdSizeList,  PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getShoesSize());

            mPersonalShopperSizeThird.setText(PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getShoesSize());
            setBackgroundBlue(mPersonalShopperSizeThird);
            hideCurrentList();
            mCurrentList = 3;
            setListViewVisible();
        }
    }

    private void setBackgroundBlue(TextView textView) {
        textView.setBackgroundResource(R.drawable.blue_primary_circle);
    }

    /**
     * Tapping the mannequin closes any open list and clears empty buttons back to the measure
     * background without selecting anything.
     */
    @OnClick(R.id.personal_shopper_size_model)
    public void onClickModel() {
        reinitAllMeasureBackgrounds();
        hideCurrentList();
        mCurrentList = 0;
    }

    /**
     * Only non-null, non-empty stored sizes are applied; empty ones keep the layout's default text
     * and background.
     */
    private void initAllMeasureBackgrounds() {
        PersonalShopperModel currentShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();

        if (currentShopperModel.getTopSize() != null && !"".equals(currentShopperModel.getTopSize())) {
            mPersonalShopperSizeFirst.setText(currentShopperModel.getTopSize());
            setBackgroundBlue(mPersonalShopperSizeFirst);
        }

        if (currentShopperModel.getPantSize() != null && !"".equals(currentShopperModel.getPantSize())) {
            mPersonalShopperSizeSecond.setText(currentShopperModel.getPantSize());
            setBackgroundBlue(mPersonalShopperSizeSecond);
        }

        if (currentShopperModel.getShoesSize() != null && !"".equals(currentShopperModel.getShoesSize())) {
            mPersonalShopperSizeThird.setText(currentShopperModel.getShoesSize());
            setBackgroundBlue(mPersonalShopperSizeThird);
        }

    }

    /**
     * The counterpart of initAllMeasureBackgrounds: it clears only buttons whose stored size is
     * null or empty, so chosen sizes stay blue. This also undoes the blue set when a list was
     * opened but closed without a pick.
     */
    private void reinitAllMeasureBackgrounds() {
        PersonalShopperModel currentShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();

        if (currentShopperModel.getTopSize() == null || "".equals(currentShopperModel.getTopSize())) {
            mPersonalShopperSizeFirst.setText("");
            setBackgroundMeasure(mPersonalShopperSizeFirst);
        }

        if (currentShopperModel.getPantSize() == null || "".equals(currentShopperModel.getPantSize())) {
            mPersonalShopperSizeSecond.setText("");
            setBackgroundMeasure(mPersonalShopperSizeSecond);
        }

        if (currentShopperModel.getShoesSize() == null || "".equals(currentShopperModel.getShoesSize())) {
            mPersonalShopperSizeThird.setText("");
            setBackgroundMeasure(mPersonalShopperSizeThird);
        }
    }

    /**
     * Reads mCurrentList before callers change it.
     */
    private void hideCurrentList() { // when another size button or the body is clicked
        if (mCurrentList == 1) {
            mPesonalShopperSizeFirstHelper.hideVertical();
        } else if (mCurrentList == 2) {
            mPesonalShopperSizeSecondHelper.hideVertical();
        } else if (mCurrentList == 3) {
            mPesonalShopperSizeThirdHelper.hideVertical();
        }
    }

    /**
     * Called after mCurrentList has been set to the list to open; with 0 nothing is shown.
     */
    private void setListViewVisible() {
        if (mCurrentList == 1) {
            mPesonalShopperSizeFirstHelper.showVertical();
        } else if (mCurrentList == 2) {
            mPesonalShopperSizeSecondHelper.showVertical();
        } else if (mCurrentList == 3) {
            mPesonalShopperSizeThirdHelper.showVertical();
        }
    }

    /**
     * Checks the model for null sizes only. Every missing size gets the red background, but just
     * the first one found produces a message. For example, with a top size set and pant and shoe
     * sizes null, both of those buttons turn red and only the pant message shows.
     */
    private boolean isValidValues() {
        boolean valid = true;

        PersonalShopperModel currentShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();

        if (currentShopperModel.getTopSize() == null) {
            setBackgroundError(mPersonalShopperSizeFirst);
            showMessageForUser(getString(R.string.error_select_top_size), true);
            valid = false;
        }

        if (currentShopperModel.getPantSize() == null) {
            setBackgroundError(mPersonalShopperSizeSecond);
            if (valid)
                showMessageForUser(getString(R.string.error_select_pant_size), true);
            valid = false;
        }

        if (currentShopperModel.getShoesSize() == null) {
            setBackgroundError(mPersonalShopperSizeThird);
            if (valid)
                showMessageForUser(getString(R.string.error_select_shoes_size), true);
            valid = false;
        }

        return valid;
    }

    private void setBackgroundError(TextView textView) {
        textView.setBackgroundResource(R.drawable.red_primary_circle);
    }

    /**
     * Runs from the floating button; nothing happens unless all three sizes are present.
     */
    private void onClickNext() {
        if (isValidValues()) {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_third_step_validate));
            // Uses the same color the line bitmap is filled with in drawLinesOnTheModel;
            // onClickBack and manageBack set it too before leaving.
            mPersonalShopperSizeSurfaceView.setBackgroundColor(getResources().getColor(R.color.zoomdle_background_color_v3));
            if (mIsEdit) {
                PersonalShopperHandler.getInstance(getActivity()).uploadPersonalShopperSurvey();
            } else {
                GotoUtils.goToPersonalShopperFourth(getActivity(), new Bundle());
            }
        }
    }

    /**
     * Delivered only between onStart and onStop, while the fragment is registered on the bus. An
     * error is handed to manageEventError; otherwise the fragment backs out of the screen.
     */
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent setPersonalShopperEvent) {
        if (setPersonalShopperEvent.isError()) {
            manageEventError(setPersonalShopperEvent);
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Resets the surface color as onClickNext does, then goes back through the activity.
     */
    @OnClick( R.id.toolbar_back_button)
    public void onClickBack() {
        mPersonalShopperSizeSurfaceView.setBackgroundColor(getResources().getColor(R.color.zoomdle_background_color_v3));
        getActivity().onBackPressed();
    }

    /**
     * Applies the same surface color reset on back and returns false.
     */
    @Override
    public boolean manageBack() {
        mPersonalShopperSizeSurfaceView.setBackgroundColor(mPersonalShopperSizeSurfaceView.getResources().getColor(R.color.zoomdle_background_color_v3));
        return false;
    }

    /**
     * The floating button's click listener hides the keyboard and then runs onClickNext.
     */
    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                onClickNext();
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_chevron_right_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    /**
     * Registration is tied to onStart and onStop so that bus events never reach a stopped
     * fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setBackgroundMeasure(TextView textView) {
        textView.setBackgroundResource(R.drawable.personal_shopper_size_step3);
    }

    /**
     * Places the three buttons at tablet or phone percentages of the mannequin view, then sizes
     * and aligns the lists from the mannequin's measured height; it relies on that height, so it
     * runs only from onGlobalLayout.
     */
    private void initButtonsPositionOnModel() {

        if (mIsTablet) {
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeFirst, mPersonalShopperSizeModel, 10, 30);
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeSecond, mPersonalShopperSizeModel, 35, 70);
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeThird, mPersonalShopperSizeModel, 80, 35);
        } else {
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeFirst, mPersonalShopperSizeModel, 10, 5);
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeSecond, mPersonalShopperSizeModel, 50, 80);
            UIUtils.setTextViewInPercentOfView(mPersonalShopperSizeThird, mPersonalShopperSizeModel, 80, 20);
        }

        int modelHeigth = mPersonalShopperSizeModel.getHeight();

        // Only the first list aligns to the top of its button; the others align to the bottom,
        // matching the flags given to the helpers.
        initListsPositionAndSizeOnModel(mPersonalShopperSizeScrollFirst, mPersonalShopperSizeFirst, modelHeigth, false);
        initListsPositionAndSizeOnModel(mPersonalShopperSizeScrollSecond, mPersonalShopperSizeSecond, modelHeigth, true);
        initListsPositionAndSizeOnModel(mPersonalShopperSizeScrollThird, mPersonalShopperSizeThird, modelHeigth, true);
    }

    /**
     * Aligns a list's scroll view with its button, then gives it half the mannequin height. For
     * example, a height of 1000 px gives a 500 px list.
     */
    private void initListsPositionAndSizeOnModel(View viewToChange, View viewToMimic, int heightModelscreen, boolean bottom) {

        ViewGroup.LayoutParams layoutParams = null;

        if (bottom) {
            layoutParams = (RelativeLayout.LayoutParams) alignBottom(viewToChange, viewToMimic);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) alignTop(viewToChange, viewToMimic);
        }

        // Null when the scroll view's params are neither RelativeLayout nor LinearLayout params;
        // the view is then left untouched.
        if (layoutParams != null) {
            layoutParams.height = heightModelscreen / 2;
            viewToChange.setLayoutParams(layoutParams);
        }
    }

    /**
     * Copies the button's four margins onto the list so their top edges coincide. The cast of the
     * source params assumes the button lives in a RelativeLayout.
     */
    private ViewGroup.LayoutParams alignTop(View viewToChange, View viewToMimic) {

        ViewGroup.LayoutParams layoutParamsBis = viewToChange.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSource = (RelativeLayout.LayoutParams) viewToMimic.getLayoutParams();

        if (layoutParamsBis instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutParamsBis;
            // On tablets the left margin is 8 px less, for example 120 becomes 112.
            if (mIsTablet)
                layoutParams.setMargins(layoutParamsSource.leftMargin -8, layoutParamsSource.topMargin, layoutParamsSource.rightMargin, layoutParamsSource.bottomMargin);
            else
                layoutParams.setMargins(layoutParamsSource.leftMargin, layoutParamsSource.topMargin, layoutParamsSource.rightMargin, layoutParamsSource.bottomMargin);
            viewToChange.setLayoutParams(layoutParams);
            return layoutParams;
        }

        // LinearLayout params get the margins copied without the tablet offset.
        if (layoutParamsBis instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutParamsBis;
            layoutParams.setMargins(layoutParamsSource.leftMargin, layoutParamsSource.topMargin, layoutParamsSource.rightMargin, layoutParamsSource.bottomMargin);
            viewToChange.setLayoutParams(layoutParams);
            return layoutParams;
        }

        return null;
    }

    /**
     * In a RelativeLayout, uses an ALIGN_BOTTOM rule on the button's id and copies its horizontal
     * margins and width. The list therefore grows upward from the button's bottom edge.
     */
    private ViewGroup.LayoutParams alignBottom(View viewToChange, View viewToMimic) {

        ViewGroup.LayoutParams layoutParamsBis = viewToChange.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSource = (RelativeLayout.LayoutParams) viewToMimic.getLayoutParams();

        if (layoutParamsBis instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutParamsBis;
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewToMimic.getId());
            if (mIsTablet)
                layoutParams.leftMargin = layoutParamsSource.leftMargin - 8;
            else
                layoutParams.leftMargin = layoutParamsSource.leftMargin;
            layoutParams.rightMargin = layoutParamsSource.rightMargin;
            // Copying the width makes the list as wide as the round button it drops from.
            layoutParams.width = layoutParamsSource.width;
            viewToChange.setLayoutParams(layoutParams);
            return layoutParams;
        }

        // Without relative rules, the top margin is moved up by the list's current height; for
        // example, a source top margin of 400 and a height of 300 give a top margin of 100.
        if (layoutParamsBis instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutParamsBis;
            layoutParams.setMargins(layoutParamsSource.leftMargin, layoutParamsSource.topMargin - layoutParams.height, layoutParamsSource.rightMargin, layoutParamsSource.bottomMargin);
            viewToChange.setLayoutParams(layoutParams);
            return layoutParams;
        }
        return null;
    }



    /**
     * Draws three connectors from the middle of each button to a point on the mannequin into a
     * bitmap sized like the image, then hands that bitmap to the surface view.
     */
    private void initLinesPositionOnTheModel() {
        // Before layout the image reports a width and height of 0, and Bitmap.createBitmap rejects
        // zero sizes, so nothing is drawn.
        if (mPersonalShopperSizeModel.getWidth() > 0 && mPersonalShopperSizeModel.getHeight() > 0) {

            Bitmap mBitmap = Bitmap.createBitmap(mPersonalShopperSizeModel.getWidth(), mPersonalShopperSizeModel.getHeight(), Bitmap.Config.ARGB_8888);

            // Each end point starts at the mannequin's middle; only y, and in one case x, is then
            // replaced by a fraction of its size.
            Point startA = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeFirst);
            Point startB = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeSecond);
            Point startC = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeThird);
            Point endA = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeModel);
            Point endB = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeModel);
            Point endC = UIUtils.getPointInMiddleOfView(mPersonalShopperSizeModel);

            int hightModel = mPersonalShopperSizeModel.getHeight();
            int widthModel = mPersonalShopperSizeModel.getWidth();

            // For example, on a phone with a 1000 px tall image, the ends sit at y 260 and 470.
            // The third end sits at y 920 for gender "1", with x at 48 percent of the width, and
            // at y 850 for any other gender.
            if (mIsTablet) {
                endA.y = (int) (hightModel * 0.26f);
                endB.y = (int) (hightModel * 0.50f);
                endC.y = (int) (hightModel * 0.92f);
            } else {
                endA.y = (int) (hightModel * 0.26f);
                endB.y = (int) (hightModel * 0.47f);
                if (PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender().equals("1")) {
                    endC.x = (int) (widthModel * 0.48f);
                    endC.y = (int) (hightModel * 0.92f);
                } else {
                    endC.y = (int) (hightModel * 0.85f);
                }

            }

            // The buttons were moved just before this call, so their middle points reflect the new
            // positions.
            drawLinesOnTheModel(mBitmap, startA, startB, startC, endA, endB, endC);

            mPersonalShopperSizeSurfaceView.setBitmapToDraw(mBitmap);
        }
    }

    /**
     * Fills the whole bitmap with the background color first, so the bitmap covers what lies
     * behind it. It then draws three round-capped, antialiased strokes in the primary color.
     */
    private void drawLinesOnTheModel(Bitmap mBitmap, Point startA, Point startB, Point startC, Point endA, Point endB, Point endC) {
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(getResources().getColor(R.color.zoomdle_background_color_v3));

        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.zoomdle_color_primary));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Strokes are 6 px on tablets and 9 px on phones.
        if (mIsTablet)
            mPaint.setStrokeWidth(6);
        else
            mPaint.setStrokeWidth(9);
        mPaint.setAntiAlias(true);

        mCanvas.drawLine(startA.x, startA.y, endA.x, endA.y, mPaint);
        mCanvas.drawLine(startB.x, startB.y, endB.x, endB.y, mPaint);
        mCanvas.drawLine(startC.x, startC.y, endC.x, endC.y, mPaint);
    }

    /**
     * Runs once, after the first layout pass that gives the mannequin its size.
     */
    @Override
    public void onGlobalLayout() {
        // Removal comes first, because the setLayoutParams calls that follow request a new layout;
        // with the listener still registered, this method would run again on every pass.
        mPersonalShopperSizeModel.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        initButtonsPositionOnModel();
        initLinesPositionOnTheModel();
    }
}
