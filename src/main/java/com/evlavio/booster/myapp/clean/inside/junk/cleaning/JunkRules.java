/*
 * Supplies scan rules: a list holding one cache path and an empty keyword list, each call
 * returning a new list.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.List;

public final class JunkRules
{
	public static List<String> getCachePaths(){
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(StringCipher.decrypt(""));
		return localArrayList;
	}

	public static List<String> getKeywords(){
		return new ArrayList<String>();
	}
}
