/*
 * Contract for hanging an alphabetical index on a C4ListView: attach it, feed it
 * letter-to-position maps, then detach it.
 */
package com.galdetix.android.ui.list.provider;

import com.galdetix.android.ui.list.view.C4ListView;

import java.util.LinkedHashMap;

public interface AlphaIndexerProvider {

    void attach(C4ListView c4ListView);

    void setAlphaMap(LinkedHashMap<String, Integer> alphaIndexMap);

    void detach();

}
