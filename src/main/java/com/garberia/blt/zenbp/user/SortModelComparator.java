package com.garberia.blt.zenbp.user;

import com.garberia.util.entity.SortModel;

import java.util.Comparator;

public final class SortModelComparator implements Comparator {
    public int compare(Object obj, Object obj2) {
        SortModel obj2Sm = (SortModel) obj;
        SortModel obj3Sm = (SortModel) obj2;

        // '@' sorts before everything and '#' after everything; other keys compare as strings. Two
        // '@' or two '#' are equal.
        if (obj2Sm.getSortLetters().equals(obj3Sm.getSortLetters())) {
            return 0;
        } else if (obj2Sm.getSortLetters().equals("@") || obj3Sm.getSortLetters().equals("#")) {
            return -1;
        } else if (obj2Sm.getSortLetters().equals("#") || obj3Sm.getSortLetters().equals("@")) {
            return 1;
        } else {
            return obj2Sm.getSortLetters().compareTo(obj3Sm.getSortLetters());
        }
    }
}
