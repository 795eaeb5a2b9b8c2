package com.galdetix.corelib.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdetix.corelib.os.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

/**
 * Control4 logging interface for Android. Call
 * {@link #initialize(String, String, Context, String, List)} in the application
 * onCreate() method to set up logging.
 *
 * Example usage.
 *
 * <pre class="prettyprint">
 * // Log a filename of my choosing to pull from device
 * List<NamedLogger> namedLoggers = new ArrayList<NamedLogger>();
 * namedLoggers.add(new NamedLogger(&quot;com.galdetix.mydevice&quot;, &quot;DEBUG&quot;, &quot;mylog.common.log&quot;));
 *
 * // Add logging statements
 * private static final C4Logger log = Log.getLogger(&quot;com.galdetix.mydevice&quot;);
 * log.infoS(&quot;My device started.&quot;);
 *
 * // Initialize Log in the application onCreate().
 * Log.initialize(&quot;MyDeviceApp&quot;, &quot;INFO&quot;, this, null, namedLoggers);
 * </pre>
 *
 * It is also possible to use {@link #getLogcatLogger(String)} instead of
 * {@link #getLogger(String)} to obtain a C4Logger that will log directly to
 * logcat. (This may also be forced for all loggers by creating the file
 * "/data/local/tmp/c4.logging.use.logcat" on the device.)
 *
 * By default, your log files are located in the folder
 * ${DEFAULT_LOG_DIR} below the application's "log" directory, or below /data
 * on Control4 devices.
 *
 * Logging configuration file: ${CONF_DIR}/${APP_NAME}.conf
 * Default log4j configuration file: /data/control4/etc/logging/default_log4j.conf
 *
 * If the default_log4j.conf file exists on the device all of the logging
 * configuration items will get defaulted based on the contents of that file. To
 * override the root logger level, pass a level to
 * {@link #initialize(String, String, Context, String, List)}.
 *
 * The logging implementation only regenerates the config file when the
 * configuration values it generates from default_log4j.conf, NamedLoggers, or
 * values set programmatically have changed since the prior run. In that case,
 * any manual changes made to the conf file are lost.
 */
public final class Log
{
    // The default log file location relative to the external log directory.
    public static final String DEFAULT_LOG_DIR = "control4/var/log/debug";

    /**
     * Used only when default_log4j.conf gives no contents. It is filled with layout, conversion
     * pattern and root level, in that order.
     */
    static final String DEFAULT_CONF_TEMPLATE =
            "# The default logger configuration.\n#\n"
        + "# Set the root appender to a file appender.\n#\n"
        + "log4j.appender.rootAppender                 = org.apache.log4j.RollingFileAppender\n"
        + "log4j.appender.rootAppender.MaxFileSize     = 1MB\n"
        + "log4j.appender.rootAppender.MaxBackupIndex  = 8\n"
        + "log4j.appender.rootAppender.Append          = true\n"
        + "#\n"
        + "# Layout for root appender.\n"
        + "#\n"
        + "log4j.appender.rootAppender.layout = %s\n"
        + "log4j.appender.rootAppender.layout.ConversionPattern = %s\n"
        + "#\n"
        + "# Set the root logger log level and appender.\n"
        + "#\n"
        + "log4j.rootLogger = %s, rootAppender\n";

    /**
     * Arguments are 1 logger name, 2 level, 3 line prefix and 4 appender suffix. With no explicit
     * level the prefix is "# ", so the logger line is commented out. Example: ("com.x", DEBUG, "",
     * ", com.x") gives "log4j.logger.com.x = DEBUG, com.x". Additivity false keeps events from
     * also going to the root appender.
     */
    static final String NAMED_LOGGER_CONF_TEMPLATE =
          "log4j.additivity.%1$s               = false\n"
        + "%3$slog4j.logger.%1$s                   = %2$s%4$s\n\n";

