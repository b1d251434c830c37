package com.pelnetec.device;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.pelnetec.apc.AlienGame;
import com.pelnetec.apc.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the Android device, on Robolectric as the host: it creates MainActivity through the
 * activity lifecycle, plays the renderer's part (a GL10 that draws nothing, the surface's create,
 * resize and frame calls) and sends keys, a gamepad's buttons and stick, and touches as a device
 * does. The game clock is Robolectric's: each frame advances it by FRAME_MS.
 */
public class Device {

	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	public static final int FRAME_MS = 16;
	public static final int GAMEPAD_ID = 7;
	/** Stick axes in the order the gamepad reports them: axis 0 is X, axis 1 is Y. */
	private static final int[] STICK_AXES = {MotionEvent.AXIS_X, MotionEvent.AXIS_Y};

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private boolean finished = false;
	private List<String> screenText;

	/**
	 * Starts the game: the device is console hardware when onConsole is set, else a phone.
	 */
	public static Device start(boolean onConsole) {
		if (onConsole) {
			ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OUYA");
			ReflectionHelpers.setStaticField(Build.class, "DEVICE", "ouya_1_1");
		}
		GdxNativesLoader.disableNativesLoading = true;
		// each piece of music lasts a day, longer than any run: the host's looping player doubles its
		// pending messages each time a piece comes round
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		InputDevice.Builder gamepad = new InputDevice.Builder().setId(GAMEPAD_ID).setName("Gamepad")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
		for (int axis : STICK_AXES) {
			gamepad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.1f, 0f, 0f);
		}
		InputManager inputManager = (InputManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.INPUT_SERVICE);
		shadowOf(inputManager).addInputDevice(gamepad.build());
		return new Device(Robolectric.buildActivity(MainActivity.class).setup());
	}

	private Device(ActivityController<MainActivity> theController) {
		controller = theController;
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> defaultValue(method.getReturnType()));
		try {
			Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setupGL.setAccessible(true);
			setupGL.invoke(graphics, gl);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the surface appears: the game's create and resize run
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == String.class) return "";
		return null;
	}

	public AlienGame game() {
		return (AlienGame) ReflectionHelpers.getField(activity, "listener");
	}

	/**
	 * Game time moves on by one frame, then the frame is drawn. Once the game has asked the
	 * activity to finish, the activity's lifecycle ends it.
	 */
	public void frame() {
		if (finished) return;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (activity.isFinishing()) {
			finish();
			return;
		}
		drawFrame();
	}

	private synchronized void drawFrame() {
		ShadowBitmapFont.beginFrame();
		graphics.onDrawFrame(gl);
		screenText = ShadowBitmapFont.drawnText();
	}

	public void frames(int count) {
		for (int i = 0; i < count && !finished; i++) frame();
	}

	/** The text drawn on the last frame. */
	public List<String> screenText() {
		return screenText;
	}

	public boolean isFinished() {
		return finished;
	}

	/** A key held for a number of frames, from the keyboard or, with fromGamepad, the gamepad. */
	public void key(int keyCode, int heldFrames, boolean fromGamepad) {
		sendKey(KeyEvent.ACTION_DOWN, keyCode, fromGamepad);
		frames(heldFrames);
		sendKey(KeyEvent.ACTION_UP, keyCode, fromGamepad);
		frame();
	}

	public void key(int keyCode, int heldFrames) {
		key(keyCode, heldFrames, false);
	}

	/** One key event (KeyEvent.ACTION_DOWN or ACTION_UP), for keys held together. */
	public void sendKey(int action, int keyCode, boolean fromGamepad) {
		if (finished) return;
		long now = SystemClock.uptimeMillis();
		int source = fromGamepad ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_KEYBOARD;
		int deviceId = fromGamepad ? GAMEPAD_ID : KeyEvent.KEYCODE_UNKNOWN;
		activity.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, 0, deviceId, 0, 0, source));
	}

	/** The gamepad's stick pushed on one axis (0 is X, 1 is Y) and held for frames, then centred. */
	public void stick(int axis, float value, int heldFrames) {
		sendStick(axis, value);
		frames(heldFrames);
		sendStick(axis, 0f);
		frame();
	}

	private void sendStick(int axis, float value) {
		if (finished) return;
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.id = 0;
		properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(STICK_AXES[axis], value);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
				0, 0, 1f, 1f, GAMEPAD_ID, 0, InputDevice.SOURCE_JOYSTICK, 0);
		activity.dispatchGenericMotionEvent(event);
		event.recycle();
	}

	/** A finger on the screen at game coordinates, held for frames. */
	public void tap(float x, float y, int heldFrames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(heldFrames);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void touch(int action, float x, float y) {
		if (finished) return;
		float scale = game().screenScale;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x / scale, y / scale, 0);
		View view = graphics.getView();
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The app goes to the background: the renderer draws on while the activity pauses. */
	public void pauseApp() {
		whileDrawing(() -> controller.pause().stop());
	}

	public void resumeApp() {
		controller.restart().resume();
		frame();
	}

	/** The home key: the app stays in the background for a number of frames, then comes back. */
	public void home(int awayFrames) {
		pauseApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) FRAME_MS * awayFrames));
		resumeApp();
	}

	/**
	 * The activity ends through its lifecycle, with the surface still drawing so the game is
	 * disposed.
	 */
	public void finish() {
		if (finished) return;
		finished = true;
		activity.finish();
		whileDrawing(() -> controller.pause().stop().destroy());
	}

	private void whileDrawing(Runnable lifecycle) {
		Thread renderer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				drawFrame();
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		renderer.start();
		try {
			lifecycle.run();
		} finally {
			renderer.interrupt();
			try {
				renderer.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
