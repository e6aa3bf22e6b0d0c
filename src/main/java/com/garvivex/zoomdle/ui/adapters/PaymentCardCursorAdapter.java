/*
 * Shows saved payment cards from a database cursor. Each stored card number is decrypted and shown
 * masked, along with its type image and expiry, and one card is highlighted as selected. newView
 * inflates a row and tags it with a CardViewHolder; bindView reads the row through getInfos,
 * adopts the database's selected card when no selection is known, and configureHolder fills and
 * styles the row. mSelectedId is shared by bindView, selectDefaultCard and the enable and disable
 * methods, and selectDefaultCard writes the choice back to the zoomdle_payment_card_order table.
 * The trash icon passes the holder's stored id to a confirmation dialog whose yes answer asks
 * CardHandler to delete that card.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoBuilderDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoDialogParent;
import com.garvivex.zoomdle.utils.AesCbcWithIntegrity;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.utils.card.CardType;
import com.garvivex.zoomdle.utils.card.ValidateCreditCard;

public class PaymentCardCursorAdapter extends CursorAdapter {

    /*********
     * MEMBER
     *********/
    public class CardViewHolder {

        @Bind (R.id.card_number)
        TextView cardNumber;
        @Bind(R.id.item_card_expiry_date)
        TextView cardExpiryDate;

        @Bind(R.id.card_image)
        ImageView cardImage;
        @Bind(R.id.cart_payement_card_owner)
        TextView cardName;

        @Nullable
        @Bind(R.id.card_view)
        CardView cardView;
        @Nullable
        @Bind(R.id.card_trash)
        ImageView cardTrash;
        @Nullable
        @Bind(R.id.card_check)
        ImageView cardCheck;

        /**
         * cardType and id are set again on every bind by configureHolder.
         */
        public CardType cardType;
        public long id;

        public CardViewHolder(View source) {
            ButterKnife.bind(this, source);
            // The check icon starts hidden, and configureHolder shows it only on the selected row.
            if (cardCheck != null)
            {
                cardCheck.setVisibility(View.GONE);
                UIUtils.applyPrimaryTint(cardCheck);
            }
        }

        /**
         * Uses id as last written by configureHolder, so the click targets the card currently
         * bound to this recycled row.
         */
        @Nullable
        @OnClick(R.id.card_trash)
        public void onClickCardTrash() {
            PaymentCardCursorAdapter.this.onClickHolderCardTrash(id);
        }
    }

    /**
     * Holds one cursor row's values after getInfos has padded the month and shortened the year.
     */
    private class HolderInfo
    {
        public long id;
        public String cardName;
        public String encryptedCardNumber;
        public String cardMonth;
        public String cardYear;
    }

    private FragmentManager mFragmentManager;
    private boolean mHideCardNumber;
    private int mLayoutToInflate;
    /**
     * -1 means no selection is known yet; bindView then takes it from the first bound row whose
     * cardSelected column is 1.
     */
    private long mSelectedId = -1L;
    /**
     * When false, selectDefaultCard does nothing and no row is styled as selected.
     */
    private boolean mIsSelectionEnable = true;

    /****************
     * INITIALISATION
     ****************/
    public PaymentCardCursorAdapter(Context context, Cursor c, FragmentManager fragmentManager, int layoutToInflate) {
        super(context, c, 0);
        mLayoutToInflate = layoutToInflate;
        mFragmentManager = fragmentManager;
        mHideCardNumber = false;
    }

    /**
     * Uses card_item_v3 as the row layout.
     */
    public PaymentCardCursorAdapter(Context context, Cursor c, FragmentManager fragmentManager) {
        this(context, c, fragmentManager, R.layout.card_item_v3);
    }

    /**************
     * INITIALIZING
     **************/
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflate layout
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(mLayoutToInflate, parent, false);

        // Link view holder
        CardViewHolder holder = new CardViewHolder(v);
        // The tag lets bindView get the holder back for both new and recycled views.
        v.setTag(holder);


        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        HolderInfo holderInfo = getInfos(cursor);

        // Only an unknown selection is replaced, so a card picked in memory is not overridden by
        // stale cursor data. For example, after enableSelection resets it to -1, the next bound
        // row flagged 1 becomes the selection.
        if (mSelectedId == -1)
        {
            if (cursor.getInt(cursor.getColumnIndex("cardSelected")) == 1)
                mSelectedId = holderInfo.id;
        }

        // Holds because newView always tags the view with a CardViewHolder.
        CardViewHolder cardViewHolder = (CardViewHolder) view.getTag();
        configureHolder(context, view, cardViewHolder, holderInfo);
    }

    public void selectDefaultCard(Context ctx, long newSelectedCard)
    {
        // Reselecting the current card, or any choice while selection is disabled, changes
        // nothing.
        if (mIsSelectionEnable && newSelectedCard != mSelectedId) {
            String selection = "_id =?";
            long prevSelectedCard = mSelectedId;
            mSelectedId = newSelectedCard;
            ContentValues cv = new ContentValues();

            // The new card is flagged 1 first. The same ContentValues is then reused with the
            // value overwritten to 0 and applied to the previous id. If the previous id was -1,
            // that second update targets _id = -1.
            cv.put("cardSelected", "1");
            String[] selectionArgs = {Long.toString(mSelectedId)};
            ZoomdleDatabase.getInstance(ctx).update("zoomdle_payment_card_order", cv, selection, selectionArgs);

            cv.put("cardSelected", "0");
            String[] selectionArgs1 = {Long.toString(prevSelectedCard)};
            ZoomdleDatabase.getInstance(ctx).update("zoomdle_payment_card_order", cv, selection, selectionArgs1);
            // Rows are restyled from mSelectedId, so the highlight moves without the cursor being
            // reloaded.
            notifyDataSetChanged();
        }
    }

    /**
     * Resetting to -1 leaves no row styled as selected until selection is enabled again.
     */
    public void disableSelection()
    {
        mIsSelectionEnable = false;
        mSelectedId = -1;
        notifyDataSetChanged();
    }

    /**
     * After the reset, the next bindView picks the selection up again from the cardSelected
     * column.
     */
    public void enableSelection()
    {
        mIsSelectionEnable = true;
        mSelectedId = -1;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so the new choice applies only when rows are bound again.
     */
    public void hideCardNumber(boolean hideCardNumber)
    {
        mHideCardNumber = hideCardNumber;
    }

    /***********
     * LISTENERS
     ***********/
    private void onClickHolderCardTrash(final long holderId) {
        // Create dialog confirmation
        ZoomdleYesNoBuilderDialog dialog = ZoomdleYesNoBuilderDialog.newInstance(R.string.delete_card_confirm, R.drawable.dialog_card_top_icon, new ZoomdleYesNoDialogParent.ZoomdleYesNoListener() {
            @Override
            public void onUserAcceptYesNo(View v) {
                // The delete runs only on a yes answer; refusing closes the dialog without
                // changes.
                CardHandler mCardHandler = CardHandler.getInstance(v.getContext());
                mCardHandler.deleteCard(holderId);
            }

            @Override
            public void onUserRefuseYesNo(View v) {
            }
        });

        // Show dialog
        dialog.show(mFragmentManager, "dialog_question_delete_card");
    }

    /******************
     * PRIVATE METHODS
     ******************/

    private HolderInfo getInfos(Cursor cursor)
    {
        HolderInfo holderInfo = new HolderInfo();

        // Expects the cursor to hold columns named _id, cardHolderNameData, cardNumber,
        // cardExprMonth and cardExprYear.
        holderInfo.id = cursor.getLong(cursor.getColumnIndex("_id"));
        holderInfo.cardName = cursor.getString(cursor.getColumnIndex("cardHolderNameData"));
        holderInfo.encryptedCardNumber = cursor.getString(cursor.getColumnIndex("cardNumber"));
        holderInfo.cardMonth = cursor.getString(cursor.getColumnIndex("cardExprMonth"));
        holderInfo.cardYear = cursor.getString(cursor.getColumnIndex("cardExprYear"));

        // A one-digit month is left-padded, so "3" becomes "03".
        if (holderInfo.cardMonth.length() == 1) {
            holderInfo.cardMonth = "0" + holderInfo.cardMonth;
        }
        // A four-digit year keeps its last two digits, which gives the month/year form used at
        // display.
        if (holderInfo.cardYear.length() == 4) {
            holderInfo.cardYear = holderInfo.cardYear.substring(2,4);
        }
        return holderInfo;
    }

    private void configureHolder(Context context, View view, CardViewHolder cardViewHolder, HolderInfo holderInfo)
    {
        Context ctx = view.getContext();
        // Any exception while decrypting or filling the texts shows the decrypt_card_error toast
        // and skips the remaining text updates. The selection styling below still runs.
        try {

            // Parses the stored string into its cipher text, IV and MAC, then decrypts it with the
            // keys held by SecurityKeyUtils.
            AesCbcWithIntegrity.CipherTextIvMac cipherCardNumber = new AesCbcWithIntegrity.CipherTextIvMac(holderInfo.encryptedCardNumber);
            String decryptedCardNumber = AesCbcWithIntegrity.decryptString(cipherCardNumber, SecurityKeyUtils.getInstance().getKeys());
            cardViewHolder.cardType = ValidateCreditCard.getCardType(decryptedCardNumber);


            //MASK CARD NUMBER
            String hiddenCardNumber = Utils.buildHiddenCardNumber(decryptedCardNumber);

            //SHOW RESULTS
            cardViewHolder.cardName.setText(holderInfo.cardName);
            // When hiding is on, the masked number is further formatted by
            // CardType.toPrettyStringWithStars before display.
            if (mHideCardNumber)
                cardViewHolder.cardNumber.setText(CardType.toPrettyStringWithStars(hiddenCardNumber));
            else
                cardViewHolder.cardNumber.setText(hiddenCardNumber);
            // Shows month and year as padded and shortened by getInfos, for example "03/" followed
            // by the two-digit year.
            cardViewHolder.cardExpiryDate.setText(holderInfo.cardMonth + "/" + holderInfo.cardYear);
            // -1 means the card type has no image, and then the image view is not changed.
            if (CardType.getCardImage(cardViewHolder.cardType) != -1)
                cardViewHolder.cardImage.setImageResource(CardType.getCardImage(cardViewHolder.cardType));

        } catch (Exception e) {
            //TOAST MESSAGE FOR ERROR DECIPHERING
            Toast.makeText(context, context.getString(R.string.decrypt_card_error), Toast.LENGTH_SHORT).show();
        }

        // The selected row is drawn in one of two ways. A layout with a check icon shows the check
        // with black text and a full-opacity image. A layout without one gets a white trash icon
        // on a card tinted with the primary colour.
        if (mIsSelectionEnable && mSelectedId == holderInfo.id) {
            if (cardViewHolder.cardCheck != null) {
                cardViewHolder.cardCheck.setVisibility(View.VISIBLE);

                cardViewHolder.cardName.setTextColor(ctx.getResources().getColor(R.color.zoomdle_text_black_v3));
                cardViewHolder.cardExpiryDate.setTextColor(ctx.getResources().getColor(R.color.zoomdle_text_black_v3));
                cardViewHolder.cardNumber.setTextColor(ctx.getResources().getColor(R.color.zoomdle_text_black_v3));
                cardViewHolder.cardImage.setAlpha(1.f);
                UIUtils.applyPrimaryTint(cardViewHolder.cardCheck);
            } else {
                if (cardViewHolder.cardTrash != null)
                    cardViewHolder.cardTrash.setImageResource(R.drawable.ic_delete_white_24dp);
                if (cardViewHolder.cardView != null)
                    cardViewHolder.cardView.setCardBackgroundColor(view.getContext().getResources().getColor(R.color.zoomdle_color_primary));
            }
        } else {
            // Unselected rows on a layout with a check get a hidden check, grey text and a
            // half-transparent image. Otherwise the card gets the background colour. While
            // selection is disabled, only the trash icon below is set.
            if (mIsSelectionEnable) {
                if (cardViewHolder.cardCheck != null) {
                    cardViewHolder.cardCheck.setVisibility(View.GONE);

                    cardViewHolder.cardName.setTextColor(ctx.getResources().getColor(R.color.zoomdle_menu_item_grey_disble_v3));
                    cardViewHolder.cardExpiryDate.setTextColor(ctx.getResources().getColor(R.color.zoomdle_menu_item_grey_disble_v3));
                    cardViewHolder.cardNumber.setTextColor(ctx.getResources().getColor(R.color.zoomdle_menu_item_grey_disble_v3));
                    cardViewHolder.cardImage.setAlpha(0.5f);
                } else if (cardViewHolder.cardView != null) {
                    cardViewHolder.cardView.setCardBackgroundColor(view.getContext().getResources().getColor(R.color.zoomdle_background_color_v3));
                }
            }
            // Unselected rows always reset the trash icon to the tinted black version, undoing a
            // white icon left on a recycled row.
            if (cardViewHolder.cardTrash != null) {
                cardViewHolder.cardTrash.setImageResource(R.drawable.ic_delete_black_24dp);
                UIUtils.applyPrimaryTint(cardViewHolder.cardTrash);
            }
        }
        // Stored after the styling so a later trash click deletes the card shown in this row.
        cardViewHolder.id = holderInfo.id;
    }
}
