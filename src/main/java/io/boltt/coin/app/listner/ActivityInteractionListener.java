/*
 * Process-wide singleton that holds one OnFinalInsertion listener and the last boolean state
 * passed to it. dataInserted stores the state and forwards it to the listener. setListener
 * replaces any earlier listener.
 */
package io.boltt.coin.app.listner;

public class ActivityInteractionListener {

    private static ActivityInteractionListener mInstance = null;
    private boolean mState;

    private ActivityInteractionListener() {
    }

    public static ActivityInteractionListener getInstance() {
        if (mInstance == null)
            mInstance = new ActivityInteractionListener();
        return mInstance;
    }


    public interface OnFinalInsertion {
        public void dataInserted(boolean mState);
    }

    private OnFinalInsertion mListener;

    private void notifyStateChange() {
        mListener.dataInserted(getState());
    }

    /**
     * With no listener set, the call is dropped completely: mState is not updated, and getState
     * keeps returning the earlier value.
     */
    public void dataInserted(boolean state) {
        if (mListener != null) {
            mState = state;
            notifyStateChange();
        }
    }

    public boolean getState() {
        return mState;
    }

    public void setListener(OnFinalInsertion listener) {
        mListener = listener;
    }

}