    /**
     * Appended after the defaults and named loggers. The commented rootLogger line is only a hint
     * for manual editing.
     */
    static final String FILE_ROOTAPPENDER_CONF_TEMPLATE =
            "# Root appender file.\n"
          + "log4j.appender.rootAppender.File = %s\n\n"
          + "# Enable debug logging for this application.\n"
          + "# log4j.rootLogger = DEBUG, rootAppender\n";

    // %1$s : %3$s/%4$s
    static final String FILE_APPENDER_CONF_TEMPLATE =
            "log4j.appender.%1$s                 = org.apache.log4j.RollingFileAppender\n"
          + "log4j.appender.%1$s.MaxFileSize     = 1MB\n"
          + "log4j.appender.%1$s.MaxBackupIndex  = 8\n"
          + "log4j.appender.%1$s.Append          = true\n"
          + "log4j.appender.%1$s.File            = %3$s/%4$s\n"
          + "log4j.appender.%1$s.layout          = org.apache.log4j.PatternLayout\n"
          + "log4j.appender.%1$s.layout.ConversionPattern = %5$s\n";

    // The default C4 location for the default logger configuration file.
    private static final String C4_DEFAULTS_CONF_FILE =
            "/data/control4/etc/logging/default_log4j.conf";

    // The default location for the conf files.
    private static final String DEFAULT_CONF_DIR =
            "control4/etc/logging";

    // The C4 location for the conf files. (Used only if isC4Device_)
    static final String C4_CONF_DIR = "/data/control4/etc/logging";

    // The file presence of which activates Logcat.
    public static final String FEATURE_FILE_USE_LOGCAT =
            "/data/local/tmp/c4.logging.use.logcat";

    // Default pattern of log messages.
    static final String DEFAULT_CONVERSION_PATTERN =
            "%d{ISO8601} %d{Z} [%t] %p: %m%n";

    static final String DEFAULT_LAYOUT =
            "org.apache.log4j.PatternLayout";

    /**
     * Setting this system property to "true" stops log4j from running its own automatic
     * configuration.
     */
    private static final String LOG4J_DO_NOT_COMPLAIN =
            "log4j.defaultInitOverride";

    // The default log level if none is configured.
    private static final Level DEFAULT_LEVEL = Level.ERROR;

    // Location of the directory to place log files
    private static File logDir_;

    // Flag used to force Loggers to log events to logcat rather than the file.
    private static boolean useLogcat_ = false;

    // The log4j conf file.
    private static File confFile_;

    // Application name, such as 'c4ui'. Only accessible via #getAppName().
    private static String appName_;

    // The named loggers passed to initialize()
    private static List<NamedLogger> namedLoggers_;

    // Level obtained from the default_log4j.conf file or set by initialize().
    private static Level defaultLevel_;
    /**
     * Set only when initialize() receives a non-null level. It is then written over the rootLogger
     * line of default_log4j.conf.
     */
    private static Level overrideLevel_;

    // Default conversion pattern and layout from the default_log4j.conf file.
    private static String defaultConversionPattern_;
    private static String defaultLayout_;

    // Used to register the receiver and send the reload intent.
    private static Context context_ = null;

    // Used to reload the configuration file via an Intent with a certain
    // appName_ extra value.
    private static BroadcastReceiver receiver_ = null;

    /**
     * True when C4_CONF_DIR exists. It selects the conf directory and the external directory, and
     * whether the conf file is made world readable and writable.
     */
    private static boolean isC4Device_ = false;

    // The root logger.
    private static C4Logger rootLogger_ = C4Logger.createRootLogger();

    /**
     * Describes a single NamedLogger.
     */
    public static class NamedLogger
    {
        final String loggerName;
        // null indicates use the primary log file
        final String logFile;
        // null indicates use the default level.
        final Level level;

        /**
         * @param loggerName Example: "com.galdetix.<namespace>"
         * @param logLevel One of the strings {@code {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"}}. If
         *            null the default log level will be used.
         * @param logFile The name of the file for logging, such as "common.log". If null the global
         *            log file is used.
         */
        public NamedLogger(String loggerName, String logLevel, String logFile)
        {
            this.loggerName = loggerName;
            // Level.toLevel(String, null) yields null for a null or unrecognised name. The logger
            // then uses defaultLevel_ and its level line is commented out.
            this.level = Level.toLevel(logLevel, null);;
            this.logFile = logFile;
        }
    };

