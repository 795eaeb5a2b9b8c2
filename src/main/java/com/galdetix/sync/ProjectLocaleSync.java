/*
 * Finds every device item whose capabilities name a translation path and makes its gettext data
 * available for the system locale. sync() walks the repository items. For each qualifying device,
 * parseLocale builds two database keys, one for the language_region tag and one for the bare
 * language. A stored key only updates the item and links the device to it. An unknown key starts a
 * LoadDriverPORunnable thread, which downloads the .po file, stores a URL row, links the device
 * and bulk inserts the msgid/msgstr pairs. The controller connection in connectionInfo is shared
 * across one sync run, and each runnable keeps its own copy of it.
 */
package com.galdetix.sync;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.core.connection.channel.AuthUtils;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.project.ItemType;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.provider.C4ProviderContract;
import com.galdetix.core.system.System;
import com.galdetix.log.Log;
import com.galdetix.rx.DisposableHelper;
import com.galdetix.rx.FlattenIterable;
import com.galdetix.util.StringUtil;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONObject;

public class ProjectLocaleSync
{
    private static final String TAG = ProjectLocaleSync.class.getSimpleName();
    private static final boolean SHOW_LOGGING = false;

    /**
     * Key of the capabilities JSON object that holds the translation settings.
     */
    private static final String NAV_DISPLAY_OPTION = "navigator_display_option";
    private static final String TRANSLATION_URL = "translation_url";

    private final ProjectRepository projectRepository;
    private final System system;
    private final ConnectionManager connectionManager;
    private final SSLSocketFactory sslSocketFactory;
    private final Context context;

    private ConnectionInfo connectionInfo = null;
    /**
     * Handle of the running item walk, set in doOnSubscribe and released by clearDisposable.
     */
    private Disposable syncDisposable = null;

    public ProjectLocaleSync(final Application application,
                             final ProjectRepository projectRepository,
                             final System system,
                             final ConnectionManager connectionManager,
                             final SSLSocketFactory sslSocketFactory)
    {
        this.projectRepository = projectRepository;
        this.system = system;
        this.connectionManager = connectionManager;
        this.sslSocketFactory = sslSocketFactory;
        // Application context is used for all content resolver access, including from the download
        // threads.
        this.context = application.getApplicationContext();
    }

    /**
     * Sync the localization data
     */
    public void sync()
    {
        // Stops a previous item walk before a new one starts; download threads already started
        // keep running.
        clearDisposable();
        // parseLocale runs inline in doOnNext on a computation thread, so an IOException or JSON
        // error from one device ends the walk for all remaining devices and reaches the error
        // handler below.
        projectRepository.getItems(C4ProviderContract.Items.CONTENT_URI.toString())
            .toObservable()
            .subscribeOn(Schedulers.computation())
            .doOnSubscribe(d -> {
                syncDisposable = d;
                connectionInfo = null;
            })
            .compose(FlattenIterable.flatten())
            .doOnNext(device ->
            {
                // The range bounds themselves are excluded; only types strictly between the two
                // markers count as devices.
                if (device.type > ItemType.TYPE_DEVICES_START
                        && device.type < ItemType.TYPE_DEVICES_END
                        && device.capabilities != null)
                {
                    // A malformed capabilities string makes this constructor throw, which ends the
                    // stream like any other error here.
                    final JSONObject capabilities = new JSONObject(device.capabilities);
                    if (capabilities.has(NAV_DISPLAY_OPTION))
                    {
                        final JSONObject nav_display_option = capabilities.getJSONObject(NAV_DISPLAY_OPTION);
                        if (nav_display_option != null && nav_display_option.has(TRANSLATION_URL))
                        {
                            final String transUrl = nav_display_option.getString(TRANSLATION_URL);
                            if (transUrl != null && transUrl.length() > 0)
                            {
                                // If there is a valid string, then we have a devicetype which is within valid ranges,
                                // and it has a valid navigator_display_option object in its json, which has a path,
                                // so get the locale and go through the process for loading translation files.
                                ProjectLocaleSync.this.parseLocale(device.id, transUrl);
                            }
                        }
                    }
                }
            })
            .doOnComplete(this::clearDisposable)
            .subscribe(
                ignored -> {},
                throwable -> Log.error(TAG, "Unable to sync locales", throwable));
    }

