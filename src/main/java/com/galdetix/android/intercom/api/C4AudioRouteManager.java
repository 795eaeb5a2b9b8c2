package com.galdetix.android.intercom.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.galdetix.log.Log;

import java.util.List;

import org.linphone.core.LinphoneCore;

/**
 * <p>
 * C4AudioRouteManager manages audio routing for Control4 applications. Broadly speaking, audio will be played back
 * through the following outputs in this order of preference: 1. Wired headset, 2. Bluetooth, and 3. device speaker. The
 * C4AudioRouteManager watches for wired headsets or Bluetooth devices being connected and disconnected and will
 * redirect audio accordingly.
 * </p>
 * 
 */
	
public class C4AudioRouteManager extends BroadcastReceiver
{
  private static final String TAG = C4AudioRouteManager.class.getSimpleName();
  private final Context context;
  private final LinphoneCore linphoneCore;
  private final AudioManager audioManager;

  private BluetoothAdapter bluetoothAdapter;
  private BluetoothHeadset bluetoothHeadset;
  private BluetoothDevice bluetoothDevice;
  private BluetoothProfile.ServiceListener serviceListener;
  /**
   * isBluetoothConnected tracks the headset profile proxy, not a device. A connected proxy with no
   * connected headset still falls back to the speaker in routeAudioToBluetooth.
   */
  private boolean isBluetoothConnected;
  private boolean isWiredHeadsetConnected;

  /**
   * Constructs a new {@link C4AudioRouteManager} and initializes it.
   *
   * @param context       the context to register this broadcast receiver with
   * @param linphoneCore  the {@link LinphoneCore} to automatically configure audio routers for
   * @param audioManager  the {@link AudioManager} to use to inspect and configure active audio devices
   *
   * @see #initialize()
   */
  public C4AudioRouteManager(final Context context, final LinphoneCore linphoneCore,
                             final AudioManager audioManager)
  {
    this.context = context;
    this.linphoneCore = linphoneCore;
    this.audioManager = audioManager;

    // The receiver is registered at once, so each instance needs destroy() to unregister it. Each
    // further initialize() must follow a destroy().
    initialize();
  }

  /**
   * <p>
   * Initialises the {@link C4AudioRouteManager} so it begins responding to changes in the connected audio devices.
   * Called by the constructor, and must be called again after {@link #destroy()}.
   * </p>
   */
  public void initialize()
  {
    // Find out more about the current Bluetooth adapter
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // Register to receive relevant intents
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
    intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    // ACTION_HEADSET_PLUG is sticky, so registering delivers the current plug state right away and
    // sets isWiredHeadsetConnected.
    context.registerReceiver(this, intentFilter);

    // Start Bluetooth if available
    startBluetooth();
  }

  /**
   * <p>
   * Destroys the {@link C4AudioRouteManager}. This method should be called when the underlying Linphone core is
   * stopping, ideally immediately before doing so. After this method has been called, {@link #initialize()} must
   * be called to reinitialise the {@link C4AudioRouteManager}.
   * </p>
   *
   * @see #initialize()
   */
  public void destroy()
  {
    stopBluetooth();
    // Bluetooth is stopped before unregistering. A second destroy() without initialize() makes
    // unregisterReceiver throw IllegalArgumentException.
    context.unregisterReceiver(this);
  }

  /**
   * <p>
   * Routes audio appropriately to an attached Bluetooth headset, an attached wired headset or the device speaker.
   *
   * Wired headset takes priority over a talking Bluetooth headset.
   * </p>
   */
  public void routeAudio()
  {
    // Priority is wired headset, then Bluetooth, then the device speaker.
    if (isWiredHeadsetConnected) {
      routeAudioToWiredHeadset();
    } else if (isBluetoothConnected) {
      routeAudioToBluetooth();
    } else {
      linphoneCore.enableSpeaker(true);
    }
  }

  /**
   * <p>
   * Disables Bluetooth SCO audio.
   * </p>
   */
  public void disableBluetoothSco()
  {
    if (audioManager != null && audioManager.isBluetoothScoOn())
    {
      audioManager.stopBluetoothSco();
      audioManager.setBluetoothScoOn(false);
    }
  }

  /**
   * <p>
   * Starts Bluetooth services for the current device.
   * </p>
   */
  private void startBluetooth()
  {
    // With the proxy already connected, only the route is refreshed and no second proxy is
    // requested.
    if (isBluetoothConnected)
    {
      routeAudio();
      return;
    }

    Log.debug(TAG, "Starting Bluetooth.");
    // The adapter is fetched again because Bluetooth may have been switched on or off since
    // initialize().
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // Determine if Bluetooth headsets are enabled
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
    {
      // Closes the proxy from an earlier listener so that only one headset proxy stays open.
      if (null != serviceListener)
        bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);

      // Set up the Bluetooth headset service listener
      serviceListener = new BluetoothProfile.ServiceListener() {
        // Connecting does not re-route audio; the Bluetooth route takes effect on the next
        // routeAudio call. Disconnecting does re-route.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
          if (profile == android.bluetooth.BluetoothProfile.HEADSET) {

            bluetoothHeadset = (BluetoothHeadset)proxy;
            isBluetoothConnected = true;

            Log.debug(TAG, "Bluetooth connected.");
          }
        }
        public void onServiceDisconnected(int profile) {
          if (profile == android.bluetooth.BluetoothProfile.HEADSET) {
            bluetoothHeadset = null;
            isBluetoothConnected = false;

            Log.debug(TAG, "Bluetooth disconnected.");

            routeAudio();
          }
        }
      };

