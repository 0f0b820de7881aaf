package androidx.cardview;

public final class R {
	public static final class attr {
	}
	public static final class color {
	}
	public static final class dimen {
	}
	public static final class style {
	}
	public static final class styleable {
		public static final int[] a;
		static {
			a = new int[] {
				16843071,
				16843072,
				2130968765,
				2130968766,
				2130968767,
				2130968769,
				2130968770,
				2130968771,
				2130968975,
				2130968976,
				2130968978,
				2130968979,
				2130968981
			};
		}
	}
}