    /**
     * Nulling after disposing lets sync() call this on every run without acting on an old
     * subscription twice.
     */
    private void clearDisposable()
    {
        DisposableHelper.dispose(syncDisposable);
        syncDisposable = null;
    }

    private void parseLocale(final long deviceId, final String trans_path) throws IOException
    {
        String hostUrl, path = trans_path;
        // Locale.toString yields forms such as en_US, and an empty string for the root locale,
        // which the check below rejects.
        String locale = Locale.getDefault().toString();

        // If the path or the system locale are empty, then abort parsing - cannot translate something that cannot be found.
        if (path.isEmpty() || locale.isEmpty())
        {
            return;
        }

        // Normalised before use, so in becomes id and iw becomes he, and any part after the region
        // is dropped.
        locale = this.convertLocale(locale);

        // Add trailing slash if it doesn't exist.
        if (path.charAt(path.length() - 1) != '/')
        {
            path += '/';
        }

        // Append locale to path for full dl (e.g. http://example.com/testing/en_us).
        path += locale;

        if (path.startsWith("controller://"))
        {
            if (connectionInfo == null)
            {
                // Requested at most once per run; the URL below uses the host and port returned in
                // connectionInfo, not the loopback values passed in.
                connectionInfo = connectionManager.getConnection(ConnectionRequest.getLocaleRequest("127.0.0.1", 80));
            }

            if (connectionInfo != null)
            {
                // https when the manager reports a remote connection, http otherwise.
                final HttpUrl hostUrlAndPort = new HttpUrl.Builder()
                    .scheme(connectionManager.isRemote() ? "https" : "http")
                    .host(connectionInfo.host)
                    .port(connectionInfo.port)
                    .build();

                hostUrl = hostUrlAndPort.url() + trans_path.substring(13, trans_path.length()); // Drop controller://.
            }
            else
            {
                // Thrown into the item stream, so it ends the sync for every device not yet
                // processed.
                throw new IOException("Unable to get connection");
            }
        }
        else
        {
            hostUrl = trans_path;
        }

        // Ensure the path ends in a "/".
        if (hostUrl.charAt(hostUrl.length() - 1) != '/')
        {
            hostUrl += '/';
        }

        // A matching row means this file was already stored, so no download is needed.
        int id = getLocalizationIdFromDatabase(path);
        if (id == -1)
        {
            Log.verbose(TAG, "Found the translation_url: " + locale);

            final String poUrl = hostUrl + locale + ".po";

            // Enqueue the full locale (language_region).
            final LoadDriverPORunnable r = new LoadDriverPORunnable(poUrl, path, locale, true, deviceId);
            // The download runs on its own thread and parseLocale does not wait, so the
            // language-only lookup below can run while this file is still downloading.
            new Thread(r).start();
        }
        else
        {
            // Already stored: point the item's region_id at the row and add the device link if it
            // is missing.
            updateItemLocaleForGetText(deviceId, id, true);
            linkDeviceToUrlIfNeeded(deviceId, id);
        }

        // Also load the language-only translations (e.g. /path/languagename.po).
        final String[] localeParts = locale.split("_");
        // A tag such as _US has an empty first part, so the language-only lookup is skipped.
        if (localeParts.length == 0 || localeParts[0].isEmpty())
        {
            return;
        }
        locale = localeParts[0];

        // Rebuilt from the original base path because path now ends in the full tag.
        if (trans_path.charAt(trans_path.length() - 1) != '/')
        {
            path = trans_path + '/';
        }
        else
        {
            path = trans_path;
        }

        // Append new name to path for full dl (e.g. http://example.com/testing/en).
        path += locale;

        id = getLocalizationIdFromDatabase(path);
        if (id == -1)
        {
            Log.verbose(TAG, "Found the translation_url: " + locale);

            final String poUrl = hostUrl + locale + ".po";

            final LoadDriverPORunnable r = new LoadDriverPORunnable(poUrl, path, locale, false, deviceId);
            new Thread(r).start();
        }
        else
        {
            // false writes language_id instead of region_id.
            updateItemLocaleForGetText(deviceId, id, false);
            linkDeviceToUrlIfNeeded(deviceId, id);
        }
    }

