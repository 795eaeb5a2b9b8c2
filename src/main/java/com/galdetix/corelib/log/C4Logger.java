/*
 * Wraps a log4j Logger and sends each message either to log4j or to Android logcat, chosen per
 * instance by a flag fixed at construction. Named wrappers are cached in a static map, so repeated
 * lookups of a name return the same instance until the cache is cleared. The S methods log a plain
 * string, the F methods format first, and the Throwable overloads pass the exception along. Level
 * and log file operations always act on the underlying log4j logger, whichever route messages
 * take.
 */
package com.galdetix.corelib.log;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

public class C4Logger
{
   /**
    * Shared by every named lookup; a name is wrapped once and reused until clearLoggers empties
    * it. The root wrapper is never stored here.
    */
   static Map<String,C4Logger> loggerMap = new HashMap<String,C4Logger>();
   
   /**
    * Builds a new wrapper on each call, since the root logger bypasses the cache.
    */
   static C4Logger createRootLogger()
   {
      return new C4Logger(Logger.getRootLogger(), Log.getAppName(), Log.useLogcat());
   }
   
   static C4Logger getLogger(String name)
   {
      return getLogger(name, Log.useLogcat());
   }
   
   static C4Logger getLogger(String name, boolean useLogcat)
   {
      // The flag only matters when the name is first seen: after getLogger("net", false), a later
      // getLogger("net", true) returns the cached wrapper that still writes to log4j.
      C4Logger result = loggerMap.get(name);
      if (result == null)
      {
         result = new C4Logger(Logger.getLogger(name), Log.getAppName(), useLogcat);
         loggerMap.put(name, result);
      }
      return result;
   }
   
   static void clearLoggers()
   {
      // Wrappers already handed out keep working with their own fields; only later lookups build
      // fresh wrappers, which re-read the app name and logcat setting.
      loggerMap.clear();
   }

   /**
    * Decides the route of every logging call on this instance and is never changed after
    * construction.
    */
   boolean useLogcat;
   Logger logger;
   /**
    * Used as the logcat tag for every message from this wrapper.
    */
   String appName;

   
   private C4Logger(Logger logger, String appName, boolean useLogcat)
   {
      this.useLogcat = useLogcat;
      this.logger = logger;
      this.appName = appName;
   }
   
   /**
    * Set the log level for this logger.
    */
   public void setLevel(Level level)
   {
      // Affects only the log4j route; the logcat branches never check this level, so logcat
      // receives every message.
      logger.setLevel(level);
   }
   
   /**
    * Set the log level for this logger.
    */
   public void setLevel(String level)
   {
      // log4j maps an unrecognized name to DEBUG, so a misspelt level silently becomes DEBUG.
      logger.setLevel(Level.toLevel(level));
   }
   
   /**
    * Get the log level for this logger.
    */
   public Level getLevel()
   {
      // Returns null when no level was set on this logger itself, meaning it inherits its parent's
      // level.
      return logger.getLevel();
   }
   
   /**
    * Get the log file associated with this logger.
    */
   public File getLogFile()
   {
      RollingFileAppender appender = getFileAppender();
      // Null when no rolling appender is attached directly to this logger, so callers must handle
      // a missing file.
      if (appender == null)
         return null;
      
      return new File(appender.getFile());
   }
   
   public void truncateAndRollOver()
   {
      RollingFileAppender appender = getFileAppender();
      if (appender == null)
         return;
      
      // Has no effect without a rolling appender; otherwise the appender rotates its backups and
      // continues in a new file.
      appender.rollOver();
   }

         
   public void traceS(String message)
   {
      // The logcat branch bypasses log4j entirely, so neither its appenders nor its level filter
      // these messages.
      if (useLogcat)
         logcat(Level.TRACE, message);
      else
         logger.trace(message);
   }
   
   public void debugS(String message)
   {
      if (useLogcat)
         logcat(Level.DEBUG, message);
      else
      logger.debug(message);
   }
   
   public void infoS(String message)
   {
      if (useLogcat)
         logcat(Level.INFO, message);
      else
         logger.info(message);
   }
   
   public void warnS(String message)
   {
      if (useLogcat)
         logcat(Level.WARN, message);
      else
         logger.warn(message);
   }
   
   public void errorS(String message)
   {
      if (useLogcat)
         logcat(Level.ERROR, message);
      else
         logger.error(message);
   }
   
   public void fatalS(String message)
   {
      if (useLogcat)
         logcat(Level.FATAL, message);
      else
         logger.fatal(message);
   }
   
   public void traceF(String formatString, Object... args)
   {
      // The message is formatted before either route, even when log4j would then discard it at the
      // current level.
      if (useLogcat)
         logcat(Level.TRACE, stringFormat(formatString, args));
      else
         logger.trace(stringFormat(formatString, args));
   }
   
