package androidx.navigation.common;

public final class R {
	public static final class attr {
	}
	public static final class styleable {
		public static final int[] a;
		static {
			a = new int[] {
				16842960,
				2130969037,
				2130969099,
				2130969111,
				2130969361,
				2130969711,
				2130969712,
				2130969713,
				2130969714,
				2130969715,
				2130969750
			};
		}
		public static final int[] b;
		static {
			b = new int[] {
				16842755,
				16843245,
				2130968642,
				2130969655
			};
		}
		public static final int[] c;
		static {
			c = new int[] {
				16844014,
				2130968578,
				2130969579,
				2130970139
			};
		}
		public static final int[] d;
		static {
			d = new int[] { 2130969851 };
		}
		public static final int[] e;
		static {
			e = new int[] {
				16842753,
				16842960,
				2130969756
			};
		}
	}
}
