/*
 * Orders SortModel objects by their sort-letter strings, with '@' before and '#' after every other
 * key. It is a raw Comparator, so both arguments must be SortModel or the casts throw.
 */
package com.garberia.blt.zenbp.user;

import com.garberia.util.entity.SortModel;

import java.util.Comparator;

public final class SortModelComparator implements Comparator {
    public int compare(Object obj, Object obj2) {
        SortModel first = (SortModel) obj;
        SortModel second = (SortModel) obj2;

        // '@' sorts before everything and '#' after everything; other keys compare as strings. Two
        // '@' or two '#' are equal.
        if (first.getSortLetters().equals(second.getSortLetters())) {
            return 0;
        } else if (first.getSortLetters().equals("@") || second.getSortLetters().equals("#")) {
            return -1;
        } else if (first.getSortLetters().equals("#") || second.getSortLetters().equals("@")) {
            return 1;
        } else {
            return first.getSortLetters().compareTo(second.getSortLetters());
        }
    }
}
