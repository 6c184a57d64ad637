package unnamed;

// Requests focus on the details panel's remembered focus view; both task types do the same.
public final class FocusRequestTask implements Runnable {

	public final int taskType;
	/**
	 * owner.owner and its focusView must be set before run, or it throws NullPointerException.
	 */
	public final ListHolder owner;

	public FocusRequestTask(ListHolder listHolder, int taskType) {
		this.taskType = taskType;
		this.owner = listHolder;
	}

	@Override
	public final void run() {
		switch (taskType) {
			case 0:
				this.owner.owner.focusView.requestFocus();
				break;
			default:
				this.owner.owner.focusView.requestFocus();
				break;
		}
	}
}
