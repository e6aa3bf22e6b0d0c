/*
 * Country list response: an array of code and name pairs, each with error fields.
 */
package com.garvivex.zoomdle.ws.bean;

public class GetCountriesListBean {

    public String status;
    public CountryData[] data;

    public static class CountryData extends DataErrorForBean {

        public String code;
        public String name;
    }
}
