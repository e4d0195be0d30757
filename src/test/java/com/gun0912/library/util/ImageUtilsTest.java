/*
 * Runs ImageUtils' Glide loaders under Robolectric against a local HTTP server and a file path,
 * and checks what each 200 px ImageView ends up showing. shown() idles the main looper until the
 * view holds either the full image, recognised by a width equal to the view's, or the error
 * drawable, recognised by the resource it came from. Each web load uses its own query string, so
 * every URL in the test is distinct.
 */
package com.gun0912.library.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gun0912.line.MainActivity;
import com.gun0912.line.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /**
     * Relative path, so the tests must run with the module directory as working directory.
     */
    private static final File PICTURE = new File("src/main/res/drawable/picture.png");
    private static final int ERROR = R.drawable.video;

    /**
     * Built anew for each test method, as JUnit makes a new instance per method.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Layout params and layout() both give 200 px, so getWidth() is 200 for isFull and Glide has a
     * size to fit the image to.
     */
    private ImageView imageView() {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        view.layout(0, 0, 200, 200);
        return view;
    }

    /** Idles the main looper until Glide has shown the full image or the error image. */
    private static ImageView shown(ImageView view) throws InterruptedException {
        // About 5 s at most; sleeping lets Glide decode off the main thread, and idling runs the
        // main-thread callbacks that set the drawable.
        for (int i = 0; i < 100 && !isFull(view) && !isError(view.getDrawable()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** The full image is fitted to the view's width; its thumbnail is a tenth of it. */
    private static boolean isFull(ImageView view) {
        // A non-null check alone would stop on the thumbnail, which in a 200 px view is about 20
        // px wide.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == view.getWidth();
    }

    private static boolean isError(Drawable drawable) {
        // getCreatedFromResId comes from Robolectric's drawable shadow, which records the resource
        // ID a drawable was loaded from.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == ERROR;
    }

    @Test
    public void loadsWebImages() throws Exception {
        byte[] png = Files.readAllBytes(PICTURE.toPath());
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 means the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getPath drops the query, so the ?nocache and ?listened URLs still get the picture.
            boolean found = exchange.getRequestURI().getPath().equals("/picture.png");
            // Length -1 means a response with no body; the 404 makes Glide fail and show the error
            // drawable.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            exchange.getResponseBody().write(found ? png : new byte[0]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            ImageView cached = imageView();
            ImageUtils.loadImage(activity, cached, base + "picture.png", ERROR);
            assertTrue(isFull(shown(cached)));

            ImageView uncached = imageView();
            ImageUtils.loadImageNocache(activity, uncached, base + "picture.png?nocache", ERROR);
            assertTrue(isFull(shown(uncached)));

            ImageView missing = imageView();
            ImageUtils.loadImage(activity, missing, base + "missing.png", ERROR);
            assertTrue(isError(shown(missing).getDrawable()));

            // A one-element array, because the anonymous listener can only capture effectively
            // final locals.
            GlideDrawable[] heard = new GlideDrawable[1];
            ImageView listened = imageView();
            ImageUtils.loadImageWithListener(activity, listened, base + "picture.png?listened", ERROR,
                    new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirst) {
                            // False leaves the failure unhandled, so Glide still sets the error
                            // drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirst) {
                            heard[0] = resource;
                            // False lets Glide go on to put the resource into the view, which
                            // isFull then sees.
                            return false;
                        }
                    });
            assertTrue(isFull(shown(listened)));
            // The heard resource is the full-size one, since its width matches the view's.
            assertEquals(listened.getWidth(), heard[0].getIntrinsicWidth());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void loadsLocalPathsAndShowsErrorForEmptyUrl() throws Exception {
        ImageView local = imageView();
        // An absolute file path, not a URL, must load as well.
        ImageUtils.loadImage(activity, local, PICTURE.getAbsolutePath(), ERROR);
        assertTrue(isFull(shown(local)));

        ImageView empty = imageView();
        ImageUtils.loadImage(activity, empty, "", ERROR);
        // No shown() wait: an empty URL must set the error drawable within the call itself.
        assertTrue(isError(empty.getDrawable()));
    }

}
