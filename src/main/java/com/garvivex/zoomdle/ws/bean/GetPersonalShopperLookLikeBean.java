/*
 * Personal-shopper looks response: an array of looks, each of which can be turned into a LookModel
 * from its id, label and image.
 */
package com.garvivex.zoomdle.ws.bean;

import com.garvivex.zoomdle.model.LookModel;

public class GetPersonalShopperLookLikeBean {

    public String status;
    public LookData data;

    public static class LookData extends DataErrorForBean {

        public Look[] looks;


        public static class Look {
            public String id;
            public String label;
            public String image;

            /**
             * Creates a new LookModel on every call; nothing is cached.
             */
            public LookModel toModel() {
                LookModel model = new LookModel(id, label, image);
                return model;
            }
        }

    }
}
