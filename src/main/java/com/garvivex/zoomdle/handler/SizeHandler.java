/*
 * Holds, in one lazily created shared instance, a fixed list of clothing size labels for each size
 * kind and a display title for each kind. The private constructor fills both maps once.
 * getInstance creates the instance on its first call and returns that same object afterwards. The
 * two getters hand out the live maps, so every caller reads, and can change, the same data.
 */
package com.garvivex.zoomdle.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SizeHandler {

    // ======================================================================================
    // KINDS
    // ======================================================================================
    public static enum SizeKind {
        /**
         * The constructor fills an entry in both maps for each of the five constants, so a lookup
         * with any SizeKind returns a non-null list and a title.
         */
        SHOES,
        CHILDREN,
        PANT_WOMAN_FR,
        PANT_MAN_FR,
        INTERNATIONAL_LETTER
    }

    // ======================================================================================
    // FIELDS
    // ======================================================================================
    private static SizeHandler instance;

    /**
     * Size labels for each kind, smallest first. Each list is an ArrayList, so its insertion order
     * is the display order. The HashMap itself iterates the kinds in no fixed order.
     */
    public Map<SizeKind, List<String>> sizeKindValueMap = new HashMap<>();

    /**
     * Display title for each kind, keyed the same way as sizeKindValueMap.
     */
    public Map<SizeKind, String> sizeKindTitleMap = new HashMap<>();

    // ======================================================================================
    // INITIALIZE
    // ======================================================================================
    private SizeHandler() {
        // SHOES
        List<String> shoes = new ArrayList<>();
        // Shoe sizes run one by one from 19 to 47, giving 29 entries.
        shoes.add("19");
        shoes.add("20");
        shoes.add("21");
        shoes.add("22");
        shoes.add("23");
        shoes.add("24");
        shoes.add("25");
        shoes.add("26");
        shoes.add("27");
        shoes.add("28");
        shoes.add("29");
        shoes.add("30");
        shoes.add("31");
        shoes.add("32");
        shoes.add("33");
        shoes.add("34");
        shoes.add("35");
        shoes.add("36");
        shoes.add("37");
        shoes.add("38");
        shoes.add("39");
        shoes.add("40");
        shoes.add("41");
        shoes.add("42");
        shoes.add("43");
        shoes.add("44");
        shoes.add("45");
        shoes.add("46");
        shoes.add("47");
        sizeKindValueMap.put(SizeKind.SHOES, shoes);
        sizeKindTitleMap.put(SizeKind.SHOES, "Pointures");

        // WOMEN
        List<String> womanPantSizeValues = new ArrayList<>();
        // Women's sizes step by two from 34 to 48, giving 8 entries. The men's list below uses the
        // same start and step but goes on to 58, giving 13 entries, so a label such as "40"
        // appears in both lists.
        womanPantSizeValues.add("34");
        womanPantSizeValues.add("36");
        womanPantSizeValues.add("38");
        womanPantSizeValues.add("40");
        womanPantSizeValues.add("42");
        womanPantSizeValues.add("44");
        womanPantSizeValues.add("46");
        womanPantSizeValues.add("48");
        sizeKindValueMap.put(SizeKind.PANT_WOMAN_FR, womanPantSizeValues);
        sizeKindTitleMap.put(SizeKind.PANT_WOMAN_FR, "Femmes, pantalon / haut");

        List<String> manPantSizeValues = new ArrayList<>();
        manPantSizeValues.add("34");
        manPantSizeValues.add("36");
        manPantSizeValues.add("38");
        manPantSizeValues.add("40");
        manPantSizeValues.add("42");
        manPantSizeValues.add("44");
        manPantSizeValues.add("46");
        manPantSizeValues.add("48");
        manPantSizeValues.add("50");
        manPantSizeValues.add("52");
        manPantSizeValues.add("54");
        manPantSizeValues.add("56");
        manPantSizeValues.add("58");
        sizeKindValueMap.put(SizeKind.PANT_MAN_FR, manPantSizeValues);
        sizeKindTitleMap.put(SizeKind.PANT_MAN_FR, "Hommes, pantalon / haut");

        // Letter sizes run from XXS to XXL, seven labels, stored as text like every other list so
        // all kinds share the List<String> type.
        List<String> interLetterValues = new ArrayList<>();
        interLetterValues.add("XXS");
        interLetterValues.add("XS");
        interLetterValues.add("S");
        interLetterValues.add("M");
        interLetterValues.add("L");
        interLetterValues.add("XL");
        interLetterValues.add("XXL");
        sizeKindValueMap.put(SizeKind.INTERNATIONAL_LETTER, interLetterValues);
        sizeKindTitleMap.put(SizeKind.INTERNATIONAL_LETTER, "T-SHIRT");

        // CHILDREN
        List<String> childYearSizeValues = new ArrayList<>();
        // Child sizes mix months ("1 m" to "9 m") and years ("1 an", then yearly to 10, then by
        // two to 16), giving 17 labels in age order. A plain string sort would misplace them, for
        // example putting "10 ans" before "2 ans".
        childYearSizeValues.add("1 m");
        childYearSizeValues.add("3 m");
        childYearSizeValues.add("6 m");
        childYearSizeValues.add("9 m");
        childYearSizeValues.add("1 an");
        childYearSizeValues.add("2 ans");
        childYearSizeValues.add("3 ans");
        childYearSizeValues.add("4 ans");
        childYearSizeValues.add("5 ans");
        childYearSizeValues.add("6 ans");
        childYearSizeValues.add("7 ans");
        childYearSizeValues.add("8 ans");
        childYearSizeValues.add("9 ans");
        childYearSizeValues.add("10 ans");
        childYearSizeValues.add("12 ans");
        childYearSizeValues.add("14 ans");
        childYearSizeValues.add("16 ans");
        sizeKindValueMap.put(SizeKind.CHILDREN, childYearSizeValues);
        sizeKindTitleMap.put(SizeKind.CHILDREN, "Enfant");
    }

    // ======================================================================================
    // API
    // ======================================================================================
    public static SizeHandler getInstance() {
        // The first call builds and fills the maps; later calls return that same object.
        if (instance == null) {
            instance = new SizeHandler();
        }
        return instance;
    }

    /**
     * Returns the field itself, so any edit a caller makes is seen by every other user of the
     * instance.
     */
    public Map<SizeKind, List<String>> getSizeKindValueMap() {
        return sizeKindValueMap;
    }

    public Map<SizeKind, String> getSizeKindTitleMap() {
        return sizeKindTitleMap;
    }
}
