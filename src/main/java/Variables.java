/*
 * Keeps named double variables in a Hashtable and seeds it with built-in names on construction and
 * on every clear.
 */
import java.util.Hashtable;

public class Variables implements Tokens {
	private Hashtable m_V = new Hashtable(20);

	public void clear() {
		m_V.clear();
		setValue("pi", Math.PI);
		setValue("e", Math.E);
		setValue("rand", Math.random());
		setValue("y", Y);
		setValue("x", X);
		setValue("xmax", 10d);
		setValue("xmin", 0d);
		setValue("ymin", -10d);
		setValue("ymax", 10d);
		setValue("numpoints", 200d);
	}
	public double getValue(String name) {
		if (m_V.containsKey(name)) {
			// Each read of "rand" returns a fresh random number; the stored entry only marks the
			// name as known. Unknown names give NaN.
			if (name.equals("rand")) {
				return Math.random();
			}
			return ((Double)m_V.get(name)).doubleValue();
		}
		return Double.NaN;
	}

	public void setValue(String name, double val) {
		if (m_V.containsKey(name)) {
			m_V.remove(name);
		}
		m_V.put(name, new Double(val));
	}
	public Variables() {
		clear();
	}
}
