/*
 * Maps JSON shaped {"xmcategories": {"category": [...]}} to a category list, and getCategories
 * returns null when "xmcategories" is missing.
 */
package com.galdetix.api.project.data.tuner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XmCategories {

    @SerializedName("xmcategories")
    private XmCategoriesWrapper wrapper;

    private class XmCategoriesWrapper {

        @SerializedName("category")
        private List<XmCategory> categories;

    }

    public List<XmCategory> getCategories() {
        return wrapper != null ? wrapper.categories : null;
    }

}