   public void debugF(String formatString, Object... args)
   {
      if (useLogcat)
         logcat(Level.DEBUG, stringFormat(formatString, args));
      else
         logger.debug(stringFormat(formatString, args));
   }
   
   public void infoF(String formatString, Object... args)
   {
      if (useLogcat)
         logcat(Level.INFO, stringFormat(formatString, args));
      else
         logger.info(stringFormat(formatString, args));
   }
   
   public void warnF(String formatString, Object... args)
   {
      if (useLogcat)
         logcat(Level.WARN, stringFormat(formatString, args));
      else
         logger.warn(stringFormat(formatString, args));
   }
   
   public void errorF(String formatString, Object... args)
   {
      if (useLogcat)
         logcat(Level.ERROR, stringFormat(formatString, args));
      else
         logger.error(stringFormat(formatString, args));
   }
   
   public void fatalF(String formatString, Object... args)
   {
      if (useLogcat)
         logcat(Level.FATAL, stringFormat(formatString, args));
      else
         logger.fatal(stringFormat(formatString, args));
   }
   
   public void trace(String message, Throwable exc)
   {
      // The Throwable overloads forward the exception to either route so its stack trace is logged
      // with the message.
      if (useLogcat)
         logcat(Level.TRACE, message, exc);
      else
         logger.trace(message, exc);
   }
   
   public void debug(String message, Throwable exc)
   {
      if (useLogcat)
         logcat(Level.DEBUG, message, exc);
      else
         logger.debug(message, exc);
   }
   
   public void info(String message, Throwable exc)
   {
      if (useLogcat)
         logcat(Level.INFO, message, exc);
      else
         logger.info(message, exc);
   }
   
   public void warn(String message, Throwable exc)
   {
      if (useLogcat)
         logcat(Level.WARN, message, exc);
      else
         logger.warn(message, exc);
   }
   
   public void error(String message, Throwable exc)
   {
      if (useLogcat)
         logcat(Level.ERROR, message, exc);
      else
         logger.error(message, exc);
   }
   
   public void fatal(String message, Throwable exc)
   {
      if (useLogcat)
         logcat(Level.FATAL, message, exc);
      else
         logger.fatal(message, exc);
   }

   // Maps the log4j level onto the matching Android logcat call, tagged with the app name.
   private void logcat(Level level, String message)
   {
      // Compares the level's int value with the six standard constants; ALL, OFF or custom levels
      // fall through to the default and throw.
      switch (level.toInt())
      {
      case Level.TRACE_INT:
         android.util.Log.v(appName, message);
         return;
         
      case Level.DEBUG_INT:
         android.util.Log.d(appName, message);
         return;
         
      case Level.INFO_INT:
         android.util.Log.i(appName, message);
         return;
         
      case Level.WARN_INT:
         android.util.Log.w(appName, message);
         return;
         
      case Level.ERROR_INT:
         android.util.Log.e(appName, message);
         return;
         
      case Level.FATAL_INT:
         android.util.Log.wtf(appName, message);
         return;
         
      default:
         throw new RuntimeException("Unrecognized log level for logcat: "+level);
      }
   }
   
   private void logcat(Level level, String message, Throwable exc)
   {
      // Same mapping as the two-argument version, with the throwable passed to the matching
      // android.util.Log method.
      switch (level.toInt())
      {
      case Level.TRACE_INT:
         android.util.Log.v(appName, message, exc);
         return;
         
      case Level.DEBUG_INT:
         android.util.Log.d(appName, message, exc);
         return;
         
      case Level.INFO_INT:
         android.util.Log.i(appName, message, exc);
         return;
         
      case Level.WARN_INT:
         android.util.Log.w(appName, message, exc);
         return;
         
      case Level.ERROR_INT:
         android.util.Log.e(appName, message, exc);
         return;
         
      case Level.FATAL_INT:
         android.util.Log.wtf(appName, message, exc);
         return;
         
      default:
         throw new RuntimeException("Unrecognized log level for logcat: "+level);
      }
   }
   
   private String stringFormat(String formatString, Object[] args)
   {
      String result;
      
      // With no arguments the string is returned untouched, so a '%' is not interpreted:
      // infoF("50%") logs "50%", while infoF("%d items", 3) gives "3 items".
      if (args.length == 0)
         result = formatString;
      else
         result = String.format(formatString, args);
      
      return result;
   }
   
   // Returns the first rolling file appender attached to this logger, if any.
   private RollingFileAppender getFileAppender()
   {
      // Scans only appenders attached directly to this logger, not inherited ones, and returns the
      // first rolling one found.
      for (Enumeration<Appender> appenders = logger.getAllAppenders(); appenders.hasMoreElements(); )
      {
         Appender appender = appenders.nextElement();
         if (appender instanceof RollingFileAppender)
            return (RollingFileAppender)appender;
      }
      return null;
   }
}
