/*
 * Supplies a two-page pager, with login at position 0 and account creation at position 1. Each
 * page is inflated into a view holder that the adapter keeps, so callers can read form fields and
 * switch between the two create-account steps. Button, keyboard and touch handlers in the holders
 * post events on the shared bus and leave the reaction to the listeners. On tablets each page
 * takes half the width, so both pages show together, and touching a page's mask makes it current.
 * On phones, scrolling at the login page moves focus to an empty login field. Pager-dependent
 * handlers do nothing until setViewPager has stored a pager.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.CreateAccountBirthdateClicked;
import com.garvivex.zoomdle.event.ui.CreateAccountStep1ClickedEvent;
import com.garvivex.zoomdle.event.ui.CreateAccountStep2ClickedEvent;
import com.garvivex.zoomdle.event.ui.FacebookConnectClickedEvent;
import com.garvivex.zoomdle.event.ui.LoginClickedEvent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginCreateAccountPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{

    /**
     * Fixed page count; instantiateItem only knows positions 0 and 1.
     */
    private static int           COUNT             = 2;
    /**
     * Filled once in the constructor, with the login title at index 0 and the create-account title
     * at index 1, matching the page positions that getPageTitle looks up.
     */
    private List<String>         mTabTitles        = new ArrayList<>();
    /**
     * Set by setViewPager and null until then; while it is null, onPageScrolled and both mask
     * touch handlers skip their work.
     */
    public  ViewPager            mViewPager;
    private CreateAccountViewHolder mCreateAccountViewHolder;
    private LoginViewHolder mLoginViewHolder;
    /**
     * Cached at construction for getPageWidth; the other tablet checks query UIUtils again from a
     * view's context.
     */
    private boolean              mIsTablet;

    public LoginCreateAccountPagerAdapter(Context ctx)
    {
        mTabTitles.add(ctx.getString(R.string.login_create_account_login_title));
        mTabTitles.add(ctx.getString(R.string.login_create_account_create_title));
        mIsTablet = UIUtils.isTablet(ctx);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View viewToAdd = null;
        int positionType = position;
        switch (positionType)
        {
            case 0:
                // Inflated with no parent and attachToRoot false, so the view is attached only
                // once, by the addView call below.
                viewToAdd = LayoutInflater.from(container.getContext()).inflate(R.layout.login_tab, null, false);
                // Each instantiation replaces the stored holder, so the getter returns the holder
                // of the most recently created login page.
                mLoginViewHolder = new LoginViewHolder(viewToAdd,this);
                break;
            case 1:
                viewToAdd = LayoutInflater.from(container.getContext()).inflate(R.layout.create_account_tab, null, false);
                mCreateAccountViewHolder = new CreateAccountViewHolder(viewToAdd, this);
                break;
        }

        container.addView(viewToAdd);
        // The page view doubles as the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts it back to a View.
        return viewToAdd;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        return COUNT;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view)
    {
        collection.removeView((View) view);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTabTitles.get(position);
    }

    public LoginViewHolder getLoginViewHolder() {
        return mLoginViewHolder;
    }

    public CreateAccountViewHolder getCreateAccountViewHolder()
    {
        return mCreateAccountViewHolder;
    }

    /**
     * Fades step 1 out and step 2 in; the create-account page must already be instantiated,
     * because the holder field is set only in instantiateItem.
     */
    public void showStep2()
    {
        hideAndShowLayout(mCreateAccountViewHolder.mCreateAccountStep1Root, mCreateAccountViewHolder.mCreateAccountStep2Root);
    }

    /**
     * The reverse of showStep2, using the same 500 ms cross-fade.
     */
    public void showStep1()
    {
        hideAndShowLayout(mCreateAccountViewHolder.mCreateAccountStep2Root, mCreateAccountViewHolder.mCreateAccountStep1Root);
    }

    /**
     * On a tablet two pages at 0.5 each fill the pager exactly; on phones the superclass default
     * of 1.0 shows one full page.
     */
    @Override
    public float getPageWidth(int position)
    {
        float pageWidth = 0.5f;

        return mIsTablet ? pageWidth : super.getPageWidth(position);
    }

    /**
     * Runs both fades at once over 500 ms. The hidden view goes from alpha 1 to 0 and is then set
     * GONE. The shown view is made VISIBLE when its fade starts and goes from 0 to 1. Cancel and
     * repeat do nothing, so a cancelled fade leaves the view at whatever alpha and visibility it
     * had reached.
     */
    private void hideAndShowLayout(final ViewGroup viewToHide, final ViewGroup viewToShow)
    {
        Animator.AnimatorListener hideAnimation = new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                viewToHide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                viewToHide.setAlpha(0f);
                // GONE rather than INVISIBLE frees the space, so the step being shown can take its
                // place in the layout.
                viewToHide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        };

        Animator.AnimatorListener showAnimation = new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                viewToShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Pins the final alpha to exactly 1 once the fade ends.
                viewToShow.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        };

        // Starting alphas are set before animating, so each fade covers the full 0 to 1 range even
        // if an earlier fade stopped partway.
        viewToHide.setAlpha(1f);
        viewToHide.animate().alpha(0f).setDuration(500).setListener(hideAnimation);
        viewToShow.setAlpha(0f);
        viewToShow.animate().alpha(1f).setDuration(500).setListener(showAnimation);
    }

    public void setViewPager(ViewPager viewPager)
    {
        mViewPager = viewPager;

    }

    public ViewPager getViewPager()
    {
        return mViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Runs on every scroll callback while page 0 is the leftmost visible page, on phones only;
        // tablets skip this and leave focus where it is.
        if(position == 0 && mViewPager != null && !UIUtils.isTablet(mViewPager.getContext()))
        {
            mLoginViewHolder.setFocusViewHolder();
        }
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * The Create account view holder.
     */
    public static class CreateAccountViewHolder
    {
        @Bind(R.id.create_account_email_root)
        public ViewGroup mEmailRoot;

        @Bind(R.id.create_account_password_root)
        public ViewGroup mPasswordRoot;

        @Bind(R.id.create_account_email)
        public EditText mCreateAccountEmail;

        @Bind(R.id.create_account_password)
        public EditText mCreateAccountPassword;

        @Bind(R.id.create_account_confirm_password)
        public EditText mCreateAccountConfirmPassword;

        @Nullable
        @Bind(R.id.profile_lastname_input_layout)
        public TextInputLayout mProfileLastnameTextInput;

        @Nullable
        @Bind(R.id.profile_firstname_input_layout)
        public TextInputLayout mProfileFirstnameTextInput;

        @Bind(R.id.profile_lastname)
        public EditText mProfileLastname;

        @Bind(R.id.profile_firstname)
        public EditText mProfileFirstname;

        @Bind(R.id.create_account_birth_date)
        public TextView mProfileBirthDate;

        @Bind(R.id.create_account_woman_text)
        public TextView mGenderWoman;

        @Bind(R.id.create_account_man_text)
        public TextView mGenderMan;

        @Bind(R.id.create_account_birthdate_root)
        public LinearLayout mBirthDateRoot;

        @Nullable
        @Bind(R.id.create_account_tab_step_1)
        public ViewGroup mCreateAccountStep1Root;
        @Nullable
        @Bind(R.id.create_account_tab_step_2)
        public ViewGroup mCreateAccountStep2Root;

        /**
         * Gender code, set to "2" by default and by the woman button, and to "1" by the man
         * button.
         */
        public String mSelectedGender = "2";

        /**
         * Used by onTouchTabletRootLayout to reach the pager.
         */
        LoginCreateAccountPagerAdapter mLoginCreateAccountPagerAdapter;

        public CreateAccountViewHolder(View source, LoginCreateAccountPagerAdapter loginCreateAccountPagerAdapter)
        {
            ButterKnife.bind(this, source);

            mLoginCreateAccountPagerAdapter = loginCreateAccountPagerAdapter;
        }

        @Nullable
        @OnClick(R.id.login_facebook_btn)
        public void onFacebookConnectClicked(View v)
        {
            BusUtils.bus.post(new FacebookConnectClickedEvent());
        }

        @Nullable
        @OnClick(R.id.create_account_validate_step_1_btn)
        public void onRegisterClicked(View v)
        {
            BusUtils.bus.post(new CreateAccountStep1ClickedEvent());
        }

        @OnClick(R.id.create_account_woman_button)
        public void onGenderWomanClicked(View v)
        {
            // Mirrors onGenderManClicked: the chosen label turns black and the other turns to the
            // disabled color.
            mSelectedGender = "2";
            mGenderMan.setTextColor(v.getContext().getResources().getColor(R.color.zoomdle_text_disable_v3));
            mGenderWoman.setTextColor(v.getContext().getResources().getColor(R.color.zoomdle_text_black_v3));
        }

        @OnClick(R.id.create_account_man_button)
        public void onGenderManClicked(View v)
        {
            mSelectedGender = "1";
            mGenderWoman.setTextColor(v.getContext().getResources().getColor(R.color.zoomdle_text_disable_v3));
            mGenderMan.setTextColor(v.getContext().getResources().getColor(R.color.zoomdle_text_black_v3));
        }

        @OnEditorAction(R.id.profile_firstname)
        public boolean onEditorActionFirstName(TextView textView, int actionId, KeyEvent keyEvent)
        {
            // Next from the first name clicks the birth-date row, which posts its bus event, and
            // then hides the soft keyboard from whichever view has focus. The row's context must
            // be an Activity for the focus lookup to work.
            if (actionId == 5) //IME_ACTION_NEXT
            {
                mBirthDateRoot.performClick();
                View view = ((Activity) mBirthDateRoot.getContext()).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mBirthDateRoot.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            // Returning false leaves the TextView's default Next handling in place.
            return false;
        }

        @OnClick(R.id.create_account_birthdate_root)
        public void onBirthDateClicked(View v)
        {
            BusUtils.bus.post(new CreateAccountBirthdateClicked());
        }


        @OnClick(R.id.create_account_validate_step_2_btn)
        public void onCreateAccountStep2Clicked(View v)
        {
            BusUtils.bus.post(new CreateAccountStep2ClickedEvent());
        }

        @OnEditorAction(R.id.create_account_confirm_password)
        public boolean onConfirmPasswordEditorAction(int action)
        {
            // Done on the confirm field posts the step-2 event on tablets and the step-1 event on
            // phones. A null view is passed because those handlers ignore their argument.
            if (action == EditorInfo.IME_ACTION_DONE)
            {
                if (UIUtils.isTablet(mBirthDateRoot.getContext()))
                {
                    onCreateAccountStep2Clicked(null);
                }
                else
                {
                    onRegisterClicked(null);
                }
            }
            // Returning true consumes every editor action, Done or not.
            return true;
        }

        @OnEditorAction(R.id.create_account_birth_date)
        public boolean onBirthDateEditorAction(int action)
        {
            // Done on the birth date posts the final step-2 event.
            if (action == EditorInfo.IME_ACTION_DONE)
            {
                onCreateAccountStep2Clicked(null);
            }

            return true;
        }

        @Nullable
        @OnTouch(R.id.create_account_tab_mask)
        public boolean onTouchTabletRootLayout(View view, MotionEvent event)
        {
            // On a tablet, touching the mask makes page 1 current if it is not already. The method
            // returns false, so the touch stays unconsumed.
            ViewPager viewPager = mLoginCreateAccountPagerAdapter.getViewPager();

            if (viewPager != null && UIUtils.isTablet(viewPager.getContext()))
            {
                // Create account tab is at position 1
                if (viewPager.getCurrentItem() != 1)
                {
                    viewPager.setCurrentItem(1);
                }
            }

            return false;
        }
    }

    /**
     * The Login view holder.
     */
    public static class LoginViewHolder {
        @Bind(R.id.login_email)
        public EditText mLoginEmail;

        @Bind(R.id.login_password)
        public EditText mLoginPassword;

        @Bind(R.id.login_email_root)
        public ViewGroup mEmailRoot;

        @Bind(R.id.login_password_root)
        public ViewGroup mPasswordRoot;

        @Bind(R.id.login_forgot_password)
        public TextView mLoginForgotPasswordBtn;

        public LoginCreateAccountPagerAdapter mLoginCreateAccountPagerAdapter;

        public LoginViewHolder(View source, LoginCreateAccountPagerAdapter loginCreateAccountPagerAdapter) {
            // Binding comes first because the underline flag below is applied to a bound view.
            ButterKnife.bind(this, source);

            // Forgot password button
            mLoginForgotPasswordBtn.setPaintFlags(mLoginForgotPasswordBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            mLoginCreateAccountPagerAdapter = loginCreateAccountPagerAdapter;

            // Pre-fill fields on Debug
            if(source.getContext().getResources().getBoolean(R.bool.isDebug)) {
                // The two fields are filled from string resources only when the isDebug boolean
                // resource is true.
                mLoginEmail.setText(source.getContext().getString(R.string.debugAccountAddress));
                mLoginPassword.setText(source.getContext().getString(R.string.debugAccountPassword));
            }
        }

        /**
         * Focuses the email field when it is empty, otherwise the password field when it is empty;
         * if both are filled, nothing is focused. For example, a filled email with an empty
         * password focuses the password. The request is skipped whenever the chosen field is null.
         */
        public void setFocusViewHolder() {

            EditText editTextToFocus = null;

            if(mLoginEmail != null && !"".equals(mLoginEmail.getText().toString())) {
                if(mLoginPassword == null || "".equals(mLoginPassword.getText().toString())) {
                    editTextToFocus = mLoginPassword;
                }
            } else {
                editTextToFocus = mLoginEmail;

            }

            if(editTextToFocus != null) {
                editTextToFocus.requestFocus();
            }
        }

        @Nullable
        @OnClick(R.id.login_facebook_btn)
        public void onFacebookConnectClicked(View v) {
            BusUtils.bus.post(new FacebookConnectClickedEvent());
        }

        @OnClick(R.id.btn_login)
        public void onLoginClicked(View v) {
            BusUtils.bus.post(new LoginClickedEvent());
        }

        @OnEditorAction(R.id.login_password)
        public boolean onConfirmPasswordEditorAction(int action) {
            // Done on the password posts the same event as the login button.
            if (action == EditorInfo.IME_ACTION_DONE) {
                onLoginClicked(null);
            }
            // Returning true consumes every editor action.
            return true;
        }

        @OnClick(R.id.login_forgot_password)
        public void onClickForgotPassword() {
            // The posted event is the empty class declared at the end of this adapter; the
            // instance itself is the whole message.
            BusUtils.bus.post(new OnClickForgotPasswordEvent());
        }

        @Nullable
        @OnTouch(R.id.login_tab_mask)
        public boolean onTouchTabletRootLayout(View view, MotionEvent event)
        {
            // Mirror of the create-account mask: on a tablet, touching it makes page 0 current,
            // and the touch is left unconsumed.
            ViewPager viewPager = mLoginCreateAccountPagerAdapter.getViewPager();

            if (viewPager != null && UIUtils.isTablet(viewPager.getContext()))
            {
                // Login tab is at position 0
                if (viewPager.getCurrentItem() != 0)
                {
                    viewPager.setCurrentItem(0);
                }
            }

            return false;
        }
    }

    /**
     * Event on click forgot password.
     */
    public static class OnClickForgotPasswordEvent {}

}
