package com.pritevik.storylocker.appdownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * Commands to the download service, in the form of IDownloadCallback: a local binder is used
 * directly, a remote one through the Proxy.
 */
public interface DownloadControl extends IInterface {

	String DESCRIPTOR = "com.pritevik.storylocker.appdownload.DownloadControl";

	boolean registerObserver(IDownloadCallback callback) throws RemoteException;

	boolean unregisterObserver(IDownloadCallback callback) throws RemoteException;

	boolean queueDownload(String url, int index) throws RemoteException;

	boolean cancelDownload(String url, int index) throws RemoteException;

	boolean isTaskActive(String url, int index) throws RemoteException;

	boolean canDownloadNow() throws RemoteException;

	boolean isNetworkAvailable() throws RemoteException;

	void updateApp(int state, DetailOpenApp app) throws RemoteException;

	void dismissKeyguard() throws RemoteException;

	public static abstract class Stub extends Binder implements DownloadControl {
		static final int TRANSACTION_registerObserver = FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterObserver = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_queueDownload = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_cancelDownload = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_isTaskActive = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_canDownloadNow = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_isNetworkAvailable = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_updateApp = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_dismissKeyguard = FIRST_CALL_TRANSACTION + 8;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static DownloadControl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof DownloadControl) {
				return (DownloadControl) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < FIRST_CALL_TRANSACTION || code > TRANSACTION_dismissKeyguard) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			boolean result = true;
			switch (code) {
			case TRANSACTION_registerObserver:
				result = registerObserver(IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterObserver:
				result = unregisterObserver(IDownloadCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_queueDownload:
				result = queueDownload(data.readString(), data.readInt());
				break;
			case TRANSACTION_cancelDownload:
				result = cancelDownload(data.readString(), data.readInt());
				break;
			case TRANSACTION_isTaskActive:
				result = isTaskActive(data.readString(), data.readInt());
				break;
			case TRANSACTION_canDownloadNow:
				result = canDownloadNow();
				break;
			case TRANSACTION_isNetworkAvailable:
				result = isNetworkAvailable();
				break;
			case TRANSACTION_updateApp:
				int state = data.readInt();
				updateApp(state, data.readInt() != 0 ? DetailOpenApp.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			case TRANSACTION_dismissKeyguard:
				dismissKeyguard();
				reply.writeNoException();
				return true;
			}
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}

		private static class Proxy implements DownloadControl {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/** Sends one call; the arguments are written after the interface token. */
			private boolean call(int code, Object... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (Object arg : args) {
						if (arg instanceof IDownloadCallback) {
							data.writeStrongBinder(((IDownloadCallback) arg).asBinder());
						} else if (arg instanceof Integer) {
							data.writeInt((Integer) arg);
						} else if (arg instanceof DetailOpenApp) {
							data.writeInt(1);
							((DetailOpenApp) arg).writeToParcel(data, 0);
						} else if (arg == null && code == TRANSACTION_updateApp) {
							data.writeInt(0);
						} else {
							data.writeString((String) arg);
						}
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return code >= TRANSACTION_updateApp || reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean registerObserver(IDownloadCallback callback) throws RemoteException {
				return call(TRANSACTION_registerObserver, callback);
			}

			@Override
			public boolean unregisterObserver(IDownloadCallback callback) throws RemoteException {
				return call(TRANSACTION_unregisterObserver, callback);
			}

			@Override
			public boolean queueDownload(String url, int index) throws RemoteException {
				return call(TRANSACTION_queueDownload, url, index);
			}

			@Override
			public boolean cancelDownload(String url, int index) throws RemoteException {
				return call(TRANSACTION_cancelDownload, url, index);
			}

			@Override
			public boolean isTaskActive(String url, int index) throws RemoteException {
				return call(TRANSACTION_isTaskActive, url, index);
			}

			@Override
			public boolean canDownloadNow() throws RemoteException {
				return call(TRANSACTION_canDownloadNow);
			}

			@Override
			public boolean isNetworkAvailable() throws RemoteException {
				return call(TRANSACTION_isNetworkAvailable);
			}

			@Override
			public void updateApp(int state, DetailOpenApp app) throws RemoteException {
				call(TRANSACTION_updateApp, state, app);
			}

			@Override
			public void dismissKeyguard() throws RemoteException {
				call(TRANSACTION_dismissKeyguard);
			}
		}
	}
}
