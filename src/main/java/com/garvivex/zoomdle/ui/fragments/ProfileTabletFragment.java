/*
 * Shows the signed-in customer's account screen on a tablet layout: profile details, saved
 * addresses, payment cards, order history, app-update status, and share and contact actions.
 * onCreateView binds the views, builds the card, address and order adapters, and hides each block.
 * onResume checks login, then starts the version check, loads cards from the local database, asks
 * the address handler to sync, and requests the order history. Results arrive asynchronously as
 * Otto bus events, which are received only between onStart and onStop; each handler refills an
 * adapter and then calls the matching configure method, which shows either the empty or the filled
 * block. The mShowAnimation flags make a block slide in from the left the first time it is
 * configured after the view is created; later calls switch visibility directly.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ui.DeleteCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ws.CardAddedEvent;
import com.garvivex.zoomdle.event.ws.CardDeletedEvent;
import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.event.ws.UpdateZoomdleAppEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.AddressModel;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.adapters.AddressModelRecyclerViewAdapter;
import com.garvivex.zoomdle.ui.adapters.OrderHistoryAdapter;
import com.garvivex.zoomdle.ui.adapters.PaymentCardCursorAdapter;
import com.garvivex.zoomdle.ui.dialogs.AddAddressDialog;
import com.garvivex.zoomdle.ui.dialogs.AddCardDialog;
import com.garvivex.zoomdle.ui.dialogs.ChangeCustomerPasswordDialog;
import com.garvivex.zoomdle.ui.dialogs.ConfirmDisconnectDialog;
import com.garvivex.zoomdle.ui.dialogs.EditCustomerProfileDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.utils.share.ShareHandler;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.garvivex.zoomdle.ws.bean.UpdateZoomdleAppBean;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Uses the inherited showLoader/hideLoader, showMessageForUser, manageEventError and
 * onUserNonAuthentificate helpers for loading state, user messages and error handling.
 */
public class ProfileTabletFragment extends ZoomdleFragment {

    @Bind(R.id.add_address_profile_tablet_button)
    TextView mAddAdressButton;

    @Bind(R.id.tutorial_video_intercept)
    InterceptClickLayout mInterceptLayout;
    @Bind(R.id.video_overlay)
    View mVideoOverlay;
    @Bind(R.id.tutorial_video_view)
    VideoView mVideoView;
    /**
     * Debounce flag for the tutorial video. It is set by the first touch event and cleared 100 ms
     * later, so the several MotionEvents of one tap toggle playback only once.
     */
    private boolean mVideoIsBeingTouched;

    @Bind(R.id.add_address_profile_tablet_button_empty)
    TextView mAddAdressButtonEmpty;

    @Bind(R.id.add_card_profile_tablet_button)
    TextView mAddCardButton;

    @Bind(R.id.add_card_profile_tablet_button_empty)
    TextView mAddCardEmptyButton;

    @Bind(R.id.address_list_view)
    RecyclerView mAddressListView;

    @Bind(R.id.card_list_view)
    ListView mCardListView;

    @Bind(R.id.profile_tablet_invite_friends)
    TextView mInviteFriendsBtn;

    @Bind(R.id.profil_tablet_update)
    TextView mProfileTabletUpdate;

    @Bind(R.id.profil_tablet_deconect)
    TextView mProfileTabletDisconnect;

    @Bind(R.id.profile_firstname)
    TextView mProfileFirstName;

    @Bind(R.id.profile_lastname)
    TextView mProfileLastName;

    @Bind(R.id.profile_birth_date)
    TextView mProfileBirthDate;

    @Bind(R.id.profile_email)
    TextView mProfileEmail;

    @Bind(R.id.profile_modify_password)
    TextView mProfilePassword;

    @Bind(R.id.text_box_profile_tablet)
    TextView mNumberOfOrderText;

    @Bind(R.id.text_like_profile_tablet)
    TextView mNumberOfWishText;

    @Bind(R.id.icon_box_profile_tablet)
    ImageView mIconBox;

    @Bind(R.id.icon_like_profile_tablet)
    ImageView mIconLike;

    @Bind(R.id.account_user_image)
    ImageView mProfileUserImage;

    @Bind(R.id.account_contact_mail)
    ImageView mContactMailImageView;

    @Bind(R.id.account_contact_phone)
    ImageView mContactPhoneImageView;


