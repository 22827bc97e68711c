/*
 * Shows a centered selection list in a dialog and reports which entry the user picks. newInstance
 * packs a list of integers and the preselected index into the arguments. onCreateView inflates the
 * layout and prepares the RecyclerView, then onViewCreated builds the adapter from those arguments
 * and passes the fragment tag as the adapter's type. setDialogSelectListener should be called
 * before the list is tapped, and the lifecycle hooks forward to an analytics helper.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.fieldpunch.adapter.FieldDialogAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FieldDialogFragment extends DialogFragment {

	private static final String DATA_KEY = "data_key";
	private static final String DEFAULT_KEY = "default_key";

	private View mView;
	private RecyclerView rvDialog;


	/**
	 * Stored in onAttach and used as the layout manager's context; onAttach runs before
	 * onCreateView, so it is set by then.
	 */
	private Activity mActivity;

	private DialogSelectListener mListener;

	public interface DialogSelectListener {
		void select(int index);
	}

	public FieldDialogFragment() {

	}

	/**
	 * The preselected index is the one value that never triggers the listener.
	 */
	public static FieldDialogFragment newInstance(ArrayList<Integer> images, int selectIndex) {
		Bundle args = new Bundle();
		FieldDialogFragment fragment = new FieldDialogFragment();
		args.putIntegerArrayList(DATA_KEY, images);
		args.putInt(DEFAULT_KEY, selectIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			// The dialog is 80% of the screen width, for example 864 px on a 1080 px wide screen,
			// and as tall as its content.
			window.setLayout((int) (0.8 * ScreenUtils.getScreenWidth(getContext())), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_field_dialog, container, false);
		initView();
		return mView;
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	private void initView() {
		rvDialog = (RecyclerView) mView.findViewById(R.id.rv_dialog);
		rvDialog.setLayoutManager(new LinearLayoutManager(mActivity));
		rvDialog.setHasFixedSize(true);

	}

	private void initData() {
		Bundle bundle = getArguments();
		// The tag given when the dialog was shown becomes the adapter's type.
		String type = getTag();
		if (bundle != null) {
			ArrayList<Integer> images = bundle.getIntegerArrayList(DATA_KEY);
			// Returns 0 if the key is absent.
			int selectIndex = bundle.getInt(DEFAULT_KEY);
			FieldDialogAdapter adapter = new FieldDialogAdapter(type, images, selectIndex);
			rvDialog.setAdapter(adapter);
			adapter.setCheckListener(index -> {
				// Picking the already-selected entry only dismisses; any other entry notifies the
				// listener, if one is set, and then dismisses.
				if (mListener != null && index != selectIndex) {
					mListener.select(index);
				}
				dismiss();
			});

		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * A null listener is allowed, and a selection then only dismisses the dialog.
	 */
	public void setDialogSelectListener(DialogSelectListener listener) {
		this.mListener = listener;
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
