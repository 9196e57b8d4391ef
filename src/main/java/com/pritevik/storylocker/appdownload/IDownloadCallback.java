/*
 * Carries a callback contract across processes over Android Binder: a set of events that each hand
 * over a DetailOpenApp, two lookups that return one, and a call with no arguments. Stub is the
 * receiving side; its onTransact decodes each numbered transaction from a Parcel, calls the
 * matching abstract method and writes a reply. Proxy is the calling side; each method packs its
 * arguments into a Parcel, sends them under the shared transaction code and unpacks the reply.
 * asInterface chooses between the two, so a caller in the same process talks to the Stub directly
 * with no marshalling. Both sides must agree on the descriptor string, the transaction numbers and
 * the exact order of fields in every Parcel.
 */
package com.pritevik.storylocker.appdownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * When a call goes through Proxy it crosses a process boundary, which is why every method declares
 * RemoteException; a local Stub subclass receives the same calls as plain method calls.
 */
public interface IDownloadCallback extends IInterface {
    /**
     * Implementers extend Stub and override the abstract methods; the Stub object is itself the
     * Binder that remote callers send transactions to.
     */
    public static abstract class Stub extends Binder implements IDownloadCallback {
        public Stub(){
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it later; without it asInterface would wrap even a local Stub in a Proxy and marshal
            // every call.
            attachInterface(this, "com.pritevik.storylocker.appdownload.IDownloadCallback");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a Stub in this
         * process, and otherwise a new Proxy that forwards each call through transact.
         */
        public static IDownloadCallback asInterface(IBinder obj) {
            IInterface iInterface = null;
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface yields non-null only when the binder lives in this process
                // and attached exactly this descriptor string.
                iInterface = obj.queryLocalInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                // The instanceof check keeps an unrelated local object that attached the same
                // descriptor from being cast to this interface.
                if (iInterface != null && (iInterface instanceof IDownloadCallback)) {
                    return (IDownloadCallback)iInterface;
                } else {
                    // A fresh Proxy is built on every call; nothing is cached, so two calls with
                    // the same binder give two distinct wrappers.
                    return new Proxy(obj);
                }
            }
        }