    @Bind(R.id.order_history_list_profile_tablet)
    ListView mOrderHistoryListView;

    @Bind(R.id.order_history_empty_card_view)
    CardView mOrderHistoryEmptyCardView;

    @Bind(R.id.order_history_fill_card_view)
    CardView mOrderHistoryFillCardView;

    @Bind(R.id.profile_tablet_profile_card_view)
    CardView mRootProfile;

    @Bind(R.id.profile_tablet_address_block_filled)
    CardView mAddressBlockFilled;

    @Bind(R.id.profile_tablet_address_block_empty)
    CardView mAddressBlockEmpty;

    @Bind(R.id.account_location_icon_empty)
    ImageView mIconAddressEmpty;

    @Bind(R.id.profile_tablet_card_block_filled)
    CardView mCardBlockFilled;

    @Bind(R.id.account_credit_card_icon_empty)
    ImageView mIconCardEmpty;

    @Bind(R.id.profile_tablet_card_block_empty)
    CardView mCardBlockEmpty;

    protected OrderHistoryAdapter mOrderHistoryAdapter;

    /**
     * False until an UpdateZoomdleAppEvent reports neither a forced nor an optional update. While
     * it is false, tapping the update label sends the version check again.
     */
    private boolean mIsLastVersion;

    private AddressModelRecyclerViewAdapter mAddressAdapter;

    private PaymentCardCursorAdapter mCardAdapter;

    /**
     * True means the next configure call for that block plays the slide-in animation. The
     * configure method sets it back to false after the first use, so refreshes after an add or
     * delete do not replay it.
     */
    public boolean mShowAnimationCard;

    public boolean mShowAnimationAddress;

    public boolean mShowAnimationProfile;

    public boolean mShowAnimationOrderHistory;

    public boolean mShowAnimationShare;

    /**
     * Created with the fragment and used only to post the delayed reset of mVideoIsBeingTouched.
     */
    private Handler mHandler = new Handler();