      // Create the service proxy for the Bluetooth headset
      if (!bluetoothAdapter.getProfileProxy(context, serviceListener,
          android.bluetooth.BluetoothProfile.HEADSET))
        Log.error(TAG, "Failed to initialize Bluetooth.");
    } else if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
      Log.warn(TAG, "Bluetooth is not enabled on this device.");
    else
      Log.warn(TAG, "This device does not support Bluetooth.");
  }

  /**
   * <p>
   * Stops Bluetooth services for the current device.
   * </p>
   */
  private void stopBluetooth()
  {
    Log.debug(TAG, "Stopping Bluetooth.");

    // Cleared before routing so that routeAudio falls back to the wired headset or the speaker.
    isBluetoothConnected = false;

    disableBluetoothSco();

    // routeAudio runs only inside this branch, so audio is re-routed only when an open headset
    // proxy is closed.
    if (bluetoothAdapter != null && serviceListener != null && bluetoothHeadset != null)
    {
      bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
      serviceListener = null;
      routeAudio();
    }
  }

  /**
   * <p>
   * Routes audio to a connected Bluetooth device, and disables the speaker.
   * </p>
   */
  private void routeAudioToBluetooth()
  {
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && audioManager != null &&
        audioManager.isBluetoothScoAvailableOffCall() && isBluetoothHeadsetAvailable())
    {
      Log.debug(TAG, "Routing audio to bluetooth headset.");

      // Start Bluetooth SCO if it isn't active
      if (!audioManager.isBluetoothScoOn())
      {
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        linphoneCore.enableSpeaker(false);
      }
    } else {
      // Bluetooth headset not available: direct audio to the speaker
      linphoneCore.enableSpeaker(true);
    }
  }

  /**
   * <p>
   * Determines if a Bluetooth headset is available. Bluetooth must be enabled on the device, active headsets must be
   * present and the headset must be connected for this method to return true.
   * </p>
   *
   * @return true if a Bluetooth headset is connected and enabled
   */
  private boolean isBluetoothHeadsetAvailable()
  {
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
      return false;
    }
    if (audioManager == null || !audioManager.isBluetoothScoAvailableOffCall()) {
      return false;
    }
    if (bluetoothHeadset == null) {
      return false;
    }

    // Check for connected devices
    List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
    // The first matching device decides. A wearable listed before any connected headset makes the
    // result false, while one listed after a connected headset is never examined.
    for (BluetoothDevice device : devices)
    {
      // A wearable device makes the headset count as unavailable.
      BluetoothClass bluetoothClass = device.getBluetoothClass();
      if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE)
      {
        Log.info(TAG, device.getName() + " is a wearable, ignoring.");
        return false;
      }

      // Check if the current device is in a connected state
      int state = bluetoothHeadset.getConnectionState(device);
      if (state == BluetoothProfile.STATE_CONNECTED)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * <p>
   * Routes audio to a connected (wired) headset.
   * </p>
   */
  private void routeAudioToWiredHeadset()
  {
    Log.debug(TAG, "Routing audio to wired headset.");

    // Disable SCO, if necessary
    if (audioManager.isBluetoothScoOn())
    {
      audioManager.stopBluetoothSco();
      audioManager.setBluetoothScoOn(false);
    }

    // Direct audio to attached wired headset
    linphoneCore.enableSpeaker(false);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.debug(TAG, "Action = " + intent.getAction());
    switch (intent.getAction())
    {
    case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
    {
      // The SCO state is only logged and does not change the route.
      Log.debug(TAG, "Bluetooth SCO state = " + intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0));
      break;
    }
    case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
    {
      // A missing extra counts as disconnected and stops Bluetooth. Intermediate states such as
      // connecting are ignored.
      int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
      Log.debug(TAG, "Bluetooth state = " + state);

      // Start Bluetooth if it's connected
      if (state == BluetoothAdapter.STATE_CONNECTED) {
        startBluetooth();
      } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
        // Bluetooth is not available any longer
        stopBluetooth();
      }

      break;
    }
    case Intent.ACTION_HEADSET_PLUG:
    {
      // The "state" extra is 1 when plugged in. Any other value, or a missing extra, counts as
      // unplugged.
      isWiredHeadsetConnected = intent.getIntExtra("state", 0) == 1;
      routeAudio();
      break;
    }
    }
  }
}
