/*
 * A two-button question dialog. A caller builds it through newInstance with a message and an
 * optional integer token, may set button labels and a ZoomdleChoiceListener, and then shows it.
 * onCreate reads the text and token from saved state or, on first creation, from the arguments.
 * onCreateView fills the layout and routes both buttons to onClick, which reports the choice with
 * the token and then dismisses. Back-key and outside-touch cancellation are off. The button labels
 * and the listener live only in fields, and onSaveInstanceState does not save them.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class ZoomdleChoiceDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * The same keys serve both the factory arguments and the saved-state bundle, so onCreate can
     * read either one with identical code.
     */
    public static final String EXTRA_TEXT = "com.garvivex.zoomdle.ui.dialogs.ZoomdleQuestionDialog.EXTRA_TEXT";
    public static final String EXTRA_TOKEN = "com.garvivex.zoomdle.ui.dialogs.ZoomdleQuestionDialog.EXTRA_TOKEN";

    @Bind(R.id.notif_text_main) TextView mTextView;
    @Bind(R.id.choice_first_button) Button mFirstButton;
    @Bind(R.id.choice_second_button) Button mSecondButton;

    private String mText;
    private String mFirstButtonText;
    private String mSecondButtonText;
    /**
     * An integer chosen by the caller and passed back to the listener, so one listener can tell
     * which question was answered. It is 0 when no token was supplied, because Bundle.getInt
     * defaults to 0.
     */
    private int mToken;

    private ZoomdleChoiceListener mListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public ZoomdleChoiceDialog()
    {

    }

    /**
     * Base factory; the other two overloads add their values to the bundle and delegate here.
     */
    public static ZoomdleChoiceDialog newInstance(Bundle arguments)
    {
        ZoomdleChoiceDialog f = new ZoomdleChoiceDialog();
        f.setArguments(arguments);
        return f;
    }

    public static ZoomdleChoiceDialog newInstance(Bundle arguments, String text)
    {
        // A null bundle is replaced so the text can be stored. A non-null bundle is changed in
        // place, so the caller's own bundle gains the entry.
        if(arguments == null) arguments = new Bundle();

        arguments.putString(EXTRA_TEXT, text);
        ZoomdleChoiceDialog f = newInstance(arguments);

        return f;
    }

    public static ZoomdleChoiceDialog newInstance(Bundle arguments, String text, int token)
    {
        if(arguments == null) arguments = new Bundle();

        arguments.putString(EXTRA_TEXT, text);
        arguments.putInt(EXTRA_TOKEN, token);
        ZoomdleChoiceDialog f = newInstance(arguments);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no saved state this is a first creation, so the values come from the factory
        // arguments. After recreation they come from what onSaveInstanceState wrote under the same
        // keys.
        if (savedInstanceState == null) savedInstanceState = getArguments();

        mText = savedInstanceState.getString(EXTRA_TEXT);
        // Example: a dialog built with newInstance(args, "Delete?") stores no token, so mToken
        // becomes 0.
        mToken = savedInstanceState.getInt(EXTRA_TOKEN);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString(EXTRA_TEXT, mText);
        outState.putInt(EXTRA_TOKEN, mToken);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.zoomdle_dialog_choice_layout, container);
        ButterKnife.bind(this, view);

        mTextView.setText(mText);

        // Labels set before the view is built are applied here, and a null label keeps the text
        // from the layout. Calling the setters after this point does not change the visible
        // buttons.
        if (mFirstButtonText != null) mFirstButton.setText(mFirstButtonText);
        if (mSecondButtonText != null) mSecondButton.setText(mSecondButtonText);

        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The title feature must be requested before the dialog's content view is set, which is
        // why this happens while the view is still being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Stores the listener so onCancel can forward to it, and also hands it directly to the dialog
     * if one already exists.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        final Dialog dialog = getDialog();
        mOnCancelListener = listener;
        setCancelable(false);
        if (dialog != null) dialog.setOnCancelListener(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // Forwards only after the base class has handled the cancel.
        if (mOnCancelListener != null) mOnCancelListener.onCancel(dialog);
    }

    public void setFirstButtonText(String firstText)
    {
        mFirstButtonText = firstText;
    }

    public void setSecondButtonText(String secondText)
    {
        mSecondButtonText = secondText;
    }

    public void setZoomdleChoiceListener(ZoomdleChoiceListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // A missing listener is tolerated in both branches. The dialog is dismissed whichever
        // button is pressed, after the listener has run.
        switch (view.getId())
        {
            case R.id.choice_first_button :
                if(mListener != null) mListener.onUserFirstChoice(mToken);
                break;
            case R.id.choice_second_button :
                if(mListener != null) mListener.onUserSecondChoice(mToken);
                break;
        }

        dismiss();
    }

    /**
     * Both callbacks receive the token the dialog was created with; the first callback matches
     * mFirstButton and the second matches mSecondButton.
     */
    public interface ZoomdleChoiceListener
    {
        void onUserFirstChoice(int token);
        void onUserSecondChoice(int token);
    }
}
