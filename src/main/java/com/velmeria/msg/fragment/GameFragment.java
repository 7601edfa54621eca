/*
 * Inflates a GridView as the whole fragment view and starts a Gamelistloader with request code 0.
 * When the load finishes, the grid gets a GameListAdapter over the result list. Start, cancel and
 * error callbacks do nothing.
 */
package com.velmeria.msg.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velmeria.msg.adapter.GameListAdapter;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.GameApp;
import com.velmeria.msg.load.Gamelistloader;
import com.velmeria.msg.load.comm.OnHttpLoaderListener;

import java.util.List;

/**
 * The Games tab: a grid of the loaded games.
 */
public class GameFragment extends Fragment implements OnHttpLoaderListener {
    private GridView mGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGrid = (GridView) inflater.inflate(R.layout.fragment_game, container, false);
        new Gamelistloader(getActivity()).start(0, this);
        return mGrid;
    }

    @Override
    public void OnLoadStart(int reqCode) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void OnLoadFinish(int reqCode, Object result) {
        // A load can finish after the fragment has lost its activity. With no context there is
        // nothing to build the adapter from, so the result is dropped.
        if (getActivity() != null) {
            // The loader's result is cast unchecked to List<GameApp>.
            mGrid.setAdapter(new GameListAdapter(getActivity(), (List<GameApp>) result));
        }
    }

    @Override
    public void OnLoadCanceled(int reqCode) {
    }

    @Override
    public void OnLoadError(int reqCode, String err) {
    }
}
