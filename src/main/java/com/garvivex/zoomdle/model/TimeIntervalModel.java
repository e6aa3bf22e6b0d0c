/*
 * Lists four fixed time slots, each with a compact hour range for sending and a two-line label for
 * display. The TimeInterval enum holds the values. getTimeList copies each constant, in
 * declaration order, into a TimeIntervalModel.
 */
package com.garvivex.zoomdle.model;

import java.util.ArrayList;
import java.util.List;

public class TimeIntervalModel {
    //region VARIABLES
    private String mValueToSend;
    /**
     * Two-line label: the newline puts the start hour above the end hour, as in 9h then 12h.
     */
    private String mValueToDisplay;
    //endregion

    //region ENUM
    public enum TimeInterval {
        TIME_1 {
            @Override
            public String getValueToSend() {
                // Sent values use start-end in whole hours. Consecutive slots share their boundary
                // hour, so 12 ends TIME_1 and starts TIME_2.
                return "9-12";
            }

            @Override
            public String getValueToDisplay() {
                return "9h\n12h";
            }
        },
        TIME_2 {
            @Override
            public String getValueToSend() {
                return "12-14";
            }

            @Override
            public String getValueToDisplay() {
                return "12h\n14h";
            }
        },
        TIME_3 {
            @Override
            public String getValueToSend() {
                return "14-18";
            }

            @Override
            public String getValueToDisplay() {
                return "14h\n18h";
            }
        },
        TIME_4 {
            @Override
            public String getValueToSend() {
                return "18-20";
            }

            @Override
            public String getValueToDisplay() {
                return "18h\n20h";
            }
        };

        public abstract String getValueToSend();

        public abstract String getValueToDisplay();

    }
    //endregion

    //region CONSTRUCTEURS
    public TimeIntervalModel(String valueToSend, String valueToDisplay) {
        mValueToSend = valueToSend;
        mValueToDisplay = valueToDisplay;
    }
    //endregion

    //region GETTERS
    public String getValueToSend() {
        return mValueToSend;
    }
    //endregion

    //region GETTERS
    public String getValueToDisplay() {
        return mValueToDisplay;
    }
    //endregion

    public static List<TimeIntervalModel> getTimeList() {
        List<TimeIntervalModel> timeIntervalList = new ArrayList<>();
        int i = 0;
        // Declaration order gives the list TIME_1 to TIME_4, earliest slot first.
        for (TimeInterval time : TimeInterval.values()) {
            String valueToSend = time.getValueToSend();
            String valueToDisplay = time.getValueToDisplay();
            TimeIntervalModel data = new TimeIntervalModel(valueToSend, valueToDisplay);
            timeIntervalList.add(data);
            i = i + 1;
        }
        return timeIntervalList;
    }
}
