import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

// Test helpers: open a page in the stand-in host, find its panels,
// read private fields, drive mouse handlers, poll with a time-out.
class Pages {
	private static Set<Thread> s_Before;

	// Opens pages/NAME.html: every applet is inited and started
	static AppletViewer open(String name) throws Exception {
		// The threads running before the page opens, so close() waits only for threads the page
		// itself started.
		s_Before = Thread.getAllStackTraces().keySet();
		return new AppletViewer("pages/" + name + ".html");
	}

	// Closes the page as its window's close does (stop(), destroy()); every
	// runner thread that its applets and panels started must then end
	static void close(AppletViewer viewer) throws InterruptedException {
		// Null when a test failed before opening its page; @After still calls close().
		if (viewer == null) return;
		viewer.close();
		until("the runners end at stop()", 5000, () -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!t.isDaemon() && t.getName().startsWith("Thread-") && !s_Before.contains(t)) return false;
			return true;
		});
	}

	static Applet applet(AppletViewer viewer) {
		// Only the page's first applet.
		return viewer.getApplets().nextElement();
	}

	// The first component of that class under the container
	static <T extends Component> T find(Container c, Class<T> cls) {
		for (Component child : c.getComponents()) {
			// Depth first, in component order; a match is returned before its own children are
			// searched. Null when nothing matches.
			if (cls.isInstance(child)) return cls.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static double num(Object o, String name) {
		// Only for fields holding a Number; any other type throws ClassCastException.
		return ((Number) get(o, name)).doubleValue();
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String name) {
		// Walks up the superclasses, so fields declared in a parent panel class are found; a
		// subclass field hides one of the same name.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}

	static void press(Component c, int x, int y) {
		// Calls the panel's AWT 1.0 handler directly on the caller's thread, past the event queue,
		// with a null argument.
		c.mouseDown(new Event(c, Event.MOUSE_DOWN, null), x, y);
	}

	static void drag(Component c, int x, int y) {
		c.mouseDrag(new Event(c, Event.MOUSE_DRAG, null), x, y);
	}

	static void release(Component c, int x, int y) {
		c.mouseUp(new Event(c, Event.MOUSE_UP, null), x, y);
	}

	// A click as the panels take it: press and release at one point
	static void click(Component c, int x, int y) {
		press(c, x, y);
		release(c, x, y);
	}

	// A pause between two samples of a running simulation
	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	// Polls the condition until it holds, or fails after ms milliseconds
	static void until(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the deadline, so one that holds at the last poll
			// still passes; fail() throws an AssertionError.
			if (System.currentTimeMillis() > end) fail("timed out waiting: " + what);
			Thread.sleep(20);
		}
	}
}
