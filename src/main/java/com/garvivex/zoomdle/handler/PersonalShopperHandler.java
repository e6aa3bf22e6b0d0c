/*
 * Holds the personal-shopper survey state for the app: the customer's answers, the looks offered
 * for each gender and the list of events. Creating the singleton also asks the web service for the
 * men's looks (tag "1"), the women's looks (tag "2") and the events. The bus handlers store each
 * reply as it arrives. synch fetches the saved profile, which also arrives through the bus, and
 * uploadPersonalShopperSurvey sends the current answers back.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;

import com.garvivex.zoomdle.event.ws.GetPersonalShopperEventsEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperLookLikeEvent;
import com.garvivex.zoomdle.event.ws.GetPersonalShopperSurveyInfoEvent;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.LookModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.model.PsEventModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperEventBean;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperLookLikeBean;
import com.garvivex.zoomdle.ws.bean.GetPersonalShopperProfileBean;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PersonalShopperHandler {

    private static PersonalShopperHandler instance;

    /**
     * The three requests go out only when the instance is first created. Later calls reuse the
     * lists already received and ignore ctx.
     */
    public static PersonalShopperHandler getInstance(Context ctx) {
        if (instance == null) {
            instance = new PersonalShopperHandler(ctx);

            WsCallManager.getInstance().callGetPersonalShopperLookLike(ctx, "1");
            WsCallManager.getInstance().callGetPersonalShopperLookLike(ctx, "2");
            WsCallManager.getInstance().callGetPersonalShopperEvent(ctx);

        }

        return instance;
    }

    private Context mContext;
    private List<LookModel> mManLookModelList;
    private List<LookModel> mWomanLookModelList;
    /**
     * This list stays null until an events reply with at least one occasion arrives or
     * setPsEventModelList is called.
     */
    private List<PsEventModel> mPsEventModelList;

    private PersonalShopperModel mPersonalShopperModel = null;

    private PersonalShopperHandler(Context ctx) {
        BusUtils.bus.register(this);

        this.mContext = ctx;

        this.mManLookModelList = new ArrayList<LookModel>();
        this.mWomanLookModelList = new ArrayList<LookModel>();
    }

    public void init(PersonalShopperModel psModel) {
        this.mPersonalShopperModel = psModel;
    }

    /**
     * Later look replies clear and refill whatever list object is set here.
     */
    public void setManLookModelList(List<LookModel> models) {
        this.mManLookModelList = models;
    }

    public void setWomanLookModelList(List<LookModel> models) {
        this.mWomanLookModelList = models;
    }

    public void setPsEventModelList(List<PsEventModel> psEventModelList) {
        this.mPsEventModelList = psEventModelList;
    }

    /**
     * This creates an empty model on demand, so callers always get an object to fill in.
     * isPersonalShopperModelValid still fails until every required answer is set.
     */
    public PersonalShopperModel getPersonalShopperModel() {
        if (mPersonalShopperModel == null) {
            mPersonalShopperModel = new PersonalShopperModel();
        }

        return mPersonalShopperModel;
    }

    public boolean isPersonalShopperModelValid() {
        return this.mPersonalShopperModel != null &&
                this.mPersonalShopperModel.hasBudgetMax() &&
                this.mPersonalShopperModel.hasGenderSet() &&
                this.mPersonalShopperModel.hasLookLikeSet() &&
                this.mPersonalShopperModel.hasSizeSet() &&
                this.mPersonalShopperModel.hasBrandSelected();
    }

    /**
     * The model is cleared before the reference is dropped, so anyone still holding it also sees
     * it emptied.
     */
    public void removePersonalShopperModel() {
        if (this.mPersonalShopperModel != null) this.mPersonalShopperModel.clear();
        this.mPersonalShopperModel = null;
    }

    public List<PsEventModel> getPsEventModelList() {
        return this.mPsEventModelList;
    }

    /**
     * Only "1" selects the men's list, and any other value gets the women's list.
     */
    public List<LookModel> getLookModel(String gender) {
        return gender.equals("1") ? this.mManLookModelList : this.mWomanLookModelList;
    }

    public void synch(String customerId) {
        WsCallManager.getInstance().callGetPersonalShopperProfile(this.mContext, customerId);
    }

    @Subscribe
    public void onGetPersonalShopperSurveyInfoEvent(GetPersonalShopperSurveyInfoEvent event) {
        if (!event.isError()) {
            GetPersonalShopperProfileBean bean = event.getMessage();

            PersonalShopperModel model = bean.toModel(this.mContext);

            init(model);
        }
    }

    @Subscribe
    public void onGetPersonalShopperEventsEvent(GetPersonalShopperEventsEvent event) {
        if (!event.isError()) {
            GetPersonalShopperEventBean bean = event.getMessage();
            // An empty or missing list of occasions leaves the previous event list unchanged.
            if (bean.data != null && bean.data.occasions != null && bean.data.occasions.length > 0) {
                this.mPsEventModelList = bean.data.toModelList();
            }
        }
    }

    @Subscribe
    public void onGetPersonalShopperLookLikeEvent(GetPersonalShopperLookLikeEvent event) {
        if (!event.isError()) {
            GetPersonalShopperLookLikeBean bean = event.getMessage();
            String tag = (String)event.getInputTag();
            if (tag.equals("1")) {
                this.mManLookModelList.clear();
            } else {
                this.mWomanLookModelList.clear();
            }
            if (bean.data.looks != null && bean.data.looks.length > 0) {
                for (GetPersonalShopperLookLikeBean.LookData.Look look : bean.data.looks) {
                    LookModel model = look.toModel();
                    if (tag.equals("1")) {
                        this.mManLookModelList.add(model);
                    } else {
                        this.mWomanLookModelList.add(model);
                    }
                }
            }
        }
    }

    /**
     * This needs a model set by init or getPersonalShopperModel. Brands are sent by name and looks
     * by id, in the order of each set, along with the logged-in customer's id.
     */
    public void uploadPersonalShopperSurvey() {
        String[] brands = new String[this.mPersonalShopperModel.getBrandsFavorites().size()];
        int i = 0;
        for (BrandModel model : this.mPersonalShopperModel.getBrandsFavorites()) {
            brands[i++] = model.getBrandName();
        }

        String[] looks = new String[this.mPersonalShopperModel.getLikeLookModelSet().size()];
        i = 0;

        for (LookModel model : this.mPersonalShopperModel.getLikeLookModelSet()) {
            looks[i++] = model.getLookId();
        }

        WsCallManager.getInstance().callSetPersonalShopperProfile(this.mContext, UserHandler.getInstance(mContext).getCustomerId(), this.mPersonalShopperModel.getBudgetMin(), this.mPersonalShopperModel.getBudgetMax(),
                this.mPersonalShopperModel.getGender(), this.mPersonalShopperModel.getTopSize(), this.mPersonalShopperModel.getPantSize(), this.mPersonalShopperModel.getShoesSize(), brands, looks);
    }
}