    /**
     * Attaches args through setArguments so Android can restore them when it recreates the
     * fragment.
     */
    public static ProfileTabletFragment newInstance(Bundle args) {
        ProfileTabletFragment fragment = new ProfileTabletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_account));

        View view = inflater.inflate(R.layout.fragment_profil_tablet_v3, container, false);

        ButterKnife.bind(this, view);

        // Blocks stay hidden until their data arrives; configureAddressBlock and
        // configureCardBlock then decide whether the empty or the filled block becomes visible.
        mAddressBlockFilled.setVisibility(View.GONE);
        mAddressBlockEmpty.setVisibility(View.GONE);
        mShowAnimationAddress = true;

        mCardBlockFilled.setVisibility(View.GONE);
        mCardBlockEmpty.setVisibility(View.GONE);
        mShowAnimationCard = true;

        // INVISIBLE rather than GONE keeps the profile card laid out, so getWidth returns its real
        // width, which onResumeProfile uses as the slide distance.
        mRootProfile.setVisibility(View.INVISIBLE);
        mShowAnimationProfile = true;

        mOrderHistoryEmptyCardView.setVisibility(View.GONE);
        mOrderHistoryFillCardView.setVisibility(View.GONE);
        mShowAnimationOrderHistory = true;

        mShowAnimationShare = true;

        // The adapters must exist before onResume and before any bus event arrives, because those
        // paths call swapCursor, update and addAll on them.
        onCreateCardsAndAddresses(view);
        onCreateOrderHistory();

        // Each tap toggles the tutorial video between play and pause. Returning true consumes
        // every event, so the VideoView does no further handling of its own.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!mVideoIsBeingTouched) {
                    mVideoIsBeingTouched = true;
                    if(mVideoView.isPlaying()) {
                        mVideoView.pause();
                    } else {
                        mVideoView.start();
                    }
                    // Example: ACTION_DOWN toggles playback and sets the flag; an ACTION_UP
                    // arriving 60 ms later is ignored; the flag clears at 100 ms, ready for the
                    // next tap.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoIsBeingTouched = false;
                        }
                    }, 100);
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loader is hidden right away on the logged-out branch; otherwise the event handlers
        // hide it when their results arrive.
        showLoader();

        // A logged-out user is passed to the base class and no requests are sent.
        if(!UserHandler.getInstance(getActivity()).isLogged()) {
            super.onUserNonAuthentificate("ProfileTabletFragmentV3");
            hideLoader();
        } else {

            // Update Zoomdle App if need
            mIsLastVersion = false;
            // mIsLastVersion is reset first, so the label keeps offering an update until a reply
            // confirms the latest version. The installed versionName is sent to the server; if the
            // package lookup fails, the error is only printed and the flag stays false.
            try {
                String versionActuelle = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                WsCallManager.getInstance().callUpdateApp(getActivity(), versionActuelle);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Cards and addresses are set up first, then the order history is requested, then the
            // profile card and the share icons are filled in.
            onResumeCardsAndAddresses();
            refreshOrderHistory();
            onResumeProfile();
            onResumeShare();

            // Set underline on button
            mInviteFriendsBtn.setPaintFlags(mInviteFriendsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mProfileTabletUpdate.setPaintFlags(mProfileTabletUpdate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mProfileTabletDisconnect.setPaintFlags(mProfileTabletDisconnect.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * The app counts as up to date only when the call succeeded, data is present, and neither
     * force_update nor optional is set. Example: optional=true keeps the label on the update text
     * and leaves mIsLastVersion false.
     */
    @Subscribe
    public void onUpdateZoomdleAppEvent(UpdateZoomdleAppEvent event) {
        UpdateZoomdleAppBean bean = event.getMessage();
        if (event.isError() || bean.data == null || bean.data.force_update || bean.data.optional) {
            mIsLastVersion = false;
            mProfileTabletUpdate.setText(getString(R.string.profil_tablet_update));
        } else {
            mIsLastVersion = true;
            mProfileTabletUpdate.setText(getString(R.string.application_is_up_to_date));
        }
    }

    /**
     * Picks the block from the adapter's item count. On the first call, a zero-duration animation
     * moves the block left by its own width (for example 600 px becomes -600), then the end action
     * makes it visible and slides it back to 0 over 400 ms.
     */
    private void configureAddressBlock() {
        if(mShowAnimationAddress) {
            if(mAddressAdapter.getItemCount() == 0) {
                mAddressBlockFilled.setVisibility(View.GONE);

                mAddressBlockEmpty.animate().translationX(-mAddressBlockEmpty.getWidth()).setDuration(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mAddressBlockEmpty.setVisibility(View.VISIBLE);
                        UIUtils.applyPrimaryTint(mIconAddressEmpty);
                        mAddressBlockEmpty.animate().translationX(0).setDuration(400).start();
                    }
                }).start();

            } else {
                mAddressBlockEmpty.setVisibility(View.GONE);

                mAddressBlockFilled.animate().translationX(-mAddressBlockFilled.getWidth()).setDuration(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mAddressBlockFilled.setVisibility(View.VISIBLE);
                        mAddressBlockFilled.animate().translationX(0).setDuration(400).start();
                    }
                }).start();

            }
            // Later calls, from the add, delete and update events, take the plain visibility
            // branch below.
            mShowAnimationAddress = false;
        } else {
            // The empty block's icon is tinted each time it is shown, on both the animated and the
            // plain path.
            if (mAddressAdapter.getItemCount() == 0) {
                mAddressBlockFilled.setVisibility(View.GONE);
                mAddressBlockEmpty.setVisibility(View.VISIBLE);
                UIUtils.applyPrimaryTint(mIconAddressEmpty);
            } else {
                mAddressBlockEmpty.setVisibility(View.GONE);
                mAddressBlockFilled.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same two-stage logic as configureAddressBlock, but the count comes from the ListView
     * adapter's getCount, which is the number of card rows in the current cursor.
     */
    private void configureCardBlock() {
        if(mShowAnimationCard) {
            if(mCardAdapter.getCount() == 0) {
                mCardBlockFilled.setVisibility(View.GONE);

                mCardBlockEmpty.animate().translationX(-mCardBlockEmpty.getWidth()).setDuration(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mCardBlockEmpty.setVisibility(View.VISIBLE);
                        UIUtils.applyPrimaryTint(mIconCardEmpty);
                        mCardBlockEmpty.animate().translationX(0).setDuration(400).start();
                    }
                }).start();

            } else {
                mCardBlockEmpty.setVisibility(View.GONE);

                mCardBlockFilled.animate().translationX(-mCardBlockFilled.getWidth()).setDuration(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mCardBlockFilled.setVisibility(View.VISIBLE);
                        mCardBlockFilled.animate().translationX(0).setDuration(400).start();
                    }
                }).start();

            }
            mShowAnimationCard = false;
        } else {
            if (mCardAdapter.getCount() == 0) {
                mCardBlockFilled.setVisibility(View.GONE);
                mCardBlockEmpty.setVisibility(View.VISIBLE);
                UIUtils.applyPrimaryTint(mIconCardEmpty);
            } else {
                mCardBlockEmpty.setVisibility(View.GONE);
                mCardBlockFilled.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty adapter shows the empty card. There is no slide animation here, and this
     * runs after every order-history reply, including errors.
     */
    private void configureOrderHistory() {
        if (mOrderHistoryAdapter == null || mOrderHistoryAdapter.isEmpty()) {
            mOrderHistoryEmptyCardView.setVisibility(View.VISIBLE);
            mOrderHistoryFillCardView.setVisibility(View.GONE);
        } else {
            mOrderHistoryEmptyCardView.setVisibility(View.GONE);
            mOrderHistoryFillCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the profile fields and tints the order and wish icons on every resume. The slide-in
     * runs only once per created view.
     */
    private void onResumeProfile() {
        UserModel userModel = UserHandler.getInstance(getActivity()).getUserModel();
        if(userModel.getEmail() != null) {
            mProfileEmail.setText(userModel.getEmail());
        }
        configureCustomerInfo();

        UIUtils.applyPrimaryTint(mIconBox);
        UIUtils.applyPrimaryTint(mIconLike);

        if(mShowAnimationProfile) {
            // The outer animation's start action launches the inward slide to 0 over 500 ms, and
            // the card becomes visible when that slide starts.
            mRootProfile.animate().setDuration(500).translationX(-mRootProfile.getWidth()).withStartAction(new Runnable() {
                @Override
                public void run() {
                    mRootProfile.animate().setDuration(500).translationX(0).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mRootProfile.setVisibility(View.VISIBLE);
                        }
                    }).start();
                }
            }).start();
            mShowAnimationProfile = false;
        }
    }

    /**
     * Reads the user model from UserHandler on each call, so calling it again after the edit
     * dialog closes shows the edited values. First and last name must be non-null because they are
     * trimmed; a null birth date becomes an empty string.
     */
    private void configureCustomerInfo() {

        UserModel userModel = UserHandler.getInstance(getActivity()).getUserModel();

        if(userModel.getPicture() != null) {
            // The picture is loaded only when a URL is present. The source image is cached on
            // disk, and the bitmap is decoded into the image view.
            Glide.with(this).load(userModel.getPicture()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mProfileUserImage);
        }

        mProfileLastName.setText(userModel.getLastName().trim());
        mProfileFirstName.setText(userModel.getFirstName().trim());
        mProfileEmail.setText(userModel.getEmail());
        mProfileBirthDate.setText(userModel.getBirthDate() != null ? userModel.getBirthDate() : "");
        mProfilePassword.setPaintFlags(mProfilePassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The order count is filled in once the order history has been loaded.
        mNumberOfOrderText.setText("");
        // The wish-list count is read synchronously from WishListHandler and shown as a decimal
        // string.
        mNumberOfWishText.setText(""+ WishListHandler.getInstance(getActivity()).getNumberOfProductsInWishList());
    }

    /**
     * A success message is shown when the password dialog is dismissed.
     */
    @OnClick(R.id.profile_modify_password)
    public void onClickModifyPassword() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_psw));
        ChangeCustomerPasswordDialog changeCustomerPasswordDialog = ChangeCustomerPasswordDialog.newInstance(new Bundle());
        changeCustomerPasswordDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                ProfileTabletFragment.this.showMessageForUser(getString(R.string.change_customer_password_success));
            }
        });
        changeCustomerPasswordDialog.show(getFragmentManager(), "change_password_dialog_tag");
    }

    /**
     * When the profile dialog closes, the profile fields are reloaded from UserHandler before the
     * message is shown.
     */
    @OnClick(R.id.profile_change_user_image)
    public void onClickPencilChangeUserImage(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_profile));
        EditCustomerProfileDialog editCustomerProfileDialog = EditCustomerProfileDialog.newInstance(new Bundle());
        editCustomerProfileDialog.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
            @Override
            public void onDismiss(Context context) {
                ProfileTabletFragment.this.configureCustomerInfo();
                ProfileTabletFragment.this.showMessageForUser(getString(R.string.change_customer_password_success));
            }
        });
        editCustomerProfileDialog.show(getFragmentManager(), "edit_password_dialog_tag");
    }

    /**
     * The adapter starts empty and uses the tablet item layout; rows are added only in
     * onListOrderHistoryEvent.
     */
    private void onCreateOrderHistory() {
        mOrderHistoryAdapter = new OrderHistoryAdapter(getActivity());
        mOrderHistoryAdapter.setLayoutId(R.layout.item_order_history_profile_tablet_v3);
        mOrderHistoryListView.setAdapter(mOrderHistoryAdapter);

    }

    /**
     * The request is keyed by the current customer id. The reply arrives as a
     * ListOrderHistoryEvent, which hides the loader shown here.
     */
    private void refreshOrderHistory() {
        showLoader();
        WsCallManager.getInstance().callListOrderHistory(getActivity(), UserHandler.getInstance(getActivity()).getCustomerId());
    }

    /**
     * On success with data, the adapter contents are replaced and the order count is the array
     * length (three orders show "3"). A null data array shows "0". Errors go to manageEventError;
     * every outcome then reconfigures the order-history cards.
     */
    @Subscribe
    public void onListOrderHistoryEvent(ListOrderHistoryEvent event) {
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            ListOrderHistoryBeanV3 listOrderHistoryBeanV3 = event.getMessage();
            if (listOrderHistoryBeanV3.data != null) {
                mOrderHistoryAdapter.clear();
                mOrderHistoryAdapter.addAll(listOrderHistoryBeanV3.data);
                mNumberOfOrderText.setText(listOrderHistoryBeanV3.data.length + "");
            } else {
                mNumberOfOrderText.setText("0");
            }
        }
        configureOrderHistory();
    }

    /**
     * The card adapter starts with a null cursor and is display-only: card numbers are hidden and
     * selection is disabled. The RecyclerView needs its LinearLayoutManager before it can lay out
     * any address rows.
     */
    private void onCreateCardsAndAddresses(View view) {
        mCardAdapter = new PaymentCardCursorAdapter(view.getContext(), null, getFragmentManager(), R.layout.card_item_profil_tablet_v3);
        mCardAdapter.hideCardNumber(true);
        mCardAdapter.disableSelection();
        mCardListView.setAdapter(mCardAdapter);

        mAddressAdapter = new AddressModelRecyclerViewAdapter(view.getContext(), false);
        mAddressAdapter.setLayoutId(R.layout.address_item_profil_tablet_v3);
        mAddressListView.setAdapter(mAddressAdapter);
        mAddressListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Cards come synchronously from the local database, so the card block is configured right
     * away. Addresses are only re-synced here; the address block is configured when an address UI
     * event arrives and reads the handler's list.
     */
    private void onResumeCardsAndAddresses() {

        mAddAdressButton.setPaintFlags(mAddAdressButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddAdressButtonEmpty.setPaintFlags(mAddAdressButtonEmpty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddCardButton.setPaintFlags(mAddCardButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAddCardEmptyButton.setPaintFlags(mAddCardEmptyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();

        Cursor c = ZoomdleDatabase.getInstance(getActivity()).getCardsOfUser(customerId);
        updateCardAdapterView(c);

        showLoader();
        AddressesHandler.getInstance(getActivity()).synchAddresses();
    }

    /**
     * Puts the new cursor into the adapter and then shows the empty or filled card block to match
     * its row count.
     */
    private void updateCardAdapterView(Cursor c) {
        mCardAdapter.swapCursor(c);
        configureCardBlock();
    }

    private void updateAddressAdapterView(List<AddressModel> addressModelList) {
        mAddressAdapter.update(addressModelList);
        configureAddressBlock();
    }

    /**
     * This screen opts out of the floating button offered by the base fragment.
     */
    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    /**
     * The filled-block and empty-block add buttons open the same dialog with the same tag; the new
     * address comes back through the address UI events.
     */
    @OnClick(R.id.add_address_profile_tablet_button)
    public void onClickAddAdressButton() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_address));
        AddAddressDialog.showDialog(getFragmentManager(), "add_address_from_profile");
    }

    @OnClick(R.id.add_address_profile_tablet_button_empty)
    public void onClickAddAdressEmptyButton() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_address));
        AddAddressDialog.showDialog(getFragmentManager(), "add_address_from_profile");
    }

    /**
     * Both add-card buttons open the same dialog; a successful add is handled by onCardAddedEvent.
     */
    @OnClick(R.id.add_card_profile_tablet_button)
    public void onClickAddCardButton() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_card));
        AddCardDialog.showDialog(getFragmentManager(), "add_card_from_profile");
    }

    @OnClick(R.id.add_card_profile_tablet_button_empty)
    public void onClickAddCardEmptyButton() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_card));
        AddCardDialog.showDialog(getFragmentManager(), "add_card_from_profile");
    }

    /**
     * A successful delete delivers the refreshed cursor in the event. The card block is
     * reconfigured in every case, so removing the last card switches to the empty block.
     */
    @Subscribe
    public void onCardDeletedEvent(CardDeletedEvent event) {
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            mCardAdapter.swapCursor(event.getMessage());
            Toast.makeText(getActivity(), getString(R.string.card_deleted), Toast.LENGTH_SHORT).show();
        }
        configureCardBlock();
    }

    /**
     * Errors are ignored here; on success the cards are read again from the local database for the
     * current customer.
     */
    @Subscribe
    public void onCardAddedEvent(CardAddedEvent event) {
        if (!event.isError()) {
            String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
            Cursor c = ZoomdleDatabase.getInstance(getActivity()).getCardsOfUser(customerId);
            updateCardAdapterView(c);
        }
    }

    /**
     * Hides the loader shown during onResume and redraws the address list from the handler's
     * in-memory list.
     */
    @Subscribe
    public void onListCustomerAddressUIEvent(ListCustomerAddressUIEvent event) {
        hideLoader();

        List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();
        updateAddressAdapterView(addressModelList);
    }

    /**
     * Hides the loader shown by onDeleteAddressClickedEvent and redraws the remaining addresses.
     */
    @Subscribe
    public void onDeleteCustomerAddressUIEvent(DeleteCustomerAddressUIEvent event) {
        hideLoader();

        List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();
        updateAddressAdapterView(addressModelList);
        configureAddressBlock();
    }

    /**
     * Applies an edited address by reloading the full list from AddressesHandler.
     */
    @Subscribe
    public void onUpdateCustomerAddressUIEvent(UpdateCustomerAddressUIEvent event) {
        List<AddressModel> addressModelList = AddressesHandler.getInstance(getActivity()).getAddressModelList();
        updateAddressAdapterView(addressModelList);
        configureAddressBlock();
    }

    /**
     * Posted by the address adapter when a row's delete is tapped. The loader stays up until one
     * of the address UI handlers above hides it.
     */
    @Subscribe
    public void onDeleteAddressClickedEvent(AddressModelRecyclerViewAdapter.DeleteAddressClickedEvent event) {
        showLoader();

        AddressModel addressModelDelete = event.addressModel;
        AddressesHandler.getInstance(getActivity()).deleteAddress(addressModelDelete);
    }

    /**
     * Devices with a phone show the phone contact icon; other devices show the tinted mail icon.
     * INVISIBLE keeps both icons' layout space reserved.
     */
    public void onResumeShare() {
        if (Utils.hasPhone(getActivity())) {
            mContactMailImageView.setVisibility(View.INVISIBLE);
            mContactPhoneImageView.setVisibility(View.VISIBLE);
        } else {
            mContactMailImageView.setVisibility(View.VISIBLE);
            UIUtils.applyPrimaryTint(mContactMailImageView);
            mContactPhoneImageView.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick(R.id.profile_tablet_invite_friends)
    public void onInviteFriendsClicked(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_invite_friend));
        ShareHandler.getInstance(getActivity()).inviteFriend();
    }

    @OnClick(R.id.account_facebook_link)
    public void onClickFaceBook() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_share_facebook));
        getActivity().startActivity(ShareHandler.getInstance(getActivity()).getFacebookShareAppIntent());
    }

    /**
     * Uses the clicked view's context for tracking and the handler, and passes the activity to
     * launch the share.
     */
    @OnClick(R.id.account_twitter_link)
    public void onClickTwitter(View v) {
        UATracker.getInstance(v.getContext()).trackEvent(getString(R.string.ua_event_account_share_twitter));
        ShareHandler.getInstance(v.getContext()).runTwitterShareAppIntent(getActivity());
    }

    /**
     * The share channel follows the device: SMS when a phone is present, otherwise e-mail. The
     * tracked event matches the channel used.
     */
    @OnClick(R.id.profile_tablet_share_by_sms)
    public void onShareSmsClicked() {
        if (Utils.hasPhone(getActivity())) {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_share_sms));
            ShareHandler.getInstance(getActivity()).shareAppBySms();
        } else {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_share_email));
            ShareHandler.getInstance(getActivity()).shareAppByMail();
        }
    }

    /**
     * Devices with a phone place a call; others get a chooser of mail apps.
     */
    @OnClick(R.id.account_contact_btn)
    public void onClickContact() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_contact));
        if (Utils.hasPhone(getActivity())) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // Whitespace is stripped from the configured number, so "01 23 45" becomes
            // "tel:012345". ACTION_CALL dials directly and needs the CALL_PHONE permission.
            callIntent.setData(Uri.parse("tel:" + getString(R.string.contact_telephone_number).replaceAll("\\s+","")));
            startActivity(callIntent);
        } else {
            ShareHandler.MailHolder mailHolder = new ShareHandler.MailHolder();
            mailHolder.target = new String[]{getString(R.string.contact_mail_address)};
            List<Intent> intents = ShareHandler.getMailIntents(getActivity(), mailHolder);

            // The first mail intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS. For example, three mail apps give a chooser built on one
            // intent plus two extra ones; with none, a message is shown instead.
            if (intents.size() > 0) {
                Intent openInChooser = Intent.createChooser(intents.get(0), getResources().getText(R.string.account_invite_friends));
                // Add remaining intents.
                intents.remove(0);
                if (intents.size() > 0) {
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
                }
                startActivity(openInChooser);
            } else {
                this.showMessageForUser(getResources().getString(R.string.error_no_mail_application_found));
            }
        }
    }

    @OnClick(R.id.account_how_works_btn)
    public void onClickHow() {
        GotoUtils.GotoEnum.HELP_FRAGMENT.goThere(getActivity(), new Bundle());
    }

    /**
     * Shows the video and its overlay and makes the intercept layout capture touches; tapping it
     * runs onTutorialVideoInterceptLayoutClicked, which closes the video. Playback starts as soon
     * as the URI is set.
     */
    @OnClick(R.id.account_cgv_btn)
    public void onClickTutorial(View view) {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoOverlay.setVisibility(View.VISIBLE);
        mInterceptLayout.interceptTouch();

        mVideoView.setVideoURI(Uri.parse("http://dev.example/media/videos/zoomdle.mp4"));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        mVideoView.start();
    }

    /**
     * Undoes onClickTutorial in reverse order: stops intercepting touches, hides the overlay,
     * stops playback and releases the player, then hides the video view.
     */
    @OnClick(R.id.tutorial_video_intercept)
    public void onTutorialVideoInterceptLayoutClicked(View v) {
        mInterceptLayout.stopInterceptTouch();
        mVideoOverlay.setVisibility(View.GONE);
        mVideoView.stopPlayback();
        mVideoView.setVisibility(View.GONE);
    }

    @OnClick(R.id.account_how_works_btn_cgv)
    public void onClickCVG() {
        GotoUtils.goToCGV(getActivity(), new Bundle());
    }

    /**
     * Sends the version check again only while the app is not known to be current; the reply
     * updates the label through onUpdateZoomdleAppEvent.
     */
    @OnClick(R.id.profil_tablet_update)
    public void onClickUpdate() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_update));
        if (!mIsLastVersion) {
                String versionActuelle;
                try {
                    versionActuelle = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    WsCallManager.getInstance().callUpdateApp(getActivity(), versionActuelle);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * The actual logout happens only if the user confirms in the dialog.
     */
    @OnClick(R.id.profil_tablet_deconect)
    public void onClickDisconnect() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_logout));
        ConfirmDisconnectDialog.showDialog(getActivity(), getFragmentManager(), "disconnect_from_profil_tablet");
    }

    /**
     * Bus subscriptions last only from onStart to onStop, so replies posted while the fragment is
     * stopped are not delivered here; onResume sends its requests again.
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
}
