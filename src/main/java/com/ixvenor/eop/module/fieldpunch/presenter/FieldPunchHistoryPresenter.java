/*
 * Defines the contract for paged punch history. The refresh flag passed to getPunchRecord comes
 * back in refreshRecords and decides whether finishRefresh or finishLoad ends the request, so the
 * view knows which of its indicators to stop.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.fieldpunch.module.PunchRecordBean;

import java.util.List;

public interface FieldPunchHistoryPresenter extends BasePresenter<FieldPunchHistoryPresenter.FieldPunchHistoryView> {

	void getPunchRecord(int page,boolean refresh);

	interface FieldPunchHistoryView extends BaseView {

		void refreshRecords(List<PunchRecordBean.DatasBean> datas,boolean refresh);

		void finishLoad(boolean success);

		void finishLoadMoreWithNoMoreData(); //刷新完成，并没有更多数据更新

		void finishRefresh(boolean success);

		Context getContexts();
	}
}
