/*
 * Splash view that starts in a "before" layout and, once the host begins syncing, switches to an
 * "after" layout showing either a progress bar or a refresh button. The host activity must
 * implement OnFragmentInteractionListener, or onAttach throws. The host calls onlyShowProgressBar
 * and onSyncFailed. A refresh click shows the progress bar again and asks the host to resync
 * through onReSyncAct. The views are looked up in onViewCreated, so the show methods need the view
 * to have been created.
 */
package cn.rongcloud.rce.kit.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.rongcloud.rce.kit.R;

public class SplashFragment extends Fragment {

    private ProgressBar progressBar;
    private View refreshActLayout;
    private RelativeLayout splashBefore;
    private FrameLayout splashAfter;

    private OnFragmentInteractionListener mListener;

    public SplashFragment() {
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        refreshActLayout = view.findViewById(R.id.refreshActLayout);
        splashBefore = view.findViewById(R.id.splash_before);
        splashAfter = view.findViewById(R.id.splash_after);

        Button refreshBtn = view.findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefreshClick();
            }
        });

        // SRC_IN tints the spinner's own shape with the splash loading colour and leaves the
        // transparent areas unchanged.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.rce_splash_loading), PorterDuff.Mode.SRC_IN);
    }

    public void onlyShowProgressBar(){
        splashBefore.setVisibility(View.GONE);
        splashAfter.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the refresh area's space, so swapping between the two states
        // does not shift the layout.
        refreshActLayout.setVisibility(View.INVISIBLE);
    }

    public void onlyShowRefreshBtn(){
        splashBefore.setVisibility(View.GONE);
        splashAfter.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        refreshActLayout.setVisibility(View.VISIBLE);
    }


    private void onRefreshClick(){
        // The progress bar replaces the button before the resync starts, so a second tap cannot
        // trigger another resync while one is running.
        onlyShowProgressBar();
        if (mListener != null) {
            mListener.onReSyncAct();
        }
    }

    public void onSyncFailed(){
        onlyShowRefreshBtn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the callback fails at once, instead of leaving retries
        // silently ignored later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the null check in onRefreshClick stops clicks from reaching an activity the
        // fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onReSyncAct();
    }
}