    /**
     * Keeps at most the first two underscore parts and renames in to id and iw to he. Examples:
     * in_ID gives id_ID, iw gives he, sr_RS_#Latn gives sr_RS, and null or empty gives an empty
     * string.
     */
    private String convertLocale(final String locale)
    {
        if (locale != null && !locale.isEmpty())
        {
            final String[] bits = locale.split("_");
            String locale_idx = bits[0];

            switch (locale_idx)
            {
                case "in":
                    bits[0] = "id"; // Indonesian via 'in' hack.
                    break;
                case "iw":
                    bits[0] = "he"; // Hebrew via 'iw' hack.
                    break;
            }

            locale_idx = bits[0];

            if (bits.length > 1 && !bits[1].isEmpty())
            {
                locale_idx += "_" + bits[1];
            }

            return locale_idx;
        }

        return "";
    }

    /**
     * Keeps a single link row per device and URL pair across repeated syncs; -1 is rejected
     * because it is the not-found marker of getLocalizationIdFromDatabase.
     */
    private void linkDeviceToUrlIfNeeded(final long deviceId, final int localizationUrlId)
    {
        if (localizationUrlId == -1)
        {
            throw(new IllegalArgumentException("Bad locale id"));
        }

        if (!isDeviceLinkedToLocaleUrl(deviceId, localizationUrlId))
        {
            this.linkDevice(deviceId, localizationUrlId);
        }
    }

    /**
     * Callers pass -1 to mark that no translation is available for the region or language part of
     * the item.
     */
    private void updateItemLocaleForGetText(final long deviceId, final int localeId, final boolean isRegion)
    {
        final ContentValues values = new ContentValues();
        values.put(isRegion ? "region_id" : "language_id", localeId);

        this.context.getContentResolver().update(C4ProviderContract.Items.withId(deviceId), values, null, null);
    }

    /**
     * True only when the provider returns at least one row for the pair; a null cursor or an
     * SQLException both give false.
     */
    private boolean isDeviceLinkedToLocaleUrl(final long deviceId, final int localizationUrlId)
    {
        final ContentResolver cr = this.context.getContentResolver();
        final Cursor c = cr.query(C4ProviderContract.DriverLocalizationLocales.withDeviceIdAndLocale(deviceId, localizationUrlId), new String[] { "device_id" }, null, null, null);
        if (c != null)
        {
            try
            {
                if (c.moveToFirst()) // Check if a row exists.
                {
                    return true;
                }
            }
            catch (final SQLException e)
            {
                Log.error(TAG, "Failed to check if driver is linked to URL.", e);
            }
            finally
            {
                c.close();
            }
        }
        return false;
    }

    private void dumpTranslations(final int localizationUrlId)
    {
    }

    private void verifyContents(final long deviceId, final ArrayList<ContentValues> map)
    {
    }

    /**
     * Inserts the join row without checking; linkDeviceToUrlIfNeeded checks first.
     */
    private void linkDevice(final long deviceId, final int localizationUrlId)
    {
        final ContentValues structValues = new ContentValues();
        structValues.put("device_id", deviceId);
        structValues.put("locale_url_id", localizationUrlId);
        this.context.getContentResolver().insert(C4ProviderContract.DriverLocalizationLocales.CONTENT_URI, structValues);
    }

