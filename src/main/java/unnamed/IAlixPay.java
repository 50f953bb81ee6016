/*
 * Defines a Binder interface in the Android AIDL layout, with calls for status, pay, query info
 * and callback registration. Stub is the service-side base class: onTransact unpacks each
 * transaction code, calls the matching abstract method and writes the result. Proxy is the client
 * side: each method writes the interface token and arguments into a Parcel, calls transact with
 * the matching code and reads the reply. The argument order, codes and descriptor must stay
 * identical in Stub, Proxy and the remote service, or calls are misrouted or rejected.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IAlixPay
  extends IInterface
{
  public abstract String getStatus()
    throws RemoteException;

  public abstract String pay(String paramString)
    throws RemoteException;

  public abstract String queryInfo(String paramString)
    throws RemoteException;

  public abstract void registerCallback(RemoteServiceCallback paramRemoteServiceCallback)
    throws RemoteException;

  public abstract void unregisterCallback(RemoteServiceCallback paramRemoteServiceCallback)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IAlixPay
  {
    private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
    /**
     * Transaction codes passed to transact. Each must match the code the other side assigns to the
     * same method.
     */
    static final int TRANSACTION_getStatus = 2;
    static final int TRANSACTION_pay = 1;
    static final int TRANSACTION_queryInfo = 5;
    static final int TRANSACTION_registerCallback = 3;
    static final int TRANSACTION_unregisterCallback = 4;

    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface finds it when the
      // caller and the service share a process.
      attachInterface(this, "com.alipay.android.app.IAlixPay");
    }

    /**
     * Returns null for a null binder, and the object itself when the binder is local to this
     * process. Otherwise it returns a Proxy that marshals each call across processes.
     */
    public static IAlixPay asInterface(IBinder paramIBinder)
    {
      IAlixPay localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.alipay.android.app.IAlixPay");
        if ((localIInterface != null) && ((localIInterface instanceof IAlixPay)))
          localObject = (IAlixPay)localIInterface;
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
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // true tells the framework the code was handled; unknown codes defer to Binder.onTransact.
      boolean bool = true;
      switch (code)
      {
      case TRANSACTION_pay:
      {
        // enforceInterface checks the token written by Proxy's writeInterfaceToken before any
        // argument is read, and throws SecurityException on a mismatch.
        data.enforceInterface("com.alipay.android.app.IAlixPay");
        String str4 = pay(data.readString());
        // writeNoException comes before the result because Proxy calls readException before
        // readString.
        reply.writeNoException();
        reply.writeString(str4);
        break;
      }
      case TRANSACTION_getStatus:
      {
        data.enforceInterface("com.alipay.android.app.IAlixPay");
        String str3 = getStatus();
        reply.writeNoException();
        reply.writeString(str3);
        break;
      }
      case TRANSACTION_registerCallback:
        data.enforceInterface("com.alipay.android.app.IAlixPay");
        // The binder read here is turned back into a callback, and a null binder gives a null
        // callback through asInterface.
        registerCallback(RemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case TRANSACTION_unregisterCallback:
        data.enforceInterface("com.alipay.android.app.IAlixPay");
        unregisterCallback(RemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case TRANSACTION_queryInfo:
      {
        data.enforceInterface("com.alipay.android.app.IAlixPay");
        String str1 = queryInfo(data.readString());
        reply.writeNoException();
        reply.writeString(str1);
        break;
      }
      // Interface transaction: reply with the descriptor
      case INTERFACE_TRANSACTION:
        reply.writeString("com.alipay.android.app.IAlixPay");
        break;
      default:
        bool = super.onTransact(code, data, reply, flags);
        break;
      }
      return bool;
    }

    /**
     * Client-side implementation. Every method obtains two Parcels and recycles both in finally,
     * so they return to the pool even when transact or readException throws.
     */
    static class Proxy
      implements IAlixPay
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the remote binder rather than this object, so handing a Proxy onward passes the
        // original service binder.
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.alipay.android.app.IAlixPay";
      }

      @Override
      public String getStatus()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
          // Flags 0 make this a blocking two-way call that waits for the reply.
          this.mRemote.transact(Stub.TRANSACTION_getStatus, data, reply, 0);
          // readException rethrows an exception that the service wrote in place of
          // writeNoException.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String pay(String paramString)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
          // Exactly one string follows the token, matching the single readString in Stub's pay
          // case.
          data.writeString(paramString);
          this.mRemote.transact(Stub.TRANSACTION_pay, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String queryInfo(String paramString)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
          data.writeString(paramString);
          this.mRemote.transact(Stub.TRANSACTION_queryInfo, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void registerCallback(RemoteServiceCallback paramRemoteServiceCallback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
          // A null callback is sent as a null binder instead of failing on asBinder().
          IBinder localIBinder = paramRemoteServiceCallback != null ? paramRemoteServiceCallback.asBinder() : null;
          data.writeStrongBinder(localIBinder);
          this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void unregisterCallback(RemoteServiceCallback paramRemoteServiceCallback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
          IBinder localIBinder = paramRemoteServiceCallback != null ? paramRemoteServiceCallback.asBinder() : null;
          data.writeStrongBinder(localIBinder);
          this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
