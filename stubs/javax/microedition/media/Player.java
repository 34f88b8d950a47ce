package javax.microedition.media;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the MIDP media API: plays one raw resource through android.media.MediaPlayer,
 * reached by reflection (this class loads outside Robolectric's sandbox, see Manager). A loop
 * count of -1 plays endlessly, any other count once; the volume level runs 0..100.
 */
public class Player implements VolumeControl {

	private final Object context;
	private final int resourceId;
	private final List<PlayerListener> listeners = new ArrayList<PlayerListener>();
	private ClassLoader loader;
	private Object mediaPlayer;
	private int loopCount = 1;
	private int level = 100;

	Player(Object context, int resourceId) {
		this.context = context;
		this.resourceId = resourceId;
	}

	public void realize() throws Exception {
		if (mediaPlayer != null) {
			return;
		}
		loader = context.getClass().getClassLoader();
		Class<?> mp = loader.loadClass("android.media.MediaPlayer");
		mediaPlayer = mp.getMethod("create", loader.loadClass("android.content.Context"), int.class)
				.invoke(null, context, resourceId);
		if (mediaPlayer == null) {
			throw new Exception("cannot create player for resource " + resourceId);
		}
		final Class<?> completion = loader.loadClass("android.media.MediaPlayer$OnCompletionListener");
		Object listener = Proxy.newProxyInstance(loader, new Class<?>[] { completion }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("onCompletion")) {
					completed();
					return null;
				}
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Player";
			}
		});
		call("setOnCompletionListener", new Class<?>[] { completion }, listener);
	}

	public void prefetch() throws Exception {
		realize();
	}

	/**
	 * Unlike MIDP, a count of 0 is accepted without IllegalArgumentException, and counts above 1
	 * play once.
	 */
	public void setLoopCount(int count) {
		loopCount = count;
	}

	public void addPlayerListener(PlayerListener playerListener) {
		listeners.add(playerListener);
	}

	/**
	 * Only the short name matches; MIDP also accepts the fully qualified
	 * javax.microedition.media.control.VolumeControl, which gives null here.
	 */
	public Control getControl(String controlType) {
		return "VolumeControl".equals(controlType) ? this : null;
	}

	/**
	 * No volumeChanged event is fired here, unlike MIDP.
	 */
	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		if (mediaPlayer != null) {
			try {
				float volume = this.level / 100f;
				call("setVolume", new Class<?>[] { float.class, float.class }, volume, volume);
			} catch (Exception e) {
			}
		}
		return this.level;
	}

	public void start() throws Exception {
		realize();
		call("setLooping", new Class<?>[] { boolean.class }, loopCount == -1);
		call("start", new Class<?>[0]);
		fire("started");
	}

	public void stop() throws Exception {
		if (mediaPlayer != null && (Boolean) call("isPlaying", new Class<?>[0])) {
			call("pause", new Class<?>[0]);
			fire("stopped");
		}
	}

	public void close() {
		if (mediaPlayer != null) {
			try {
				call("release", new Class<?>[0]);
			} catch (Exception e) {
			}
			mediaPlayer = null;
			fire("closed");
		}
	}

	/** 一遍播完 */
	private void completed() {
		fire("endOfMedia");
	}

	private Object call(String name, Class<?>[] types, Object... args) throws Exception {
		return mediaPlayer.getClass().getMethod(name, types).invoke(mediaPlayer, args);
	}

	/**
	 * eventData is always null; MIDP passes the media time for started, stopped and endOfMedia.
	 */
	private void fire(String event) {
		for (PlayerListener l : new ArrayList<PlayerListener>(listeners)) {
			l.playerUpdate(this, event, null);
		}
	}
}
