package com.welneza.testing;

import android.net.Uri;

import com.welneza.android.soko.R;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Starts the stand-in server (stubs/server) for the tests, once per JVM, on the port of the app's
 * soko_api_url setting. The server's classes are loaded by the system class loader, outside
 * Robolectric's sandbox, so every test class and sandbox shares the one server and its state.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.soko_api_url)).getPort();
        call("start", int.class, port);
    }

    /** The last code the server texted to this phone number (password reset, phone verification). */
    public static String lastCodeSentTo(String phone) {
        return (String) call("lastCodeSentTo", String.class, phone);
    }

    /** Makes the server answer utils/version with this version code. */
    public static void releaseAppVersion(int versionCode) {
        call("releaseAppVersion", int.class, versionCode);
    }

    /** Approves the workshop with this id, as Soko's staff do once it is registered. */
    public static void approveWorkshop(int id) {
        call("approveWorkshop", int.class, id);
    }

    /** Takes the server out of reach (refused connections) or puts it back, its state kept. */
    public static void reachable(boolean reachable) {
        call("reachable", boolean.class, reachable);
    }

    /** The rows of one of the server's tables, as JSON text. */
    public static String rows(String table) {
        return (String) call("rows", String.class, table);
    }

    private static Object call(String name, Class<?> type, Object arg) {
        try {
            Class<?> server = Class.forName("com.welneza.stub.server.StandInServer", true, ClassLoader.getSystemClassLoader());
            Method method = server.getMethod(name, type);
            return method.invoke(null, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in server did not answer " + name, e);
        }
    }
}
