/*
 * Runs the sign-in and sign-up screen: a tabbed pager holds a login page and a two-step
 * create-account page, and Facebook login runs beside them. User actions arrive as Otto bus events
 * or click bindings and are checked against the form fields. Calls then go out through
 * UserHandler, WSUserAuth or WsCallManager, and replies come back as bus events. Both email and
 * Facebook logins end in manageLoginSuccessWrapper, then onGetCustomerEvent, then loginSuccess,
 * which routes according to the launch arguments. Bus registration lasts from onStart to onStop,
 * so the subscribers only fire while the fragment is started, and the account-creation fields
 * build up mCreateAccountUserModel across the two steps.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ui.AddToWishListRedictionEvent;
import com.garvivex.zoomdle.event.ui.CreateAccountBirthdateClicked;
import com.garvivex.zoomdle.event.ui.CreateAccountStep1ClickedEvent;
import com.garvivex.zoomdle.event.ui.CreateAccountStep2ClickedEvent;
import com.garvivex.zoomdle.event.ui.FacebookConnectClickedEvent;
import com.garvivex.zoomdle.event.ui.LoginClickedEvent;
import com.garvivex.zoomdle.event.ws.AuthenticateEvent;
import com.garvivex.zoomdle.event.ws.AuthenticateWithFacebookEvent;
import com.garvivex.zoomdle.event.ws.CreateCustomerEvent;
import com.garvivex.zoomdle.event.ws.GetCustomerEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.handler.OrderHandler;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WSUserAuth;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.activities.ZoomdleActivity;
import com.garvivex.zoomdle.ui.adapters.LoginCreateAccountPagerAdapter;
import com.garvivex.zoomdle.ui.dialogs.AlertDialogFragment;
import com.garvivex.zoomdle.ui.dialogs.ResetPasswordDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleChoiceDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleDialogParent;
import com.garvivex.zoomdle.ui.widgets.SwipeLockedViewPager;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.FacebookUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.AuthenticateBean;
import com.garvivex.zoomdle.ws.bean.CustomerCreateBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCustomerBean;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserLoginFragment extends ZoomdleFragment {

	/**
	 * Read from the application; here it only gates the debug log in
	 * onFacebookConnectClickedEvent.
	 */
	private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
	@SuppressWarnings("unused")
	private static final String TAG = UserLoginFragment.class.getSimpleName();

	/**
	 * Fragment-manager tag of the notice shown once an account has been created.
	 */
	public final static String DIALOG_NOTIF_USER_CREATE = "dialog_notif_user_create";

	@Bind(R.id.login_create_account_tabs) TabLayout mAccountTabs;
	@Bind(R.id.login_create_account_pager) SwipeLockedViewPager mViewPager;
	/**
	 * Nullable because the chosen layout may not contain this view; every use checks for null
	 * first.
	 */
	@Nullable @Bind(R.id.register_cvg_click) TextView mRegisterCGVText;
	@Nullable @Bind(R.id.landing_screen_login_skip) TextView mSkipText;

	private LoginCreateAccountPagerAdapter mViewPagerAdapter;

	/**
	 * Set by startLoginByZoomdle and read when a Facebook login is not linked, to fill in the
	 * support email text; stays null until an email login has been started.
	 */
	private String mLoginEmail;
	private boolean mIsInLandingScreen;
	/**
	 * Set just before the Facebook login starts and cleared on cancel or error; while it is true,
	 * onResume shows the loader again.
	 */
	private boolean mIsDoingFacebookLogin;
	private boolean mIsComingFromSurvey;

	/**
	 * Filled only when checkEmailAndPasswordForCreateAccount passes, and then sent by
	 * registerZoomdleUser.
	 */
	private String mCreateAccountPassword;
	/**
	 * Copy of the first tab, made when step 2 removes that tab, so that manageBack can insert it
	 * again at index 0.
	 */
	private TabLayout.Tab mTabAt0;

	/**
	 * Shared by login and sign-up checks: "abcde" (5 chars) is rejected, "abcdef" (6) passes.
	 */
	private static final int ACCOUNT_PASSWORD_MIN_LENGHT = 6;

	/**
	 * Either 1 or 2; manageBack only treats a back press as "return to step 1" when this is 2.
	 */
	private int mCreateAccountCurrentStep;
	/**
	 * Email is set at step 1 and name, gender and birth date at step 2, before createCustomer
	 * sends it.
	 */
	private UserModel mCreateAccountUserModel;

	/**
	 * The arguments must not be null because containsKey is called on them; the two optional flags
	 * default to false when their keys are absent.
	 */
	public static UserLoginFragment newInstance(Bundle args) {
		UserLoginFragment fragment = new UserLoginFragment();

		if(args.containsKey("com.zoomdle.Constant.login_is_in_landing_screen")) {
			fragment.mIsInLandingScreen = args.getBoolean("com.zoomdle.Constant.login_is_in_landing_screen");
		}

		if(args.containsKey("com.zoomdle.Constant.from_survey")) {
			fragment.mIsComingFromSurvey = args.getBoolean("com.zoomdle.Constant.from_survey");
		}

		fragment.setArguments(args);
		fragment.mCreateAccountCurrentStep = 1;

		fragment.mCreateAccountUserModel = new UserModel();
		return fragment;
	}

	/**
	 * Registers this fragment's Facebook callback on the shared callback manager, which
	 * onActivityResult feeds once Facebook's login screen returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Facebook callback register
		 */
		LoginManager.getInstance().registerCallback(FacebookUtils.facebookCallbackManager,
		                                            new FacebookCallback<LoginResult>() {

			                                            @Override
			                                            public void onSuccess(
					                                            LoginResult loginResult) {
				                                            // A successful login hands the Facebook result to
				                                            // WSUserAuth to import the profile data.
				                                            WSUserAuth.getInstance().importFacebookData(getActivity(), loginResult);
			                                            }

			                                            @Override
			                                            public void onCancel() {
				                                            // On cancel the loader is hidden and the flag is
				                                            // cleared, so onResume will not show the loader
				                                            // again.
				                                            hideLoader();
				                                            mIsDoingFacebookLogin = false;
			                                            }

			                                            @Override
			                                            public void onError(
					                                            FacebookException exception) {
				                                            showMessageForUser(getString(
						                                            R.string.login_error_retry));
				                                            // On error the user sees the retry message and the
				                                            // flag is cleared.
				                                            mIsDoingFacebookLogin = false;
			                                            }
		                                            });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the callback registered in onCreate would never receive the
		// login outcome.
		FacebookUtils.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// The landing screen and the regular sign-in screen are tracked as different page views.
		if(mIsInLandingScreen) {
			UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_landing_screen));
		} else {
			UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_signinsignup));
		}

		int layout = R.layout.fragment_login_create_account_v3;

		// Landing mode and tablets share one layout; all other cases use the default one.
		if(mIsInLandingScreen || UIUtils.isTablet(getActivity())) {
			layout = R.layout.fragment_landing_screen_login_create_account_v3;
		}

		View view = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, view);

		// The skip link is shown underlined on the landing screen.
		if(mIsInLandingScreen && mSkipText != null) {

			mSkipText.setPaintFlags(mSkipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		// On a tablet outside landing mode the skip link is hidden.
		if(mSkipText != null && !mIsInLandingScreen && UIUtils.isTablet(getActivity())) {

			mSkipText.setVisibility(View.GONE);
		}

		// The adapter is both the pager adapter and its page-change listener, and it keeps a
		// reference to the pager.
		mViewPagerAdapter = new LoginCreateAccountPagerAdapter(view.getContext());

		mViewPager.addOnPageChangeListener(mViewPagerAdapter);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPagerAdapter.setViewPager(mViewPager);

		// The tabs are built from the adapter's pages; step 1 later removes tab 0 and manageBack
		// restores it.
		mAccountTabs.setupWithViewPager(mViewPager);

		mViewPagerAdapter.startUpdate(mViewPager);
		// Adjust-pan keeps the focused field visible above the keyboard instead of resizing the
		// window.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		if(mRegisterCGVText != null) {
			mRegisterCGVText.setPaintFlags(mRegisterCGVText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits every @Subscribe handler below to
		// the started state.
		BusUtils.bus.register(this);
		// Any stored session is cleared each time the screen starts.
		clearSession();
	}

	private void clearSession() {
		SecurityKeyUtils.getInstance().clearSession();
	}

	@Override
	public void onStop() {
		BusUtils.bus.unregister(this);
		super.onStop();
	}

	@Override
	protected boolean hasFloatingButton() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the user returns from the Facebook login activity while the login is still running,
		// the loader is shown again.
		if(mIsDoingFacebookLogin) {
			showLoader();
		}
	}

	@Nullable
	@OnClick(R.id.landing_screen_login_skip)
	public void onSkipClicked(View view) {

		UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_login_skip));

		// With "shouldGoBack" set, the product screen is asked to reopen its personal-shopper
		// dialog; otherwise the user goes home. Both branches then finish the activity.
		if(getArguments().getBoolean("shouldGoBack", false)) {
			ProductFragment.callPersonalShopperDialogOnResume = true;
			manageBack();
		} else {
			GotoUtils.goToHome(view.getContext(), new Bundle());
		}

		getActivity().finish();
	}

	@Nullable
	@OnClick(R.id.register_cvg_click)
	public void onCGVClicked(View view) {
		GotoUtils.goToCGV(view.getContext(), new Bundle());
	}

	@Nullable
	@OnClick(R.id.register_facebook_connection_layout)
	public void onFacebookConnectClicked(View v) {
		// The layout button reuses the bus handler, passing null because the handler never reads
		// the event.
		onFacebookConnectClickedEvent(null);
	}

	/**
	 * Answers createCustomer. The event's input tag is expected to be the UserModel that was sent,
	 * which here gets the new customer id.
	 */
	@Subscribe
	public void onCreateCustomerEvent(CreateCustomerEvent event) {

		hideLoader();

		if(event.isError()) {

			manageEventError(event);
		} else {
			UserModel userModel = (UserModel) event.getInputTag();
			userModel.setCustomerId(event.getMessage().data.customer_id);

			// The user session is set up first, then a creation notice is shown, then loginSuccess
			// routes onward.
			UserHandler.getInstance(getActivity()).init(userModel);

			AlertDialogFragment notif = AlertDialogFragment.newInstance(null, getString(R.string.login_register_zoomdle_create));
			notif.show(getFragmentManager(), DIALOG_NOTIF_USER_CREATE);

			loginSuccess();
		}
	}

	@Subscribe
	public void onOnClickForgotPasswordEvent(LoginCreateAccountPagerAdapter.OnClickForgotPasswordEvent onClickForgotPasswordEvent) {

		// Opens the reset-password dialog; dismissing it shows the "reset done" message.
		UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_password_forgot));

		Bundle args = new Bundle();
		ResetPasswordDialog alertDialogFragment = ResetPasswordDialog.newInstance(args);
		alertDialogFragment.setOnDismissZoomdleDialogV3(new ZoomdleDialogParent.OnDismissZoomdleDialogListener() {
			@Override
			public void onDismiss(Context context) {
				showMessageForUser(getString(R.string.reset_password_done));
			}
		});
		alertDialogFragment.show(getFragmentManager(), "dialog_reset_password");
	}

	@Subscribe
	public void onResetPasswordFailedEvent(ResetPasswordDialog.ResetPasswordFailedEvent event) {
		// Shows the message that matches the reset error type.
		showMessageForUser(event.getErrorType().getErrorMessage(getActivity()));
	}

	/**
	 * Answers the Facebook authentication. The loader is hidden first, whichever branch follows.
	 */
	@Subscribe
	public void onAuthenticateWithFacebookEvent(AuthenticateWithFacebookEvent event) {

		hideLoader();

		if(event.isError()) {

			AuthenticateBean message = event.getMessage();

			// On n'a pas la facebookId associé à un compte Zoomdle
			// comfirmation du mail
			final String email = mLoginEmail;
			// NOT_LINKED offers to email support. Any other error creates a Zoomdle account from
			// the Facebook profile.
			if(event.getErrorType() == ZoomdleEvent.ErrorType.NOT_LINKED) {
				final ZoomdleChoiceDialog dialogFragment = ZoomdleChoiceDialog.newInstance(new Bundle(), getString(R.string.login_error_contact_support));
				dialogFragment.setFirstButtonText(getString(R.string.login_error_contact_support_send_email));
				dialogFragment.setSecondButtonText(getString(R.string.login_error_dialog_cancel));
				dialogFragment.setZoomdleChoiceListener(new ZoomdleChoiceDialog.ZoomdleChoiceListener() {

					@Override
					public void onUserFirstChoice(int petKey) {
						// SENDTO with a mailto URI opens a mail app, pre-filled with the support
						// subject and a text that includes the email.
						Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
						mailIntent.setType("message/rfc822");
						mailIntent.setData(Uri.parse("mailto:" + getString(R.string.login_error_contact_support_dev_email)));
						mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.login_error_contact_support_email_subject));
						mailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.login_error_contact_support_email_text, email));
						startActivity(Intent.createChooser(mailIntent, getResources().getString(R.string.login_error_contact_support_dev_email)));
					}

					@Override
					public void onUserSecondChoice(int petKey) {
						dialogFragment.dismiss();
					}
				});
				dialogFragment.show(getFragmentManager(), "login_error_contact_support_dialog");
			} else {
				// For this branch the input tag is expected to be a map of Facebook profile fields
				// keyed by first_name, last_name, email, birthday, gender and id.
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) event.getInputTag();

				// on créé le compte appeleWsCreateUser
				UserModel userModel = new UserModel();
				userModel.setFirstName(map.get("first_name"));
				userModel.setLastName(map.get("last_name"));
				userModel.setEmail(map.get("email"));
				userModel.setBirthDate(map.get("birthday"));

				// "male" maps to "1"; any other value, e.g. "female", maps to "2".
				if(map.get("gender").equals("male")) {
					userModel.setGender("1");
				} else {
					userModel.setGender("2");
				}
				String facebookId = map.get("id");

				// Le password est dérivé de l'id Facebook (md5).
				String password = Utils.md5(facebookId);
				userModel.setFaceBookId(facebookId);

				// Passes the derived password and the Facebook id, so the account is tied to the
				// Facebook login.
				WSUserAuth.getInstance().createCustomer(getActivity(), password, userModel, null, facebookId);
			}

		} else { // connexion réussi

			// Success is wrapped as an AuthenticateEvent so that Facebook and email logins share
			// manageLoginSuccessWrapper.
			AuthenticateEvent event2 = new AuthenticateEvent();
			event2.setMessage(event.getMessage());
			manageLoginSuccessWrapper(event2);
		}
	}

	@Subscribe
	public void onGetCustomerEvent(GetCustomerEvent event) {

		// A failed customer fetch is reported with the generic login_failed message, whatever the
		// original error text was.
		if(event.isError()) {

			event.setError(true);
			event.setMessageError(getString(R.string.login_failed));
			manageEventError(event);
		} else {

			GetCustomerBean bean = event.getMessage();

			UserModel model = new UserModel();
			model.setCustomerId(bean.data.customer_id);
			model.setEmail(bean.data.email);

			// Null names become "" so the stored model never holds null first or last names.
			String firstname = "";
			String lastname = "";

			if(bean.data.first_name == null) {
				firstname = "";
			} else {
				firstname = bean.data.first_name;
			}

			if(bean.data.last_name == null) {
				lastname = "";
			} else {
				lastname = bean.data.last_name;
			}

			model.setFirstName(firstname);
			model.setLastName(lastname);
			String beanBirthdate;

			if(bean.data.birth_date == null) {
				beanBirthdate = "";
			} else {
				beanBirthdate = bean.data.birth_date;
			}

			// Converts the server format to the form format: "1991-02-11 00:00:00" becomes
			// "11/02/1991". If parsing fails, e.g. on "" from a null value, the raw string is
			// kept.
			SimpleDateFormat dateFinalFormat = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat dateStartFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = dateStartFormat.parse(beanBirthdate);
				String dateToSave = dateFinalFormat.format(d);
				model.setBirthDate(dateToSave); // "11/02/1991"
			} catch(ParseException e) {
				model.setBirthDate(beanBirthdate);
			}

			model.setFaceBookId(bean.data.facebook_id);
			model.setImageUrl(bean.data.base64_img);

			// The session model is set up before loginSuccess, which syncs the wish list and
			// orders.
			UserHandler.getInstance(getActivity()).init(model);

			loginSuccess();
		}
	}

	/**
	 * Checks that authentication returned a usable customer id, then asks WsCallManager for that
	 * customer. Ids "", "0" or null, or a missing message, lead to login_failed through
	 * manageEventError; "42" triggers the fetch.
	 */
	private void manageLoginSuccessWrapper(AuthenticateEvent event) {

		boolean isInError = false;
		if(event.getMessage() != null) {
			AuthenticateBean bean = event.getMessage();
			if(bean.data.customer_id != null && bean.data.customer_id.length() > 0 && !bean.data.customer_id.equals("0")) {
				WsCallManager.getInstance().callGetCustomer(getActivity(), bean.data.customer_id);
			} else {
				isInError = true;
			}
		} else {
			isInError = true;
		}

		if(isInError) {
			event.setError(true);
			event.setMessageError(getString(R.string.login_failed));
			manageEventError(event);
		}
	}

	/**
	 * Completes a login. It first runs any pending wish-list or cart operation and syncs data,
	 * then routes to a named next screen, back to the caller, or home, and finishes a host
	 * activity that is not a ZoomdleActivity.
	 */
	private void loginSuccess() {

		String addToWishlistProductId = getArguments().getString("com.zoomdle.Constant.add.to.wishlist.after.connect");
		String deleteFromCartProductId = getArguments().getString("com.zoomdle.Constant.delete.from.cart.after.connect");

		// The pending operation runs only when both product ids are present; with either one
		// missing, neither call is made.
		if(addToWishlistProductId != null && deleteFromCartProductId != null) {
			WishListHandler.getInstance(getActivity()).addToWishList(addToWishlistProductId);
			ShoppingCartHandler.getInstance(getActivity()).removeProductFromCart(deleteFromCartProductId);
		}

		WishListHandler.getInstance(getActivity()).synchWishList();
		OrderHandler.getInstance(getActivity()).synchOrderHistory();

		if(getActivity() instanceof ZoomdleActivity) {
			((ZoomdleActivity) getActivity()).updateBurgerHeaderContent();
		}

		Toast.makeText(getActivity(), getActivity().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

		boolean firstLaunch = PreferencesUtils.getInstance(getActivity()).getPreferenceBoolean("prefUserFirstLaunch", true);
		if(firstLaunch) {
			// The first successful login clears the first-launch flag.
			PreferencesUtils.getInstance(getActivity()).setPreferenceBoolean("prefUserFirstLaunch", false);
		}

		Bundle extras = getArguments();
		if(extras.containsKey("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT")) {
			String nextFragment = extras.getString("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT");
			Bundle nextBundle;
			if(extras.containsKey("com.smartsystem.garvivex.Constant.EXTRA_NEXT_FRAGMENT")) {
				nextBundle = extras.getBundle("com.smartsystem.garvivex.Constant.next_bundle");
				if(nextBundle == null) {
					nextBundle = new Bundle();
				}
			} else {
				nextBundle = new Bundle();
			}
			// The next screen is looked up by name in gotoMap and opened with the forwarded
			// bundle, or an empty one if none was given.
			GotoUtils.GotoEnum value = GotoUtils.gotoMap.get(nextFragment);
			value.goThere(getActivity(), nextBundle);
		} else if(getArguments().getBoolean("shouldGoBack", false)) {
			// These static flags are read by ProductFragment and CameraFragment on resume, to
			// continue the action that required a login.
			if(getArguments().getBoolean("com.zoomdle.Constant.add_to_wishlist")) {
				ProductFragment.callAddToWishListOnResume = true;
			}
			if(getArguments().getBoolean("com.zoomdle.Constant.call_ps_from_product")) {
				ProductFragment.callPersonalShopperDialogOnResume = true;
			}
			if(getArguments().getBoolean("com.zoomdle.Constant.call_ps_from_camera")) {
				CameraFragment.callPersonalShopperDialogOnResume = true;
			}
			// When manageBack does not consume the back press (not on step 2, or on a tablet), a
			// ZoomdleActivity host falls back to onBackPressed.
			if(!manageBack() && getActivity() instanceof ZoomdleActivity) {
				getActivity().onBackPressed();
			}
		} else {
			GotoUtils.goToHome(getActivity(), new Bundle());
		}

		// The same key may hold a boolean (read above) or a product id String; only a String posts
		// the wish-list redirection event.
		if(extras.get("com.zoomdle.Constant.add_to_wishlist") instanceof String) {
			String productId = extras.getString("com.zoomdle.Constant.add_to_wishlist");
			AddToWishListRedictionEvent addToWishListRedictionEvent = new AddToWishListRedictionEvent(productId);
			BusUtils.bus.post(addToWishListRedictionEvent);
		}

		// Finish the host Activity unless it is a ZoomdleActivity
		if(!(getActivity() instanceof ZoomdleActivity)) {
			getActivity().finish();
		}
	}

	public void loginByZoomdle() {

		LoginCreateAccountPagerAdapter.LoginViewHolder loginViewHolder = mViewPagerAdapter.getLoginViewHolder();

		String userUsername = loginViewHolder.mLoginEmail.getText().toString();
		userUsername = userUsername.trim();

		String password = loginViewHolder.mLoginPassword.getText().toString();

		if(userUsername.length() <= 0 || !Utils.isValidEmail(userUsername)) {
			UIUtils.showError(loginViewHolder.mEmailRoot);
			showMessageForUser(getString(R.string.login_empty_username));
		} else if(password.length() < ACCOUNT_PASSWORD_MIN_LENGHT) {
			UIUtils.showError(loginViewHolder.mPasswordRoot);
			showMessageForUser(getString(R.string.login_empty_password));
		} else {
			showLoader();
			UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_signinemail));
			startLoginByZoomdle(userUsername, password);
		}
	}

	/**
	 * Runs every check so that each bad field is highlighted, but only the first failure shows a
	 * message. E.g. an empty email with password "abc" shows login_empty_username and highlights
	 * the email, the email field and the password. The email and password are stored only when all
	 * checks pass.
	 */
	public boolean checkEmailAndPasswordForCreateAccount() {

		LoginCreateAccountPagerAdapter.CreateAccountViewHolder createAccountViewHolder = mViewPagerAdapter.getCreateAccountViewHolder();
		String password = createAccountViewHolder.mCreateAccountPassword.getText().toString();
		String passwordConfirm = createAccountViewHolder.mCreateAccountConfirmPassword.getText().toString();
		String userEmail = createAccountViewHolder.mCreateAccountEmail.getText().toString();

		boolean isValid = true;

		if(userEmail.length() <= 0) {
			UIUtils.showError(createAccountViewHolder.mEmailRoot);
			showMessageForUser(getString(R.string.login_empty_username));
			isValid = false;
		}

		if(password.length() <= 0) {
			UIUtils.showError(createAccountViewHolder.mPasswordRoot);
			if(isValid) {
				showMessageForUser(getString(R.string.login_empty_password));
			}
			isValid = false;
		}

		// Any email shorter than 5 chars is rejected, whatever isValidEmail returns.
		if(userEmail.length() < 5 || !Utils.isValidEmail(userEmail)) {
			UIUtils.showError(createAccountViewHolder.mCreateAccountEmail);
			if(isValid) {
				showMessageForUser(getString(R.string.login_register_email_incorrect));
			}
			isValid = false;
		}
		if(password.length() < ACCOUNT_PASSWORD_MIN_LENGHT) {
			UIUtils.showError(createAccountViewHolder.mCreateAccountPassword);
			if(isValid) {
				showMessageForUser(getString(R.string.login_register_password_too_short));
			}
			isValid = false;
		}

		// The confirmation must be non-empty and exactly equal, so "abcdef" against "abcdeF"
		// fails.
		if(passwordConfirm.length() <= 0 || !passwordConfirm.equals(password)) {
			UIUtils.showError(createAccountViewHolder.mCreateAccountConfirmPassword);
			if(isValid) {
				showMessageForUser(getString(R.string.create_account_confirm_not_match));
			}
			isValid = false;
		}

		if(isValid) {
			// password validated
			mCreateAccountUserModel.setEmail(userEmail);
			mCreateAccountPassword = password;
		}

		return isValid;
	}

	/**
	 * Precondition: both steps have passed validation, so the model and the password are filled
	 * in; no Facebook id is passed.
	 */
	private void registerZoomdleUser() {

		showLoader();

		UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_signupemail));
		WSUserAuth.getInstance().createCustomer(getActivity(), mCreateAccountPassword, mCreateAccountUserModel, null, null);
	}

	public void startLoginByZoomdle(String email, String password) {
		showLoader();
		// Kept so that a later NOT_LINKED Facebook error can include it in the support email.
		mLoginEmail = email;
		UserHandler.getInstance(getActivity()).login(email, password);
	}

	/**
	 * Errors hide the loader here. On success the loader stays visible while
	 * manageLoginSuccessWrapper fetches the customer.
	 */
	@Subscribe
	public void onAuthenticateEvent(AuthenticateEvent event) {

		if(event.isError()) {

			hideLoader();
			manageEventError(event);
		} else {

			manageLoginSuccessWrapper(event);
		}
	}

	@Subscribe
	public void onLoginClickedEvent(LoginClickedEvent event) {
		if(mIsComingFromSurvey) {
			UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_survey_login));
		}
		// The keyboard is hidden after the login attempt, whatever its result.
		loginByZoomdle();
		hideKeyboard(mViewPager);
	}

	/**
	 * The event may be null when this is called from onFacebookConnectClicked; it is never read.
	 */
	@Subscribe
	public void onFacebookConnectClickedEvent(@Nullable FacebookConnectClickedEvent event) {

		if(mIsComingFromSurvey) {
			UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_survey_facebook));
		} else {
			UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_signinefacebook));
		}

		hideKeyboard(mViewPager);

		if(DEBUG_MODE) {
			Log.d(TAG, "Login by facebook");
		}

		mIsDoingFacebookLogin = true;

		List<String> permissions = new ArrayList<>();
		// Only the public profile and email read permissions are requested.
		permissions.add("public_profile");
		permissions.add("email");
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);
	}

	@Subscribe
	public void onCreateAccountBirthdateClicked(CreateAccountBirthdateClicked event) {

		LoginCreateAccountPagerAdapter.CreateAccountViewHolder createAccountViewHolder = mViewPagerAdapter.getCreateAccountViewHolder();

		// The picker writes the chosen date into the birth-date field of the create-account page.
		DialogFragment newFragment = new DatePickerFragment(createAccountViewHolder.mProfileBirthDate);
		newFragment.show(getFragmentManager(), "datePicker");
	}

	/**
	 * Step 1 of sign-up. When offline an alert is shown. When the fields are valid, step 2 is
	 * shown, paging is locked, tab 0 is removed (with a copy saved) and the step becomes 2. The
	 * keyboard is hidden in all cases.
	 */
	@Subscribe
	public void onCreateAccountClickedEvent(CreateAccountStep1ClickedEvent event) {

		if(NetworkConnectivityUtils.isOnline(mViewPager.getContext())) {

			if(checkEmailAndPasswordForCreateAccount()) {
				mViewPagerAdapter.showStep2();
				mViewPager.setPagingEnabled(false);

				mTabAt0 = mAccountTabs.newTab().setText(mAccountTabs.getTabAt(0).getText()); // a removed tab is reset: a new one is put back
				mAccountTabs.removeTabAt(0);

				mCreateAccountCurrentStep = 2;
			}

		} else {
			AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(null, getString(R.string.login_register_failed_offline));
			alertDialog.show(getFragmentManager(), "login_empty_username");
		}

		hideKeyboard(mViewPager);
	}

	@Subscribe
	public void onCreateAccountStep2ClickedEvent(CreateAccountStep2ClickedEvent event) {

		if(mIsComingFromSurvey) {
			UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_survey_sign_up));
		}

		hideKeyboard(mViewPager);
		// The connectivity check runs before any validation, so nothing is highlighted while
		// offline.
		if(NetworkConnectivityUtils.isOnline(mViewPager.getContext())) {

			boolean chekAccountFields = true;
			if(UIUtils.isTablet(mViewPager.getContext())) { // Sur tablette on verifie en
				// meme temps
				// si le step 1 est
				// valide
				chekAccountFields = checkEmailAndPasswordForCreateAccount();
			}

			// Computed separately, not inside the &&, so step-2 errors are highlighted even when
			// the step-1 check failed.
			boolean checkProfileFields = checkStep2FieldsForCreateAccount();

			if(chekAccountFields && checkProfileFields) {

				registerZoomdleUser();
			}
		} else {
			AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(null, getString(R.string.login_register_failed_offline));
			alertDialog.show(getFragmentManager(), "login_empty_username");
		}
	}

	/**
	 * Checks the profile fields. Names are flagged only when their text-input wrapper exists, an
	 * empty birth date is flagged, and a birth date after now, e.g. "31/12/2999", is flagged. Only
	 * a full pass copies the fields, including the selected gender, into mCreateAccountUserModel.
	 */
	private boolean checkStep2FieldsForCreateAccount() {

		LoginCreateAccountPagerAdapter.CreateAccountViewHolder createAccountViewHolder = mViewPagerAdapter.getCreateAccountViewHolder();

		boolean isValid = true;

		SimpleDateFormat formatBirthDate = new SimpleDateFormat("dd/MM/yyyy");

		String lastName = createAccountViewHolder.mProfileLastname.getText().toString();
		String firstName = createAccountViewHolder.mProfileFirstname.getText().toString();
		String birthdate = createAccountViewHolder.mProfileBirthDate.getText().toString();

		if("".equals(lastName)) {
			if(createAccountViewHolder.mProfileLastnameTextInput != null) {
				UIUtils.showError(createAccountViewHolder.mProfileLastnameTextInput);
				isValid = false;
			}
		}

		if("".equals(firstName)) {
			if(createAccountViewHolder.mProfileFirstnameTextInput != null) {
				UIUtils.showError(createAccountViewHolder.mProfileFirstnameTextInput);
				isValid = false;
			}
		}

		if("".equals(birthdate)) {
			UIUtils.showError(createAccountViewHolder.mProfileBirthDate);
			isValid = false;
		}

		// A birth date that cannot be parsed throws and is ignored here; the empty case has
		// already been flagged above.
		try {
			Date date_now = new Date();
			Date date_birth = formatBirthDate.parse(birthdate);
			if(date_now.before(date_birth)) {
				UIUtils.showError(createAccountViewHolder.mProfileBirthDate);
				isValid = false;
			}
		} catch(Exception e) {
			e.getMessage();
		}

		if(isValid) {
			// profile validated
			mCreateAccountUserModel.setFirstName(firstName);
			mCreateAccountUserModel.setLastName(lastName);
			mCreateAccountUserModel.setGender(createAccountViewHolder.mSelectedGender);
			mCreateAccountUserModel.setBirthDate(birthdate);
		}

		return isValid;
	}

	/**
	 * Returns true when the back press was used to leave step 2 on a phone. Paging, step 1 and the
	 * saved tab at index 0 are then restored. Tablets, and phones on step 1, return false.
	 */
	@Override
	public boolean manageBack() {
		boolean result = true;
		if(!UIUtils.isTablet(getActivity()) && mCreateAccountCurrentStep == 2) {

			mViewPager.setPagingEnabled(true);
			mViewPagerAdapter.showStep1();
			mAccountTabs.addTab(mTabAt0, 0);

			mCreateAccountCurrentStep = 1;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * On MESSAGE_GO_TO_PAGE_1 it selects the second tab; a null tab's exception is caught and
	 * ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_GO_TO_PAGE_1) {
				try {
					mAccountTabs.getTabAt(1).select();
				} catch(NullPointerException e) {
					e.getMessage();
				}
			}
		}
	};

	/**
	 * The only message code the handler above checks for.
	 */
	private static final int MESSAGE_GO_TO_PAGE_1 = 0;

	@Override
	public boolean mustAnimate() {
		// Tells the parent fragment class that this screen animates.
		return true;
	}
}
