/**
 * A read-only indexed view over an internal object array, with checked access through getItem.
 */
public final class ObjectList {

	private Object list[] = new Object[4];
	private int size = 0;

	public ObjectList() {
		this(4);
	}

	private ObjectList(int capacity) {
	}

	public final Object getItem(int i) {
		// Valid indices run from 0 to size - 1. A null slot raises NullPointerException, and any
		// other index raises IndexOutOfBoundsException.
		if (i >= 0 && i < size) {
			if (list[i] == null) {
				throw new NullPointerException("list[" + i + "] is null");
			} else {
				return list[i];
			}
		}
		throw new IndexOutOfBoundsException("list[" + i + "]\tis out of bounds (max " + size + ")");
	}

}
