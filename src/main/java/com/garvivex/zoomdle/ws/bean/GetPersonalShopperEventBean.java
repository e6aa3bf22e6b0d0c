/*
 * Personal-shopper occasions response whose payload can turn its occasions array into a list of
 * PsEventModel objects.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.model.PsEventModel;

import java.util.ArrayList;
import java.util.List;

public class GetPersonalShopperEventBean {

    public String status;
    public EventData data;

    public static class EventData extends DataErrorForBean {

        public PSEvent[] occasions;


        public static class PSEvent {

            public String id;
            public String label;

            /**
             * Builds a new model from id and label on every call; nothing is cached.
             */
            public PsEventModel toModel() {
                PsEventModel model = new PsEventModel(id, label);
                return model;
            }
        }

        /**
         * Builds a fresh list on each call, with one model per occasion in array order; an empty
         * array gives an empty list.
         */
        public List<PsEventModel> toModelList() {
            List<PsEventModel> eventModelList = new ArrayList<>();

            PsEventModel psEventModel;
            for (PSEvent psEvent : occasions) {
                psEventModel = psEvent.toModel();
                eventModelList.add(psEventModel);
            }

            return eventModelList;
        }

    }
}
