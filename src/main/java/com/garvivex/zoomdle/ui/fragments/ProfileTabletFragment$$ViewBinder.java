/*
 * ButterKnife view binder that connects ProfileTabletFragment's fields and click handlers to the
 * views of its profile layout. bind looks up each view by resource id through the supplied Finder
 * and casts it to the field's declared type. It stores each result on the fragment, then attaches
 * debouncing click listeners that forward taps to the fragment's handler methods. unbind later
 * clears every stored field. bind must therefore run on a fully inflated hierarchy before the
 * fragment reads any of these fields. The layout ids, the field types and the handler signatures
 * must all stay in step with this class, because every lookup here is mandatory.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;

/**
 * Object that bind Profile Tablet Fragment with ButterKnife.
 */
public class ProfileTabletFragment$$ViewBinder<T extends ProfileTabletFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each block follows the same steps. findRequiredView resolves the id against source and fails
     * with the quoted description if the layout lacks that id. castView then converts the result
     * to the field's type and fails with the same description on a mismatch. Blocks that also name
     * a method attach a click listener to that same view before the next lookup starts.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, and each block overwrites it. A listener must therefore be
        // attached right after its own findRequiredView call, before the next lookup replaces the
        // reference.
        View view;
        // Address section. The empty and filled blocks are both bound so the fragment can switch
        // between them, and neither is optional: removing either id from the layout makes bind
        // throw.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_address_block_empty,
                "field 'mAddressBlockEmpty'");
        // The description string passed here is the same one used for the lookup, so either kind
        // of failure names the field that could not be bound.
        target.mAddressBlockEmpty = finder
                .castView(view, R.id.profile_tablet_address_block_empty, "field 'mAddressBlockEmpty'");
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_address_block_filled,
                "field 'mAddressBlockFilled'");
        target.mAddressBlockFilled = finder
                .castView(view, R.id.profile_tablet_address_block_filled, "field 'mAddressBlockFilled'");
        // The address list is a required view; its type comes from the field's declaration.
        view = (View) finder.findRequiredView(source, R.id.address_list_view, "field 'mAddressListView'");
        target.mAddressListView = finder.castView(view, R.id.address_list_view, "field 'mAddressListView'");
        // The description names both the field and the handler, so a missing view reports
        // everything that depends on it.
        view = (View) finder.findRequiredView(source, R.id.add_address_profile_tablet_button,
                "field 'mAddAdressButton' and method 'onClickAddAdressButton'");
        target.mAddAdressButton = finder.castView(view, R.id.add_address_profile_tablet_button,
                "field 'mAddAdressButton'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // ButterKnife's debouncing listener ignores further clicks until its reset has been
            // posted back to the main thread, so a fast double tap runs the handler once. doClick
            // is the hook it calls for an accepted click.
            public void doClick(View p0) {
                // The clicked view is not passed on because onClickAddAdressButton takes no
                // parameters. Handlers that accept a View, such as onInviteFriendsClicked, receive
                // p0 instead.
                target.onClickAddAdressButton();
            }
        });

        // The empty-state add button has its own handler, separate from the one used when
        // addresses are shown.
        view = (View) finder.findRequiredView(source, R.id.add_address_profile_tablet_button_empty,
                "field 'mAddAdressButtonEmpty' and method 'onClickAddAdressEmptyButton'");
        target.mAddAdressButtonEmpty = finder
                .castView(view, R.id.add_address_profile_tablet_button_empty, "field 'mAddAdressButtonEmpty'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickAddAdressEmptyButton();
            }
        });

        // The empty-state address icon is bound as a field only, with no listener.
        view = (View) finder.findRequiredView(source, R.id.account_location_icon_empty, "field 'mIconAddressEmpty'");
        target.mIconAddressEmpty = finder.castView(view, R.id.account_location_icon_empty, "field 'mIconAddressEmpty'");

        // The card section mirrors the address section: empty and filled blocks, a list, two add
        // buttons with separate handlers, and an empty-state icon.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_card_block_empty, "field 'mCardBlockEmpty'");
        target.mCardBlockEmpty = finder.castView(view, R.id.profile_tablet_card_block_empty, "field 'mCardBlockEmpty'");
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_card_block_filled, "field 'mCardBlockFilled'");
        target.mCardBlockFilled = finder
                .castView(view, R.id.profile_tablet_card_block_filled, "field 'mCardBlockFilled'");
        view = (View) finder.findRequiredView(source, R.id.card_list_view, "field 'mCardListView'");
        target.mCardListView = finder.castView(view, R.id.card_list_view, "field 'mCardListView'");
        view = (View) finder.findRequiredView(source, R.id.add_card_profile_tablet_button,
                "field 'mAddCardButton' and method 'onClickAddCardButton'");
        target.mAddCardButton = finder.castView(view, R.id.add_card_profile_tablet_button, "field 'mAddCardButton'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickAddCardButton();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.add_card_profile_tablet_button_empty,
                "field 'mAddCardEmptyButton' and method 'onClickAddCardEmptyButton'");
        target.mAddCardEmptyButton = finder
                .castView(view, R.id.add_card_profile_tablet_button_empty, "field 'mAddCardEmptyButton'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickAddCardEmptyButton();
            }
        });

        // Like the address icon, the empty-state card icon is field-only.
        view = (View) finder.findRequiredView(source, R.id.account_credit_card_icon_empty, "field 'mIconCardEmpty'");
        target.mIconCardEmpty = finder.castView(view, R.id.account_credit_card_icon_empty, "field 'mIconCardEmpty'");

        // Order history has a list plus separate empty and filled card containers, all required.
        view = (View) finder.findRequiredView(source, R.id.order_history_list_profile_tablet,
                "field 'mOrderHistoryListView'");
        target.mOrderHistoryListView = finder
                .castView(view, R.id.order_history_list_profile_tablet, "field 'mOrderHistoryListView'");
        view = (View) finder.findRequiredView(source, R.id.order_history_empty_card_view,
                "field 'mOrderHistoryEmptyCardView'");
        target.mOrderHistoryEmptyCardView = finder
                .castView(view, R.id.order_history_empty_card_view, "field 'mOrderHistoryEmptyCardView'");
        view = (View) finder.findRequiredView(source, R.id.order_history_fill_card_view,
                "field 'mOrderHistoryFillCardView'");
        target.mOrderHistoryFillCardView = finder
                .castView(view, R.id.order_history_fill_card_view, "field 'mOrderHistoryFillCardView'");
        // These profile detail views are bound as fields only, so this binder attaches no click
        // handling to them.
        view = (View) finder.findRequiredView(source, R.id.account_user_image, "field 'mProfileUserImage'");
        target.mProfileUserImage = finder.castView(view, R.id.account_user_image, "field 'mProfileUserImage'");
        view = (View) finder.findRequiredView(source, R.id.profile_lastname, "field 'mProfileLastName'");
        target.mProfileLastName = finder.castView(view, R.id.profile_lastname, "field 'mProfileLastName'");
        view = (View) finder.findRequiredView(source, R.id.profile_firstname, "field 'mProfileFirstName'");
        target.mProfileFirstName = finder.castView(view, R.id.profile_firstname, "field 'mProfileFirstName'");
        view = (View) finder.findRequiredView(source, R.id.profile_email, "field 'mProfileEmail'");
        target.mProfileEmail = finder.castView(view, R.id.profile_email, "field 'mProfileEmail'");
        view = (View) finder.findRequiredView(source, R.id.profile_birth_date, "field 'mProfileBirthDate'");
        target.mProfileBirthDate = finder.castView(view, R.id.profile_birth_date, "field 'mProfileBirthDate'");
        // The modify-password view is both stored and made clickable; the click calls
        // onClickModifyPassword without the view.
        view = (View) finder
                .findRequiredView(source, R.id.profile_modify_password, "field 'mProfilePassword' and method 'onClickModifyPassword'");
        target.mProfilePassword = finder.castView(view, R.id.profile_modify_password, "field 'mProfilePassword'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickModifyPassword();
            }
        });

        // The root profile container is stored for the fragment's own use; no listener is attached
        // here.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_profile_card_view, "field 'mRootProfile'");
        target.mRootProfile = finder.castView(view, R.id.profile_tablet_profile_card_view, "field 'mRootProfile'");

        // The summary counters are two icons and two text views, all field-only.
        view = (View) finder.findRequiredView(source, R.id.icon_box_profile_tablet, "field 'mIconBox'");
        target.mIconBox = finder.castView(view, R.id.icon_box_profile_tablet, "field 'mIconBox'");
        view = (View) finder.findRequiredView(source, R.id.icon_like_profile_tablet, "field 'mIconLike'");
        target.mIconLike = finder.castView(view, R.id.icon_like_profile_tablet, "field 'mIconLike'");
        view = (View) finder.findRequiredView(source, R.id.text_box_profile_tablet, "field 'mNumberOfOrderText'");
        target.mNumberOfOrderText = finder.castView(view, R.id.text_box_profile_tablet, "field 'mNumberOfOrderText'");
        view = (View) finder.findRequiredView(source, R.id.text_like_profile_tablet, "field 'mNumberOfWishText'");
        target.mNumberOfWishText = finder.castView(view, R.id.text_like_profile_tablet, "field 'mNumberOfWishText'");
        // The update view is stored and wired to onClickUpdate, which takes no argument.
        view = (View) finder
                .findRequiredView(source, R.id.profil_tablet_update, "field 'mProfileTabletUpdate' and method 'onClickUpdate'");
        target.mProfileTabletUpdate = finder.castView(view, R.id.profil_tablet_update, "field 'mProfileTabletUpdate'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickUpdate();
            }
        });

        // The disconnect view is stored and wired to onClickDisconnect.
        view = (View) finder
                .findRequiredView(source, R.id.profil_tablet_deconect, "field 'mProfileTabletDisconnect' and method 'onClickDisconnect'");
        target.mProfileTabletDisconnect = finder
                .castView(view, R.id.profil_tablet_deconect, "field 'mProfileTabletDisconnect'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDisconnect();
            }
        });

        // The contact mail and phone views are field-only image views.
        view = (View) finder.findRequiredView(source, R.id.account_contact_mail, "field 'mContactMailImageView'");
        target.mContactMailImageView = finder.castView(view, R.id.account_contact_mail, "field 'mContactMailImageView'");
        view = (View) finder.findRequiredView(source, R.id.account_contact_phone, "field 'mContactPhoneImageView'");
        target.mContactPhoneImageView = finder.castView(view, R.id.account_contact_phone, "field 'mContactPhoneImageView'");
        // The tutorial video view is bound by field only.
        view = (View) finder.findRequiredView(source, R.id.tutorial_video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.tutorial_video_view, "field 'mVideoView'");
        // The intercept layout is stored and made clickable, and its handler receives the clicked
        // view.
        view = (View) finder
                .findRequiredView(source, R.id.tutorial_video_intercept, "field 'mInterceptLayout' and method 'onTutorialVideoInterceptLayoutClicked'");
        target.mInterceptLayout = finder.castView(view, R.id.tutorial_video_intercept, "field 'mInterceptLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onTutorialVideoInterceptLayoutClicked(p0);
            }
        });

        // The overlay is required like the others, but it skips castView because its field accepts
        // a plain View. It is still cleared in unbind.
        view = (View) finder.findRequiredView(source, R.id.video_overlay, "field 'mVideoOverlay'");
        target.mVideoOverlay = view;
        // The invite-friends view is stored, and its handler gets the clicked view.
        view = (View) finder
                .findRequiredView(source, R.id.profile_tablet_invite_friends, "field 'mInviteFriendsBtn' and method 'onInviteFriendsClicked'");
        target.mInviteFriendsBtn = finder
                .castView(view, R.id.profile_tablet_invite_friends, "field 'mInviteFriendsBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onInviteFriendsClicked(p0);
            }
        });

        // From here on, views are looked up only to attach listeners. No field keeps them, so the
        // description names just the method and unbind has nothing of theirs to clear. Their
        // listeners stay on the views.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_pencil, "method 'onClickPencilChangeUserImage'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickPencilChangeUserImage(p0);
            }
        });

        // onClickFaceBook takes no argument, while onClickTwitter below gets the clicked view.
        // Each call must match the fragment's method signature exactly.
        view = (View) finder.findRequiredView(source, R.id.share_profile_tablet_facebook, "method 'onClickFaceBook'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickFaceBook();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.share_profile_tablet_twitter, "method 'onClickTwitter'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickTwitter(p0);
            }
        });

        // The SMS share, contact and how views are wired to handlers that take no argument.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_share_sms, "method 'onShareSmsClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareSmsClicked();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.profile_tablet_contact, "method 'onClickContact'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickContact();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.profile_tablet_how, "method 'onClickHow'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickHow();
            }
        });

        // onClickTutorial receives the clicked view. Only the final CVG listener is registered
        // after it.
        view = (View) finder.findRequiredView(source, R.id.profile_tablet_tutorial, "method 'onClickTutorial'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickTutorial(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.profile_tablet_cvg, "method 'onClickCVG'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickCVG();
            }
        });
    }

    /**
     * Clears, in the same order as bind, each of the 34 fields that bind assigned, so the fragment
     * keeps no references into a view hierarchy it has left. Listeners are not removed. Views
     * bound only for a method have no field and so do not appear here.
     */
    @Override
    public void unbind(T target) {
        target.mAddressBlockEmpty = null;
        target.mAddressBlockFilled = null;
        target.mAddressListView = null;
        target.mAddAdressButton = null;
        target.mAddAdressButtonEmpty = null;
        target.mIconAddressEmpty = null;
        target.mCardBlockEmpty = null;
        target.mCardBlockFilled = null;
        target.mCardListView = null;
        target.mAddCardButton = null;
        target.mAddCardEmptyButton = null;
        target.mIconCardEmpty = null;
        target.mOrderHistoryListView = null;
        target.mOrderHistoryEmptyCardView = null;
        target.mOrderHistoryFillCardView = null;
        target.mProfileUserImage = null;
        target.mProfileLastName = null;
        target.mProfileFirstName = null;
        target.mProfileEmail = null;
        target.mProfileBirthDate = null;
        target.mProfilePassword = null;
        target.mRootProfile = null;
        target.mIconBox = null;
        target.mIconLike = null;
        target.mNumberOfOrderText = null;
        target.mNumberOfWishText = null;
        target.mProfileTabletUpdate = null;
        target.mProfileTabletDisconnect = null;
        target.mContactMailImageView = null;
        target.mContactPhoneImageView = null;
        target.mVideoView = null;
        target.mInterceptLayout = null;
        target.mVideoOverlay = null;
        // Any field added to bind must also be nulled here; otherwise it keeps pointing at the old
        // view after unbind.
        target.mInviteFriendsBtn = null;
    }
}
