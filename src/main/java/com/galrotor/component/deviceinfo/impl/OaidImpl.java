package com.galrotor.component.deviceinfo.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One phone vendor's OAID reader. getOaid runs on the calling thread (never the main thread, as
 * binding waits for the connection) and returns null when the vendor's interface is absent.
 */
public abstract class OaidImpl {
    protected final Context context;

    protected OaidImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String getOaid() throws Exception;

    /**
     * Binds the vendor's id service and reads one string through its binder: interface token,
     * the string args, then transaction code.
     */
    final String bind(Intent intent, String descriptor, int code, String... args) throws Exception {
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    queue.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            IBinder binder = queue.poll(3, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                for (String arg : args) {
                    data.writeString(arg);
                }
                binder.transact(code, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Reads the column "value" of the first row the vendor's provider gives.
     */
    final String query(String uri, String... selectionArgs) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, selectionArgs.length == 0 ? null : selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
