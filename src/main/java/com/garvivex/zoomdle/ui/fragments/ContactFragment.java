/*
 * Shows the contact phone number and mail address as underlined text, and turns clicks on them
 * into a direct phone call or a chooser of mail apps, recording each click as a tracker event.
 * Views are bound in onCreateView and underlined on every resume, and the screen turns off the
 * floating button.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.share.ShareHandler;

import java.util.List;

public class ContactFragment extends ZoomdleFragment {
    @Bind(R.id.contact_telephone_number) TextView mTelephone;
    @Bind(R.id.contact_mail_address) TextView mMail;

    public static ContactFragment newInstance(Bundle bundle) {
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Google Analytics - Screen opening.
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_contact));

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_contact_v3, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // OR-ing in the underline flag keeps the existing paint flags, so repeating this on every
        // resume changes nothing further.
        mTelephone.setPaintFlags(mTelephone.getPaintFlags()   | Paint.UNDERLINE_TEXT_FLAG);
        mMail.setPaintFlags(mMail.getPaintFlags()      | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.contact_telephone_number)
    public void onClickTelephone(View v) {
        // Google Analytics - Event button.
        UATracker.getInstance(v.getContext()).trackEvent(
                v.getContext().getString(R.string.ua_event_contact_phone_clicked));

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // All whitespace is stripped from the number resource before it becomes a tel: URI.
        // ACTION_CALL dials directly, which requires the CALL_PHONE permission.
        callIntent.setData(Uri.parse("tel:" + getString(R.string.contact_telephone_number).replaceAll("\\s+","")));
        startActivity(callIntent);
    }

    @OnClick(R.id.contact_mail_address)
    public void onClickMail(View v) {
        // Google Analytics - Event button.
        UATracker.getInstance(v.getContext()).trackEvent(
                v.getContext().getString(R.string.ua_event_contact_mail_clicked));

        ShareHandler.MailHolder mailHolder = new ShareHandler.MailHolder();
        mailHolder.target = new String[] {getString(R.string.contact_mail_address)};

        // An empty list means no mail intent is available, so a message is shown instead of a
        // chooser.
        List<Intent> options = ShareHandler.getMailIntents(getActivity(), mailHolder);
        if (options.size() > 0) {
            // Chooser built on the first mail app.
            Intent main = android.content.Intent.createChooser(options.get(0),
                    getResources().getText(R.string.contact_us_intent));
            options.remove(0);
            // The remaining mail apps are offered as extra choices.
            if (options.size() > 0) {
                main.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS,
                        options.toArray(new Parcelable[0]));
            }

            startActivity(main);
        } else {
            showMessageForUser(
                    getResources().getString(R.string.error_no_mail_application_found), false);
        }
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;  // No quick/direct button access here.
    }
}
