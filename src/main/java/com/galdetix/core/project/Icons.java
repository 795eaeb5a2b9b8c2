/*
 * Holds an icon set mapped by Gson: a default list of sized icon URLs plus optional per-state
 * lists. getIcon first tries the list of the state whose id matches, then falls back to the
 * default list. Within a list it picks the icon whose width plus height is closest to the
 * requested width plus height.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.parser.IconId2JsonStringAdapter;
import com.galdetix.log.Log;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.util.List;
import java.util.NoSuchElementException;

public class Icons
{
    private static final String TAG = "Icons";

    @SerializedName("Icon")
    public List<Icon> icons;

    @SerializedName("state")
    public List<State> states;

    public static class Icon
    {
        @SerializedName("$t")
        public String url;
        public int    height;
        public int    width;

        // Smaller return value better
        int iconFit(int width, int height)
        {
            return Math.abs(this.width + this.height - width - height);
        }
    }

    public static class State
    {
        @JsonAdapter(IconId2JsonStringAdapter.class)
        public String id;

        @SerializedName("Icon")
        public List<Icon> icons;
    }

    public Icon getIcon(int width, int height)
    {
        return getIcon(width, height, null);
    }

    public Icon getIcon(int width, int height, String stateId)
    {
        // The first state with a matching id is used. If no state matches, or the matching state
        // has no icons, blockingFirst throws NoSuchElementException, which is logged before
        // falling back to the default icons.
        if(stateId != null && states != null)
        {
            try
            {
                return Observable.fromIterable(states)
                                 .filter(n -> stateId.equals(n.id))
                                 .map(n -> getBestIconForResolution(n.icons, width, height))
                                 .blockingFirst();
            }
            catch(NoSuchElementException e)
            {
                Log.debug(TAG, "Couldn't find state, " + stateId + " in list of icons");
            }
        }

        if(icons == null || icons.size() <= 0)
            return null;

        // A single icon is returned without scoring, whatever the requested size.
        if(this.icons.size() == 1)
            return this.icons.get(0);

        return getBestIconForResolution(this.icons, width, height);
    }

    private Icon getBestIconForResolution(List<Icon> icons, int width, int height)
    {
        // Sorts by ascending fit and takes the first, so the smallest difference wins. Ties keep
        // list order because the sort is stable.
        return Observable.fromIterable(icons)
                         .sorted((lhs, rhs) -> lhs.iconFit(width, height) - rhs.iconFit(width, height))
                         .blockingFirst();

    }
}
