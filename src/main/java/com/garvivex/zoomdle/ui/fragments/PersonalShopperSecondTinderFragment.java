/*
 * Runs the second personal-shopper step as a swipeable deck of looks: a right swipe or the like
 * button records a liked look, and a left swipe or the dislike button records a disliked one, both
 * on the model held by PersonalShopperHandler. On resume the deck is filled from the handler's
 * list for the current gender or, if that list is empty, from a web service whose answer arrives
 * as an Otto event while the fragment is registered between onStart and onStop. Each swiped card
 * moves to the back of the deck and mSeenLook counts swipes, so one full round either ends on a
 * no-more-looks panel or restarts when nothing was liked. The floating button moves on only after
 * at least one swipe.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperLookLikeEvent;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.LookModel;
import com.garvivex.zoomdle.ui.adapters.LookAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperLookLikeBean;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PersonalShopperSecondTinderFragment extends ZoomdleFragment {

    public static PersonalShopperSecondTinderFragment newInstance(Bundle bundle) {
        PersonalShopperSecondTinderFragment f = new PersonalShopperSecondTinderFragment();
        f.setArguments(bundle);
        // Makes the first onResume load the deck; without it a new fragment would keep an empty
        // adapter.
        f.mForceRefresh = true;
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The edit flag decides whether the floating button uploads the survey or opens the third
        // step.
        if (args != null && args.containsKey("com.zoomdle.Constant.edit_personal_shopper")){
            mIsEdit = args.getBoolean("com.zoomdle.Constant.edit_personal_shopper");
        }
        // A restored fragment reloads its deck in the next onResume.
        if (savedInstanceState != null){
            mForceRefresh = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("refresh", false);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Set once the look web service has answered, even with an error; onAdapterAboutToEmpty only
     * refills the deck after that.
     */
    private boolean isInit;
    private Object lockForInit = new Object();

    @Bind(R.id.personal_shopper_swipe_tinder)
    SwipeFlingAdapterView mSwipeTinder;

    @Bind(R.id.ps_second_no_more_look)
    TextView mNoMoreLookView;

    @Bind(R.id.personnal_shopper_look_text_2)
    TextView mKindOfLook;

    @Bind(R.id.ps_second_step_i_like)
    ViewGroup mILikeView;

    @Bind(R.id.ps_second_step_i_dislike)
    ViewGroup mIDisLikeView;

    @Nullable
    @Bind(R.id.ps_second_slide_left_or_right)
    View mInfoText;

    /**
     * Number of cards swiped in the current round, compared against the adapter count in
     * removeFirstObjectInAdapter; reset to zero on each forced refresh.
     */
    private int mSeenLook = 0;

    /**
     * Created once and kept across view recreation, so its cards survive a second onCreateView.
     */
    private LookAdapter mLookAdapter;

    private boolean mForceRefresh;

    /**
     * False until a card leaves the deck in this view; gates the floating button.
     */
    private boolean mCanContinue;

    private boolean mIsEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(
                getString(R.string.ua_screen_ps_second_step));

        View view = inflater
                .inflate(R.layout.fragment_personal_shopper_second_looks_v3, container, false);

        ButterKnife.bind(this, view);

        if (mLookAdapter == null){
            mLookAdapter = new LookAdapter();
        }
        // Two visible cards show the top look with the next one beneath it;
        // removeFirstObjectInAdapter drops this to one on the last unseen card.
        mSwipeTinder.setMaxVisible(2);
        mSwipeTinder.setAdapter(mLookAdapter);
        mSwipeTinder.setFlingListener(onFlingListener);
        // Each new view starts without a swipe, so the user must swipe again before continuing.
        mCanContinue = false;

        return view;
    }

    private void showNoMoreLook(){
        mILikeView.setVisibility(View.GONE);
        mIDisLikeView.setVisibility(View.GONE);
        mSwipeTinder.setVisibility(View.GONE);
        mKindOfLook.setVisibility(View.GONE);
        mNoMoreLookView.setVisibility(View.VISIBLE);
        if (mInfoText != null){
            mInfoText.setVisibility(View.GONE);
        }
    }

    private void hideNoMoreLook(){
        mILikeView.setVisibility(View.VISIBLE);
        mIDisLikeView.setVisibility(View.VISIBLE);
        mSwipeTinder.setVisibility(View.VISIBLE);
        mKindOfLook.setVisibility(View.VISIBLE);
        mNoMoreLookView.setVisibility(View.GONE);
        if (mInfoText != null){
            mInfoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop(){
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mForceRefresh) {
            mSeenLook = 0;
            String gender = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender();

            List<LookModel> lookModelList = PersonalShopperHandler.getInstance(getActivity()).getLookModel(gender);

            // The loader is hidden by onGetPersonalShopperLookLikeEvent or by a
            // LookAdapter.HideLoaderTinderEvent.
            showLoader();
            // An absent or empty cached list triggers the web service call for this gender; its
            // result is handled in onGetPersonalShopperLookLikeEvent.
            if (lookModelList == null || lookModelList.isEmpty()) {
                WsCallManager.getInstance().callGetPersonalShopperLookLike(getActivity(), gender);
            } else {
                mLookAdapter.clear();
                mLookAdapter.update(lookModelList);
            }

            // Cleared so later resumes keep the current deck position.
            mForceRefresh = false;
        }
    }

    /**
     * Shared by all instances, so a like or dislike toast is only created when no earlier one
     * exists or its window is no longer visible, which keeps fast swipes from stacking toasts.
     */
    private static Toast toastShown;

    /**
     * Looks in the order the web service sent them; only filled by the event handler and used to
     * refill an empty deck for a user who has liked nothing.
     */
    private List<LookModel> lookModelList = null;

    /**
     * Flings the top card right, the same path a manual right swipe takes.
     */
    @Nullable @OnClick(R.id.ps_second_step_i_like)
    public void onLikeClicked(View v) {
        mSwipeTinder.getTopCardListener().selectRight();
    }

    /**
     * Counterpart of onLikeClicked: flings the top card left, the path that records a dislike.
     */
    @Nullable @OnClick(R.id.ps_second_step_i_dislike)
    public void onDislikeClicked(View v) {
        mSwipeTinder.getTopCardListener().selectLeft();
    }


    @Subscribe
    public void onGetPersonalShopperLookLikeEvent(GetPersonalShopperLookLikeEvent event) {
        // The loader and isInit are set before the error check, so a failed call still ends the
        // loading state.
        hideLoader();
        isInit = true;

        if (!event.isError()) {
            // The input tag carries the gender the call was made for; "1" stores the list as the
            // man list, any other value as the woman list.
            String gender = (String) event.getInputTag();
            GetPersonalShopperLookLikeBean message = event.getMessage();

            if (message.data.looks != null && message.data.looks.length > 0) {
                // Two lists hold the same LookModel objects: the copy goes to the handler and the
                // adapter, while lookModelList keeps the received order for a later refill.
                lookModelList = new ArrayList<>();
                List<LookModel> lookModelListCopy = new ArrayList<>();

                for (GetPersonalShopperLookLikeBean.LookData.Look look : message.data.looks) {
                    LookModel lookModel = look.toModel();
                    lookModelList.add(lookModel);
                    lookModelListCopy.add(lookModel);
                }

                if (gender.equals("1")){
                    PersonalShopperHandler.getInstance(getActivity()).setManLookModelList(lookModelListCopy);
                } else {
                    PersonalShopperHandler.getInstance(getActivity()).setWomanLookModelList(lookModelListCopy);
                }
                mLookAdapter.clear();
                // The first look becomes the top card, so its name labels the header.
                mKindOfLook.setText(lookModelListCopy.get(0).getLookName());
                mLookAdapter.update(lookModelListCopy);
            }
        }
    }

    @OnClick(R.id.personal_shopper_back)
    public void onClickBack() {
        getActivity().onBackPressed();
    }


    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);

                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_second_step_validate));

                // In edit mode the upload's outcome comes back as SetPersonalShopperEvent, which
                // goes back on success; otherwise the flow moves on to the third step with empty
                // arguments.
                if (mCanContinue){
                    if (mIsEdit) {
                        PersonalShopperHandler.getInstance(getActivity()).uploadPersonalShopperSurvey();
                    } else {
                        GotoUtils.goToPersonalShopperThird(getActivity(), new Bundle());
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.personal_shopper_error_step_3), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_chevron_right_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor(){
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    /**
     * Drives the deck: the library calls removeFirstObjectInAdapter and one exit callback for each
     * card that leaves, onAdapterAboutToEmpty as cards run low, and onScroll while a card is
     * dragged.
     */
    private SwipeFlingAdapterView.onFlingListener onFlingListener = new SwipeFlingAdapterView.onFlingListener() {
        @Override
        public void removeFirstObjectInAdapter() {

            if (mLookAdapter.getCount() > 0) {
                // A count already at a full round restarts at zero before this swipe is counted.
                if (mSeenLook == mLookAdapter.getCount()) {
                    mSeenLook = 0;
                }
                // Index 1 is the card that becomes the top once the current one moves, so the
                // header shows its name ahead of the move.
                LookModel newLook = mLookAdapter.getItem(1);
                if (newLook != null){
                    mKindOfLook.setText(newLook.getLookName());
                }
            }
            // Move the swiped look to the end of the deck
            LookModel lookToRemove = mLookAdapter.getItem(0);

            // Removing and re-adding keeps the deck endless, and the adapter count stays the same,
            // which the round checks below rely on.
            mLookAdapter.remove(lookToRemove);
            mLookAdapter.addInLast(lookToRemove);
            mLookAdapter.notifyDataSetChanged();

            mCanContinue = true;

            mSeenLook++;
            // Example with five looks: after the fourth swipe mSeenLook is 4, equal to 5 - 1, so
            // only one card shows and the already seen card cycled beneath it stays hidden; other
            // counts show two.
            if (mSeenLook == mLookAdapter.getCount() - 1 ){
                mSwipeTinder.setMaxVisible(1);
            } else {
                mSwipeTinder.setMaxVisible(2);
            }

            // After the fifth swipe of five the round is complete: with at least one like the deck
            // gives way to the no-more-looks panel, otherwise the count restarts and the user is
            // asked to like at least one look.
            if (mSeenLook == mLookAdapter.getCount()){
                if (PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().hasLookLikeSet()) {
                    showNoMoreLook();
                } else {
                    mSeenLook = 0;
                    showMessageForUser(getString(R.string.personal_shopper_look_like_choose_at_least_one));
                }
            }
        }

        @Override
        public void onLeftCardExit(Object dataObject) {
            // The exited card is the LookModel supplied by the adapter; it is recorded as disliked
            // and named in a toast.
            LookModel lookDislike = (LookModel) dataObject;
            PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().addDislikeLook(lookDislike);
            if (toastShown == null || toastShown.getView().getWindowVisibility() != View.VISIBLE) {
                toastShown = Toast.makeText(getActivity(), getString(R.string.ps_dislike_look) + " " + lookDislike.getLookName(),
                        Toast.LENGTH_SHORT);
                toastShown.show();
            }
        }

        @Override
        public void onRightCardExit(Object dataObject) {

            // The analytics event formats the look name and the gender into a string template
            // before the like is recorded.
            String gender = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().getGender();

            LookModel lookLike = (LookModel) dataObject;
            UATracker.getInstance(getActivity()).trackEvent(
                    String.format(getString(R.string.ua_event_ps_second_step_look_liked), lookLike.getLookName(), gender));
            PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().addLikeLook(lookLike);
            if (toastShown == null || toastShown.getView().getWindowVisibility() != View.VISIBLE) {
                toastShown = Toast.makeText(getActivity(), getString(R.string.ps_like_look) + " " + lookLike.getLookName(),
                        Toast.LENGTH_SHORT);
                toastShown.show();
            }
        }

        @Override
        public void onAdapterAboutToEmpty(int itemsInAdapter) {

            // Only a fully empty deck is refilled, and only after the web service answered with a
            // list and no look is liked yet; a fresh copy goes to the adapter so lookModelList
            // itself stays untouched.
            if (itemsInAdapter == 0) {
                if (isInit && lookModelList != null && ! PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().hasLookLikeSet()){
                    showMessageForUser(getString(R.string.personal_shopper_look_like_choose_at_least_one));
                    List<LookModel> lookModelListCopy = new ArrayList<>();
                    lookModelListCopy.addAll(lookModelList);
                    mLookAdapter.update(lookModelListCopy);
                    // The relayout is posted to the UI thread so the view picks up the new cards.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeTinder.requestLayout();
                        }
                    });

                }
            }
        }

        @Override
        public void onScroll(float scrollProgressPercent) {
            // Fades the dragged card as it moves away from centre: a progress of -0.4 or 0.4 gives
            // alpha 0.6.
            if (mSwipeTinder.getSelectedView() != null) {
                View view = mSwipeTinder.getSelectedView();
                view.setAlpha(1 - Math.abs(scrollProgressPercent));
            }
        }
    };

    @Subscribe
    public void onpublicHideLoaderTinderEvent(LookAdapter.HideLoaderTinderEvent hideLoaderTinderEvent){
        hideLoader();
    }

}