    /**
     * Returns -1 when no row matches; if several rows share the URL, the loop leaves the id of the
     * last one read.
     */
    private int getLocalizationIdFromDatabase(final String path)
    {
        final ContentResolver cr = this.context.getContentResolver();
        final Cursor c = cr.query(C4ProviderContract.DriverLocalizationUrls.withUrl(path), new String[] { "id" }, null, null, null);
        try
        {
            final int idIndex = c.getColumnIndexOrThrow("id");
            int id = -1;
            if (c.moveToFirst())
            {
                do
                {
                    id = c.getInt(idIndex);
                } while (c.moveToNext());

                return id;
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Makes up to MAX_LOAD_ATTEMPTS tries to fetch one .po file. Then, under a lock on the outer
     * instance, it creates the URL row if missing, points the item at it and links the device.
     * Values are parsed and inserted only when this thread created the row.
     */
    private class LoadDriverPORunnable implements Runnable
    {
        static final int MAX_LOAD_ATTEMPTS = 2;
        final long deviceId;
        private int loadPOAttempts;
        private String localeUrl, locale;
        private String localeKey;
        private boolean isRegion;
        private boolean isDownloadingPOFile = false;
        private boolean hasDownloadedPOFile = false;
        /**
         * Copied when the runnable is created, because sync() resets the shared field at the start
         * of the next run.
         */
        private final ConnectionInfo requestConnectionInfo = connectionInfo;

        public LoadDriverPORunnable(final String localeUrl, final String localeKey, final String locale, final boolean isRegion, final long deviceId)
        {
            this.localeUrl = localeUrl;
            this.locale = locale;
            this.localeKey = localeKey;
            this.isRegion = isRegion;
            this.deviceId = deviceId;
        }

        @Override
        public void run()
        {
            if (this.localeUrl.isEmpty())
            {
                return;
            }

            this.isDownloadingPOFile = true;
            this.loadPOAttempts = 0;
            this.hasDownloadedPOFile = false;

            // The loop ends after a stored file or after two passes. A missing file forces the
            // counter to the limit so no second pass happens.
            while (!this.hasDownloadedPOFile && this.loadPOAttempts < MAX_LOAD_ATTEMPTS)
            {
                HttpURLConnection connection = null;
                try
                {
                    Log.info(TAG, "Attempt # " + (this.loadPOAttempts + 1) + " to load language for " + this.deviceId);

                    URL url = new URL(this.localeUrl);
                    connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());

                    // Only remote HTTPS connections get the link key and the injected socket
                    // factory; local http downloads use the defaults.
                    if (connectionManager.isRemote() && connection instanceof HttpsURLConnection)
                    {
                        if (this.requestConnectionInfo != null)
                        {
                            AuthUtils.writeLinkKeyToUrlConnection(connection, this.requestConnectionInfo.linkKey);
                        }
                        HttpsURLConnection secureConnection = (HttpsURLConnection)connection;
                        secureConnection.setSSLSocketFactory(sslSocketFactory);
                        secureConnection.setHostnameVerifier(new HostnameVerifier() {
                            StrictHostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();
                            @Override
                            public boolean verify(String hostname, SSLSession session)
                            {
                                // The certificate is checked against the system's controllerName
                                // rather than the host name the URL used.
                                return strictHostnameVerifier.verify(system.controllerName, session);
                            }
                        });
                    }
                    // A reported length of zero or more, or a 200 response, is enough to read the
                    // body.
                    final int contentLength = connection.getContentLength();
                    if (contentLength > -1 || connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        final InputStream inputStream = connection.getInputStream();
                        try
                        {
                            Log.verbose(TAG, "Localization URL has content length for: " + this.deviceId
                                + ".  Entering synchronized block.");
                            // Serialises the database work of all download threads, so two threads
                            // holding the same key cannot both create the row and insert its
                            // values.
                            synchronized (ProjectLocaleSync.this)
                            {
                                Log.verbose(TAG, "* Downloading PO for: " + this.deviceId + " from URL: " + this.localeUrl);
                                final String contents = StringUtil.convertStreamToString(inputStream);
                                try
                                {
                                    // Re-queried under the lock because another thread may have
                                    // stored this key since parseLocale checked.
                                    int locale_id = getLocalizationIdFromDatabase(this.localeKey);
                                    boolean alreadyStored = false;
                                    if (locale_id == -1)
                                    {
                                        final ContentValues values = new ContentValues();
                                        values.put("url", this.localeKey);
                                        context.getContentResolver().insert(C4ProviderContract.DriverLocalizationUrls.CONTENT_URI, values);
                                        // Read back after the insert to obtain the generated id.
                                        locale_id = getLocalizationIdFromDatabase(this.localeKey);
                                    }
                                    else
                                    {
                                        alreadyStored = true;
                                    }

                                    if (locale_id != -1)
                                    {
                                        updateItemLocaleForGetText(this.deviceId, locale_id, this.isRegion);
                                        linkDeviceToUrlIfNeeded(this.deviceId, locale_id);

                                        // Parsing happens only for a row created here, so an
                                        // already stored file's values are not added again.
                                        if (!alreadyStored)
                                        {
                                            // A quoted string, allowing escaped characters.
                                            final String BQSTR = "\"[^\\\\\\\"]*(?:\\\\.[^\\\\\\\"]*)*\"";
                                            // This is a string with optional connected strings.
                                            final String GTXSTR = BQSTR + "(?:\\s+" + BQSTR + ")*";
                                            // Matches a msgid/msgstr pair.
                                            final String SEARCHSTR = "^msgid\\s+(" + GTXSTR + ")\\s*[\\r\\n]msgstr\\s+(" + GTXSTR + ")\\s*[\\r\\n]";

                                            // MULTILINE lets ^ match at each line start. Example:
                                            // the lines msgid "Hello" and msgstr "Hola" give
                                            // groups "Hello" and "Hola" with their quotes, which
                                            // stripExtraQuotes then processes. An msgid followed
                                            // by any other line, such as msgid_plural, does not
                                            // match.
                                            final Pattern ptn = Pattern.compile(SEARCHSTR, Pattern.MULTILINE);
                                            final Matcher mtr = ptn.matcher(contents);

                                            final ArrayList<ContentValues> list = new ArrayList<>();

                                            try
                                            {
                                                while (mtr.find())
                                                {
                                                    final String msgid = StringUtil.stripExtraQuotes(mtr.group(1));
                                                    final String msgstr = StringUtil.stripExtraQuotes(mtr.group(2));
                                                    final ContentValues vals = new ContentValues();
                                                    vals.clear();
                                                    vals.put("key", msgid);
                                                    vals.put("value", msgstr);
                                                    vals.put("url_id", locale_id);

                                                    // Even duplicates are inserted into the database.
                                                    list.add(vals);
                                                }
                                                // All pairs go to the provider in one bulkInsert
                                                // call; a file with no matches results in a call
                                                // with zero rows.
                                                final int addedResult = context.getContentResolver().bulkInsert(C4ProviderContract.DriverLocalizationValues.CONTENT_URI, list.toArray(new ContentValues[list.size()]));

                                                Log.verbose(TAG, "Inserted " + addedResult + " localization values.");
                                                verifyContents(this.deviceId, list);
                                            }
                                            catch (final SQLException e)
                                            {
                                                Log.error(TAG, e.getMessage(), e);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Not caught by the catch blocks below, so it ends this
                                        // download thread once the finally blocks have run.
                                        throw(new IllegalArgumentException("Invalid locale id: " + locale_id));
                                    }
                                }
                                catch (final SQLException e)
                                {
                                    Log.error(TAG, e.getMessage(), e);
                                }

                                // Set even when a database error was only logged, so a file that
                                // was fetched is not downloaded again.
                                this.hasDownloadedPOFile = true;
                            }
                        }
                        finally
                        {
                            if (inputStream != null)
                            {
                                inputStream.close();
                            }
                        }
                    }
                    else
                    {
                        // No length and no 200 response counts as a failed attempt, so the loop
                        // tries once more.
                        Log.error(TAG, "** Unable to download PO file for " + this.deviceId + " from URL: " + connection.getURL() + ".  Content Length was " + contentLength);
                        updateItemLocaleForGetText(this.deviceId, -1, this.isRegion);
                    }
                }
                catch (FileNotFoundException e)
                {
                    // Not an error - not all drivers provide translations.
                    Log.warn(TAG, "No translations found for: " + this.localeUrl + " (may not be required).");
                    updateItemLocaleForGetText(this.deviceId, -1, this.isRegion);
                    // A missing file will not appear on a retry, so the counter is pushed to the
                    // limit and the loop ends after this pass.
                    this.loadPOAttempts = MAX_LOAD_ATTEMPTS;
                }
                catch (IOException e)
                {
                    Log.error(TAG, "Failed to download PO file: " + this.localeUrl, e);
                    // Other I/O errors leave the counter as it is, so one more attempt is made.
                    updateItemLocaleForGetText(this.deviceId, -1, this.isRegion);
                }
                finally
                {
                    if (connection != null)
                    {
                        // Each attempt releases its connection, whether it succeeded or failed.
                        connection.disconnect();
                    }
                }
                this.loadPOAttempts++;
            }

            this.isDownloadingPOFile = false;
        }
    }
}