    private Log() { };

    public static C4Logger getRootLogger()
    {
        return rootLogger_;
    }

    /**
     * Gets the default log level from the default_log4j.conf file. Only available
     * if one of the initialize methods has been called.
     *
     * @return The level, or log-level.
     */
    public static String getDefaultLevel()
    {
        // This also stays null after an initialize() that took the logcat path without a level,
        // because loadDefaultValues() is skipped there.
        if (defaultLevel_ == null)
            throw new IllegalStateException("Call Log.initialize() first.");

        return defaultLevel_.toString();
    }

    /**
     * Gets the DefaultLayout from the default_log4j.conf file. Example:
     * "org.apache.log4j.PatternLayout"
     *
     * @return The layout class name, which is derived from the
     *         default_log4j.conf.
     */
    public static String getDefaultLayout()
    {
        // Null before initialize() and in logcat mode.
        return defaultLayout_;
    }

    /**
     * Gets the DefaultConversionPattern from the default_log4j.conf file. Example:
     * "%d{ISO8601} %d{Z} [%t] %p: %m%n"
     *
     * @return The conversionPattern string, designed for use with the layout
     *         class.
     */
    public static String getDefaultConversionPattern()
    {
        return defaultConversionPattern_;
    }

    /**
     * @return true if loggers are forced to log to logcat.
     */
    public static boolean useLogcat()
    {
        return useLogcat_;
    }

    public static void useStdout(boolean useOn, String conversionPattern)
    {
        throw new UnsupportedOperationException("NYI!");
    }

    public static void useStdout(boolean useOn)
    {
        useStdout(useOn, DEFAULT_CONVERSION_PATTERN);
    }

    public static void setLevel(String level)
    {
        // Level.toLevel(String) yields DEBUG for a null or unrecognised name. The conf file is not
        // changed.
        Level loggerLevel = Level.toLevel(level);
        rootLogger_.setLevel(loggerLevel);
    }

    public static String getLevel()
    {
        Level level = rootLogger_.getLevel();
        return level.toString();
    }

    public static C4Logger getLogger(String name)
    {
        return C4Logger.getLogger(name);
    }

    /**
     * Get a logger that will write to logcat.
     *
     * @param name
     * @return A Logger object.
     */
    public static C4Logger getLogcatLogger(String name)
    {
        return C4Logger.getLogger(name, true);
    }

    /**
     * @return Gets the log directory location
     */
    public static File getLogDirectory()
    {
        return logDir_;
    }

    public static File getLogFile()
    {
        return Log.getRootLogger().getLogFile();
    }

    public static void loadConfFile()
    {
        // confFile_ is only set by prepConfFile(), so this needs a prior non-logcat initialize().
        // The receiver checks useLogcat_ before calling it.
        PropertyConfigurator.configure(confFile_.getAbsolutePath());
    }

    public static void initialize(String appName, String level, Context context)
    {
        initialize(appName, level, context, null, null);
    }

    public static void initialize(String appName, Context context)
    {
        initialize(appName, null, context, null, null);
    }