        /**
         * Stub is already the Binder, so it hands out itself rather than a separate object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case returns true; the reply it writes mirrors what the matching Proxy
         * method reads: the exception header first, then, where a DetailOpenApp is involved, a 0/1
         * flag followed by the object's fields.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code){
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
                // string lets a peer confirm which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    return true;

                case TRANSACTION_onStart:
                    // Reads the token the Proxy wrote with writeInterfaceToken and throws
                    // SecurityException if it names a different descriptor, so a mismatched call
                    // is rejected before any argument is read.
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp start0 = null;

                    // A nullable parcelable is encoded as an int flag, where 0 means null and
                    // anything else means the object's fields follow; the flag must be consumed
                    // first or every field would be read one slot off.
                    if (data.readInt() != 0){
                        start0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onStart(start0);
                    // This header must precede the returned object, because Proxy calls
                    // readException before it reads the flag.
                    reply.writeNoException();

                    // The argument is written back after the callback so changes the
                    // implementation made to it reach the caller; the flag is 1 exactly when the
                    // incoming flag was non-zero, since start0 is only ever set from the parcel.
                    if(start0 != null){
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // result rather than as an argument.
                        start0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onPause:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp pause0 = null;

                    if (data.readInt() != 0){
                        pause0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onPause(pause0);
                    reply.writeNoException();

                    if(pause0 != null){
                        reply.writeInt(1);
                        pause0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onProgress:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp progress0 = null;

                    if (data.readInt() != 0){
                        progress0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    // The progress int comes after the object in the parcel, matching
                    // Proxy.onProgress; reading it earlier would take the flag as the progress
                    // value.
                    int progress1 = data.readInt();
                    this.onProgress(progress0, progress1);
                    reply.writeNoException();

                    if(progress0 != null){
                        reply.writeInt(1);
                        progress0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onComplete:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp complete0 = null;

                    if (data.readInt() != 0){
                        complete0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onComplete(complete0);
                    reply.writeNoException();

                    if(complete0 != null){
                        reply.writeInt(1);
                        complete0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onFailed:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp failed0 = null;

                    if (data.readInt() != 0){
                        failed0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onFailed(failed0);
                    reply.writeNoException();

                    if(failed0 != null){
                        reply.writeInt(1);
                        failed0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onCancel:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp cancel0 = null;

                    if (data.readInt() != 0){
                        cancel0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onCancel(cancel0);
                    reply.writeNoException();

                    if(cancel0 != null){
                        reply.writeInt(1);
                        cancel0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onInstall:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp install0 = null;

                    if (data.readInt() != 0){
                        install0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onInstall(install0);
                    reply.writeNoException();

                    if(install0 != null){
                        reply.writeInt(1);
                        install0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onOpen:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp open0 = null;

                    if (data.readInt() != 0){
                        open0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onOpen(open0);
                    reply.writeNoException();

                    if(open0 != null){
                        reply.writeInt(1);
                        open0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onRemove:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    DetailOpenApp remove0 = null;

                    if (data.readInt() != 0){
                        remove0 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onRemove(remove0);
                    reply.writeNoException();

                    if(remove0 != null){
                        reply.writeInt(1);
                        remove0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_findAppByPackage:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    // The string goes straight to the implementation; a null result is sent back
                    // as flag 0, which Proxy turns into a null return.
                    DetailOpenApp findByPackage0 = this.findAppByPackage(data.readString());
                    reply.writeNoException();

                    if(findByPackage0 != null){
                        reply.writeInt(1);
                        findByPackage0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_findAppByName:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    DetailOpenApp findByName0 = this.findAppByName(data.readString());
                    reply.writeNoException();

                    if(findByName0 != null){
                        reply.writeInt(1);
                        findByName0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onStateChanged:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    // Here the int precedes the object, the reverse of onProgress: for state 3 and
                    // a present app the parcel holds the token, 3, 1, then the app's fields.
                    int stateChanged0 = data.readInt();
                    DetailOpenApp stateChanged1 = null;

                    if (data.readInt() != 0){
                        stateChanged1 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onStateChanged(stateChanged0, stateChanged1);
                    reply.writeNoException();

                    if(stateChanged1 != null){
                        reply.writeInt(1);
                        stateChanged1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_onErrorChanged:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    // Same field order as onStateChanged: the int first, then the flag and the
                    // object.
                    int errorChanged0 = data.readInt();
                    DetailOpenApp errorChanged1 = null;

                    if (data.readInt() != 0){
                        errorChanged1 = DetailOpenApp.CREATOR.createFromParcel(data);
                    }

                    this.onErrorChanged(errorChanged0, errorChanged1);
                    reply.writeNoException();

                    if(errorChanged1 != null){
                        reply.writeInt(1);
                        errorChanged1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }

                    return true;

                case TRANSACTION_dismissKeyguard:
                    data.enforceInterface("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    // No arguments and no result, so the reply carries only the exception header.
                    this.dismissKeyguard();
                    reply.writeNoException();

                    return true;
            }
            // Codes not matched above fall through to Binder's default handling, which returns
            // false for codes it does not know, so the caller learns the transaction went
            // unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder and turns every interface method into one synchronous transact
         * with its own pair of pooled parcels.
         */
        private static class Proxy implements IDownloadCallback {
            /**
             * Never null in practice, because asInterface builds a Proxy only after rejecting a
             * null binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder so the proxy can be handed on or matched against
             * the binder it came from.
             */
            public IBinder asBinder(){
                return mRemote;
            }

