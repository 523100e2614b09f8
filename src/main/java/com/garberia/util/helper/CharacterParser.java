package com.garberia.util.helper;

import android.icu.text.Transliterator;

/** The pinyin spelling of Chinese text (other text comes back as plain ASCII), for the A-Z index. */
public final class CharacterParser {

	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSpelling(String text) {
		return transliterator.transliterate(text).replace(" ", "");
	}
}