    /**
     * Initializes the Log.
     *
     * @param appName The name of the application that is using the log4j
     *            system. This will be used to determine the name of the .conf
     *            file.
     * @param level The logging level to set in the conf file.
     * @param context The Context of the calling application.
     * @param logDirName The relative path to the log directory from the
     *            external log directory. If null, DEFAULT_LOG_DIR is used.
     * @param namedLoggers A list containing zero or more NamedLogger objects,
     *            each with a name, level, and optional file.
     */
    public static void initialize(String appName, String level, Context context,
                                  String logDirName, List<NamedLogger> namedLoggers)
    {
        // Prevent log4j whining because we may re-initialize the logger
        // in the same process.
        SystemProperties.set(LOG4J_DO_NOT_COMPLAIN, "true");

        // isC4Device_ must be decided before getExternalDir() runs below, because it picks /data
        // or the app's private "log" directory. Both flags are re-read from the file system on
        // every call.
        useLogcat_ = (new File(FEATURE_FILE_USE_LOGCAT)).exists();
        isC4Device_ = (new File(C4_CONF_DIR)).exists();


        // Example: on a C4 device with no logDirName this gives /data/control4/var/log/debug.
        // Elsewhere it is the same relative path under the directory from context.getDir("log",
        // MODE_PRIVATE), which Android names "app_log".
        logDir_ = new File(getExternalDir(context),
            logDirName == null ? DEFAULT_LOG_DIR : logDirName);

        appName_ = appName;
        namedLoggers_ = namedLoggers;

        // Set the level that over-rides the default_log4j.conf value, if one
        // was specified.
        if (level != null) {
            defaultLevel_ = Level.toLevel(level);
            overrideLevel_ = defaultLevel_;
        }

        // In logcat mode no conf file is written and no receiver is registered.
        if (!useLogcat_)
        {
            // Order matters. loadDefaultValues() fills the level, layout and pattern that
            // createConfContents() reads. prepConfFile() sets confFile_, which the signature in
            // hasConfContentsChanged() includes.
            loadDefaultValues();
            registerReceiver(appName, context);
            prepConfFile(appName, context);

            String confContents = createConfContents();

            // A changed signature deletes the old file so it is rewritten from the new contents.
            // An unchanged signature keeps the existing file, including any hand edits.
            if (hasConfContentsChanged(context, confContents)) {
                if (confFile_.exists() && !confFile_.delete()) {
                    // This early return skips loadConfFile() and initializeRootLogger().
                    // hasConfContentsChanged() has already stored the new signature by this point.
                    errorS("Could not delete the logging conf file! Returning...");
                    return;
                }
            }

            // Reached both after a deletion and on a first run where the file was never written.
            if (!confFile_.exists()) {
                createConfFile(confContents);
            }

            loadConfFile();
        }

        // Always re-init the root logger since log4j may have been
        // re-initialized.
        initializeRootLogger();
    }

    /**
     * Creates the log directory and determines the log4j conf file to use.
     * @param appName
     * @param context
     */
    static void prepConfFile(String appName, Context context)
    {
        // A failure here propagates out of initialize() as a RuntimeException.
        if (!logDir_.exists() && !logDir_.mkdirs())
        {
            throw new RuntimeException("Could not create logging directories: " + logDir_);
        }

        if (isC4Device_)
        {
            confFile_ = new File(C4_CONF_DIR, appName + ".conf");
        }
        else
        {
            // Not a Control4 device, so keep the conf file below the
            // external log directory.
            File confDir = new File(getExternalDir(context), DEFAULT_CONF_DIR);

            if (!confDir.exists() && !confDir.mkdirs())
            {
                throw new RuntimeException("Failed to create conf dir on external storage: " + confDir);
            }

            confFile_ = new File(confDir, appName + ".conf");
        }
    }

    /**
     * Retrieve the previously saved conf file contents signature and compare
     * with the current contents. If they differ, save the new signature and
     * return true.
     *
     * @return true if the current conf file contents are different than the
     *         previously saved contents, or if there is no saved content.
     */
    static boolean hasConfContentsChanged(Context context, String currentConfContents)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty default can never equal a real signature, which always contains the path and
        // ":". So the first run always reports a change.
        String prevSignature = prefs.getString(PREF_KEY_CONF_CONTENTS, "");

        String newSignature = makeConfContentsSignature(currentConfContents, confFile_);
        if (prevSignature.equals(newSignature))
        {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_CONF_CONTENTS, newSignature);
        // commit() writes synchronously, so the signature is stored before the file is rewritten.
        editor.commit();

