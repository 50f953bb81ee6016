package testsupport;

import java.security.Permission;

/** Keeps System.exit from ending the test JVM: while an action runs, a call to it throws Exit instead. */
public final class Exits {

	/** Thrown in place of System.exit(status). */
	public static final class Exit extends SecurityException {
		public final int status;

		Exit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	public interface Action {
		void run() throws Exception;
	}

	private Exits() {
	}

	/** Runs the action and answers the status it passed to System.exit; fails if it did not exit. */
	@SuppressWarnings("removal")
	public static int statusOf(Action action) throws Exception {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
		} catch (Throwable t) {
			for (Throwable c = t; c != null; c = c.getCause()) {
				if (c instanceof Exit) {
					return ((Exit) c).status;
				}
			}
			throw t;
		} finally {
			System.setSecurityManager(old);
		}
		throw new AssertionError("the action did not call System.exit");
	}
}
