package telnonia.com.cn.common.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import e.b1_2;
import e.j0;
import e.k0_2;

import java.io.File;

/**
 * This class provides the {@link GlideRequests} API.
 */
public final class GlideApp {

    /**
     * Private so the class is used only through its static methods.
     */
    private GlideApp() {
    }

    /**
     * @see Glide#get(Context)
     */
    @j0
    public static c_2 get(@j0 Context context) {
        return c_2.d(context);
    }

    /**
     * @see Glide#with(Context)
     */
    @j0
    public static GlideRequests with(@j0 Context context) {
        // The cast assumes the request manager returned is a GlideRequests; any other type throws
        // ClassCastException.
        return (GlideRequests) c_2.D(context);
    }

    /**
     * @see Glide#with(Activity)
     */
    @j0
    public static GlideRequests with(@j0 Activity activity) {
        return (GlideRequests) c_2.B(activity);
    }

    /**
     * @see Glide#with(androidx.fragment.app.FragmentActivity)
     */
    @j0
    public static GlideRequests with(@j0 androidx.fragment.app.d_2 activity) {
        // Takes the androidx activity type that is imported here as d_2.
        return (GlideRequests) c_2.G(activity);
    }

    /**
     * @see Glide#with(android.app.Fragment)
     */
    @Deprecated
    @j0
    public static GlideRequests with(@j0 android.app.Fragment fragment) {
        // Kept for the deprecated platform Fragment; the androidx overload below is the other
        // choice.
        return (GlideRequests) c_2.C(fragment);
    }

    /**
     * @see Glide#with(Fragment)
     */
    @j0
    public static GlideRequests with(@j0 Fragment fragment) {
        return (GlideRequests) c_2.F(fragment);
    }

    /**
     * @see Glide#with(View)
     */
    @j0
    public static GlideRequests with(@j0 View view) {
        return (GlideRequests) c_2.E(view);
    }

    /**
     * @see Glide#init(Glide)
     * @deprecated Use {@link #init(Context, d_2)} instead.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @b1_2
    public static void init(c_2 glide) {
        // Replaces the process-wide instance; the newer overload takes a context and builder
        // instead.
        c_2.q(glide);
    }

    /**
     * @see Glide#init(Context, d_2)
     */
    @SuppressLint("VisibleForTests")
    @b1_2
    public static void init(@j0 Context context, @j0 d_2 builder) {
        c_2.p(context, builder);
    }

    /**
     * Clears the global instance so that a later get or with builds a new one.
     */
    @SuppressLint("VisibleForTests")
    @b1_2
    public static void tearDown() {
        c_2.x();
    }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     */
    @k0_2
    public static File getPhotoCacheDir(@j0 Context context) {
        // Returns null when no cache directory is available, as the nullable annotation allows.
        return c_2.k(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @k0_2
    public static File getPhotoCacheDir(@j0 Context context, @j0 String cacheName) {
        return c_2.l(context, cacheName);
    }
}