        return true;
    }

    static final String PREF_KEY_CONF_CONTENTS =
            "com.galdetix.log.conf.contents.signature";

    static String makeConfContentsSignature(String currentConfContents, File confFile)
    {
        // The path is part of the signature, so a move of the conf file, for example when
        // isC4Device_ changes, counts as a change even if the contents are identical. Example:
        // "/data/control4/etc/logging/myapp.conf:" followed by 32 hex digits.
        return confFile.getAbsolutePath() + ":" + getMd5Sum(currentConfContents);
    }

    /**
     * Every Java platform must support MD5 and UTF-8, so the catches are not expected to run. If
     * they do, the result is an empty string and the signature becomes just "path:".
     */
    private static String getMd5Sum(String currentConfContents)
    {
        final StringBuilder sb = new StringBuilder();

        try
        {
            MessageDigest md5digest = MessageDigest.getInstance("MD5");
            byte[] digest = md5digest.digest(currentConfContents.getBytes("UTF-8"));

            // Build the MD5 string
            for (byte b : digest)
            {
                // Masking with 0xff stops sign extension. Byte -1 gives "ff" and byte 10 gives
                // "0a", so 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        catch (UnsupportedEncodingException e1)
        {
            error("Could not compute md5 for conf file contents: ", e1);
        }
        catch (NoSuchAlgorithmException e1)
        {
            error("Could not compute md5 for conf file contents: ", e1);
        }

        return sb.toString();
    }

    /**
     * Package access; unit testing use only.
     * @return the appName that uniquely identifies this process for Logging purposes.
     */
    static String getAppName()
    {
        return appName_;
    }

    /**
     * The root logger serves as a static logging interface
     * that provides access to the functional log4j loggers.
     */
    private static void initializeRootLogger()
    {
        rootLogger_ = C4Logger.createRootLogger();
    }

    /**
     * Get the external log directory: /data on Control4 devices, otherwise the
     * application's private "log" directory.
     */
    private static File getExternalDir(Context context)
    {
        if (isC4Device_)
        {
            return new File("/data");
        }

        return context.getDir("log", Context.MODE_PRIVATE);
    }

    /**
     * Register a receiver that will listen for an intent to cause reloading of
     * the log configuration file. This allows setting a new log level for an
     * application while the application is running.
     * 
     * @param appName The application name to match when receiving the intent.
     * @param context
     */
    private static void registerReceiver(final String appName, Context context)
    {
        context_ = context;
        receiver_ = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("com.galdetix.intent.logging.reload"))
                {
                    String appName2 = intent.getStringExtra("com.galdetix.intent.app.name");

                    // Make sure the application names match.
                    if (appName.equals(appName2) && !useLogcat_)
                    {
                        loadConfFile();
                    }
                }
                else if (intent.getAction().equals("com.galdetix.intent.EVENT_SYSTEM_UPDATED"))
                {
                    // Regenerates from the current static values whether or not they changed. The
                    // stored signature is left untouched.
                    resetAndReloadConfFileForTesting();
                }
            }
        };

        // With a null context the receiver is built but never registered, and sendReloadIntent()
        // and shutdown() do nothing.
        if (context_ != null)
        {
            IntentFilter intentFilter = new IntentFilter("com.galdetix.intent.logging.reload");
            intentFilter.addAction("com.galdetix.intent.EVENT_SYSTEM_UPDATED");
            context_.registerReceiver(receiver_, intentFilter);
        }
    }

    /**
     * Deletes, regenerates and reloads the conf file. Also used when the
     * system has been updated.
     */
    static void resetAndReloadConfFileForTesting()
    {
        // If the delete fails it is only logged. The PrintWriter in createConfFile() still
        // truncates the file.
        deleteConfFile();
        createConfFile(createConfContents());
        loadConfFile();
    }

    private static void loadDefaultValues()
    {
        File defaultsFile = new File(C4_DEFAULTS_CONF_FILE);

        if (defaultsFile.exists())
        {
            Properties props = new Properties();

            try
            {
                props.load(new FileInputStream(defaultsFile));

                // Only use the default_log4j.conf level if the initialize()
                // caller did not set an override level.
                if (defaultLevel_ == null)
                {
                    String rootLoggerLine = props.getProperty("log4j.rootLogger");
                    // A missing log4j.rootLogger key makes this throw into the catch below, which
                    // skips the layout and pattern reads. Example: "INFO, rootAppender" splits to
                    // "INFO", which gives INFO. An unrecognised name gives DEBUG.
                    String[] rootLoggerSplits = rootLoggerLine.split(",");
                    defaultLevel_ = Level.toLevel(rootLoggerSplits.length > 0 ? rootLoggerSplits[0] : null);
                }

                // Either value is null if its key is absent.
                defaultLayout_ = props.getProperty("log4j.appender.rootAppender.layout");
                defaultConversionPattern_ = props.getProperty("log4j.appender.rootAppender.layout.ConversionPattern");

                debugS("Default logging values loaded: " + props.toString());
            }
            catch (Exception e)
            {
                // Tried to load default log4j conf file, but it was damaged.
                errorS("Failed to parse existing file " + C4_DEFAULTS_CONF_FILE +
                                       ", using hard-coded values.");
            }
        }

        // Set default fallback values for any values that haven't been set, either by the default
        // log4j conf file or overrides by the caller
        if (defaultLayout_ == null)
        {
            // When the layout is missing, the pattern falls back with it, even if the file
            // supplied a pattern.
            defaultLayout_ = DEFAULT_LAYOUT;
            defaultConversionPattern_ = DEFAULT_CONVERSION_PATTERN;
        }

        if (defaultLevel_ == null)
        {
            defaultLevel_ = DEFAULT_LEVEL;
        }

        // Covers a layout read from the file without a pattern.
        if (defaultConversionPattern_ == null)
        {
            defaultConversionPattern_ = DEFAULT_CONVERSION_PATTERN;
        }
    }

    private static void deleteConfFile()
    {
        if (confFile_.exists())
        {
            if (confFile_.delete())
                debugF("Deleted .conf file: %s", confFile_);
            else
                errorF("Failed to delete .conf file: %s", confFile_);
        }
    }

    private static void createConfFile(String confContents)
    {
        PrintWriter out = null;
        try
        {
            // Creates or truncates the file. A missing parent directory surfaces as a
            // RuntimeException.
            out = new PrintWriter(confFile_);
        }
        catch (FileNotFoundException e1)
        {
            throw new RuntimeException(e1);
        }

        out.println(confContents);

        debugF("Wrote .conf file as %s", confFile_.getAbsolutePath());

        out.close();

        // Make the file readable and writable by everyone on Control4 devices.
        if (isC4Device_)
        {
            // Passing false for ownerOnly grants the permission to all users. A failure throws
            // after the contents are already written.
            if (!confFile_.setReadable(true, false))
            {
                throw new RuntimeException("Could not set permissions for file: " + confFile_);
            }
            if (!confFile_.setWritable(true, false))
            {
                throw new RuntimeException("Could not set permissions for file: " + confFile_);
            }
        }
    }

    /**
     * Create the contents file which encapsulates all of the loggers, appenders,
     * and layouts.
     * @return A string with all NamedLoggers built in that can be written
     *         out to a log4j config file.
     */
    private static String createConfContents()
    {
        String confDefaults = prepareDefaultsString();
        // A null namedLoggers_ yields an empty string.
        StringBuilder loggers = prepareNamedLoggersString(namedLoggers_);

        // Example: logDir_ /data/control4/var/log/debug and appName "myapp" give
        // /data/control4/var/log/debug/myapp.log.
        String rootLoggerSpec = String.format(FILE_ROOTAPPENDER_CONF_TEMPLATE,
            logDir_ + getLogFileName());

        // Properties keeps the last value of a repeated key. The rootAppender File line placed
        // last therefore wins over any File entry in default_log4j.conf.
        String confContents = confDefaults + "\n" + loggers.toString()
            + rootLoggerSpec;

        return confContents;
    }

    /**
     * Prepares a list of log4j loggerName, layout, and appender lines for all
     * of the given named loggers.
     *
     * @param namedLoggers List of NamedLogger objects encapsulating each log
     *            with a name, level, and optional file.
     * @return String representing all of the NamedLoggers built in that can be
     *         written out to a log4j config file.
     */
    private static StringBuilder prepareNamedLoggersString(List<NamedLogger> namedLoggers)
    {
        StringBuilder loggers = new StringBuilder();

        if (namedLoggers != null)
        {
            for (NamedLogger namedLogger : namedLoggers)
            {
                // Add the appender specification.
                if (namedLogger.logFile != null)
                {
                    // The appender takes the logger's name, and its file is logDir_/logFile, for
                    // example /data/control4/var/log/debug/mylog.common.log. The template does not
                    // reference the level argument.
                    loggers.append(String.format(FILE_APPENDER_CONF_TEMPLATE,
                        namedLogger.loggerName,
                        namedLogger.level != null ? namedLogger.level : defaultLevel_,
                        logDir_,
                        namedLogger.logFile,
                        defaultConversionPattern_));
                }

                // Add the log4j logger specification
                loggers.append(String.format(NAMED_LOGGER_CONF_TEMPLATE,
                    namedLogger.loggerName,
                    namedLogger.level != null ? namedLogger.level : defaultLevel_,
                    namedLogger.level != null ? "" : "# ",
                    namedLogger.logFile != null ? ", " + namedLogger.loggerName : ", rootAppender"));
            }
        }

        return loggers;
    }

    /**
     * Try to read the contents of the default_log4j.conf file in /data/control4/etc/logging.
     * If it exists, use it as the top portion of the log4j file, with the root logger level
     * replaced by the override level if one was set. If the file doesn't exist or can't be
     * read, use hard-coded defaults.
     *
     * @return A String which describes the defaults for the rootAppender which
     *         may be read verbatim or imported into a logging conf file.
     */
    private static String prepareDefaultsString()
    {
        String defaultsFileContents = "";

        // Create the default configuration template, the contents of which may be overridden
        // on C4 devices by an existing c4 default_log4j.conf file.
        File defaultsFile = new File(C4_DEFAULTS_CONF_FILE);
        if (defaultsFile.exists())
        {
            try
            {
                // The "\A" delimiter makes the whole stream one token, so next() returns the
                // entire file.
                defaultsFileContents = new Scanner(new FileInputStream(defaultsFile)).useDelimiter("\\A").next();

                // Do not override the default_log4j.conf value unless the initialize()
                // caller set a non-null override level.
                if (overrideLevel_ != null)
                {
                    // Only the first line spelled exactly "log4j.rootLogger = ..." with single
                    // spaces is matched. The match runs to the end of that line. Example:
                    // "log4j.rootLogger = WARN, rootAppender" with override DEBUG becomes
                    // "log4j.rootLogger = DEBUG, rootAppender". Other spellings are left as they
                    // are.
                    defaultsFileContents = defaultsFileContents.replaceFirst("log4j.rootLogger = .+", "log4j.rootLogger = " + overrideLevel_ + ", rootAppender");
                }
            }
            catch (FileNotFoundException e)
            {
                error("Unable to load log4j defaults file, using hard-coded defaults: ", e);
            }
        }

        // Still empty when default_log4j.conf does not exist or could not be opened.
        if (defaultsFileContents.isEmpty())
        {
            // Argument order follows DEFAULT_CONF_TEMPLATE: layout, conversion pattern, then
            // level.
            defaultsFileContents = String.format(DEFAULT_CONF_TEMPLATE, getDefaultLayout(),
                getDefaultConversionPattern(), defaultLevel_);
        }

        return defaultsFileContents;
    }

    /**
     * Should be used only for unit testing. Resets all of the static variables
     * in the instance of Log. After calling this method, you must call initialize
     * again before using Log.
     */
    static void clearInitializeForTesting()
    {
        defaultLevel_ = null;
        overrideLevel_ = null;
        defaultLayout_ = null;
        defaultConversionPattern_ = null;
        context_ = null;
        receiver_ = null;
        confFile_ = null;
        appName_ = null;
        namedLoggers_ = null;
        logDir_ = null;
        useLogcat_ = false;
        isC4Device_ = false;

        C4Logger.clearLoggers();
    }

    /**
     * @return The log4j log file name, pre-pended with a File.separator.
     */
    private static String getLogFileName()
    {
        // Example: appName "myapp" gives "/myapp.log" on Android.
        return File.separator + appName_ + ".log";
    }

    public static void shutdown()
    {
        if (context_ != null)
        {
            context_.unregisterReceiver(receiver_);
        }
    }

    /**
     * The caller must have called initialize() prior to ensure context_ is
     * valid.
     *
     * @param appName
     */
    public static void sendReloadIntent(String appName)
    {
        Intent i = new Intent();
        i.setAction("com.galdetix.intent.logging.reload");
        i.putExtra("com.galdetix.intent.app.name", appName);

        // Does nothing until initialize() has stored a context.
        if (context_ != null)
        {
            context_.sendBroadcast(i);
        }
    }

    /**
     * Writes a {@link Level#TRACE} message to the root logger.
     *
     * @param message The message.
     */
    public static void traceS(String message)
    {
        rootLogger_.traceS(message);
    }

    /**
     * Writes a {@link Level#DEBUG} message to the root logger.
     *
     * @param message The message.
     */
    public static void debugS(String message)
    {
        rootLogger_.debugS(message);
    }

    /**
     * Writes a {@link Level#INFO} message to the root logger.
     *
     * @param message The message.
     */
    public static void infoS(String message)
    {
        rootLogger_.infoS(message);
    }

    /**
     * Writes a {@link Level#WARN} message to the root logger.
     *
     * @param message The message.
     */
    public static void warnS(String message)
    {
        rootLogger_.warnS(message);
    }

    /**
     * Writes a {@link Level#ERROR} message to the root logger.
     *
     * @param message The message.
     */
    public static void errorS(String message)
    {
        rootLogger_.errorS(message);
    }

    /**
     * Writes a {@link Level#FATAL} message to the root logger.
     *
     * @param message The message.
     */
    public static void fatalS(String message)
    {
        rootLogger_.fatalS(message);
    }

    /**
     * Writes a formatted {@link Level#TRACE} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void traceF(String message, Object ... args)
    {
        rootLogger_.traceF(message, args);
    }

    /**
     * Writes a formatted {@link Level#DEBUG} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void debugF(String message, Object ... args)
    {
        rootLogger_.debugF(message, args);
    }

    /**
     * Writes a formatted {@link Level#INFO} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void infoF(String message, Object ... args)
    {
        rootLogger_.infoF(message, args);
    }

    /**
     * Writes a formatted {@link Level#WARN} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void warnF(String message, Object ... args)
    {
        rootLogger_.warnF(message, args);
    }

    /**
     * Writes a formatted {@link Level#ERROR} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void errorF(String message, Object ... args)
    {
        rootLogger_.errorF(message, args);
    }

    /**
     * Writes a formatted {@link Level#FATAL} message to the root logger.
     *
     * @param message A valid {@link String#format(String, Object...)} message string.
     * @param args The arguments to use in the message.
     */
    public static void fatalF(String message, Object ... args)
    {
        rootLogger_.fatalF(message, args);
    }

    /**
     * Writes a {@link Level#TRACE} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void trace(String message, Throwable e)
    {
        rootLogger_.trace(message, e);
    }

    /**
     * Writes a {@link Level#DEBUG} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void debug(String message, Throwable e)
    {
        rootLogger_.debug(message, e);
    }

    /**
     * Writes a {@link Level#INFO} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void info(String message, Throwable e)
    {
        rootLogger_.info(message, e);
    }

    /**
     * Writes a {@link Level#WARN} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void warn(String message, Throwable e)
    {
        rootLogger_.warn(message, e);
    }

    /**
     * Writes a {@link Level#ERROR} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void error(String message, Throwable e)
    {
        rootLogger_.error(message, e);
    }

    /**
     * Writes a {@link Level#FATAL} logger entry to the root logger.
     *
     * @param message
     * @param e
     */
    public static void fatal(String message, Throwable e)
    {
        rootLogger_.fatal(message, e);
    }
}
