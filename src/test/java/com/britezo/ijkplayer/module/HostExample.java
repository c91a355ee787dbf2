/*
 * Runs a page's calls from a text file against the module class named in module.json, inside a
 * Robolectric Activity whose content view is a RelativeLayout window. Each non-blank line is
 * either a host command (register media, advance the clock, tap a view) or a module method with
 * JSON arguments, and every answer or event is printed.
 */
package com.britezo.ijkplayer.module;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the app engine's part: an Activity whose content is the page's window, the module class
 * that module.json names, and a calls file run line by line (see README). Every answer and event
 * is printed as "method json". Run: mvn test -Dtest=HostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout window = new RelativeLayout(activity);
        activity.setContentView(window);
        JSONObject module = new JSONObject(new String(Files.readAllBytes(Paths.get("module.json"))));
        // The module is built reflectively from the class name, so module.json decides which class
        // runs, and that class must have an (Activity, RelativeLayout) constructor.
        Object instance = Class.forName(module.getString("class"))
                .getConstructor(Activity.class, RelativeLayout.class).newInstance(activity, window);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // The line is split once at the first whitespace run, so "open {\"id\":1}" gives the
            // word "open" and the JSON argument, and a lone word gets an empty argument.
            String[] parts = line.trim().split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "":
                    break;
                case "media":
                    String[] media = arg.split("\\s+");
                    // "media URL MS" registers a source so the shadow player can prepare it with
                    // that duration in milliseconds; a URL not registered this way never prepares.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media[0]),
                            new ShadowMediaPlayer.MediaInfo(Integer.parseInt(media[1]), 0));
                    break;
                case "wait":
                    ShadowLooper.idleMainLooper(Long.parseLong(arg), MILLISECONDS);
                    break;
                case "tap":
                    // The argument is a resource id name, such as app_video_play, resolved against
                    // the app package.
                    window.findViewById(activity.getResources().getIdentifier(arg, "id", activity.getPackageName()))
                            .performClick();
                    ShadowLooper.idleMainLooper();
                    break;
                default:
                    String method = parts[0];
                    // An empty argument becomes {} because the JSONObject constructor rejects an
                    // empty string.
                    UZModuleContext ctx = new UZModuleContext(new JSONObject(arg.isEmpty() ? "{}" : arg),
                            (success, json, delete) -> System.out.println(method + (success ? " " : " error ") + json));
                    instance.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(instance, ctx);
                    // Idling after each call runs the work the call posted, so its events print
                    // before the next line.
                    ShadowLooper.idleMainLooper();
            }
        }
    }
}