            /**
             * Shows the pattern every single-object callback follows: token, nullable object,
             * transact, exception check, then copying the remote side's version back into the same
             * object.
             */
            public void onStart(DetailOpenApp app) throws RemoteException {
                // Both parcels come from a shared pool and are returned in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be the first thing written, because the Stub's
                    // enforceInterface reads it before anything else.
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        // Flag 0 marks this as an argument write, unlike the return-value flag the
                        // Stub uses for its reply.
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    // Flags 0 make the call synchronous: this thread waits until the remote
                    // onTransact has filled the reply.
                    mRemote.transact(TRANSACTION_onStart, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply header instead
                    // of reading on.
                    reply.readException();

                    // A non-zero flag only comes back when a non-null app was sent, so app is
                    // non-null here; readFromParcel overwrites the caller's object with the remote
                    // copy, giving the argument in-out behaviour.
                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    // Recycling happens only after all reads, and neither parcel may be touched
                    // once it is back in the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onPause.
             */
            public void onPause(DetailOpenApp app) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onPause, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the object before the progress int, the order the Stub's onProgress case
             * reads them in.
             */
            public void onProgress(DetailOpenApp app, int progress) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    // For progress 40 the parcel holds the token, the flag, the app's fields and
                    // then 40.
                    data.writeInt(progress);
                    mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onComplete.
             */
            public void onComplete(DetailOpenApp app) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onFailed.
             */
            public void onFailed(DetailOpenApp app) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onFailed, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onCancel.
             */
            public void onCancel(DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onCancel, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onInstall.
             */
            public void onInstall(DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onInstall, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onOpen.
             */
            public void onOpen(DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onOpen, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same exchange as onStart, sent under TRANSACTION_onRemove.
             */
            public void onRemove(DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onRemove, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and the package string; the result is a new object built from
             * the reply, not a copy into an existing one.
             */
            public DetailOpenApp findAppByPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null when the remote side returns null (flag 0) and is returned as null
                // after the parcels are recycled.
                DetailOpenApp app = null;

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    data.writeString(packageName);

                    mRemote.transact(TRANSACTION_findAppByPackage, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        // CREATOR builds a new DetailOpenApp from the reply, so the caller owns an
                        // independent object.
                        app = DetailOpenApp.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                // Returning after the finally block means the parcels are already recycled, which
                // is fine because the object has been fully read out of the reply.
                return app;
            }

            /**
             * Same exchange as findAppByPackage with the prompt string, sent under
             * TRANSACTION_findAppByName.
             */
            public DetailOpenApp findAppByName(String prompt)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DetailOpenApp app = null;

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    data.writeString(prompt);

                    mRemote.transact(TRANSACTION_findAppByName, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app = DetailOpenApp.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return app;
            }

            /**
             * The int goes in before the nullable object, matching the Stub's read order for this
             * code.
             */
            public void onStateChanged(int errorState, DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    // Writing it after the object instead would make the Stub read the flag as the
                    // state.
                    data.writeInt(errorState);

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onStateChanged, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as onStateChanged: the int first, then the flag and the object, with the
             * object copied back afterwards.
             */
            public void onErrorChanged(int errorCode, DetailOpenApp app)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");
                    data.writeInt(errorCode);

                    if (app != null){
                        data.writeInt(1);
                        app.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onErrorChanged, data, reply, 0);
                    reply.readException();

                    if (reply.readInt() != 0){
                        app.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the interface token; there is no argument or result to marshal.
             */
            public void dismissKeyguard() throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pritevik.storylocker.appdownload.IDownloadCallback");

                    // Still synchronous, so the caller waits for the remote call to finish, and
                    // readException surfaces any failure it reported.
                    mRemote.transact(TRANSACTION_dismissKeyguard, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; both the Stub switch and every
         * Proxy method use these constants, so inserting or reordering one shifts every later code
         * and a peer built with the old numbering would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onStart = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPause = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onComplete = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFailed = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCancel = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onInstall = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onOpen = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onRemove = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_findAppByPackage = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_findAppByName = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onStateChanged = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onErrorChanged = FIRST_CALL_TRANSACTION + 12;
        /**
         * The last code is FIRST_CALL_TRANSACTION + 13, which gives fourteen transactions, one per
         * interface method.
         */
        static final int TRANSACTION_dismissKeyguard = FIRST_CALL_TRANSACTION + 13;

    }

    /**
     * Through Proxy, the DetailOpenApp argument of these callbacks acts as an in-out parameter:
     * whatever the remote implementation changes is copied back into the object the caller passed.
     */
    void onStart(DetailOpenApp app)throws RemoteException;
    void onPause(DetailOpenApp app)throws RemoteException;
    /**
     * The progress value travels as a plain int after the object.
     */
    void onProgress(DetailOpenApp app, int progress)throws RemoteException;
    void onComplete(DetailOpenApp app)throws RemoteException;
    void onFailed(DetailOpenApp app)throws RemoteException;
    void onCancel(DetailOpenApp app)throws RemoteException;
    void onInstall(DetailOpenApp app)throws RemoteException;
    void onOpen(DetailOpenApp app)throws RemoteException;
    void onRemove(DetailOpenApp app)throws RemoteException;
    /**
     * Both lookups return null when the implementation returns null, because a null result is sent
     * as flag 0.
     */
    DetailOpenApp findAppByPackage(String packageName)throws RemoteException;
    DetailOpenApp findAppByName(String prompt)throws RemoteException;
    /**
     * For these two methods the int is marshalled before the object, the reverse of onProgress.
     */
    void onStateChanged(int changed, DetailOpenApp app)throws RemoteException;
    void onErrorChanged(int changed, DetailOpenApp app)throws RemoteException;
    /**
     * Takes and returns nothing, so only the interface token crosses the boundary.
     */
    void dismissKeyguard()throws RemoteException;
}
