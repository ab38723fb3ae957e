// program states (type-safe enumeration)
class ProgramState {
	/**
	 * Each state is a distinct instance, compared by identity with == in run, paint and toString.
	 */
	public static final ProgramState
		STARTING = new ProgramState(),
	    LOADING = new ProgramState(),
	    RUNNING = new ProgramState(),
	    ERROR = new ProgramState(),
	    STOPPED = new ProgramState();

	// Handy for debugging
	public String toString() {
		if (this == STARTING)
			return getClass().getName() + "=STARTING";
		else if (this == LOADING)
			return getClass().getName() + "=LOADING";
		else if (this == RUNNING)
			return getClass().getName() + "=RUNNING";
		else if (this == ERROR)
			return getClass().getName() + "=ERROR";
		else if (this == STOPPED)
			return getClass().getName() + "=STOPPED";
		else
			return getClass().getName() + "=<unknown>";
	}

	/**
	 * The protected constructor limits new instances to this package and subclasses; any other
	 * instance prints as <unknown>.
	 */
	protected ProgramState () { }
}
