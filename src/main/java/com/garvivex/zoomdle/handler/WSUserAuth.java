/*
 * Starts customer web-service calls for account creation and for Facebook sign-in.
 * importFacebookData asks the Graph API for the current user's profile fields. When a response
 * with an email arrives, it packs those fields into a map and sends them, with the Facebook id, to
 * the authentication call in place of a username and password. createCustomer forwards its
 * arguments to the create-customer call with fixed numeric ids.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ws.WsCallManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;

public class WSUserAuth {

    private static final String LOG_TAG = WSUserAuth.class.getSimpleName();

    private static final String WS_MAGENTO_RETRIEVE_CUSTOMER_END_POINT = "http://dev.shop.example/api/customer/getCustomerID.php";

    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * These field names are both requested from the Graph response and read out of it, and the
     * same strings serve as keys of the map sent for authentication.
     */
    public static final String FB_FIELD_FIRST_NAME = "first_name";
    public static final String FB_FIELD_LAST_NAME = "last_name";
    public static final String FB_FIELD_EMAIL = "email";
    public static final String FB_FIELD_PICTURE = "picture";
    public static final String FB_FIELD_BIRTHDAY = "birthday";
    public static final String FB_FIELD_GENDER = "gender";
    public static final String FB_FIELD_ID = "id";

    private static WSUserAuth instance;

    private static final String CALLER_ID = "WSUserAuth";

    private WSUserAuth() {
    }

    public static synchronized WSUserAuth getInstance() {
        if (instance == null) {
            instance = new WSUserAuth();
        }
        return instance;
    }

    /**
     * Every account created here gets the same three fixed ids, 6, 1 and 1, whatever the caller
     * passes.
     */
    public Subscription createCustomer(
            Context context,
            String userPassword,
            UserModel userModel,
            String facebookImageToken,
            String facebookId) {
        // website id, store id, group id
        return WsCallManager.getInstance().callCreateCustomerV3(
                context,
                userPassword,
                userModel,
                facebookImageToken,
                6,
                1,
                1,
                facebookId);
    }

    public void importFacebookData(final Context context, LoginResult loginResult) {

        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(
                            JSONObject objectResp,
                            GraphResponse response) {
                        // A failed request can give no JSON object, and the callback then stops
                        // without calling the web service.
                        if (objectResp == null)
                            return;

                        String id = objectResp.optString(FB_FIELD_ID);
                        String firstName = objectResp.optString(FB_FIELD_FIRST_NAME);
                        String lastName = objectResp.optString(FB_FIELD_LAST_NAME);
                        String gender = objectResp.optString(FB_FIELD_GENDER);
                        String email = objectResp.optString(FB_FIELD_EMAIL);
                        String birthday = objectResp.optString(FB_FIELD_BIRTHDAY);
                        // A profile without an email is never sent for authentication. optString
                        // yields an empty string for a missing field, which this length check
                        // catches.
                        if (email == null || email.length() == 0)
                            return;

                        Map<String, String> params = new HashMap<>();

                        params.put(FB_FIELD_FIRST_NAME, firstName);
                        params.put(FB_FIELD_LAST_NAME, lastName);
                        params.put(FB_FIELD_GENDER, gender);
                        params.put(FB_FIELD_EMAIL, email);
                        params.put(FB_FIELD_BIRTHDAY, birthday);
                        params.put(FB_FIELD_ID, id);

                        // Username and password are passed as null, the reverse of
                        // UserHandler.login, which passes credentials and leaves the id and the
                        // map null.
                        WsCallManager.getInstance().callAuthenticateV3(context, null, null, id, params);
                    }
                });
        Bundle parameters = new Bundle();

        // The comma-separated fields list limits the Graph response to these profile fields.
        parameters.putString(
                "fields",
                FB_FIELD_ID
                        + "," + FB_FIELD_FIRST_NAME
                        + "," + FB_FIELD_LAST_NAME
                        + "," + FB_FIELD_GENDER
                        + "," + FB_FIELD_EMAIL
                        + "," + FB_FIELD_BIRTHDAY
                        + "," + FB_FIELD_PICTURE
        );
        request.setParameters(parameters);

        // Runs the request in the background. The callback above runs only when the response
        // arrives, so this method returns before any authentication starts.
        GraphRequest.executeBatchAsync(request);
    }
}
