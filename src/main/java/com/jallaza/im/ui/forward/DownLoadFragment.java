/*
 * Shows the thumbnail of the message handed to DownLoadActivity and asks the presenter to download
 * that message's file. onCreateView binds the views, reads the Message from the host intent, loads
 * the thumbnail, calls super, and only then calls mPresenter. The presenter answers through the
 * view methods: goToForward opens ForwardActivity with the same message and closes this screen,
 * and quit just finishes the host. onDestroyView unbinds the views and clears the presenter
 * listener registered under the same message id.
 */
package com.jallaza.im.ui.forward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.im.R;
import com.jallaza.im.R2;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.forward.presenter.DownLoadPresenter;
import com.jallaza.im.ui.forward.presenter.DownLoadPresenterImpl;
import com.briroza.platform.framework.helper.MFImageHelper;

import java.util.Objects;

public class DownLoadFragment extends BaseFragment<DownLoadPresenter> implements DownLoadPresenter.DownLoadView {

    /**
     * Kept so onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    Unbinder mUnbinder;

    @BindView(R2.id.down_load)
    ImageView mDownLoadImg;
    private Message mMessage;

    public static DownLoadFragment newInstance() {
        return new DownLoadFragment();
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.down_load_frag, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // The host must carry a Message under DownLoadActivity.MSG. requireNonNull throws if the
        // fragment is not attached.
        mMessage = Objects.requireNonNull(getActivity()).getIntent().getParcelableExtra(DownLoadActivity.MSG);
        // The prefix turns the thumbnail's filesystem path into a file URI for the image loader.
        MFImageHelper.setImageView("file://" + mMessage.getThumbImgPath(), mDownLoadImg);
        // Runs after the views and the message are ready, and before mPresenter is first used.
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes the message id, the remote URL and the local target path. The id is also the key
        // that onDestroyView clears.
        mPresenter.downLoad(mMessage.getMessageId(), mMessage.getUrl(), mMessage.getLocalPath());
        return root;
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected DownLoadPresenter initPresenter() {
        return new DownLoadPresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        // Uses the message id from onCreateView, so mMessage must have been set there.
        mPresenter.clearListener(mMessage.getMessageId());
    }

    @Override
    public void goToForward() {
        // Forwards the downloaded message, then closes the download screen so back does not return
        // to it.
        ForwardActivity.start(getActivity(), mMessage);
        quit();
    }

    @Override
    public void quit() {
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result from a launched activity closes the screen.
        if (resultCode != Activity.RESULT_OK) {
            quit();
        }
    }
}
