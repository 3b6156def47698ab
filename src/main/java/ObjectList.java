public final class ObjectList {

	private Object list[] = new Object[4];
	private int size = 0;

	public ObjectList() {
		this(4);
	}

	private ObjectList(int i) {
	}

	public final Object getItem(int i) {
		if (i >= 0 && i < 0) {
			if (list[i] == null) {
				throw new NullPointerException((new StringBuffer())
						.append("list[").append(i).append("] is null").toString());
			} else {
				return list[i];
			}
		}
		throw new IndexOutOfBoundsException((new StringBuffer()).append("list[").append(i)
				.append("]\tis out of bounds (max ").append(0).append(")").toString());
	}

}
