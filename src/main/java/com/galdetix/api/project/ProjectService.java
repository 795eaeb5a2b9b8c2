package com.galdetix.api.project;

import com.galdetix.api.ServiceException;
import com.galdetix.api.project.data.experience.ExperienceMenus;
import com.galdetix.api.project.data.item.Binding;
import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.api.project.data.item.ItemCommands;
import com.galdetix.api.project.data.item.Subscription;
import com.galdetix.api.project.data.item.Variable;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.core.project.DeviceListVisibility;
import com.galdetix.core.project.DeviceListVisibilitySetter;
import com.galdetix.core.project.event.MediaSessionEvent;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Methods that declare ServiceException and IOException report failure by throwing. The
 * Single-returning ones declare no checked exception, so their failures arrive through the Single.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface ProjectService {

    PlatformStatus getPlatformStatus() throws ServiceException, IOException;

    // This is varargs, so a call with no namespaces compiles and passes an empty array rather than
    // null.
    List<Item> getAgents(String... namespaces) throws ServiceException, IOException;

    List<String> getCategories() throws ServiceException, IOException;

    // itemIds is varargs as well, and an empty call passes an empty array.
    List<Binding> getBindings(long... itemIds) throws ServiceException, IOException;

    Properties getProperties() throws ServiceException, IOException;

    List<Item> getItems() throws ServiceException, IOException;

    List<Item> getLights() throws ServiceException, IOException;

    List<Item> getLocations() throws ServiceException, IOException;

    List<Item> getRooms() throws ServiceException, IOException;

    List<Variable> getItemVariables(long itemId, List<String> variableNames) throws ServiceException, IOException;

    void turnOffMediaSessions() throws ServiceException, IOException;

    Subscription getSystemEventSubscription(String namespace, List<String> variableNames) throws ServiceException, IOException;

    // categories is varargs and may be empty, while itemId is always required.
    List<Binding> getItemBindings(long itemId, String... categories) throws ServiceException, IOException;

    ItemCommands getItemCommands(long itemId) throws ServiceException, IOException;

    ItemCommandResponse sendItemCommand(long itemId, ItemCommand command) throws ServiceException, IOException;

    Subscription getItemVariableSubscription(long itemId, String namespace, List<String> variableNames) throws ServiceException, IOException;

    // Unlike the other subscription calls, this one takes several item ids and a clientId, but no
    // namespace.
    Subscription getVariableSubscription(List<Long> itemIds, String clientId, List<String> variableNames) throws ServiceException, IOException;

    /**
     * Gets a subscription of items for provided oids and variables in data_to_ui namespace.
     *
     * @param oids          OIDs of the items to include in the subscription.
     * @param variableNames Variables to include in the subscription.
     * @return Subscription, or throws ServiceException.
     * @throws ServiceException If subscription creation fails.
     */

    Subscription getDataToUiSubscription(List<Long> oids, String variableNames)
            throws ServiceException, IOException;

    /**
     * Gets a subscription for a single item in data_to_ui namespace.
     *
     * @param oid           OID of the item to include in the subscription.
     * @param variableNames Variables to include in the subscription.
     * @return Subscription, or throws ServiceException.
     * @throws ServiceException If subscription creation fails.
     */
    Subscription getItemDataToUiSubscription(long oid, String variableNames)
            throws ServiceException, IOException;

    /**
     * Sends the same command to all items with the provided OIDs.
     *
     * @param itemOids OIDs of the items that will receive the command.
     * @param command  The command to run for all items.
     * @return Single containing the response, or error.
     */
    Single<BulkCommandResponse> bulkCommand(Collection<Long> itemOids, String command);

    // This is the read counterpart of setLightSceneOrder. The write takes a
    // DeviceListVisibilitySetter, not the DeviceListVisibility returned here.
    DeviceListVisibility getLightSceneOrder(long itemId) throws IOException, ServiceException;

    ItemCommandResponse setLightSceneOrder(long itemId, DeviceListVisibilitySetter setViewPayload) throws ServiceException, IOException;

    // This returns an Observable yet also declares checked exceptions, so a failure can surface at
    // the call or later as an error in the stream.
    Observable<ExperienceMenus> getExperienceMenus(long ownerOid) throws IOException, ServiceException;

    Single<MediaSessionEvent.SessionEntry> getMediaSession(long deviceOid);

    Single<List<MediaSessionEvent.SessionEntry>> getMediaSessions();

    // Keyed by room OID, whereas getMediaSession takes a device OID.
    Single<List<MediaSessionEvent.SessionEntry>> getMediaSessionJoiningRooms(long roomOid);
    void addRoomsToMediaSession(long sessionOid, List<Long> roomOids) throws IOException, ServiceException;
    void removeRoomsFromMediaSession(long sessionOid, List<Long> roomOids) throws IOException, ServiceException;

    // percentVolume is passed as given, and this interface sets no range on it.
    void setMediaSessionVolumeLevel(long sessionOid, int percentVolume, String groupName) throws IOException, ServiceException;

    // The pulse calls carry no level, only the session.
    void pulseMediaSessionVolumeUp(long sessionOid) throws IOException, ServiceException;

    void pulseMediaSessionVolumeDown(long sessionOid) throws IOException, ServiceException;

    // Begin and end take the same three arguments as setMediaSessionVolumeLevel.
    void beginMediaSessionVolumeSlider(long sessionOid, int percentVolume, String groupName) throws IOException, ServiceException;

    void endMediaSessionVolumeSlider(long sessionOid, int percentVolume, String groupName) throws IOException, ServiceException;

    void toggleMediaSessionMuteState(long sessionOid) throws IOException, ServiceException;

    void turnMediaSessionOff(long sessionOid) throws IOException, ServiceException;
}
