/*
 * Proxy for per-location favorites and user preferences. Commands marked async = false return a
 * Single typed by responseType, taken from the named responseField of the reply. The other
 * commands return nothing. Three data-to-UI variables report a changed favorites location, a
 * changed preference and cleared preferences.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.favorites.Favorites;
import com.galdetix.api.project.data.user.Preference;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

/**
 * MockFavoritesProxy proxy interface class.
 */
public interface MockFavoritesProxy extends Device {
	/**
	 * @see com.galdetix.core.project.proxy.Command#name()
	 */
	String COMMAND_DELETE_FAVORITE_ARTWORK = "DELETE_FAVORITE_ARTWORK";
	String COMMAND_GET_LOCATION = "GET_LOCATION";
	String COMMAND_GET_USER_PREFERENCES = "GET_USER_PREFERENCES";
	String COMMAND_SAVE_FAVORITE_ARTWORK = "SAVE_FAVORITE_ARTWORK";
	String COMMAND_SET_LOCATION_FAVORITES = "SET_LOCATION_FAVORITES";
	String COMMAND_SET_USER_PREFERENCE = "SET_USER_PREFERENCE";

	/**
	 * @see com.galdetix.core.project.proxy.VariableMethod#value()
	 */
	String DATATOUI_VAR_FAVORITES_CHANGED = "data.favorites_changed.location";
	String DATATOUI_VAR_USER_PREFERENCE_CHANGED = "data.user_preference";
	String DATATOUI_VAR_USER_PREFERENCES_CLEARED = "data.user_preferences_cleared";

	/**
	 * The reply's "location" field is read as Favorites and delivered once through the Single.
	 */
	@Command(name = COMMAND_GET_LOCATION, async = false, responseField = "location", responseType = Favorites.class)
	Single<Favorites> getLocation(@Param("LOCATION_ID") int locationId);

	@Command(name = COMMAND_SET_LOCATION_FAVORITES)
	void setLocationFavorites(@Param("LOCATION_ID") int locationId, @Param("FAVORITES") Favorites items);

	@Command(name = COMMAND_DELETE_FAVORITE_ARTWORK)
	void deleteFavoriteArtwork(@Param("ID") String id);

	@Command(name = COMMAND_SAVE_FAVORITE_ARTWORK)
	void saveFavoriteArtwork(@Param("ID") String id, @Param("URL") String dataUrl);

	/**
	 * All requested names go in one IDS string. The "user_preferences" reply field is declared as
	 * a raw Map and surfaced as a Map<String, String>.
	 */
	@Command(name = COMMAND_GET_USER_PREFERENCES, responseField = "user_preferences", responseType = Map.class, async = false)
	Single<Map<String, String>> getUserPreferences(@Param("IDS") String names);

	@Command(name = COMMAND_SET_USER_PREFERENCE)
	void setUserPreference(@Param("NAME") String name, @Param("VALUE") String value);

	/**
	 * Carries an Integer with each favorites change, under a key ending in ".location".
	 */
	@VariableMethod(dataToUi = true, value = DATATOUI_VAR_FAVORITES_CHANGED, type = Integer.class)
	Observable<Variable<Integer>> getFavoritesChanged();

	@VariableMethod(dataToUi = true, value = DATATOUI_VAR_USER_PREFERENCE_CHANGED, type = Preference.class)
	Observable<Variable<Preference>> observeUserPreference();

	@VariableMethod(dataToUi = true, value = DATATOUI_VAR_USER_PREFERENCES_CLEARED, type = Boolean.class)
	Observable<Variable<Boolean>> observePreferencesCleared();
}
