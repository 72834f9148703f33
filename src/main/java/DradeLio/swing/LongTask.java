package DradeLio.swing;

public class LongTask {
	// Maximum value of a progress bar.
	int m_iLengthOfTask;

	// Current value of a progress bar.
	int m_iCurrent;

	// Message to display.
	String m_strMessage;

	// The task has been canceled.
	boolean m_bStopped;

	/**
	 * Length defaults to 1000 and current to 0.
	 */
	public LongTask() { // Initialize progress property.
		m_iLengthOfTask = 1000;
		m_strMessage = "";
		m_bStopped = false;
	}

	public synchronized int getLengthOfTask() {
		return m_iLengthOfTask;
	}

	public synchronized void setLengthOfTask(int iValue) {
		m_iLengthOfTask = iValue;
	}

	public synchronized int getCurrent() {
		return m_iCurrent;
	}

	/**
	 * Updates are ignored once current has reached the length. The check uses the old value, so a
	 * single call may still move past the length.
	 */
	public synchronized void setCurrent(int iValue) {
		if (m_iCurrent < m_iLengthOfTask) {
			m_iCurrent = iValue;
		}
	}

	public synchronized String getMessage() {
		return m_strMessage;
	}

	public synchronized void setMessage(String str) {
		m_strMessage = str;
	}

	// Cancels the task.
	public synchronized void stop() {
		m_iCurrent = m_iLengthOfTask;
		m_bStopped = true;
	}

	public synchronized boolean isStopped() {
		return m_bStopped;
	}

	public synchronized void setStopped(boolean value) {
		m_bStopped = value;
	}

	// The task is done when it was canceled or has reached its length.
	public synchronized boolean done() {
		if (m_bStopped || m_iCurrent >= m_iLengthOfTask) {
			return true;
		}
		else {
			return false;
		}
	}

}
