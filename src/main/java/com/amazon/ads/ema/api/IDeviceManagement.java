/*
 * Defines a Binder IPC contract for device control and telemetry, with three parts: a Default
 * implementation that answers every call with null (or false for isFeatureSupported), a Stub that
 * a service subclasses to receive calls, and a Proxy that a client uses to send them. A Proxy call
 * writes the interface token and its arguments into a Parcel and sends them through the remote
 * IBinder under that method's transaction code. It then reads back an exception marker and the
 * result. On the service side, onTransact checks the token, reads the arguments in the same order,
 * calls the subclass method and writes the reply. The shared _Parcel helper puts a 1/0 presence
 * int before each Parcelable so that null crosses the process boundary, and both sides must agree
 * exactly on codes, argument order and this framing.
 */
package com.amazon.ads.ema.api;

/**
 * Core device management and telemetry interface.
 */
public interface IDeviceManagement extends android.os.IInterface
{
  /** Default implementation for IDeviceManagement. */
  public static class Default implements com.amazon.ads.ema.api.IDeviceManagement
  {
    /**
         * Returns basic identity information for the current device.
         */
    @Override public com.amazon.ads.ema.api.model.DeviceInfo getDeviceInfo()
    {
      // Every method of Default returns null, except isFeatureSupported, which returns false. Code
      // that receives a result from a Default has to handle a null model object instead of
      // assuming a snapshot was produced.
      return null;
    }
    /**
         * Returns current system resource utilization.
         */
    @Override public com.amazon.ads.ema.api.model.SystemResources getSystemResources()
    {
      // A null here means no resource figures at all, not zero usage.
      return null;
    }
    /**
         * Returns the network status snapshot.
         */
    @Override public com.amazon.ads.ema.api.model.NetworkStatus getNetworkStatus()
    {
      return null;
    }
    /**
         * Returns the HDMI status snapshot.
         */
    @Override public com.amazon.ads.ema.api.model.HdmiStatus getHdmiStatus()
    {
      return null;
    }
    /**
         * Requests a fresh HDMI status probe.
         */
    @Override public com.amazon.ads.ema.api.model.ApiResponse refreshHdmiStatus()
    {
      // No probe is started and no ApiResponse is built, so a caller cannot tell success from
      // failure through this object.
      return null;
    }
    /**
     * The delay is ignored and nothing is scheduled; any value, including zero or a negative
     * number, gives the same null.
     */
    @Override public com.amazon.ads.ema.api.model.ApiResponse rebootDevice(int delaySeconds)
    {
      return null;
    }
    /**
     * The retainNetworkConfig flag is never read, so Default never acts on a reset request in
     * either mode.
     */
    @Override public com.amazon.ads.ema.api.model.ApiResponse factoryResetDevice(boolean retainNetworkConfig)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse wakeScreen()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse toggleDisplayPower()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse setDisplayPower(boolean enabled)
    {
      // The enabled flag has no effect here; the display state is left untouched.
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse adjustVolume(boolean volumeUp)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse toggleMute()
    {
      return null;
    }
    /**
     * The level is not range-checked or stored, so any int, even a negative one, yields null.
     */
    @Override public com.amazon.ads.ema.api.model.ApiResponse setVolumeLevel(int level)
    {
      return null;
    }
    /**
     * Neither quality nor timeoutSeconds is read, and the null result carries no image.
     */
    @Override public com.amazon.ads.ema.api.model.ScreenshotResult captureScreen(String quality, int timeoutSeconds)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse configureWifi(com.amazon.ads.ema.api.model.WifiConfig config)
    {
      // The WifiConfig argument may be null or filled in; either way nothing is applied and null
      // is returned.
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.CacheClearResult clearCache(com.amazon.ads.ema.api.model.CacheClearOptions options)
    {
      return null;
    }
    @Override public java.lang.String getApiVersion()
    {
      // A null version string differs from an empty one, and the Stub passes it to remote callers
      // as a null String.
      return null;
    }
    /**
         * Returns true if the requested feature is supported by this implementation.
         */
    @Override public boolean isFeatureSupported(java.lang.String feature)
    {
      // Returning false makes every feature query on a Default report unsupported, whatever token
      // is passed, including null.
      return false;
    }
    /**
         * Returns current update status information.
         */
    @Override public com.amazon.ads.ema.api.model.UpdateStatus getUpdateStatus()
    {
      return null;
    }
    /**
         * Checks for a CMS update. If applyNow is true and an update is available,
         * initiates the update process.
         */
    @Override public com.amazon.ads.ema.api.model.ApiResponse checkCmsUpdate(boolean applyNow)
    {
      // applyNow is ignored, so no update check or install happens through Default.
      return null;
    }
    /**
         * Checks for an OS update. If applyNow is true and an update is available,
         * initiates the update process.
         */
    @Override public com.amazon.ads.ema.api.model.ApiResponse checkOsUpdate(boolean applyNow)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse getScreenRotation()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse setScreenRotation(String orientation)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ScreenshotResult captureScreenScaled(String quality, int maxWidth, int maxHeight)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse restartCms()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ScreenRecordStatus startScreenRecord(com.amazon.ads.ema.api.model.ScreenRecordConfig config)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ScreenRecordStatus getScreenRecordStatus()
    {
      return null;
    }
    /**
     * Every offset gives null, so a loop that reads chunks until it gets an empty one stops at
     * once.
     */
    @Override public com.amazon.ads.ema.api.model.ScreenRecordChunk getScreenRecordChunk(long offset)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse clearScreenRecord()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.TimezoneListResult getTimezoneList()
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse setTimezone(String timezoneId)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ScreenshotChunk getScreenshotChunk(long offset)
    {
      return null;
    }
    @Override public com.amazon.ads.ema.api.model.ApiResponse clearScreenshot()
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // With a null Binder, a Default cannot be handed to another process or wrapped by
      // Stub.asInterface, which returns null for a null IBinder.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.amazon.ads.ema.api.IDeviceManagement
  {
    /** Construct the stub and attach it to the interface. */
    @SuppressWarnings("this-escape")
    public Stub()
    {
      // attachInterface stores this object with DESCRIPTOR, so queryLocalInterface on this same
      // Binder later returns it. That is what lets asInterface give in-process callers the object
      // itself instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.amazon.ads.ema.api.IDeviceManagement interface,
     * generating a proxy if needed.
     */
    public static com.amazon.ads.ema.api.IDeviceManagement asInterface(android.os.IBinder obj)
    {
      // A null binder, for example from a service connection that handed none back, gives a null
      // interface and no Proxy is built.
      if ((obj==null)) {
        return null;
      }
      // When the binder lives in this process and was attached with the same DESCRIPTOR, this
      // returns the Stub object itself; for a binder from another process it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check guards against a local interface that was attached under this
      // descriptor but does not implement IDeviceManagement.
      if (((iin!=null)&&(iin instanceof com.amazon.ads.ema.api.IDeviceManagement))) {
        // Same-process callers get the implementation directly, so their calls skip Parcel
        // marshalling and onTransact entirely and run on the caller's own thread.
        return ((com.amazon.ads.ema.api.IDeviceManagement)iin);
      }
      // Otherwise every call on the returned object is marshalled through the remote binder by
      // Proxy.
      return new com.amazon.ads.ema.api.IDeviceManagement.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is its own Binder, so the object handed to clients is this instance.
      return this;
    }
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // The same DESCRIPTOR string is written as the token by every Proxy method, so both sides
      // depend on this single constant.
      java.lang.String descriptor = DESCRIPTOR;
      // Only codes in the user call range carry an interface token; system codes outside it are
      // passed on without this check.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // enforceInterface reads the token the Proxy wrote first and throws SecurityException if
        // it does not name this interface. This stops a Parcel written for another interface from
        // being read with this layout.
        data.enforceInterface(descriptor);
      }
      // Each case reads its arguments in exactly the order the matching Proxy method wrote them.
      // Adding, removing or reordering a parameter on one side without the other shifts every
      // later read.
      switch (code)
      {
        case TRANSACTION_getDeviceInfo:
        {
          // For calls from another process this runs on a Binder thread of the service, so the
          // subclass implementation can be entered by several calls at once.
          com.amazon.ads.ema.api.model.DeviceInfo _result = this.getDeviceInfo();
          // The no-exception marker goes in before the result because the Proxy calls
          // readException first and only then reads the value. Writing the result first would make
          // the client treat the result's bytes as the marker.
          reply.writeNoException();
          // PARCELABLE_WRITE_RETURN_VALUE tells the model object it is being written as a reply
          // value. _Parcel precedes it with a 1/0 presence int so that a null result still forms a
          // valid reply.
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getSystemResources:
        {
          com.amazon.ads.ema.api.model.SystemResources _result = this.getSystemResources();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getNetworkStatus:
        {
          com.amazon.ads.ema.api.model.NetworkStatus _result = this.getNetworkStatus();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getHdmiStatus:
        {
          com.amazon.ads.ema.api.model.HdmiStatus _result = this.getHdmiStatus();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_refreshHdmiStatus:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.refreshHdmiStatus();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_rebootDevice:
        {
          int _arg0;
          // The delay is read as a plain int, matching the Proxy's writeInt; the value is passed
          // on as is, with no range check here.
          _arg0 = data.readInt();
          com.amazon.ads.ema.api.model.ApiResponse _result = this.rebootDevice(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_factoryResetDevice:
        {
          boolean _arg0;
          // Booleans travel as ints. The Proxy writes 1 for true and 0 for false, and any nonzero
          // value read here counts as true, so a 1 becomes retainNetworkConfig == true.
          _arg0 = (0!=data.readInt());
          com.amazon.ads.ema.api.model.ApiResponse _result = this.factoryResetDevice(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_wakeScreen:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.wakeScreen();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_toggleDisplayPower:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.toggleDisplayPower();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_setDisplayPower:
        {
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          com.amazon.ads.ema.api.model.ApiResponse _result = this.setDisplayPower(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_adjustVolume:
        {
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          com.amazon.ads.ema.api.model.ApiResponse _result = this.adjustVolume(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_toggleMute:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.toggleMute();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_setVolumeLevel:
        {
          int _arg0;
          // Like the reboot delay, the volume level is passed to the implementation without any
          // bounds check in the dispatcher.
          _arg0 = data.readInt();
          com.amazon.ads.ema.api.model.ApiResponse _result = this.setVolumeLevel(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_captureScreen:
        {
          java.lang.String _arg0;
          // The quality string is read before the timeout int because the Proxy wrote them in that
          // order; a null quality is carried by writeString and comes back null.
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          com.amazon.ads.ema.api.model.ScreenshotResult _result = this.captureScreen(_arg0, _arg1);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_configureWifi:
        {
          com.amazon.ads.ema.api.model.WifiConfig _arg0;
          // readParcelable first reads the presence int: 0 gives a null WifiConfig without calling
          // CREATOR, and nonzero lets WifiConfig.CREATOR read the fields that follow.
          _arg0 = _Parcel.readParcelable(data, com.amazon.ads.ema.api.model.WifiConfig.CREATOR);
          com.amazon.ads.ema.api.model.ApiResponse _result = this.configureWifi(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_clearCache:
        {
          com.amazon.ads.ema.api.model.CacheClearOptions _arg0;
          // A client that passes null options arrives here as null, so clearCache implementations
          // receive null when no options were sent.
          _arg0 = _Parcel.readParcelable(data, com.amazon.ads.ema.api.model.CacheClearOptions.CREATOR);
          com.amazon.ads.ema.api.model.CacheClearResult _result = this.clearCache(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getApiVersion:
        {
          java.lang.String _result = this.getApiVersion();
          reply.writeNoException();
          // A String result is written with writeString directly, with no presence int, and the
          // Proxy reads it back with readString.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_isFeatureSupported:
        {
          java.lang.String _arg0;
          // The feature token is read as a raw String and may be null if the client sent null.
          _arg0 = data.readString();
          boolean _result = this.isFeatureSupported(_arg0);
          reply.writeNoException();
          // The boolean result is sent as 1 or 0, and the Proxy turns any nonzero int back into
          // true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getUpdateStatus:
        {
          com.amazon.ads.ema.api.model.UpdateStatus _result = this.getUpdateStatus();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_checkCmsUpdate:
        {
          boolean _arg0;
          // Same 1/0 encoding as the other flags: an applyNow of true from the client arrives as 1
          // and becomes true here.
          _arg0 = (0!=data.readInt());
          com.amazon.ads.ema.api.model.ApiResponse _result = this.checkCmsUpdate(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_checkOsUpdate:
        {
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          com.amazon.ads.ema.api.model.ApiResponse _result = this.checkOsUpdate(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getScreenRotation:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.getScreenRotation();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_setScreenRotation:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.amazon.ads.ema.api.model.ApiResponse _result = this.setScreenRotation(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_captureScreenScaled:
        {
          java.lang.String _arg0;
          // Three reads in fixed order: quality, then maxWidth, then maxHeight. With a client call
          // of 1280 and 720, swapping the two int reads would hand the implementation a 720 width
          // bound.
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.amazon.ads.ema.api.model.ScreenshotResult _result = this.captureScreenScaled(_arg0, _arg1, _arg2);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_restartCms:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.restartCms();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_startScreenRecord:
        {
          com.amazon.ads.ema.api.model.ScreenRecordConfig _arg0;
          // The recording config uses the same presence framing as WifiConfig, so a null config
          // from the client reaches startScreenRecord as null.
          _arg0 = _Parcel.readParcelable(data, com.amazon.ads.ema.api.model.ScreenRecordConfig.CREATOR);
          com.amazon.ads.ema.api.model.ScreenRecordStatus _result = this.startScreenRecord(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getScreenRecordStatus:
        {
          com.amazon.ads.ema.api.model.ScreenRecordStatus _result = this.getScreenRecordStatus();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getScreenRecordChunk:
        {
          long _arg0;
          // The offset is read as a 64-bit long to match the Proxy's writeLong; reading it as an
          // int would take only half its bytes and misalign the Parcel.
          _arg0 = data.readLong();
          com.amazon.ads.ema.api.model.ScreenRecordChunk _result = this.getScreenRecordChunk(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_clearScreenRecord:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.clearScreenRecord();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getTimezoneList:
        {
          com.amazon.ads.ema.api.model.TimezoneListResult _result = this.getTimezoneList();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_setTimezone:
        {
          java.lang.String _arg0;
          // The timezone id arrives as a raw String, with no validation in the dispatcher.
          _arg0 = data.readString();
          com.amazon.ads.ema.api.model.ApiResponse _result = this.setTimezone(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_getScreenshotChunk:
        {
          long _arg0;
          // Screenshot chunks use the same long offset encoding as screen recording chunks.
          _arg0 = data.readLong();
          com.amazon.ads.ema.api.model.ScreenshotChunk _result = this.getScreenshotChunk(_arg0);
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_clearScreenshot:
        {
          com.amazon.ads.ema.api.model.ApiResponse _result = this.clearScreenshot();
          reply.writeNoException();
          _Parcel.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        default:
        {
          // Codes with no case here go to Binder.onTransact, which answers framework requests such
          // as the interface-descriptor query and returns false for codes it does not know.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /** @hide */
    public static final class Proxy implements com.amazon.ads.ema.api.IDeviceManagement
    {
      /**
       * The remote binder that every call is sent through; it is set once in the constructor and
       * never replaced.
       */
      private android.os.IBinder mRemote;
      public Proxy(android.os.IBinder remote)
      {
        // The binder is stored as given, with no null check. asInterface only builds a Proxy for a
        // non-null binder.
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returning the remote binder, not this Proxy, lets the interface be passed on to another
        // process or wrapped again by asInterface.
        return mRemote;
      }
      public final java.lang.String getInterfaceDescriptor()
      {
        // This is the same constant the Stub attached and enforces, so client and service agree on
        // the token.
        return DESCRIPTOR;
      }
      /**
           * Returns basic identity information for the current device.
           */
      @Override public com.amazon.ads.ema.api.model.DeviceInfo getDeviceInfo()
      {
        // The outer try catches any Throwable, including RemoteException, and rethrows it
        // unchanged through rethrowUnchecked. This lets getDeviceInfo surface a checked exception
        // even though it declares none.
        try {
          // Parcels are taken from a shared pool and must go back through recycle in the finally
          // block below, whether the call succeeds or throws.
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.DeviceInfo _result;
          try {
            // The token has to be the first thing in the request, because the Stub's
            // enforceInterface reads it before any argument.
            _data.writeInterfaceToken(DESCRIPTOR);
            // A flags value of 0 makes this a two-way call, so transact blocks until the service
            // has written the reply.
            mRemote.transact(Stub.TRANSACTION_getDeviceInfo, _data, _reply, 0);
            // readException consumes the no-exception marker the Stub wrote. If the service side
            // ended with an exception recorded in the reply, it rethrows that exception here
            // instead, and no result is read.
            _reply.readException();
            // The result is read through the same presence framing the Stub used, so a null
            // DeviceInfo from the service comes back as null.
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.DeviceInfo.CREATOR);
          }
          finally {
            // Both Parcels are recycled after the result has been fully read into a new object.
            // Reading from _reply after recycle would use a Parcel the pool may already have
            // handed out again.
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          // rethrowUnchecked always throws. The throw keyword here only satisfies the compiler's
          // flow check, so no value is ever returned from this line.
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Returns current system resource utilization.
           */
      @Override public com.amazon.ads.ema.api.model.SystemResources getSystemResources()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.SystemResources _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getSystemResources, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.SystemResources.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Returns the network status snapshot.
           */
      @Override public com.amazon.ads.ema.api.model.NetworkStatus getNetworkStatus()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.NetworkStatus _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getNetworkStatus, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.NetworkStatus.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Returns the HDMI status snapshot.
           */
      @Override public com.amazon.ads.ema.api.model.HdmiStatus getHdmiStatus()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.HdmiStatus _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getHdmiStatus, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.HdmiStatus.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Requests a fresh HDMI status probe.
           */
      @Override public com.amazon.ads.ema.api.model.ApiResponse refreshHdmiStatus()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_refreshHdmiStatus, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
       * Unlike the wrapped methods, this one declares RemoteException and has no catch. A failed
       * transact or a remote exception goes straight to the caller, and the caller must catch it.
       */
      @Override public com.amazon.ads.ema.api.model.ApiResponse rebootDevice(int delaySeconds) throws android.os.RemoteException
      {
        // The Parcels are obtained outside the try, so if obtain itself throws, there is nothing
        // to recycle.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The delay is written right after the token, which is the only position the Stub's
          // readInt for this code expects.
          _data.writeInt(delaySeconds);
          mRemote.transact(Stub.TRANSACTION_rebootDevice, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse factoryResetDevice(boolean retainNetworkConfig) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // true is written as 1 and false as 0; the Stub decodes by testing for nonzero.
          _data.writeInt(((retainNetworkConfig)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_factoryResetDevice, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse wakeScreen() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_wakeScreen, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse toggleDisplayPower() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_toggleDisplayPower, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * setDisplayPower declares no checked exception, so it uses the catch-and-rethrow form, and
       * a RemoteException still reaches callers, undeclared.
       */
      @Override public com.amazon.ads.ema.api.model.ApiResponse setDisplayPower(boolean enabled)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // For example, setDisplayPower(false) sends the token followed by the int 0, and the
            // Stub passes false to its implementation.
            _data.writeInt(((enabled)?(1):(0)));
            mRemote.transact(Stub.TRANSACTION_setDisplayPower, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse adjustVolume(boolean volumeUp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // volumeUp of true is sent as 1; the direction is the only argument, so the step size is
          // decided entirely by the service.
          _data.writeInt(((volumeUp)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_adjustVolume, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * toggleMute sends no arguments beyond the token, so each call asks the service to flip its
       * current state rather than set one.
       */
      @Override public com.amazon.ads.ema.api.model.ApiResponse toggleMute()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_toggleMute, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse setVolumeLevel(int level) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A call such as setVolumeLevel(7) sends the token and then the int 7, and the Stub
          // reads that same 7 with readInt.
          _data.writeInt(level);
          mRemote.transact(Stub.TRANSACTION_setVolumeLevel, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ScreenshotResult captureScreen(String quality, int timeoutSeconds) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenshotResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // quality goes before timeoutSeconds; the Stub reads a String and then an int in that
          // order.
          _data.writeString(quality);
          _data.writeInt(timeoutSeconds);
          mRemote.transact(Stub.TRANSACTION_captureScreen, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenshotResult.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse configureWifi(com.amazon.ads.ema.api.model.WifiConfig config) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags of 0 mark an ordinary argument write. A null config is sent as the single int 0,
          // and the service then receives null.
          _Parcel.writeParcelable(_data, config, 0);
          mRemote.transact(Stub.TRANSACTION_configureWifi, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * clearCache is one of the methods that declare no checked exception, so transport failures
       * leave through rethrowUnchecked.
       */
      @Override public com.amazon.ads.ema.api.model.CacheClearResult clearCache(com.amazon.ads.ema.api.model.CacheClearOptions options)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.CacheClearResult _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The options object is framed the same way as configureWifi's argument, so null
            // options reach the service as null.
            _Parcel.writeParcelable(_data, options, 0);
            mRemote.transact(Stub.TRANSACTION_clearCache, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.CacheClearResult.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
       * Because getApiVersion declares RemoteException, callers handle transport failures directly
       * rather than receiving an undeclared one.
       */
      @Override public java.lang.String getApiVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getApiVersion, _data, _reply, 0);
          _reply.readException();
          // The version comes back through readString, matching the Stub's plain writeString with
          // no presence int.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Returns true if the requested feature is supported by this implementation.
           */
      @Override public boolean isFeatureSupported(java.lang.String featureToken) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The token is sent as a raw String, and null is allowed by writeString.
          _data.writeString(featureToken);
          mRemote.transact(Stub.TRANSACTION_isFeatureSupported, _data, _reply, 0);
          _reply.readException();
          // Any nonzero reply int means supported. The Stub only ever writes 1 or 0.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
           * Returns current update status information.
           */
      @Override public com.amazon.ads.ema.api.model.UpdateStatus getUpdateStatus()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.UpdateStatus _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getUpdateStatus, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.UpdateStatus.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Checks for a CMS update. If applyNow is true and an update is available,
           * initiates the update process.
           */
      @Override public com.amazon.ads.ema.api.model.ApiResponse checkCmsUpdate(boolean applyNow)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The same 1/0 flag encoding used by checkOsUpdate; true is sent as 1.
            _data.writeInt(((applyNow)?(1):(0)));
            mRemote.transact(Stub.TRANSACTION_checkCmsUpdate, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
           * Checks for an OS update. If applyNow is true and an update is available,
           * initiates the update process.
           */
      @Override public com.amazon.ads.ema.api.model.ApiResponse checkOsUpdate(boolean applyNow)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(((applyNow)?(1):(0)));
            mRemote.transact(Stub.TRANSACTION_checkOsUpdate, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      /**
       * getScreenRotation returns its answer inside a general ApiResponse rather than a dedicated
       * model type, and reads it with the same presence framing.
       */
      @Override public com.amazon.ads.ema.api.model.ApiResponse getScreenRotation() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getScreenRotation, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse setScreenRotation(String orientation)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The orientation string is sent unvalidated; whatever values it may take are left to
            // the service.
            _data.writeString(orientation);
            mRemote.transact(Stub.TRANSACTION_setScreenRotation, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      @Override public com.amazon.ads.ema.api.model.ScreenshotResult captureScreenScaled(String quality, int maxWidth, int maxHeight) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenshotResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The three values go out in the order quality, maxWidth, maxHeight, which the Stub's
          // three reads for this code mirror.
          _data.writeString(quality);
          _data.writeInt(maxWidth);
          _data.writeInt(maxHeight);
          mRemote.transact(Stub.TRANSACTION_captureScreenScaled, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenshotResult.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse restartCms() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // restartCms carries only the token. The reply is still read, so this call waits for the
          // service to answer.
          mRemote.transact(Stub.TRANSACTION_restartCms, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ScreenRecordStatus startScreenRecord(com.amazon.ads.ema.api.model.ScreenRecordConfig config) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenRecordStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null ScreenRecordConfig is encoded as 0 and reaches startScreenRecord as null.
          _Parcel.writeParcelable(_data, config, 0);
          mRemote.transact(Stub.TRANSACTION_startScreenRecord, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenRecordStatus.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ScreenRecordStatus getScreenRecordStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenRecordStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The status call has no arguments, so it can be repeated freely between chunk reads.
          mRemote.transact(Stub.TRANSACTION_getScreenRecordStatus, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenRecordStatus.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ScreenRecordChunk getScreenRecordChunk(long offset) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenRecordChunk _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The offset is written as a long, so values beyond the int range reach the service
          // intact.
          _data.writeLong(offset);
          mRemote.transact(Stub.TRANSACTION_getScreenRecordChunk, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenRecordChunk.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse clearScreenRecord() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // No arguments besides the token; the service decides what is removed.
          mRemote.transact(Stub.TRANSACTION_clearScreenRecord, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.TimezoneListResult getTimezoneList()
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.TimezoneListResult _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The timezone list arrives as one Parcelable, so its whole content has to fit in a
            // single Binder reply.
            mRemote.transact(Stub.TRANSACTION_getTimezoneList, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.TimezoneListResult.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse setTimezone(String timezoneId)
      {
        try {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          com.amazon.ads.ema.api.model.ApiResponse _result;
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The id string is written after the token and is the only payload of this request.
            _data.writeString(timezoneId);
            mRemote.transact(Stub.TRANSACTION_setTimezone, _data, _reply, 0);
            _reply.readException();
            _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
          }
          finally {
            _reply.recycle();
            _data.recycle();
          }
          return _result;
        } catch (java.lang.Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }
      @Override public com.amazon.ads.ema.api.model.ScreenshotChunk getScreenshotChunk(long offset) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ScreenshotChunk _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written with writeLong to match the Stub's readLong for this code.
          _data.writeLong(offset);
          mRemote.transact(Stub.TRANSACTION_getScreenshotChunk, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ScreenshotChunk.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.amazon.ads.ema.api.model.ApiResponse clearScreenshot() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.amazon.ads.ema.api.model.ApiResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Like clearScreenRecord, this sends only the token and waits for an ApiResponse.
          mRemote.transact(Stub.TRANSACTION_clearScreenshot, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, com.amazon.ads.ema.api.model.ApiResponse.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /** Rethrows any throwable, including checked ones, without declaring it. */
      @SuppressWarnings("unchecked")
      private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrowUnchecked(java.lang.Throwable thrown) throws T
      {
        // The cast to the type parameter T is erased, so no check happens at run time, and the
        // original Throwable is thrown as it is. Since T is inferred as an unchecked type at each
        // call site, the compiler does not demand a throws clause. The RuntimeException return
        // type is never actually produced; it only lets callers write throw.
        throw (T) thrown;
      }
    }
    /** @hide */
    static final int TRANSACTION_getDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /** @hide */
    static final int TRANSACTION_getSystemResources = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /** @hide */
    static final int TRANSACTION_getNetworkStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /** @hide */
    static final int TRANSACTION_getHdmiStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    /** @hide */
    static final int TRANSACTION_refreshHdmiStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /** @hide */
    static final int TRANSACTION_rebootDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    /** @hide */
    static final int TRANSACTION_factoryResetDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    /** @hide */
    static final int TRANSACTION_wakeScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    /** @hide */
    static final int TRANSACTION_toggleDisplayPower = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    /** @hide */
    static final int TRANSACTION_setDisplayPower = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    /** @hide */
    static final int TRANSACTION_adjustVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    /** @hide */
    static final int TRANSACTION_toggleMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /** @hide */
    static final int TRANSACTION_setVolumeLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    /** @hide */
    static final int TRANSACTION_captureScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    /** @hide */
    static final int TRANSACTION_configureWifi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    /** @hide */
    static final int TRANSACTION_clearCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    /** @hide */
    static final int TRANSACTION_getApiVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    /** @hide */
    static final int TRANSACTION_isFeatureSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    /** @hide */
    static final int TRANSACTION_getUpdateStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    /** @hide */
    static final int TRANSACTION_checkCmsUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    /** @hide */
    static final int TRANSACTION_checkOsUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    /** @hide */
    static final int TRANSACTION_getScreenRotation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    /** @hide */
    static final int TRANSACTION_setScreenRotation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    /** @hide */
    static final int TRANSACTION_captureScreenScaled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    /** @hide */
    static final int TRANSACTION_restartCms = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    /** @hide */
    static final int TRANSACTION_startScreenRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    /** @hide */
    static final int TRANSACTION_getScreenRecordStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    /** @hide */
    static final int TRANSACTION_getScreenRecordChunk = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    /** @hide */
    static final int TRANSACTION_clearScreenRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    /** @hide */
    static final int TRANSACTION_getTimezoneList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    /** @hide */
    static final int TRANSACTION_setTimezone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    /** @hide */
    static final int TRANSACTION_getScreenshotChunk = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    /** @hide */
    static final int TRANSACTION_clearScreenshot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
  }
  /** @hide */
  public static final java.lang.String DESCRIPTOR = "com.amazon.ads.ema.api.IDeviceManagement";
  /**
       * Returns basic identity information for the current device.
       */
  public com.amazon.ads.ema.api.model.DeviceInfo getDeviceInfo();
  /**
       * Returns current system resource utilization.
       */
  public com.amazon.ads.ema.api.model.SystemResources getSystemResources();
  /**
       * Returns the network status snapshot.
       */
  public com.amazon.ads.ema.api.model.NetworkStatus getNetworkStatus();
  /**
       * Returns the HDMI status snapshot.
       */
  public com.amazon.ads.ema.api.model.HdmiStatus getHdmiStatus();
  /**
       * Requests a fresh HDMI status probe.
       */
  public com.amazon.ads.ema.api.model.ApiResponse refreshHdmiStatus();
  /**
   * Declares RemoteException, so clients of this method catch transport failures themselves.
   * Methods without the clause still propagate them, just undeclared.
   */
  public com.amazon.ads.ema.api.model.ApiResponse rebootDevice(int delaySeconds) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse factoryResetDevice(boolean retainNetworkConfig) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse wakeScreen() throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse toggleDisplayPower() throws android.os.RemoteException;
  /**
   * No throws clause, so the Proxy version wraps its body and rethrows failures unchecked.
   */
  public com.amazon.ads.ema.api.model.ApiResponse setDisplayPower(boolean enabled);
  public com.amazon.ads.ema.api.model.ApiResponse adjustVolume(boolean volumeUp) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse toggleMute();
  public com.amazon.ads.ema.api.model.ApiResponse setVolumeLevel(int level) throws android.os.RemoteException;
  /**
   * Quality is a free-form String in this contract; which values it may take is decided by the
   * implementation.
   */
  public com.amazon.ads.ema.api.model.ScreenshotResult captureScreen(java.lang.String quality, int timeoutSeconds) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse configureWifi(com.amazon.ads.ema.api.model.WifiConfig config) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.CacheClearResult clearCache(com.amazon.ads.ema.api.model.CacheClearOptions options);
  /**
   * The only method besides isFeatureSupported whose result is not a Parcelable; it travels as a
   * bare String.
   */
  public java.lang.String getApiVersion() throws android.os.RemoteException;
  /**
       * Returns true if the requested feature is supported by this implementation.
       */
  public boolean isFeatureSupported(java.lang.String featureToken) throws android.os.RemoteException;
  /**
       * Returns current update status information.
       */
  public com.amazon.ads.ema.api.model.UpdateStatus getUpdateStatus();
  /**
       * Checks for a CMS update. If applyNow is true and an update is available,
       * initiates the update process.
       */
  public com.amazon.ads.ema.api.model.ApiResponse checkCmsUpdate(boolean applyNow);
  /**
       * Checks for an OS update. If applyNow is true and an update is available,
       * initiates the update process.
       */
  public com.amazon.ads.ema.api.model.ApiResponse checkOsUpdate(boolean applyNow);
  public com.amazon.ads.ema.api.model.ApiResponse getScreenRotation() throws android.os.RemoteException;
  /**
   * Declared without RemoteException, while getScreenRotation declares it, so the two rotation
   * calls report transport errors differently to callers.
   */
  public com.amazon.ads.ema.api.model.ApiResponse setScreenRotation(java.lang.String orientation);
  public com.amazon.ads.ema.api.model.ScreenshotResult captureScreenScaled(java.lang.String quality, int maxWidth, int maxHeight) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse restartCms() throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ScreenRecordStatus startScreenRecord(com.amazon.ads.ema.api.model.ScreenRecordConfig config) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ScreenRecordStatus getScreenRecordStatus() throws android.os.RemoteException;
  /**
   * The long offset lets a client read a recording in pieces by sending successive positions.
   */
  public com.amazon.ads.ema.api.model.ScreenRecordChunk getScreenRecordChunk(long offset) throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.ApiResponse clearScreenRecord() throws android.os.RemoteException;
  public com.amazon.ads.ema.api.model.TimezoneListResult getTimezoneList();
  public com.amazon.ads.ema.api.model.ApiResponse setTimezone(java.lang.String timezoneId);
  public com.amazon.ads.ema.api.model.ScreenshotChunk getScreenshotChunk(long offset) throws android.os.RemoteException;
  /**
   * Declares RemoteException, as does getScreenshotChunk.
   */
  public com.amazon.ads.ema.api.model.ApiResponse clearScreenshot() throws android.os.RemoteException;
  /** @hide */
  class _Parcel {
    /**
     * Reads the presence int first. A 0 returns null without calling the creator, and anything
     * else lets the creator read the object's fields from the current position.
     */
    static private <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      // The int must have been written by writeTypedObject; an object written without it would be
      // misread, with its first field taken as the marker.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    /**
     * Each non-null value is written as the int 1 followed by its own fields, and null as the
     * single int 0, so readTypedObject can tell the two apart.
     */
    static private <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        // The flags are passed through unchanged: 0 for call arguments from the Proxy and
        // PARCELABLE_WRITE_RETURN_VALUE for results from the Stub.
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
    /**
     * A public entry that delegates to readTypedObject; all Parcelable reads in the Stub and Proxy
     * go through it.
     */
    public static <T> T readParcelable(android.os.Parcel parcel, android.os.Parcelable.Creator<T> c) {
      return readTypedObject(parcel, c);
    }
    /**
     * The public counterpart for writes. Because both directions share this framing, any
     * Parcelable can be null on either side of the call.
     */
    public static <T extends android.os.Parcelable> void writeParcelable(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      writeTypedObject(parcel, value, parcelableFlags);
    }
  }
}
