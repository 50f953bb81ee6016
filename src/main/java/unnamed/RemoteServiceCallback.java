/*
 * Defines the callback Binder interface that IAlixPay.registerCallback hands to the other side.
 * Its methods report a callback event, report a status change and ask whether the callback side is
 * running. It uses the same Stub and Proxy layout as IAlixPay: Proxy writes the token and
 * arguments and calls transact, and Stub.onTransact reads them back in the same order before
 * calling the abstract method. Booleans travel as ints, 1 for true and 0 for false, and the
 * optional Bundle is preceded by a presence flag.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface RemoteServiceCallback
  extends IInterface
{
  public abstract boolean isRunning()
    throws RemoteException;

  public abstract void onCallback(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
    throws RemoteException;

  public abstract void onStatusChanged(boolean paramBoolean, String paramString)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements RemoteServiceCallback
  {
    private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
    /**
     * Codes must match the remote definition of this interface. They are scoped to this
     * descriptor, so overlapping IAlixPay's numbers is harmless.
     */
    static final int TRANSACTION_isRunning = 3;
    static final int TRANSACTION_onCallback = 1;
    static final int TRANSACTION_onStatusChanged = 2;

    public Stub()
    {
      attachInterface(this, "com.alipay.android.app.IRemoteServiceCallback");
    }

    /**
     * IAlixPay.Stub uses this to wrap the binder from registerCallback. A null binder stays null,
     * a local object is returned as is, and anything else goes through Proxy.
     */
    public static RemoteServiceCallback asInterface(IBinder paramIBinder)
    {
      RemoteServiceCallback localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.alipay.android.app.IRemoteServiceCallback");
        if ((localIInterface != null) && ((localIInterface instanceof RemoteServiceCallback)))
          localObject = (RemoteServiceCallback)localIInterface;
        else
          localObject = new Proxy(paramIBinder);
      }
      return localObject;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool2 = true;
      switch (paramInt1)
      {
      case TRANSACTION_onCallback:
      {
        paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
        String str1 = paramParcel1.readString();
        String str2 = paramParcel1.readString();
        int i = paramParcel1.readInt();
        Bundle localBundle;
        // A nonzero int means a Bundle follows, while zero means the caller passed null, mirroring
        // the flag that Proxy.onCallback writes.
        if (paramParcel1.readInt() != 0)
          localBundle = Bundle.CREATOR.createFromParcel(paramParcel1);
        else
          localBundle = null;
        onCallback(str1, str2, i, localBundle);
        paramParcel2.writeNoException();
        break;
      }
      case TRANSACTION_onStatusChanged:
      {
        paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
        // Nonzero means true. The status string is read after the flag, the same order in which
        // Proxy writes them.
        boolean bool1 = paramParcel1.readInt() != 0;
        onStatusChanged(bool1, paramParcel1.readString());
        paramParcel2.writeNoException();
        break;
      }
      case TRANSACTION_isRunning:
      {
        paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
        boolean bool3 = isRunning();
        paramParcel2.writeNoException();
        // The boolean result goes back as 1 or 0, which Proxy.isRunning reads with readInt.
        paramParcel2.writeInt(bool3 ? 1 : 0);
        break;
      }
      // Interface transaction: reply with the descriptor
      case IBinder.INTERFACE_TRANSACTION:
        paramParcel2.writeString("com.alipay.android.app.IRemoteServiceCallback");
        break;
      default:
        bool2 = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool2;
    }

    static class Proxy
      implements RemoteServiceCallback
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.alipay.android.app.IRemoteServiceCallback";
      }

      @Override
      public boolean isRunning()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
          // Only the token is sent. The answer is the int written by Stub, with nonzero meaning
          // true.
          this.mRemote.transact(TRANSACTION_isRunning, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int j = localParcel2.readInt();
          return j != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onCallback(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramInt);
          // The presence flag is written before the Bundle so Stub knows whether to call
          // Bundle.CREATOR, and a flag of 0 with no Bundle encodes null.
          if (paramBundle != null)
          {
            localParcel1.writeInt(1);
            paramBundle.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // With flags 0 the call waits for Stub to finish. An exception Stub wrote in place of
          // writeNoException is rethrown here by readException.
          this.mRemote.transact(TRANSACTION_onCallback, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onStatusChanged(boolean paramBoolean, String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
          // The boolean is encoded as 1 or 0 and must come before the string, matching Stub's
          // reading order.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          localParcel1.writeString(paramString);
          this.mRemote.transact(TRANSACTION_onStatusChanged, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
