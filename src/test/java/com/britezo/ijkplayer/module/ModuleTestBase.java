/*
 * Sets up the engine's part for module tests: a Robolectric Activity with a RelativeLayout window,
 * an accelerometer, the module, and shadow media for two URLs of 60000 ms. Tests talk to the
 * module only through call, which invokes jsmethod_ methods the way the page does and records
 * every callback in results, and through idle, which moves the main looper's clock so posted work
 * and playback go forward. players grows with each MediaPlayer the module creates, and the shared
 * PlayerPublicData is emptied after each test.
 */
package com.britezo.ijkplayer.module;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The engine's part in tests: an Activity window, the module on it, and calls as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    protected static final String URL_A = "http://test/a.mp4";
    protected static final String URL_B = "http://test/b.mp4";
    /**
     * The data array for two qualities in order: index 0 is HD on URL_A and index 1 is SD on
     * URL_B.
     */
    protected static final String TWO_QUALITIES = "\"data\":[{\"name\":\"HD\",\"url\":\"" + URL_A
            + "\"},{\"name\":\"SD\",\"url\":\"" + URL_B + "\"}]";

    protected Activity activity;
    protected RelativeLayout window;
    protected IjkPlayerModule module;
    /** Everything that reached the page: answers and events, in order. */
    protected final List<JSONObject> results = new ArrayList<>();
    /**
     * Every MediaPlayer in creation order, filled by the shadow create listener.
     */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpModule() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new RelativeLayout(activity);
        activity.setContentView(window);
        // The shadow SensorManager gets an accelerometer, so code that asks for the default one,
        // as tilt does, finds it.
        Shadows.shadowOf((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        module = new IjkPlayerModule(activity, window);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Only registered URLs can prepare; any other URL fails, as the unknown-URL test relies
        // on.
        media(URL_A, 60000);
        media(URL_B, 60000);
    }

    @After
    public void closeAll() {
        // PlayerPublicData is reached through obtain() and not through the test instance, so its
        // view list is cleared here to keep players from one test out of the next.
        PlayerPublicData.obtain().cleanViewList();
    }

    protected static void media(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    /** Calls jsmethod_method with the params and returns its last answer or error (null if none). */
    protected JSONObject call(String method, String params) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // Events come through the same callback as answers, and only JSON without eventType counts
        // as an answer.
        UZModuleContext ctx = new UZModuleContext(new JSONObject(params), (success, json, delete) -> {
            results.add(json);
            if (!json.has("eventType")) {
                answers.add(json);
            }
        });
        // The method is found by name; an unknown name throws NoSuchMethodException, and an error
        // in the module arrives wrapped in InvocationTargetException.
        IjkPlayerModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, ctx);
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** Opens video player 1 on the two qualities at 320x180, with extra params, and lets it play. */
    protected IjkPlayerService openVideo(String extra) throws Exception {
        call("open", "{\"id\":1,\"rect\":{\"w\":320,\"h\":180}," + TWO_QUALITIES + extra + "}");
        idle(1000);
        // The service is fetched from the shared view array with 1, the same number as the id sent
        // to open.
        return (IjkPlayerService) PlayerPublicData.obtain().getViewArray().get(1);
    }

    /**
     * Only the eventType strings of results, in the order they were sent.
     */
    protected List<String> events() throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject json : results) {
            if (json.has("eventType")) {
                types.add(json.getString("eventType"));
            }
        }
        return types;
    }

    /**
     * Scans all results and keeps the last match, or null if no event of that type came.
     */
    protected JSONObject lastEvent(String type) throws Exception {
        JSONObject found = null;
        for (JSONObject json : results) {
            if (type.equals(json.optString("eventType"))) {
                found = json;
            }
        }
        return found;
    }

    protected <T extends View> T find(int id) {
        return window.findViewById(id);
    }

    protected ShadowMediaPlayer current() {
        // The newest MediaPlayer, which after a switch of source or quality is the one playing.
        return Shadows.shadowOf(players.get(players.size() - 1));
    }

    /** The player's inflated layout, which takes the touches. */
    protected View videoView(IjkPlayerService service) {
        // Child 0 of the service's root view.
        return service.getRootView().getChildAt(0);
    }

    /** A finger going down at (x1, y1), moving to (x2, y2) and lifting; x1 == x2 and y1 == y2 is a tap. */
    protected static void touch(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves at 10 ms steps, each moving a tenth of the way; 50 to 250 moves 20 px a step,
        // and the finger lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The accelerometer reads values, as when the device is held so. */
    protected void tilt(float[] values) {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).build());
        // idle(0) delivers work the listeners posted without moving the clock.
        idle(0);
    }
}
